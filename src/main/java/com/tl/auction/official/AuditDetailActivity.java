/*
 * Shows one auction audit by id and lets the reviewer either submit the audit form or discard the
 * audit as garbage. The activity creates an AuditGoodsInfoView, which fetches and displays the
 * goods, and an AuditFormController, which takes the review input. The content layout stays hidden
 * until the goods view's load succeeds and reveals it. Both helpers call back into this activity
 * for dialogs, scrolling and getActionHandler, so onCreate must create them before any of those
 * callbacks run.
 */
package com.tl.auction.official;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.tl.auction.R;
import com.tl.auction.common.event.AuditEvent;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.TitleBar;

public class AuditDetailActivity extends BaseFragmentActivity {
    private long auditId;
    private ScrollView contentScroll;
    private AuditFormController actionHandler;
    private AuditGoodsInfoView goodsInfoView;

    /**
     * Passes the id and title as the "id" and "title" extras, which onCreate reads back.
     */
    public static void start(Context context, long auditId, String title) {
        Intent intent = new Intent(context, AuditDetailActivity.class);
        intent.putExtra("id", auditId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onFragmentTrigger(int funcId, Bundle args) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audit_detail);
        contentScroll = (ScrollView) findViewById(R.id.contentSView);
        // A missing extra yields 0, which is used as is for the detail request, the form
        // controller and the garbage request.
        auditId = getIntent().getLongExtra("id", 0);
        setTitle(getIntent().getStringExtra("title"));
        getTitleBar().addAction(new TitleBar.ImageAction(R.drawable.ic_action_audit_garbage) {
            @Override
            public void performAction(View v) {
                showGarbageDialog();
            }
        });
        findViewById(R.id.sureBtn).setOnClickListener(this);
        // The layout stays hidden until AuditGoodsInfoView's detail request succeeds; if that
        // request fails, it is never shown.
        findViewById(R.id.contentLayout).setVisibility(View.GONE);
        // The goods view starts its request 200 ms later through postDelayed, so actionHandler is
        // already assigned when the success callback calls getActionHandler().bind.
        goodsInfoView = new AuditGoodsInfoView(this, auditId);
        actionHandler = new AuditFormController(this, auditId);
    }

    public AuditFormController getActionHandler() {
        return actionHandler;
    }

    /**
     * Index 1 of getLocationOnScreen is the scroll view's top edge in screen pixels, so callers
     * can measure child positions against the visible content.
     */
    public int getScreenY() {
        int[] location = new int[2];
        contentScroll.getLocationOnScreen(location);
        return location[1];
    }

    public void smoothScroll(int dx, int dy) {
        contentScroll.smoothScrollBy(dx, dy);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch-down hides the soft keyboard first, so tapping outside a field closes it;
        // the event is still dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            hiddenKeyboard();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sureBtn) {
            if (actionHandler != null)
                actionHandler.submit();
        }
    }

    private void showGarbageDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText(getString(R.string.dialog_auction_audit_garbage_title));
        dialog.setPrimaryColor(R.color.base_green);
        dialog.setPrimaryTextColor(R.color.white);
        dialog.setContentText(getString(R.string.dialog_auction_audit_garbage));
        dialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                submitGarbageAudit();
            }

            @Override
            public void onCancel(View view) {

            }
        });
        dialog.show();
    }

    /**
     * The confirm button is disabled while the request runs so a form submit cannot start in
     * parallel, and both callbacks re-enable it; dismissAll closes the progress dialog either way.
     */
    private void submitGarbageAudit() {
        showProgressDialog();
        findViewById(R.id.sureBtn).setEnabled(false);
        Net.auctionAuditGarbage(auditId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                findViewById(R.id.sureBtn).setEnabled(true);
                CommonUtils.showToast(getString(R.string.auction_audit_garbage_success));
                // AuditListActivity subscribes to this event and auto-refreshes 600 ms later, so
                // the discarded audit drops out of the list.
                EventBusHelper.post(new AuditEvent(AuditEvent.Type.AUDIT_GARBAGE));
                dismissAll();
                finish();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // On failure the screen stays open and shows no message here, so the user can
                // retry from the title bar.
                findViewById(R.id.sureBtn).setEnabled(true);
                dismissAll();
            }
        });
    }
}
