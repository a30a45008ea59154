/*
 * Shows and checks the audit form on the audit detail page, where a reviewer either passes an
 * auction item with a description, price, time window and repeat-offer choice, or rejects it with
 * a reason. The constructor wires the views and keeps the panel hidden until bind() fills default
 * times and shows it. Date pickers and bind() write through setTimeText(), which keeps
 * startDate/endDate and the two time labels in step. submit() rebuilds auditRequest in
 * validateInput() from the current form and only then sends it; success posts an AuditEvent and
 * closes the activity.
 */
package com.tl.auction.official;

import retrofit2.Call;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.tl.auction.R;
import com.tl.auction.common.event.AuditEvent;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.ui.beans.GoodsAuctionBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Drives the audit form (pass / no pass) on the audit detail page.
 */
public class AuditFormController implements View.OnClickListener {

    private AuditDetailActivity activity;
    private long auctionId;

    private View rootView;
    private RadioGroup auditTypeGroup;
    private View noPassLayout;
    private EditText noPassEdit;
    private View yesLayout;
    private EditText descriptionEdit;
    private EditText priceEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    private RadioGroup offerTypeGroup;

    private Date startDate;
    private Date endDate;

    /**
     * Rebuilt on every validateInput() call, so fields left over from a failed check never reach a
     * later request.
     */
    private AuditRequestBean auditRequest;

