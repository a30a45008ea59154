/*
 * Collects an inquiry's contact name, phone, inquiry type, product category, product name and
 * remarks into a PromotionOfferBean, then sends it through Net.promotionUserInfoForOffer once the
 * user confirms. editType from the intent chooses the mode: 1 loads the record by id and keeps the
 * form hidden until it arrives, and any other value starts an empty form. Both category fields are
 * filled from server lists that are fetched on every tap and shown in an OptionsPickerPopup. A
 * pick writes both the type code and the name onto the shared bean. Back navigation asks for
 * confirmation before leaving.
 */
package com.tl.cn2401.enterprise.promotion.offer;

import retrofit2.Call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.OfferCategoryBean;
import com.tl.commonlibrary.ui.beans.OfferProductCategoryBean;
import com.tl.commonlibrary.ui.beans.PromotionOfferBean;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.OptionsPickerPopup;

import java.util.ArrayList;

/**
 * BaseFragmentActivity supplies the context, showLoading, dismissLoading, showProgressDialog,
 * dismissAll and hiddenKeyboard used below. This activity is also the click listener registered
 * for its own views.
 */
public class OfferFormActivity extends BaseFragmentActivity
{
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText productNameEditText;
    private EditText remarksEditText;
    private TextView categoryView;
    private TextView productCategoryView;
    private TextView operatorButton;

    /**
     * Hold the last non-empty lists fetched from the server. The pickers' onSubmit looks items up
     * by position in these fields.
     */
    private ArrayList<OfferCategoryBean> categories;
    private ArrayList<OfferProductCategoryBean> productCategories;
    /**
     * 0 means create and 1 means update. It defaults to 0 when the extra is missing, and it
     * chooses the dialog title, the success toast and the mode passed to the request.
     */
    private int editType;
    /**
     * Bean sent on submit. In update mode it is replaced whole by the loaded record, so that
     * record's type codes carry over unless the user picks again.
     */
    private PromotionOfferBean promotionOffer;
    /**
     * Both dialogs are built on first use and reused after that.
     */
    private ConfirmDialog submitDialog;
    private ConfirmDialog exitDialog;

    /**
     * Opens the form in create mode with request code 0. It opens only when
     * UserSession.ensureLoggedIn returns true.
     */
    public static void startForCreate(Activity activity)
    {
        if (UserSession.ensureLoggedIn(activity))
        {
            Intent intent = new Intent(activity, OfferFormActivity.class);
            intent.putExtra("editType", 0);
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Opens the form in update mode for the given record id with request code 1, only when
     * UserSession.ensureLoggedIn returns true. After a successful submit the caller receives
     * RESULT_OK.
     */
    public static void startForUpdate(Activity activity, int id)
    {
        if (UserSession.ensureLoggedIn(activity))
        {
            Intent intent = new Intent(activity, OfferFormActivity.class);
            intent.putExtra("editType", 1);
            intent.putExtra("id", id);
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_offer_form);

        // Init parameters.
        editType = getIntent().getIntExtra("editType", 0);
        // Defaults to 0 when absent, as in create mode; loadPromotionOffer reads it back from the
        // bean.
        int id = getIntent().getIntExtra("id", 0);

        // Init title.
        setTitle(R.string.promotion_offer_form);

        // Init views.
        operatorButton = (TextView)findViewById(R.id.operatorBtn);
        nameEditText = (EditText)findViewById(R.id.nameEText);
        phoneEditText = (EditText)findViewById(R.id.phoneEText);
        categoryView = (TextView)findViewById(R.id.categoryTView);
        productCategoryView = (TextView)findViewById(R.id.productCategoryTView);
        productNameEditText = (EditText)findViewById(R.id.productNameEText);
        remarksEditText = (EditText)findViewById(R.id.remarksEText);

        // Set click listener.
        operatorButton.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        // The submit button and both category fields dispatch through onClick by view id.
        productCategoryView.setOnClickListener(this);

        // Init promotion offer.
        promotionOffer = new PromotionOfferBean();
        promotionOffer.setId(id);
        // Update mode keeps the form and the submit button gone until fillForm reveals them, so a
        // failed or empty load leaves nothing that can be submitted. The phone field is locked.
        if (editType == 1)
        {
            findViewById(R.id.containerLayout).setVisibility(View.GONE);
            operatorButton.setText(R.string.promotion_form_update);
            operatorButton.setBackgroundResource(R.drawable.selector_red_gray);
            operatorButton.setVisibility(View.GONE);
            phoneEditText.setEnabled(false);
            loadPromotionOffer();
        }
        else
        {
            // Create mode starts with an empty bean and leaves the phone field editable.
            phoneEditText.setEnabled(true);
        }
    }

    /**
     * Checks the fields in screen order and stops with a toast at the first empty one. It copies
     * the trimmed text onto the bean, then asks for confirmation before anything is sent.
     */
    private void submitForm()
    {
        // loadPromotionOffer only replaces the bean with non-null response data; this stays as a guard.
        if (promotionOffer == null)
            return;

        // 1.联系人信息
        String customerName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(customerName))
        {
            UiUtils.showToast(getString(R.string.hint_base_info_name_empty));
            return;
        }
        else
        {
            promotionOffer.setCustomerName(customerName);
        }

        // 2.联系电话
        String customerPhone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(customerPhone))
        {
            UiUtils.showToast(getString(R.string.hint_base_info_phone_empty));
            return;
        }
        else
        {
            promotionOffer.setCustomerPhone(customerPhone);
        }

        // 3.询价类型
        String category = categoryView.getText().toString().trim();
        // Only the shown text is checked. The quote type code was set on the bean by the picker,
        // or came with the loaded record.
        if (TextUtils.isEmpty(category))
        {
            UiUtils.showToast(getString(R.string.hint_offer_category_empty));
            return;
        }

        // 4.产品大类
        String productCategory = productCategoryView.getText().toString().trim();
        // The same rule applies to the product category: its code lives on the bean, not in the
        // view.
        if (TextUtils.isEmpty(productCategory))
        {
            UiUtils.showToast(getString(R.string.hint_offer_product_category_empty));
            return;
        }

        // 5.产品名称
        String productName = productNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(productName))
        {
            UiUtils.showToast(getString(R.string.hint_offer_product_name_empty));
            return;
        }
        else
        {
            promotionOffer.setProductName(productName);
        }

