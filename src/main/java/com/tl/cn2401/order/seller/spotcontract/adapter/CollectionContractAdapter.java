/*
 * Binds each saved supply entry (a CollectionListBean) into a list row and handles the row's two
 * click targets. bindItem fills the labels from the bean, formats numbers through one shared
 * NumberUnit, and stores the bean as a view tag. onClick reads that tag back and either opens the
 * product's H5 detail page or asks for confirmation before deleting. A confirmed delete calls the
 * network layer. On success it shows a toast and posts a TextEvent on the default EventBus, so any
 * subscriber can refresh its list.
 */
package com.tl.cn2401.order.seller.spotcontract.adapter;

import retrofit2.Call;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tl.cn2401.R;
import com.tl.cn2401.common.event.TextEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.CollectionListBean;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Locale;

/****
 *货源收藏
 */
public class CollectionContractAdapter extends BaseListAdapter {

    /**
     * Kept for resource strings, Picasso, the confirm dialog and starting the detail screen.
     */
    private Context context;
    /**
     * Passed unchanged as the second argument of every delete request.
     */
    private int columnCount = 4;
    /**
     * One formatter shared by all rows; formatNumber sets its value and reads it straight back, so
     * calls must not interleave.
     */
    private NumberUnit numberFormatter;

    /**
     * The single row layout is handed to the base adapter, which inflates it and calls getView for
     * each position.
     */
    public CollectionContractAdapter(Context context, ArrayList<CollectionListBean> mDatas) {
        super(context, mDatas, R.layout.item_contract_collection);
        this.context = context;
        numberFormatter = new NumberUnit();
    }

    /**
     * Each optional text field follows the same rule: a non-null, non-empty string is formatted
     * into its label, otherwise the label is set to an empty string so a recycled row shows no
     * stale value.
     */
    protected void bindItem(ViewHolder vh, CollectionListBean collectionListBean, final int position, View convertView, boolean hasFocus, int type, ViewGroup parent) {
        TextView nameTView = (TextView) vh.findViewById(R.id.contrat_nameTView);
        TextView amountTView = (TextView) vh.findViewById(R.id.contract_amountTView);
        TextView useTView = (TextView) vh.findViewById(R.id.contract_useTView);
        TextView priceTView = (TextView) vh.findViewById(R.id.contract_priceTView);
        LinearLayout contractLayout = (LinearLayout) vh.findViewById(R.id.contract_item);
        TextView contractUnit = (TextView) vh.findViewById(R.id.contract_unit);
        TextView contractUseUnit = (TextView) vh.findViewById(R.id.contract_useunit);
        ImageView contractDelete = (ImageView) vh.findViewById(R.id.contract_deleteIBtn);
        TextView listingPrice = (TextView) vh.findViewById(R.id.contract_listing_price);
        ImageView contractImg = (ImageView) vh.findViewById(R.id.contract_imgIView);
        // A non-empty unit fills both unit labels. A null or empty unit falls back to the ton
        // string.
        if (collectionListBean.getUnit() != null && !TextUtils.isEmpty(collectionListBean.getUnit())) {

            contractUnit.setText(collectionListBean.getUnit());
            contractUseUnit.setText(collectionListBean.getUnit());
        } else {
            if (TextUtils.isEmpty(collectionListBean.getUnit())) {
                contractUnit.setText(context.getResources().getString(R.string.ton));
                contractUseUnit.setText(context.getResources().getString(R.string.ton));
            }
        }
        // The image is loaded only when a path exists. Otherwise the recycled ImageView is
        // cleared.
        if (collectionListBean.getResourcePath() != null &&
                !TextUtils.isEmpty(collectionListBean.getResourcePath())) {
            Picasso.with(context).load(collectionListBean.getResourcePath()).into(contractImg);
        } else {
            // Cancelling first stops a load that is still pending for this recycled view from
            // filling it later with another row's image.
            Picasso.with(context).cancelRequest(contractImg);
            contractImg.setImageDrawable(null);
        }

        nameTView.setText(collectionListBean.getProductName());

        if (collectionListBean.getQuantity() != null && !TextUtils.isEmpty(collectionListBean.getQuantity())) {
            // Quantity is shown with 3 decimal places; for example, a raw "12.5" goes through
            // formatNumber(..., 3) before it is placed in the amount template.
            amountTView.setText(String.format(context.getString(R.string.collection_contract_amounts), formatNumber(collectionListBean.getQuantity(), 3)));

        } else {
            amountTView.setText("");
        }
        if (collectionListBean.getCanUseCount() != null && !TextUtils.isEmpty(collectionListBean.getCanUseCount())) {
            // The unit text is appended after the formatted usable count, and it uses the same ton
            // fallback as the unit labels above.
            useTView.setText(String.format(context.getString(R.string.collection_contract_use), formatNumber(collectionListBean.getCanUseCount(), 3)) + (TextUtils.isEmpty(collectionListBean.getUnit()) ? context.getString(R.string.ton) : collectionListBean.getUnit()));

        } else {
            useTView.setText("");
        }
        if (collectionListBean.getPrice() != null && !TextUtils.isEmpty(collectionListBean.getPrice())) {
            // Prices use 2 decimal places, unlike the 3 used for quantities.
            listingPrice.setText(String.format(context.getString(R.string.collection_contrac_listing_price), formatNumber(collectionListBean.getPrice(), 2)));

        } else {
            listingPrice.setText("");
        }
        if (collectionListBean.getContractPrice() != null && !TextUtils.isEmpty(collectionListBean.getContractPrice())) {
            // The contract price gets a yen/yuan sign prefix rather than a string resource
            // template.
            priceTView.setText("￥" + formatNumber(collectionListBean.getContractPrice(), 2));

        } else {
            priceTView.setText("");
        }
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through.
        listingPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);    //删除线

