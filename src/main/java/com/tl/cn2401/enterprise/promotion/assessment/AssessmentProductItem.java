/*
 * Builds and drives one product row of the assessment form: it inflates the row layout, shows a
 * PromotionAssessmentProductBean in its fields and, in saveInput, checks the fields and writes
 * them back into that same bean. The row is in no layout until attachTo adds it to a container. A
 * delete click only asks OnDeleteListener, so the owner decides whether to remove the row. The
 * category radio group and the quotation-date picker write into the bean at once, while the text
 * fields reach it only through saveInput. The label from setPosition prefixes every validation
 * toast, so the user can tell which row failed.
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
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentProductBean;
import com.tl.commonlibrary.ui.widget.NumberEditText;

import java.util.Calendar;

public class AssessmentProductItem implements View.OnClickListener {

    /**
     * The bean this row edits. It is null until bindProduct receives a non-null bean, and the
     * radio listener skips its update while it is null.
     */
    private PromotionAssessmentProductBean product;

    private AssessmentFormActivity activity;
    private View itemView;
    private View extraInfoLayout;
    private TextView positionView;
    private TextView extraInfoExpandView;
    private TextView offerDateView;

    private EditText productNameEdit;
    private EditText productSourceEdit;
    private NumberEditText stockEdit;
    private NumberEditText monthStockEdit;
    private NumberEditText offerEdit;
    private EditText referEdit;
    private EditText remarksEdit;

    /**
     * The same text the position view shows, built in setPosition from the zero-based index plus
     * one. It is also prepended to each validation toast.
     */
    private String positionLabel;

    private RadioGroup categoryGroup;

    /**
     * A new dialog replaces this one on every click of the date view.
     */
    private DatePickerDialog datePicker;

    /**
     * Set by the owning list and cleared in detachFrom.
     */
    private OnDeleteListener deleteListener;


    /**
     * Shows the default supply check but binds no bean, so bindProduct has to run before saveInput
     * reads or writes product.
     */
    public AssessmentProductItem(AssessmentFormActivity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * The bean is bound after initViews, so the default supply check in initViews does not change
     * this bean's product type.
     */
    public AssessmentProductItem(AssessmentFormActivity activity, PromotionAssessmentProductBean product) {
        this.activity = activity;
        initViews();
        bindProduct(product);
    }

    public PromotionAssessmentProductBean getProduct() {
        return product;
    }

    /**
     * A null argument is ignored, leaving any previously bound bean and field text as they were.
     * Stock, monthly supply and price show blank when they are zero or negative. This mirrors
     * saveInput, which stores 0 for a blank field, so a bean saved with blank numbers reloads
     * blank.
     */
    public void bindProduct(PromotionAssessmentProductBean p) {
        if (p != null) {
            this.product = p;
            // display the data; product type 0 is supply, anything else is demand
            categoryGroup.check(product.getProductType() == 0 ? R.id.supplyRBtn : R.id.demandRBtn);

            NumberUnit unit = new NumberUnit();
            unit.setFormatDot(false);
            productNameEdit.setText(product.getProductName());
            productSourceEdit.setText(product.getProductSource());
            if (product.getProductStock() > 0) {
                unit.set(product.getProductStock());
                stockEdit.setText(unit.get2F());
            } else {
                stockEdit.setText("");
            }
            if (product.getMonthSupply() > 0) {
                unit.set(product.getMonthSupply());
                monthStockEdit.setText(unit.get2F());
            } else {
                monthStockEdit.setText("");
            }
            offerDateView.setText(product.getQuotationDateStr());
            referEdit.setText(product.getReference());
            remarksEdit.setText(product.getProductRemark());
            if (product.getPrice() > 0) {
                unit.set(product.getPrice());
                offerEdit.setText(unit.get2F());
            } else {
                offerEdit.setText("");
            }
        }
    }

    /**
     * Checks the fields in order: name, source, stock, monthly supply, price, then date, reference
     * and remark. It stops at the first failure after showing a toast and scrolling to this row.
     * Fields before the failing one are already written to the bean, so a false result can leave
     * the bean partly updated. Only the name is required; source, date, reference and remark are
     * stored as trimmed text with no checks.
     */
    public boolean saveInput() {
        String nameText = productNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nameText)) {
            UiUtils.showToast(positionLabel + activity.getString(R.string.hint_assessment_product_name_empty));
            // A missing name only scrolls; unlike the numeric failures it does not expand the
            // extra-info section.
            scrollIntoView();
            return false;
        } else {
            product.setProductName(nameText);
        }
        String sourceText = productSourceEdit.getText().toString().trim();
        product.setProductSource(sourceText);
        String stockText = stockEdit.getText().toString().trim();
        // A blank field means no value and is stored as 0; a non-blank value must parse and be
        // above 0. For example "-1" parses but fails the check and shows the limited hint, while
        // "1,5" throws NumberFormatException and shows the invalid hint.
        if (TextUtils.isEmpty(stockText)) {
            product.setProductStock(0D);
        } else {
            try {
                double stock = Double.parseDouble(stockText);
                if (stock > 0) {
                    product.setProductStock(stock);
                } else {
                    scrollIntoView();
                    // Opens the extra-info section so the rejected field can be seen; when the
                    // section is already open this changes nothing.
                    setExtraInfoVisible(true);
                    UiUtils.showToast(positionLabel + activity.getString(R.string.hint_assessment_product_stock_limited));
                    return false;
                }
            } catch (Exception e) {
                scrollIntoView();
                setExtraInfoVisible(true);
                UiUtils.showToast(positionLabel + activity.getString(R.string.hint_assessment_product_stock_invalid));
                return false;
            }
        }
        // Uses the same blank, positive and parse rules as stock, with the monthly-supply hints.
        String monthStockText = monthStockEdit.getText().toString().trim();
        if (TextUtils.isEmpty(monthStockText)) {
            product.setMonthSupply(0D);
        } else {
            try {
                double monthStock = Double.parseDouble(monthStockText);
                if (monthStock > 0) {
                    product.setMonthSupply(monthStock);
                } else {
                    scrollIntoView();
                    setExtraInfoVisible(true);
                    UiUtils.showToast(positionLabel + activity.getString(R.string.hint_assessment_product_month_stock_limited));
                    return false;
                }
            } catch (Exception e) {
                scrollIntoView();
                setExtraInfoVisible(true);
                UiUtils.showToast(positionLabel + activity.getString(R.string.hint_assessment_product_month_stock_invalid));
                return false;
            }
        }
        // Uses the same blank, positive and parse rules as stock, with the offer hints.
        String offerText = offerEdit.getText().toString().trim();
        if (TextUtils.isEmpty(offerText)) {
            product.setPrice(0D);
        } else {
            try {
                double price = Double.parseDouble(offerText);
                if (price > 0) {
                    product.setPrice(price);
                } else {
                    scrollIntoView();
                    setExtraInfoVisible(true);
                    UiUtils.showToast(positionLabel + activity.getString(R.string.hint_assessment_product_offer_limited));
                    return false;
                }
            } catch (Exception e) {
                scrollIntoView();
                setExtraInfoVisible(true);
                UiUtils.showToast(positionLabel + activity.getString(R.string.hint_assessment_product_offer_invalid));
                return false;
            }
        }
        // The date view holds the text set by the date picker or by bindProduct, so it is stored
        // as shown.
        String dateText = offerDateView.getText().toString().trim();
        product.setQuotationDateStr(dateText);
        String referText = referEdit.getText().toString().trim();
        product.setReference(referText);
        String remarkText = remarksEdit.getText().toString().trim();
        product.setProductRemark(remarkText);
        return true;
    }

    private void initViews() {
        // Inflated with no parent, so the row stays detached until attachTo adds it to a
        // container.
        itemView = LayoutInflater.from(activity).inflate(R.layout.layout_assessment_form_product_item, null);

        itemView.findViewById(R.id.deleteBtn).setOnClickListener(this);
        categoryGroup = (RadioGroup) itemView.findViewById(R.id.categoryRGroup);
        extraInfoExpandView = (TextView) itemView.findViewById(R.id.extraInfoExpandTView);
        extraInfoLayout = itemView.findViewById(R.id.extraInfoLayout);
        positionView = (TextView) itemView.findViewById(R.id.productPositionTView);
        productNameEdit = (EditText) itemView.findViewById(R.id.productNameEText);
        productSourceEdit = (EditText) itemView.findViewById(R.id.productSourceEText);
        stockEdit = (NumberEditText) itemView.findViewById(R.id.productStockEText);
        monthStockEdit = (NumberEditText) itemView.findViewById(R.id.productMonthStockEText);
        remarksEdit = (EditText) itemView.findViewById(R.id.productRemarksEText);
        offerEdit = (NumberEditText) itemView.findViewById(R.id.productOfferEText);
        offerDateView = (TextView) itemView.findViewById(R.id.offerDateTView);
        referEdit = (EditText) itemView.findViewById(R.id.productOfferReferEText);

        offerDateView.setOnClickListener(this);
        extraInfoExpandView.setOnClickListener(this);
        // Supply maps to product type 0 and demand to 1, which matches the check bindProduct makes
        // from the bean.
        categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.supplyRBtn:
                        if (product != null) {
                            product.setProductType(0);
                        }
                        break;
                    case R.id.demandRBtn:
                        if (product != null) {
                            product.setProductType(1);
                        }
                        break;
                }
            }
        });
        categoryGroup.check(R.id.supplyRBtn);    // default is supply

        // Folds the section if it is shown, setting the expand label and icon that toggleExtraInfo
        // later compares against.
        setExtraInfoVisible(false);
    }

    /**
     * Posted so the position is read after layout, when a newly added row has a real screen
     * location. Example: row top at 900px on screen and a scroll-view offset of 200 scrolls by
     * 700 (the activity's smoothScrollTo scrolls by the given amount).
     */
    public void scrollIntoView() {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                int yPos = location[1] - activity.getScrollViewLocationHeight();
                activity.smoothScrollTo(0, yPos);
            }
        });
    }

    /**
     * Adding a row that already has a parent throws IllegalStateException from ViewGroup.addView.
     */
    public void attachTo(ViewGroup viewGroup) {
        viewGroup.addView(itemView);
    }

    public void detachFrom(ViewGroup viewGroup) {
        // Skipped when the row has no parent, so a second detach does nothing. The listener is
        // cleared so a click on the removed row's delete button no longer reaches the list.
        if (itemView.getParent() != null) {
            setDeleteListener(null);
            viewGroup.removeView(itemView);
        }
    }

    /**
     * pos is zero-based, so pos 2 produces the label for the third product.
     */
    public void setPosition(int pos) {
        positionLabel = activity.getString(R.string.form_assessment_product_position_pre, (pos + 1));
        positionView.setText(positionLabel);
    }

    /**
     * The next state is read from the label. When the label is the expand text the section is
     * folded, so it opens; any other text folds it. This relies on setExtraInfoVisible changing
     * the label and the visibility together.
     */
    private void toggleExtraInfo() {
        extraInfoExpandView.postInvalidate();
        String label = extraInfoExpandView.getText().toString();
        setExtraInfoVisible(activity.getString(R.string.promotion_product_extra_info_expand).equals(label));
        scrollIntoView();
    }

    /**
     * Acts only when the visibility actually changes, so the label, the icon and the layout stay
     * in step.
     */
    private void setExtraInfoVisible(boolean visible) {
        if (visible) {
            if (extraInfoLayout.getVisibility() != View.VISIBLE) {
                extraInfoLayout.setVisibility(View.VISIBLE);
                extraInfoExpandView.setText(R.string.promotion_product_extra_info_fold);
                extraInfoExpandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_promotion_fold, 0);
            }
        } else {
            if (extraInfoLayout.getVisibility() == View.VISIBLE) {
                extraInfoLayout.setVisibility(View.GONE);
                extraInfoExpandView.setText(R.string.promotion_product_extra_info_expand);
                extraInfoExpandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_promotion_expand, 0);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deleteBtn:
                if (deleteListener != null) {
                    // The row does not remove itself; the listener decides, and with no listener
                    // the click does nothing.
                    deleteListener.onDeleteRequested(this);
                }
                break;
            case R.id.extraInfoExpandTView:
                toggleExtraInfo();
                break;
            case R.id.offerDateTView:
                // The dialog opens on today's date, not on any date already chosen.
                Calendar calendar = Calendar.getInstance();
                //设置日期显示格式
                datePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added. The parts are not
                        // zero-padded, so month index 2 and day 5 end in "-3-5". The bean is
                        // updated at once, before saveInput runs.
                        String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                        offerDateView.setText(date);
                        product.setQuotationDateStr(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePicker.show();
                break;
        }
    }

    public void setDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public static interface OnDeleteListener {
        public void onDeleteRequested(AssessmentProductItem item);
    }

}
