/*
 * Builds one product entry of the assessment form from an inflated layout and moves data between
 * its input views and a PromotionAssessmentProductBean. setProduct fills the views from the bean,
 * while saveInput checks the views and writes them back. On the first bad field, saveInput shows a
 * toast, scrolls to the item, opens the extra-info section and returns false. The holder needs a
 * bean before saveInput or a date pick, and setPosition should run first so the position prefix
 * exists for messages. Delete clicks go only to the registered ItemRemoveListener; the holder does
 * not detach itself.
 */
package com.tl.cn2401.enterprise.promotion.assessment;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentProductBean;
import com.tl.commonlibrary.ui.widget.NumberEditText;

import java.util.Calendar;

/**
 * the holder of assessment form product item view operation and data bean
 */

public class ProductItemHolder implements View.OnClickListener{

    /**
     * Root view inflated in initViews; every other view field is found inside it, and it is what
     * gets added to or removed from a container.
     */
    private View itemView;
    /**
     * Receives delete clicks; removeFromContainer clears it, so a detached holder stops reporting
     * deletes.
     */
    private ItemRemoveListener removeListener;
    private View extraInfoLayout;
    private TextView positionView;
    private EditText productNameEdit;
    private EditText productSourceEdit;
    private NumberEditText stockEdit;
    private NumberEditText monthStockEdit;
    private EditText remarkEdit;
    private NumberEditText offerEdit;
    private EditText referenceEdit;
    private TextView offerDateView;
    private RadioGroup categoryGroup;
    private TextView extraInfoExpandView;
    private AssessmentFormActivity activity;
    /**
     * Bean the views read from and write to; null until setProduct gets a non-null bean, and the
     * type listener skips writes while it is null.
     */
    private PromotionAssessmentProductBean product;
    private DatePickerDialog datePicker;
    /**
     * Position label built by setPosition; prefixed to each validation toast so the message names
     * the product that failed.
     */
    private String positionText;

    /**
     * Creates the views with no bean; setProduct must be called before saveInput or a date pick,
     * since both write into the bean.
     */
    public ProductItemHolder(AssessmentFormActivity activity){
        this.activity = activity;
        initViews();
    }

    public ProductItemHolder(AssessmentFormActivity activity, PromotionAssessmentProductBean product){
        this.activity = activity;
        // Product is set after initViews, so the default supply check there writes nothing into
        // this bean.
        initViews();
        setProduct(product);
    }

    public PromotionAssessmentProductBean getProduct() {
        return product;
    }

    /**
     * A null bean is ignored and leaves the current bean and views unchanged. Type 0 selects the
     * supply button and any other value selects demand; with the bean set, the group's listener
     * writes the checked button back, so a switch to demand stores 1 and a type such as 2 becomes
     * 1.
     */
    public void setProduct(PromotionAssessmentProductBean product){
        if (product == null)
            return;
        this.product = product;
        categoryGroup.check(product.getProductType()==0? R.id.supplyRBtn:R.id.demandRBtn);
        // One NumberUnit is reused for all three numbers, with dot formatting turned off before
        // any get2F call.
        NumberUnit unit = new NumberUnit();
        unit.setFormatDot(false);
        productNameEdit.setText(product.getProductName());
        productSourceEdit.setText(product.getProductSource());
        // Only positive amounts are shown; zero or a negative value leaves the field empty, which
        // saveInput turns back into 0.
        if (product.getProductStock() > 0) {
            unit.set(product.getProductStock());
            stockEdit.setText(unit.get2F());
        } else{
            stockEdit.setText("");
        }

        if (product.getMonthSupply() > 0) {
            unit.set(product.getMonthSupply());
            monthStockEdit.setText(unit.get2F());
        } else{
            monthStockEdit.setText("");
        }
        // The quotation date string is shown as stored, with no parsing.
        offerDateView.setText(product.getQuotationDateStr());
        referenceEdit.setText(product.getReference());
        remarkEdit.setText(product.getProductRemark());
        if (product.getPrice() > 0) {
            unit.set(product.getPrice());
            offerEdit.setText(unit.get2F());
        } else {
            offerEdit.setText("");
        }
    }

