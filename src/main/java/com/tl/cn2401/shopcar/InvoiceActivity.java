/*
 * Collects a buyer's company invoice details, pre-filled from an invoice record passed in by the
 * caller, and returns them to the launching screen. The caller starts it through startForResult;
 * onCreate binds the views, then wires the title bar and fills the form. The confirm action copies
 * the form into one shared InvoiceBean and, when the need-invoice option is checked, validates it
 * and saves it on the server. After a successful save or a back press, finishWithResult writes the
 * bean and a need-invoice flag into the launching intent, using RESULT_OK only after a save
 * succeeded.
 */
package com.tl.cn2401.shopcar;

import retrofit2.Call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BuyGoodsBean;
import com.tl.commonlibrary.ui.beans.InvoiceBean;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.TitleBar;

public class InvoiceActivity extends BaseFragmentActivity {
    /**
     * Request code the caller should match in onActivityResult; startForResult always launches
     * with it.
     */
    public static final int REQUEST_INVOICE = 100;

    CleanEditText enterpriseName;
    CleanEditText accountBank;
    CleanEditText bankAccount;
    CleanEditText registerType;
    CleanEditText enterprisePhone;
    CleanEditText registerAddress;
    CleanEditText businessScope;
    CleanEditText taxpayerNo;
    RadioButton needInvoiceButton;
    RadioButton noInvoiceButton;

    private InvoiceBean invoice;
    private BuyGoodsBean.InvoiceMapperBean invoiceMapper;
    /**
     * Set true only in the save success callback; finishWithResult reads it to choose between
     * RESULT_OK and RESULT_CANCELED, and onBackPressed clears it.
     */
    private boolean invoiceSaved;

    /**
     * The mapper travels as a Serializable extra under the key "invoiceMapper", which
     * fillFromMapper reads back; when it is null, the form starts empty.
     */
    public static void startForResult(Activity activity, BuyGoodsBean.InvoiceMapperBean invoiceMapper) {
        Intent intent = new Intent(activity, InvoiceActivity.class);
        intent.putExtra("invoiceMapper", invoiceMapper);
        activity.startActivityForResult(intent, REQUEST_INVOICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invoice);

        // Views must be bound first, because initTitleBar registers listeners on the radio buttons
        // and fillFromMapper writes into the text fields.
        initViews();
        initTitleBar();
    }

    private void initViews() {
        enterpriseName = (CleanEditText) findViewById(R.id.cet_enterprise_name);
        accountBank = (CleanEditText) findViewById(R.id.cet_account_bank);
        bankAccount = (CleanEditText) findViewById(R.id.cet_bank_number);
        registerType = (CleanEditText) findViewById(R.id.cet_register_type);
        enterprisePhone = (CleanEditText) findViewById(R.id.cet_enterprise_phone);
        registerAddress = (CleanEditText) findViewById(R.id.cet_register_address);
        businessScope = (CleanEditText) findViewById(R.id.cet_scope_business);
        taxpayerNo = (CleanEditText) findViewById(R.id.cet_identification_number);
        needInvoiceButton = (RadioButton) findViewById(R.id.need_invoice);
        noInvoiceButton = (RadioButton) findViewById(R.id.neednt_invoice);

        // The need-invoice option starts checked, so the confirm action validates and saves unless
        // the user picks the other option.
        needInvoiceButton.setChecked(true);
    }

