/*
 * Shows one system notice in a TbsWebFragment loaded from the "url" extra and offers a delete
 * action. After confirmation, delete sends the "noticeId" extra to the server. On success the
 * screen finishes, and the notice list reloads page 1 when it resumes.
 */
package com.tl.cn2401.user.msg;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.web_tbs.TbsWebFragment;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.TitleBar;

public class SystemMessageDetailActivity extends BaseFragmentActivity {

    private ConfirmPopupWindow deleteDialog;

    /**
     * Callers must supply both extras; setupViews reads them back by these keys.
     */
    public static void start(Context context, String url, int noticeId) {
        context.startActivity(new Intent(context, SystemMessageDetailActivity.class)
                .putExtra("url", url)
                .putExtra("noticeId", noticeId)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_msg_details);

        setupViews();
    }

    private void setupViews() {
        deleteDialog = new ConfirmPopupWindow(this, true);

        getTitleBar().setTitle(R.string.the_announcement);
        getTitleBar().addAction(new TitleBar.TextAction(getResources().getString(R.string.delete)) {
            @Override
            public void onActionClick(View v) {
                deleteDialog.setMessage(R.string.delete_msg_hint);
                deleteDialog.showPopupWindow();

                deleteDialog.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
                    @Override
                    public void onConfirm(View view) {
                        showLoading();

                        // The id defaults to 0 when the extra is missing and is sent as a string.
                        Net.clearNotices(getIntent().getIntExtra("noticeId", 0) + "", false, new RequestListener<BaseBean>() {
                            @Override
                            public void onSuccess(Call<BaseBean> request, BaseBean bean) {
                                finish();
                                dismissAll();
                            }

                            @Override
                            public void onFailed(Call request, ErrorResponse error) {
                                dismissAll();
                            }
                        });
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Tagged "MSG"; commitAllowingStateLoss lets the transaction commit even if state has
        // already been saved.
        ft.replace(R.id.web_container, TbsWebFragment.newInstance(getIntent().getStringExtra("url")), "MSG");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle data) {

    }
}