        // 6.其他说明
        String remarks = remarksEditText.getText().toString().trim();
        // Remarks are optional, so an empty field is stored as an empty string.
        promotionOffer.setRemark(remarks);

        // Create confirm dialog once.
        if (submitDialog == null)
        {
            // The listener reads editType and promotionOffer when the user confirms, so the values
            // copied by the latest submit are the ones sent.
            submitDialog = new ConfirmDialog(context);
            submitDialog.setTitle(getString(editType == 0 ? R.string.dialog_promotion_create : R.string.dialog_promotion_update));
            submitDialog.setListener(new ConfirmDialog.ConfirmListener()
            {
                @Override
                public void onCancel(View v)
                {

                }

                @Override
                public void onConfirm(View v)
                {
                    showProgressDialog();
                    // On success the activity sets RESULT_OK and finishes. On failure only
                    // dismissAll runs, so the form stays open for another try.
                    Net.promotionUserInfoForOffer(editType, promotionOffer, new RequestListener()
                    {
                        @Override
                        public void onSuccess(Call request, Object data)
                        {
                            // The raw arguments are cast to the expected types; the response body
                            // itself is not read.
                            handleSuccess((Call<BaseBean>)request, (BaseBean)data);
                        }

                        public void handleSuccess(Call<BaseBean> request, BaseBean data)
                        {
                            dismissAll();
                            UiUtils.showToast(getString(editType == 1 ? R.string.promotion_update_success : R.string.promotion_create_success));
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailed(Call request, ErrorResponse error)
                        {
                            dismissAll();
                        }
                    });
                }
            });
        }

        // Show confirm dialog.
        submitDialog.show();
    }

