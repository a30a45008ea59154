/*
 * Shows a selectable list of payment amounts fetched from the server for an optional product. The
 * launch helpers put the product id (and optionally a source type) into the intent. onCreate
 * inflates the layout and calls loadContactInfo, which reads the id, shows a loading state and
 * requests the list from Net.getMemberInfoCostAmount. The result is bound to a
 * ContactInfoPayAdapter that receives this activity. getProductId and toFinishActivity are public
 * so that code holding the activity can read the id and close the screen.
 */
package com.tl.demand.common.pay;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.demand.R;
import com.tl.demand.common.detail.adapter.ContactInfoPayAdapter;
import com.tl.demand.common.detail.bean.ContactInfoPayBean;
import com.tl.demand.common.network.Net;

import java.util.List;

public class ContactInfoPayActivity extends BaseFragmentActivity {

    private ContactInfoPayAdapter adapter;
    private ListView payListView;
    private String productId;

    /**
     * The id may be null, as launch passes; getProductId then returns null.
     */
    public static void start(Context context, String productId) {
        Intent i = new Intent(context, ContactInfoPayActivity.class);
        i.putExtra("productId", productId);
        context.startActivity(i);
    }

    public static void launch(Context context) {
        start(context, null);
    }

    /**
     * sourceType names the page that asks for the unlock (9 = browse records).
     */
    public static void launchWithProduct(Context context, String productId, int sourceType) {
        // Same intent as start, plus a sourceType extra.
        Intent i = new Intent(context, ContactInfoPayActivity.class);
        i.putExtra("productId", productId);
        i.putExtra("sourceType", sourceType);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay);
        payListView = (ListView) findViewById(R.id.contactInfoPayLv);
        loadContactInfo();
    }

    /**
     * Closes the screen only when passed true; false does nothing.
     */
    public void toFinishActivity(boolean finishActivity) {
        if (finishActivity) {
            finish();
        }
    }

    private void loadContactInfo() {
        // Without an intent productId keeps its previous value, which is null on a fresh activity.
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
        }
        getTitleBar().setTitle(getString(R.string.choose_money));
        // Both the success and failure callbacks call dismissAll, so the loading state is cleared
        // either way.
        showLoading();
        Net.getMemberInfoCostAmount(new RequestListener() {
            @Override
            public void onSuccess(Call req, Object result) {
                onContactInfoLoaded(req, (BaseBean<List<ContactInfoPayBean>>) result);
            }

            public void onContactInfoLoaded(Call<BaseBean<List<ContactInfoPayBean>>> req, BaseBean<List<ContactInfoPayBean>> result) {
                // If the call is unsuccessful or has no data, no adapter is set and the list stays
                // empty.
                if (result.isSuccessful()) {
                    if (result.data != null) {
                        adapter = new ContactInfoPayAdapter(ContactInfoPayActivity.this, result.data);
                        payListView.setAdapter(adapter);
                    }
                }
                dismissAll();
            }

            @Override
            public void onFailed(Call req, ErrorResponse error) {
                dismissAll();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int triggerId, Bundle bundle) {

    }

    public String getProductId() {
        return productId;
    }
}