    /**
     * Reads each view into the bean in screen order and stops at the first invalid field. Fields
     * handled before a failure are already written, so a false result can leave the bean partly
     * updated; date, reference and remarks are written only after all numbers pass.
     */
    public boolean saveInput() {
        // An empty or blank-only name fails before anything is written.
        String productName = productNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(productName)) {
            CommonUtils.showToast(positionText
                    + activity.getString(R.string.hint_assessment_product_name_empty));
            scrollToItem();
            return false;
        }
        product.setProductName(productName);
        String source = productSourceEdit.getText().toString().trim();
        product.setProductSource(source);
        {
            // Stock: empty text stores 0; "12.5" stores 12.5; "0" or "-3" gives the limited toast;
            // text such as "abc" makes parseDouble throw and gives the invalid toast.
            String stockStr = stockEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(stockStr)) {
                try {
                    double value = Double.parseDouble(stockStr);
                    if (value > 0) {
                        product.setProductStock(value);
                    } else {
                        scrollToItem();
                        // The numeric fields sit in the extra-info section, so it is opened to
                        // make the bad field visible.
                        setExtraInfoVisible(true);
                        CommonUtils.showToast(positionText
                                + activity.getString(R.string.hint_assessment_product_stock_limited));
                        return false;
                    }
                } catch (Exception ex) {
                    scrollToItem();
                    setExtraInfoVisible(true);
                    CommonUtils.showToast(positionText
                            + activity.getString(R.string.hint_assessment_product_stock_invalid));
                    return false;
                }
            } else{
                product.setProductStock(0);
            }