        // Both clickable views carry the bean under tag_id, so onClick can act on the row that was
        // tapped without knowing its position.
        contractLayout.setTag(R.id.tag_id, collectionListBean);
        contractDelete.setTag(R.id.tag_id, collectionListBean);
        contractLayout.setOnClickListener(this);
        contractDelete.setOnClickListener(this);

    }

    /**
     * 格式化数字的方便调用
     *
     *
     * @param decimalFormat  保留位数
     */
    private String formatNumber(String str, int decimalFormat) {
        // set must come before getNF because the formatter keeps the value from the last set call.
        numberFormatter.set(str);     //setting raw number that need formatting
        return numberFormatter.getNF(decimalFormat);
    }

    /**
     * dialog 提示框
     *
     *
     */
    private void showDeleteDialog(final long id) {
        // The dialog is shown before its message and listener are set; confirm starts the delete
        // with the id it captured, and cancel only closes it.
        ConfirmDialog dialog = new ConfirmDialog(context, true);
        dialog.showDialog();
        dialog.setMessage(context.getResources().getString(R.string.dialog_supply_delete_cancel));
        dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(View view) {

                deleteContract(id);
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    private void deleteContract(long id) {

        // The id is sent as a string.
        Net.contractCollectionDelete(String.valueOf(id), columnCount, new RequestListener<BaseBean>() {
        	
			@Override
			public void onSuccess(Call<BaseBean> call, BaseBean response) {
				CommonUtils.showToast(context.getResources().getString(R.string.delete_the_success));
				// Other screens learn of the delete only through this event string; the adapter
				// does not remove the item from its own data.
				org.greenrobot.eventbus.EventBus.getDefault().post(new TextEvent("contractDeleteSuccess"));	
			}

			@Override
			public void onFailed(Call call, ErrorResponse errorResponse) {

			}
		});

    }

    /**
     * Called by the base adapter for each row; every item in this adapter is expected to be a
     * CollectionListBean.
     */
    @Override
	protected void getView(com.tl.commonlibrary.ui.adapter.ViewHolder vh, Object item, int position, View convertView, boolean isClicking, int type, ViewGroup parent) {
		bindItem(vh, (CollectionListBean) item, position, convertView, isClicking, type, parent);
		
	}

	@Override
    public void onClick(View v) {

        int id = v.getId();
        Object tag = v.getTag(R.id.tag_id);
        // The delete icon sends the bean's product id to the dialog, and only ids above zero are
        // acted on.
        if (id == R.id.contract_deleteIBtn && tag instanceof CollectionListBean) {
            long contractId = ((CollectionListBean) tag).getProductId();
            if (contractId > 0) {
                showDeleteDialog(contractId);
            }
        }
        if(id == R.id.contract_item && tag instanceof CollectionListBean){
            long productId = ((CollectionListBean) tag).getProductId();
            if (productId > 0){
                // The product id is put into the H5 release-page URL template with the default
                // locale before the detail screen opens.
                ProductDetailActivity.start(context,String.format(Locale.getDefault(),Net.H5_SPOT_RELEASE,productId));
            }
        }
    }
}
