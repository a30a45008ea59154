/*
 * Web page showing one contract trade; sharing is enabled only after its details load. start
 * formats the contract id into the page URL and launches this activity. onCreate reads the pid
 * query parameter back from that URL and requests the details. When the response succeeds and
 * carries data, a ShareBean is filled with the URL, title and first picture, and the share button
 * is shown.
 */
package com.tl.contract;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ContactDetailBean;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.contract.net.ContractRequest;
import com.tl.share.share.ShareBean;

public class ContractDetailActivity extends ShareWebActivity {

    /**
     * Formats the id into the detail URL and passes an empty title. It adds FLAG_ACTIVITY_NEW_TASK
     * when the context is not an Activity, because Android requires a new task when starting from
     * such a context.
     */
    public static void start(Context context, long id) {
        String url = String.format(ContractRequest.DEAL_URL, id);
        Intent intent = createIntent(context, url, "");
        intent.setClass(context, ContractDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // pid is the id that start formatted into the URL; with no URL, nothing is loaded and the
        // share button stays hidden.
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String pid = uri.getQueryParameter("pid");
            loadDetail(pid);
        }
    }

    @Override
    public void onShare() {

    }

    /**
     * Failures are ignored, so the share button stays hidden unless the load succeeds.
     */
    public void loadDetail(String pid)
    {
        ContractRequest.getContractDetail(pid, new RequestListener<BaseBean<ContactDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<ContactDetailBean>> call, BaseBean<ContactDetailBean> response) {
                if (response.isSuccessful()) {
                    ContactDetailBean detailBean = response.data;
                    if (detailBean != null) {
                        shareBean = new ShareBean();
                        shareBean.setUrl(getUrl());
                        shareBean.setTitle(detailBean.getTitle());
                        // The image url is set only when the image path string is non-empty.
                        if (!TextUtils.isEmpty(detailBean.getImgPath())) {
                            shareBean.setImageurl(detailBean.getFirstPicture());
                        }
                        showShareButton();
                    }
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResp) {
            }
        });
    }
}
