/*
 * Lists who viewed the user's published items and controls revealing each viewer's phone number.
 * Revealed ids are kept as a ";"-separated string in the preference store "browsed_records", keyed
 * by the current user id, and mirrored in browsedIds. Tapping the contact field does one of three
 * things: it dials a revealed number, sends a non-VIP user to the payment screen for an unread
 * record, or otherwise marks the record revealed, saves the ids and refreshes the list so the
 * number appears.
 */
package com.tl.cn2401.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.BrowsedRecordBean;
import com.tl.demand.common.detail.bean.ContactInfoPayBean;
import com.tl.demand.common.pay.ContactInfoPayActivity;

import java.util.List;

public class BrowsedRecordAdapter extends BaseListAdapter<BrowsedRecordBean> {

    /**
     * Keeps this initial value until setVipState is called; needsPayment only passes it to
     * ContactInfoPayBean.isVIP.
     */
    private int vipState = -2147483647;

    private PrefStore browsedStorage;
    private StringBuilder browsedIds;

    public BrowsedRecordAdapter(Context appContext, List<BrowsedRecordBean> list) {
        super(appContext, list, R.layout.item_browsed_records);

        browsedStorage = new PrefStore(appContext, "browsed_records");
        browsedIds = new StringBuilder("");

        loadBrowsedIds();
    }

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // loadBrowsedIds appends, so the buffer must be emptied first or each refresh would
        // duplicate the stored ids. Reloading also picks up the ids stored for whichever user is
        // current.
        browsedIds.delete(0, browsedIds.length());
        loadBrowsedIds();
    }

    private void loadBrowsedIds() {
        browsedIds.append(browsedStorage.getString("" + UserManager.getUserId()));
    }

    private void saveBrowsedIds() {
        browsedStorage.putString("" + UserManager.getUserId(), browsedIds.toString());
    }

    public void markContacted(BrowsedRecordBean recordBean) {
        String id = recordBean.getId();
        // The record is flagged read before the early return, even when its id is already cached.
        recordBean.setIsRead(1);

        // The check is a substring search over the joined ids; after marking id 57 the buffer
        // reads "57;".
        if (browsedIds.indexOf(id) >= 0) return;

        browsedIds.append(id).append(";");
        //更新本地缓存;
        saveBrowsedIds();
        //刷新数据;
        notifyDataSetChanged();
    }

    @Override
    protected void getView(ViewHolder holder, BrowsedRecordBean browsedRecordBean, int index, View convertView, boolean isSelected, int count, ViewGroup itemParent) {
        TextView contentView = holder.findViewById(R.id.contentTView);
        TextView timeView = holder.findViewById(R.id.timeTView);
        TextView contactView = holder.findViewById(R.id.contactTView);
        TextView countView = holder.findViewById(R.id.countTView);

        SpannableString content = new SpannableString(browsedRecordBean.getBrowseStoreName() + "查看了您发布的[" + browsedRecordBean.getProductName() + "]");
        // Colors only the store-name prefix; for example, a 3-character name gets the span over
        // offsets 0 to 3.
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 0, browsedRecordBean.getBrowseStoreName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(content);
        timeView.setText(browsedRecordBean.getFormatDate());

        SpannableString count_1 = new SpannableString(context.getString(R.string.browse_records_check_count, browsedRecordBean.getBrowseTimes()));
        // Colors from offset 5 of the formatted count text to its end.
        count_1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 5, count_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        countView.setText(count_1);

        contactView.setTag(R.id.tag_id, browsedRecordBean);
        // A cached id shows the stored mobile number; otherwise the prompt text stays until the
        // number is revealed.
        if (browsedIds.indexOf(browsedRecordBean.getId()) >= 0) {
            contactView.setText(browsedRecordBean.getBrowseMobile());
        } else {
            contactView.setText(R.string.browse_records_check_contact);
        }
        contactView.setOnClickListener(this);
    }

    private boolean needsPayment(BrowsedRecordBean recordBean) {
        // True only when the record is not marked read and the VIP state fails isVIP; a null
        // record counts as unread. For example, isRead 0 without VIP leads to payment, while
        // isRead 1 goes straight to markContacted.
        return (!(recordBean != null && recordBean.getIsRead() == 1)) && (!ContactInfoPayBean.isVIP(vipState));
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object instanceof BrowsedRecordBean) {
            BrowsedRecordBean recordBean = (BrowsedRecordBean) object;
            switch (v.getId()) {
                case R.id.contactTView:     //查看联系方式,只读一次;
                    if (browsedIds.indexOf(recordBean.getId()) >= 0) {
                        DeviceUtils.dialPhone(context, recordBean.getBrowseMobile());
                    } else {
                        //只读一次,判断是否有充值,如果没有充值走支付页面;
                        if (needsPayment(recordBean)) {
                            ContactInfoPayActivity.launchWithProduct(context, recordBean.getId(), 9);
                        } else {
                            markContacted(recordBean);
                        }
                    }
                    break;
            }
        }
    }

}
