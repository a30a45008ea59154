/*
 * Fills the invoice section of the buy-goods screen from an InvoiceBean. The constructor looks up
 * the need-invoice label and eight invoice text views once from the BuyGoodsActivity, and bind
 * later writes into them. When an invoice is wanted, each field is shown through a format string
 * resource that takes the bean value, and the invoiceInfoLayout container is made visible.
 * Otherwise only the label changes and the container is hidden. The constructor relies on
 * findViewById, so it must run after the activity's content view is set.
 */
package com.tl.cn2401.shopcar;

import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.InvoiceBean;

public class InvoiceInfoBinder implements View.OnClickListener {

    /**
     * The host activity, used both for view lookups and for reading the string resources that bind
     * formats.
     */
    private BuyGoodsActivity activity;
    private TextView needInvoiceView;
    private TextView companyView;
    private TextView taxpayerView;
    private TextView addressView;
    private TextView phoneView;
    private TextView bankView;
    private TextView bankAccountView;
    private TextView companyTypeView;
    private TextView businessView;

    /**
     * Caches the label and field views so bind does not look them up again; invoiceInfoLayout is
     * not cached and is found afresh on each bind call.
     */
    public InvoiceInfoBinder(BuyGoodsActivity activity) {
        this.activity = activity;
        this.needInvoiceView = (TextView) activity.findViewById(R.id.isNeedInvoice);
        this.companyView = (TextView) activity.findViewById(R.id.invoiceCompanyTView);
        this.taxpayerView = (TextView) activity.findViewById(R.id.invoiceTaxpayerTView);
        this.addressView = (TextView) activity.findViewById(R.id.invoiceAddressTView);
        this.phoneView = (TextView) activity.findViewById(R.id.invoicePhoneTView);
        this.bankView = (TextView) activity.findViewById(R.id.invoiceBankTView);
        this.bankAccountView = (TextView) activity.findViewById(R.id.invoiceBankAccountTView);
        this.companyTypeView = (TextView) activity.findViewById(R.id.invoiceCompanyTypeTView);
        this.businessView = (TextView) activity.findViewById(R.id.invoiceBusinessTView);
    }

    /**
     * A null bean leaves every view as it was, even when isNeedInvoice is false, so passing null
     * never hides the section.
     */
    public void bind(InvoiceBean invoiceBean, Boolean isNeedInvoice) {
        if (invoiceBean == null) {
            return;
        }
        if (isNeedInvoice) {
            // With an invoice chosen, the label shows the change string instead of the dot_need
            // string used below.
            needInvoiceView.setText(this.activity.getString(R.string.change));
            // Each *_pre resource is used as a String.format pattern with the matching bean value
            // as its only argument.
            companyView.setText(String.format(this.activity.getString(R.string.invoice_company_pre), invoiceBean.getCompanyName()));
            taxpayerView.setText(String.format(this.activity.getString(R.string.invoice_taxpayer_pre), invoiceBean.getTaxpayerNo()));
            addressView.setText(String.format(this.activity.getString(R.string.invoice_address_pre), invoiceBean.getCompanyAddress()));
            phoneView.setText(String.format(this.activity.getString(R.string.invoice_phone_pre), invoiceBean.getCompanyPhone()));
            bankView.setText(String.format(this.activity.getString(R.string.invoice_bank_pre), invoiceBean.getCompanyBankName()));
            bankAccountView.setText(String.format(this.activity.getString(R.string.invoice_bank_account_pre), invoiceBean.getBankAccount()));
            companyTypeView.setText(String.format(this.activity.getString(R.string.invoice_company_type_pre), invoiceBean.getCompanyType()));
            businessView.setText(String.format(this.activity.getString(R.string.invoice_business_pre), invoiceBean.getCompanyMajorBusiness()));
            activity.findViewById(R.id.invoiceInfoLayout).setVisibility(View.VISIBLE);
        } else {
            needInvoiceView.setText(activity.getString(R.string.dot_need));
            activity.findViewById(R.id.invoiceInfoLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