            // Month supply follows the same empty, positive, non-positive and unparseable cases as
            // stock, each with its own message.
            String monthStock = monthStockEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(monthStock)) {
                try {
                    double value = Double.parseDouble(monthStock);
                    if (value > 0) {
                        product.setMonthSupply(value);
                    } else {
                        scrollToItem();
                        setExtraInfoVisible(true);
                        CommonUtils.showToast(positionText
                                + activity.getString(R.string.hint_assessment_product_month_stock_limited));
                        return false;
                    }
                } catch (Exception ex) {
                    scrollToItem();
                    setExtraInfoVisible(true);
                    CommonUtils.showToast(positionText
                            + activity.getString(R.string.hint_assessment_product_month_stock_invalid));
                    return false;
                }
            } else{
                product.setMonthSupply(0);
            }
        }

        {
            // Price uses the same rules; an empty offer stores 0 rather than failing.
            String offerStr = offerEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(offerStr)) {
                try {
                    double value = Double.parseDouble(offerStr);
                    if (value > 0) {
                        product.setPrice(value);
                    } else {
                        scrollToItem();
                        setExtraInfoVisible(true);
                        CommonUtils.showToast(positionText
                                + activity.getString(R.string.hint_assessment_product_offer_limited));
                        return false;
                    }
                } catch (Exception ex) {
                    scrollToItem();
                    setExtraInfoVisible(true);
                    CommonUtils.showToast(positionText
                            + activity.getString(R.string.hint_assessment_product_offer_invalid));
                    return false;
                }
            } else{
                product.setPrice(0);
            }
        }

        // Free-text fields are copied trimmed with no checks, so empty values are accepted.
        String offerDate = offerDateView.getText().toString().trim();
        product.setQuotationDateStr(offerDate);
        String offerNum = referenceEdit.getText().toString().trim();
        product.setReference(offerNum);
        String remarks = remarkEdit.getText().toString().trim();
        product.setProductRemark(remarks);
        return true;
    }

    /**
     * Inflates the item layout, finds the views and wires clicks and the category listener, ending
     * with supply checked and the extra-info section collapsed.
     */
    private void initViews(){
        // Inflated with no parent, so the view is attached only when addToContainer runs.
        itemView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_assessment_form_product_item, null);
        itemView.findViewById(R.id.deleteBtn).setOnClickListener(this);
        categoryGroup = itemView.findViewById(R.id.categoryRGroup);
        extraInfoExpandView = itemView.findViewById(R.id.extraInfoExpandTView);
        extraInfoLayout = itemView.findViewById(R.id.extraInfoLayout);
        positionView = itemView.findViewById(R.id.productPositionTView);
        productNameEdit = itemView.findViewById(R.id.productNameEText);
        productSourceEdit = itemView.findViewById(R.id.productSourceEText);
        stockEdit = itemView.findViewById(R.id.productStockEText);
        monthStockEdit = itemView.findViewById(R.id.productMonthStockEText);
        remarkEdit = itemView.findViewById(R.id.productRemarksEText);
        offerEdit = itemView.findViewById(R.id.productOfferEText);
        offerDateView = itemView.findViewById(R.id.offerDateTView);
        referenceEdit = itemView.findViewById(R.id.productOfferReferEText);
        offerDateView.setOnClickListener(this);
        extraInfoExpandView.setOnClickListener(this);
        // Keeps the bean's type in step with the radio group: demand stores 1, supply stores 0,
        // other ids are ignored.
        categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.demandRBtn:
                        if (product != null) {
                            product.setProductType(1);
                        }
                        break;
                    case R.id.supplyRBtn:
                        if (product != null) {
                            product.setProductType(0);
                        }
                        break;
                }
            }
        });
        // Default category for new items; with no bean yet, the listener writes nothing.
        categoryGroup.check(R.id.supplyRBtn);
        // Collapses the section only if the layout is currently visible; otherwise the label and
        // icon keep what the layout file gives them.
        setExtraInfoVisible(false);
    }

    /**
     * scroll to product item view position
     */
    public void scrollToItem() {
        // Posted so the location is read after pending layout, when a newly added item has a
        // position on screen.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                int pos[] = new int[2];
                itemView.getLocationOnScreen(pos);
                // Item's top on screen minus the activity's getScrollViewLocationHeight value; an
                // item at 900 px with 200 returned gives a target of 700.
                final int offset = pos[1] - activity.getScrollViewLocationHeight();
                activity.smoothScrollTo(0, offset);
            }
        });
    }

    public void addToContainer(ViewGroup container){
        container.addView(itemView);
    }

    /**
     * Does nothing when the view has no parent; otherwise it clears the remove listener before
     * removing the view from the given container.
     */
    public void removeFromContainer(ViewGroup container){
        if (itemView.getParent() != null) {
            setRemoveListener(null);
            container.removeView(itemView);
        }
    }

    /**
     * pos is zero-based; the label shows pos + 1, so index 0 reads as position 1.
     */
    public void setPosition(int pos){
        positionText = activity.getString(R.string.form_assessment_product_position_pre, pos + 1);
        positionView.setText(positionText);
    }

    /**
     * The label text is the state: if it reads the expand string the section opens, otherwise it
     * closes; the item is then scrolled into view either way.
     */
    private void toggleExtraInfo(){
        extraInfoExpandView.postInvalidate();
        String text = extraInfoExpandView.getText().toString();
        setExtraInfoVisible(activity.getString(R.string.promotion_product_extra_info_expand).equals(text));
        scrollToItem();
    }

    /**
     * No-op when already in the requested state; otherwise swaps visibility together with the
     * label text and arrow icon, which toggleExtraInfo relies on.
     */
    private void setExtraInfoVisible(boolean isVisible){
        if (isVisible) {
            if (extraInfoLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            extraInfoLayout.setVisibility(View.VISIBLE);
            extraInfoExpandView.setText(R.string.promotion_product_extra_info_fold);
            extraInfoExpandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_promotion_fold, 0);
        } else {
            if (extraInfoLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            extraInfoLayout.setVisibility(View.GONE);
            extraInfoExpandView.setText(R.string.promotion_product_extra_info_expand);
            extraInfoExpandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_promotion_expand, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only reports the click; removing the view and bean is left to the listener.
            case R.id.deleteBtn:
                if (removeListener != null)
                    removeListener.onRemove(this);
                break;
            case R.id.extraInfoExpandTView:
                toggleExtraInfo();
                break;
            case R.id.offerDateTView:
                // The picker opens on today's date, not on the date already shown.
                Calendar calendar = Calendar.getInstance();
                datePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1; parts are not zero-padded,
                        // so single-digit months and days stay one digit. The date goes into the
                        // view and the bean at once, and saveInput later copies the view text
                        // again.
                        String date = year + "-" + (month + 1) +"-" + dayOfMonth;
                        offerDateView.setText(date);
                        product.setQuotationDateStr(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by ProductListManager, which takes the holder out of its list, the container and
     * the assessment.
     */
    public interface ItemRemoveListener{
        void onRemove(ProductItemHolder holder);
    }

    public void setRemoveListener(ItemRemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