    public AuditFormController(AuditDetailActivity activity, long auctionId) {
        this.activity = activity;
        this.auctionId = auctionId;
        this.rootView = activity.findViewById(R.id.auditLayout);
        this.auditTypeGroup = (RadioGroup) rootView.findViewById(R.id.auditRGroup);
        this.noPassLayout = rootView.findViewById(R.id.auditNoLayout);
        this.noPassEdit = (EditText) rootView.findViewById(R.id.noPassAuditEText);
        this.yesLayout = rootView.findViewById(R.id.auditYesLayout);
        this.descriptionEdit = (EditText) rootView.findViewById(R.id.descriptionEText);
        this.priceEdit = (EditText) rootView.findViewById(R.id.priceEText);
        this.startTimeView = (TextView) rootView.findViewById(R.id.startTimeTView);
        this.endTimeView = (TextView) rootView.findViewById(R.id.endTimeTView);
        this.offerTypeGroup = (RadioGroup) rootView.findViewById(R.id.offerRGroup);
        this.rootView.findViewById(R.id.startTimeTView).setOnClickListener(this);
        this.rootView.findViewById(R.id.endTimeTView).setOnClickListener(this);
        // Picking pass or no pass swaps the matching sub-panel in and scrolls the form into view;
        // other ids change nothing.
        this.auditTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yesRBtn) {
                    showYesLayout();
                    scrollToPanel();
                } else if (checkedId == R.id.noRBtn) {
                    showNoPassLayout();
                    scrollToPanel();
                }
            }
        });
        CommonUtils.addEmojiFilter(noPassEdit);
        CommonUtils.addEmojiFilter(descriptionEdit);
        // Both sub-panels start INVISIBLE and the whole panel GONE, so nothing shows until bind()
        // receives a detail.
        hideAuditLayouts();
        rootView.setVisibility(View.GONE);
    }

    public void scrollToPanel() {
        // Posted so the position is read after layout; the panel's screen y minus
        // activity.getScreenY() is handed to activity.smoothScroll() as the target.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                rootView.getLocationOnScreen(location);
                int auditBottom = location[1] - activity.getScreenY();
                activity.smoothScroll(0, auditBottom);
            }
        });
    }

    public void bind(GoodsAuctionBean detail) {
        // A null detail leaves the panel hidden.
        if (detail == null) {
            return;
        }
        // A switch value of 0 hides the repeat-offer choice, and validateInput() then sends 0
        // without asking.
        if (detail.getRepeatOfferSwitch() == 0) {
            rootView.findViewById(R.id.offerLayout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.offerLayout).setVisibility(View.VISIBLE);
        }
        // Default window is now to now plus three days (259,200,000 ms, within int range); both go
        // through setTimeText(), so they are cut to the hour.
        startDate = new Date();
        endDate = new Date(startDate.getTime() + 3 * 24 * 60 * 60 * 1000);
        setTimeText(startDate, 0);
        setTimeText(endDate, 1);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the given Date in place and returns the same instance, removing the remainder of its
     * epoch millis modulo one hour: 10:45:30.500 becomes 10:00:00.000.
     */
    private Date truncateToHour(Date date) {
        if (date == null) {
            return date;
        }
        long dateMills = date.getTime();
        long hourMills = 60 * 60 * 1000;
        long remain = dateMills % hourMills;
        dateMills -= remain;
        date.setTime(dateMills);
        return date;
    }

    private void setTimeText(Date date, int type) {
        if (date == null) {
            return;
        }
        // The label is formatted to the hour before truncation and padded with ":00:00", so it
        // matches the truncated Date kept in the field.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
        String text = format.format(date) + ":00:00";
        date = truncateToHour(date);
        // Type 0 stores the start, 1 the end; any other type only truncates the passed Date.
        if (type == 0) {
            startDate = date;
            startTimeView.setText(text);
        } else if (type == 1) {
            endDate = date;
            endTimeView.setText(text);
        }
    }

    public void submit() {
        if (!validateInput()) {
            return;
        }
        sendAuditRequest();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, except a failed
     * MoneyCalculator.checkMoney(), which returns false with no toast here.
     */
    private boolean validateInput() {
        auditRequest = new AuditRequestBean(auctionId);
        if (auditTypeGroup.getCheckedRadioButtonId() == R.id.yesRBtn) {
            auditRequest.setAuditYes();
            String description = descriptionEdit.getText().toString().trim();
            if (TextUtils.isEmpty(description)) {
                CommonUtils.showToast(activity.getString(R.string.auction_audit_description_empty));
                return false;
            }
            auditRequest.setProductDepict(description);
            String price = priceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                CommonUtils.showToast(activity.getString(R.string.auction_audit_price_empty));
                return false;
            }
            if (!MoneyCalculator.checkMoney(price)) {
                return false;
            }
            // Accepted range is above 0 and up to 99999999.99, so 0 or 100000000 are rejected.
            double priceValue = MoneyCalculator.parseMoney(price);
            if (priceValue <= 0 || priceValue > 99999999.99) {
                CommonUtils.showToast(activity.getString(R.string.auction_audit_price_limited));
                return false;
            }
            auditRequest.setAssessPrice(priceValue);
            String startTime = startTimeView.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                CommonUtils.showToast(activity.getString(R.string.auction_audit_start_time_empty));
                return false;
            }
            // Start and end are sent as the label text, not as the stored Date fields.
            auditRequest.setStartDate(startTime);
            String endTime = endTimeView.getText().toString();
            if (TextUtils.isEmpty(endTime)) {
                CommonUtils.showToast(activity.getString(R.string.auction_audit_end_time_empty));
                return false;
            }
            // Start must be strictly before end; equal hours are rejected.
            if (startDate == null || endDate == null || !startDate.before(endDate)) {
                CommonUtils.showToast(activity.getString(R.string.auction_audit_time_invalid));
                return false;
            }
            // End is compared against the current hour: at 14:20 the limit is 14:00, so an end of
            // 14:00 fails and 15:00 passes.
            Date current = new Date();
            current = truncateToHour(current);
            if (!endDate.after(current)) {
                CommonUtils.showToast(activity.getString(R.string.auction_audit_end_time_limited));
                return false;
            }
            auditRequest.setEndDate(endTime);
            // When the choice is shown, one of its two buttons must be checked; 1 means repeat
            // offers allowed, 0 not.
            if (rootView.findViewById(R.id.offerLayout).getVisibility() == View.VISIBLE) {
                if (offerTypeGroup.getCheckedRadioButtonId() == R.id.offerYesRBtn) {
                    auditRequest.setCanRepeatOffer(1);
                } else if (offerTypeGroup.getCheckedRadioButtonId() == R.id.offerNoRBtn) {
                    auditRequest.setCanRepeatOffer(0);
                } else {
                    CommonUtils.showToast(activity.getString(R.string.auction_audit_repeat_offer));
                    return false;
                }
            } else {
                auditRequest.setCanRepeatOffer(0);
            }
        } else if (auditTypeGroup.getCheckedRadioButtonId() == R.id.noRBtn) {
            // A rejection needs only a non-blank reason after trimming.
            auditRequest.setAuditNo();
            String cause = noPassEdit.getText().toString().trim();
            if (TextUtils.isEmpty(cause)) {
                CommonUtils.showToast(activity.getString(R.string.auction_audit_no_pass_empty));
                return false;
            }
            auditRequest.setNoPassCause(cause);
        } else {
            CommonUtils.showToast(activity.getString(R.string.auction_audit_select_audit));
            return false;
        }
        return true;
    }

    private void sendAuditRequest() {
        // The progress dialog is dismissed on both outcomes; on failure the activity stays open
        // with the form intact so it can be sent again.
        activity.showProgressDialog();
        Net.auctionAudit(auditRequest, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                CommonUtils.showToast(activity.getString(R.string.auction_audit_finished));
                // Listeners of AuditEvent hear of the finished audit before this page closes.
                EventBusHelper.post(new AuditEvent(AuditEvent.Type.AUDIT_FINISHED));
                activity.dismissAll();
                activity.finish();
            }

            @Override
            public void onFailed(Call call, ErrorResponse response) {
                activity.dismissAll();
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden sub-panel.
     */
    private void hideAuditLayouts() {
        rootView.findViewById(R.id.auditNoLayout).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.auditYesLayout).setVisibility(View.INVISIBLE);
    }

    private void showNoPassLayout() {
        rootView.findViewById(R.id.auditNoLayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.auditYesLayout).setVisibility(View.INVISIBLE);
    }

    private void showYesLayout() {
        rootView.findViewById(R.id.auditNoLayout).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.auditYesLayout).setVisibility(View.VISIBLE);
    }

    /**
     * The type (0 start, 1 end) chooses the title and is passed unchanged to setTimeText() when
     * the pick is confirmed; the picker works in year-month-day-hour steps with a year limit of
     * 10.
     */
    private void showDatePicker(final int type) {
        DatePickDialog picker = new DatePickDialog(activity);
        picker.setYearLimt(10);
        picker.setTitle(type == 0 ? activity.getString(R.string.auction_audit_select_start_time) : activity.getString(R.string.auction_audit_select_end_time));
        picker.setMessageFormat("yyyy-MM-dd HH");
        picker.setType(DateType.TYPE_YMDH);
        picker.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                setTimeText(date, type);
            }
        });
        picker.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.startTimeTView) {
            showDatePicker(0);
        } else if (id == R.id.endTimeTView) {
            showDatePicker(1);
        }
    }

}