    private void initTitleBar() {
        noInvoiceButton.setOnClickListener(this);
        needInvoiceButton.setOnClickListener(this);

        // One bean serves the whole screen and every collectInvoice call overwrites its values.
        this.invoice = new InvoiceBean();

        getTitleBar().setTitle(R.string.invoice_info);

        // Runs before any confirm tap is possible, so invoiceMapper is already set when
        // collectInvoice derives the invoice id.
        fillFromMapper();

        getTitleBar().setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        getTitleBar().addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.sure)) {
            @Override
            public void performAction(View view) {
                collectInvoice();
                // Only the need-invoice choice goes through validation and the server; the other
                // choice leaves without saving.
                if (needInvoiceButton.isChecked()) {
                    submitInvoice(invoice);
                } else {
                    back();
                }
            }
        });
    }

    /**
     * Copies every text field into the shared bean as plain strings. The invoice id reuses the
     * existing record's id only when a mapper was passed and its id is non-zero: an id of 42
     * becomes "42", while no mapper or an id of 0 becomes an empty string.
     */
    private void collectInvoice() {
        invoice.setCompanyName(enterpriseName.getText().toString());
        invoice.setCompanyBankName(accountBank.getText().toString());
        invoice.setBankAccount(bankAccount.getText().toString());
        invoice.setCompanyType(registerType.getText().toString());
        invoice.setCompanyPhone(enterprisePhone.getText().toString());
        invoice.setCompanyAddress(registerAddress.getText().toString());
        invoice.setCompanyMajorBusiness(businessScope.getText().toString());
        invoice.setTaxpayerNo(taxpayerNo.getText().toString());
        if (invoiceMapper != null && 0 != invoiceMapper.getId()) {
            invoice.setInvoiceId(String.valueOf(invoiceMapper.getId()));
        } else {
            invoice.setInvoiceId("");
        }
    }

    /**
     * 显示原有发票信息
     */
    private void fillFromMapper() {
        invoiceMapper = (BuyGoodsBean.InvoiceMapperBean) getIntent().getSerializableExtra("invoiceMapper");
        if (null != invoiceMapper) {
            // The company name is written only when non-empty; the remaining fields are written as
            // they come.
            if (null != invoiceMapper.getCompanyname() && !TextUtils.isEmpty(invoiceMapper.getCompanyname())) {
                enterpriseName.setText(invoiceMapper.getCompanyname());
            }

            accountBank.setText(invoiceMapper.getCompanybankname());
            bankAccount.setText(invoiceMapper.getCompanybankaccount());
            registerType.setText(invoiceMapper.getCompanytype());
            enterprisePhone.setText(invoiceMapper.getCompanyphone());
            registerAddress.setText(invoiceMapper.getCompanyaddress());
            businessScope.setText(invoiceMapper.getCompanymajorbusiness());
            taxpayerNo.setText(invoiceMapper.getTaxpayerno());
        }
    }

    @Override
    public void onFragmentTrigger(int code, Bundle data) {
    }

    /**
     * 保存发票信息
     */
    private void submitInvoice(InvoiceBean invoiceBean) {
        // Checks run in form order and stop at the first empty field, so one tap shows at most one
        // hint toast and nothing is sent until all eight fields are filled.
        if (TextUtils.isEmpty(invoiceBean.getCompanyName())) {
            UiUtils.showToast(getResources().getString(R.string.enterprise_name_hint));
            return;
        }
        if (TextUtils.isEmpty(invoiceBean.getCompanyBankName())) {
            UiUtils.showToast(getResources().getString(R.string.account_bank_hint));
            return;
        }
        if (TextUtils.isEmpty(invoiceBean.getBankAccount())) {
            UiUtils.showToast(getResources().getString(R.string.bank_number_hint));
            return;
        }
        if (TextUtils.isEmpty(invoiceBean.getCompanyType())) {
            UiUtils.showToast(getResources().getString(R.string.register_type_hint));
            return;
        }
        if (TextUtils.isEmpty(invoiceBean.getCompanyPhone())) {
            UiUtils.showToast(getResources().getString(R.string.enterprise_phone_hint));
            return;
        }
        if (TextUtils.isEmpty(invoiceBean.getCompanyAddress())) {
            UiUtils.showToast(getResources().getString(R.string.register_address_hint));
            return;
        }
        if (TextUtils.isEmpty(invoiceBean.getCompanyMajorBusiness())) {
            UiUtils.showToast(getResources().getString(R.string.scope_business_hint));
            return;
        }
        if (TextUtils.isEmpty(invoiceBean.getTaxpayerNo())) {
            UiUtils.showToast(getResources().getString(R.string.identification_number_hint));
            return;
        }

        showLoading();
        Net.saveInvoice(invoiceBean, new RequestListener<BaseBean<InvoiceBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<InvoiceBean>> request, BaseBean<InvoiceBean> response) {
                UiUtils.showToast(response.msg);
                dismissAll();
                // The flag must be set before finishWithResult, which picks RESULT_OK from it;
                // finish then delivers that result to the caller.
                invoiceSaved = true;
                finishWithResult(true);
                finish();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                // On failure the screen stays open with its input, and invoiceSaved is left
                // unchanged.
                dismissAll();
            }
        });
    }

    /**
     * Re-collects the form so the returned bean matches the fields at exit, then adds it and the
     * flag to the launching intent. The flag and the result code are separate: a back press
     * returns isNeedInvoice false with RESULT_CANCELED, and a successful save returns true with
     * RESULT_OK.
     */
    private void finishWithResult(boolean needInvoice) {
        collectInvoice();
        Intent intent = getIntent();
        intent.putExtra("invoiceBean", invoice);
        intent.putExtra("isNeedInvoice", needInvoice);
        if (invoiceSaved) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared before finishWithResult so a back press always reports RESULT_CANCELED; the
        // result is set before super.onBackPressed closes the screen.
        invoiceSaved = false;
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
