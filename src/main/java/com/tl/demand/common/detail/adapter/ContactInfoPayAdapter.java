/*
 * Lists the contact-info payment plans, styling each row by its plan type and starting a payment
 * when a row is tapped. getView casts each item to ContactInfoPayBean and passes it to bindItem.
 * bindItem stores the bean as the row's tag and makes the adapter the row's click listener.
 * onClick reads that tag back and hands the bean to startPay. startPay opens the pay options for
 * the bean's amount and member type against the activity's product id, and on success posts the
 * member type as a CodeEvent and calls the activity's toFinishActivity.
 */
package com.tl.demand.common.detail.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.event.CodeEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.demand.R;
import com.tl.demand.common.detail.bean.ContactInfoPayBean;
import com.tl.demand.common.pay.ContactInfoPayActivity;
import com.tl.libpay.ui.PayHelper;
import com.tl.libpay.ui.PayManager;

import java.util.List;

public class ContactInfoPayAdapter extends CommonAdapter {

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View contentView, boolean itemSelected, int defaultColor, ViewGroup parent) {
        // Every item in the data list must be a ContactInfoPayBean, or this cast throws
        // ClassCastException.
        bindItem(holder, (ContactInfoPayBean) item, position, contentView, itemSelected, defaultColor, parent);
    }

    /**
     * The activity is used to read strings and dimensions, to supply the product id and to be
     * finished after payment, so the adapter holds it for its whole life.
     */
    private ContactInfoPayActivity activity;

    public ContactInfoPayAdapter(ContactInfoPayActivity activity, List<ContactInfoPayBean> data) {
        super(activity, data, R.layout.item_contact_info_pay);
        this.activity = activity;
    }

    protected void bindItem(ViewHolder holder, final ContactInfoPayBean bean, int position, View contentView, boolean itemSelected, int defaultColor, ViewGroup parent) {
        TextView moneyTView = (TextView) holder.getView(R.id.moneyTView);
        TextView descriptionTView = (TextView) holder.getView(R.id.descriptionTView);
        ImageView flagIView = (ImageView) holder.getView(R.id.flagIView);

        // Rows are reused, so the tag is rewritten on every bind; this way a tap always finds the
        // bean of the row as it is now shown.
        contentView.setOnClickListener(this);
        contentView.setTag(R.id.tag_id, bean);

        // These defaults hold when no type branch matches, such as a free (0) or failed plan: no
        // flag, the unknown description and the blue background. The -1 value marks that no flag
        // was chosen.
        int resIntFlagIView = -1;
        int resIntDescriptionTView = R.string.contact_info_desc_unknown;
        int resIntContentView = R.drawable.bg_contact_info_pay_category_blue;
        if (bean != null) {
            // A null or non-numeric member type reads as -1 in getIntMemberType, so it is shown as
            // a per-use plan.
            if (bean.isSingle()) { //按次
                resIntFlagIView = R.drawable.ic_contact_info_single;
                resIntDescriptionTView = R.string.contact_info_desc_single;
                resIntContentView = R.drawable.bg_contact_info_pay_category_blue;
            } else if (bean.isMonth()) { //包月
                resIntFlagIView = R.drawable.ic_contact_info_month;
                resIntDescriptionTView = R.string.contact_info_desc_month;
                resIntContentView = R.drawable.bg_contact_info_pay_category_red;
            } else if (bean.isYear()) { //包年
                resIntFlagIView = R.drawable.ic_contact_info_year;
                resIntDescriptionTView = R.string.contact_info_desc_year;
                resIntContentView = R.drawable.bg_contact_info_pay_category_green;
            }
        }

        // Only a branch above replaces the -1, so a positive value means one of the three plans
        // matched.
        if (resIntFlagIView > 0) {
            flagIView.setImageResource(resIntFlagIView);
        } else {
            //将当前的图片设置为null，以免反复的利用View的时候出现图片错乱的问题
            flagIView.setImageBitmap(null);
        }

        // The amount always has two decimals; non-decimal money shows as zero.
        String strMoney = "￥" + bean.getMoneyFormat() + activity.getString(R.string.unit_yuan);
        SpannableString spannableString = new SpannableString(strMoney);
        // The span runs from index 1 to the end, so everything after the ￥ sign (digits and unit)
        // is drawn at the larger size, while the sign keeps the TextView's own size.
        spannableString.setSpan(new AbsoluteSizeSpan((int) activity.getResources().getDimension(R.dimen.base_64px)), 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyTView.setText(spannableString);

        // The background and description are set on every bind, so a reused row never keeps the
        // colour or text of its previous plan.
        contentView.setBackgroundResource(resIntContentView);
        descriptionTView.setText(resIntDescriptionTView);
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag(R.id.tag_id);
        // Views without a bean tag, or with any other tag, are ignored.
        if (obj instanceof ContactInfoPayBean) {
            startPay(v, (ContactInfoPayBean) obj);
        }
    }

    private void startPay(View v, final ContactInfoPayBean bean) {
        PayManager payManager = new PayManager(activity);
        // The amount comes from getMoneyDouble, which parses the same two-decimal string shown in
        // the row, so the charge matches the displayed price.
        payManager.setProductPayParams(bean.getMoneyDouble(), bean.getIntMemberType(), activity.getProductId());
        payManager.setStatusListener(new PayHelper.PayStatusListener() {
            @Override
            public void onPaySuccess(int paymentMethod) {
                // The member type is broadcast and the activity is finished once payment succeeds.
                EventBusHelper.post(new CodeEvent(bean.getIntMemberType()));
                activity.toFinishActivity(true);
            }

            @Override
            public void onPayFailed(int statusCode, String errorMessage, String errorStatus) {

            }
        });
        // The popup is anchored to the tapped row view.
        payManager.showPopupOptions(v, true, true, false);
    }

}