    /**
     * Copies the loaded record into the views and then reveals the form and the submit button.
     */
    private void fillForm()
    {
        nameEditText.setText(promotionOffer.getCustomerName());
        phoneEditText.setText(promotionOffer.getCustomerPhone());
        // Shows the stored names. The matching type codes stay on the bean, so submitting without
        // picking again keeps them.
        categoryView.setText(promotionOffer.getQuoteTypeName());
        productCategoryView.setText(promotionOffer.getProductTypeName());
        productNameEditText.setText(promotionOffer.getProductName());
        remarksEditText.setText(promotionOffer.getRemark());
        findViewById(R.id.containerLayout).setVisibility(View.VISIBLE);
        operatorButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the record by the id stored in onCreate; the loading indicator is dismissed on every
     * path.
     */
    private void loadPromotionOffer()
    {
        showLoading();
        Net.getPromotionOffer(promotionOffer.getId(), new RequestListener()
        {
            @Override
            public void onSuccess(Call request, Object data)
            {
                handleSuccess((Call<BaseBean<PromotionOfferBean>>)request, (BaseBean<PromotionOfferBean>)data);
            }

            public void handleSuccess(Call<BaseBean<PromotionOfferBean>> request, BaseBean<PromotionOfferBean> data)
            {
                // With no data the empty bean is kept and the form stays hidden.
                if (data.data == null)
                {
                    dismissLoading();
                    return;
                }
                promotionOffer = data.data;
                fillForm();
                dismissLoading();
            }

            @Override
            public void onFailed(Call request, ErrorResponse error)
            {
                dismissLoading();
            }
        });
    }

    /**
     * Loads the inquiry types anew on each tap of the category field.
     */
    private void loadCategories()
    {
        showLoading();
        Net.getOfferCategoryList(new RequestListener()
        {
            @Override
            public void onSuccess(Call request, Object data)
            {
                handleSuccess((Call<BaseBean<ArrayList<OfferCategoryBean>>>)request, (BaseBean<ArrayList<OfferCategoryBean>>)data);
            }

            public void handleSuccess(Call<BaseBean<ArrayList<OfferCategoryBean>>> request, BaseBean<ArrayList<OfferCategoryBean>> data)
            {
                dismissLoading();
                // A null or empty list closes the loading indicator and shows no picker and no
                // message, and the earlier list is kept.
                if (data.data == null || data.data.isEmpty())
                    return;
                categories = data.data;
                showCategoryPicker();
            }

            @Override
            public void onFailed(Call request, ErrorResponse error)
            {
                dismissLoading();
            }
        });
    }

    /**
     * Builds the name list in the same order as categories, so the position returned by the picker
     * indexes straight back into it. For example, names [A, B] and position 1 select
     * categories.get(1).
     */
    private void showCategoryPicker()
    {
        ArrayList<String> items = new ArrayList<>();
        for (int i=0;i<categories.size();i++)
            items.add(categories.get(i).getName());
        OptionsPickerPopup picker = new OptionsPickerPopup(this, items);
        picker.showPopupWindow();
        picker.setListener(new OptionsPickerPopup.OptionsPickerListener()
        {
            @Override
            public void onSubmit(int position, String item)
            {
                // Drops a position that falls outside the current list, or a missing list.
                if (categories == null || position < 0 || position >= categories.size())
                    return;
                OfferCategoryBean category = categories.get(position);
                if (category == null)
                    return;
                // The type code and the name are set together, and the view shows the name read
                // back from the bean.
                promotionOffer.setQuoteType(category.getType());
                promotionOffer.setQuoteTypeName(category.getName());
                categoryView.setText(promotionOffer.getQuoteTypeName());
            }

            @Override
            public void onCancel(View v)
            {

            }
        });
    }

    /**
     * Loads the product categories anew on each tap; a null or empty list shows nothing and keeps
     * the earlier list.
     */
    private void loadProductCategories()
    {
        showLoading();
        Net.getOfferProductCategoryList(new RequestListener()
        {
            @Override
            public void onSuccess(Call request, Object data)
            {
                handleSuccess((Call<BaseBean<ArrayList<OfferProductCategoryBean>>>)request, (BaseBean<ArrayList<OfferProductCategoryBean>>)data);
            }

            public void handleSuccess(Call<BaseBean<ArrayList<OfferProductCategoryBean>>> request, BaseBean<ArrayList<OfferProductCategoryBean>> data)
            {
                dismissLoading();
                if (data.data == null || data.data.isEmpty())
                    return;
                productCategories = data.data;
                showProductCategoryPicker();
            }

            @Override
            public void onFailed(Call request, ErrorResponse error)
            {
                dismissLoading();
            }
        });
    }

    /**
     * Builds the names in list order, so the picker's position maps straight to productCategories.
     */
    private void showProductCategoryPicker()
    {
        ArrayList<String> items = new ArrayList<>();
        for (int i=0;i<productCategories.size();i++)
            items.add(productCategories.get(i).getName());
        OptionsPickerPopup picker = new OptionsPickerPopup(this, items);
        picker.showPopupWindow();
        picker.setListener(new OptionsPickerPopup.OptionsPickerListener()
        {
            @Override
            public void onSubmit(int position, String item)
            {
                // Drops a position that falls outside the current list, or a missing list.
                if (productCategories == null || position < 0 || position >= productCategories.size())
                    return;
                OfferProductCategoryBean productCategory = productCategories.get(position);
                if (productCategory == null)
                    return;
                // Stores the product type code with its name, and the view shows the name.
                promotionOffer.setProductType(productCategory.getType());
                promotionOffer.setProductTypeName(productCategory.getName());
                productCategoryView.setText(promotionOffer.getProductTypeName());
            }

            @Override
            public void onCancel(View v)
            {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.operatorBtn:
                submitForm();
                break;
            case R.id.categoryTView:
                loadCategories();
                break;
            case R.id.productCategoryTView:
                loadProductCategories();
                break;
        }
    }

    /**
     * Sends back() through the exit confirmation instead of closing at once.
     */
    @Override
    public void back()
    {
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every back key event is consumed, including repeats from a held key; only the first one
        // opens the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (event.getRepeatCount() == 0)
                showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is built once and reused.
     */
    private void showExitDialog()
    {
        if (exitDialog == null)
        {
            exitDialog = new ConfirmDialog(context);
            exitDialog.setTitle(getString(R.string.dialog_promotion_form_exit));
            exitDialog.setListener(new ConfirmDialog.ConfirmListener()
            {
                @Override
                public void onCancel(View v)
                {

                }

                @Override
                public void onConfirm(View v)
                {
                    // Finishes without calling setResult, so the caller gets RESULT_CANCELED
                    // unless a result was set earlier.
                    finish();
                }
            });
        }
        exitDialog.show();
    }

    @Override
    public void onFragmentTrigger(int type, Bundle args)
    {

    }

    /**
     * Each touch-down hides the soft keyboard before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                hiddenKeyboard();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Dismisses and drops the exit dialog when the activity is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (exitDialog != null)
        {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }
}
