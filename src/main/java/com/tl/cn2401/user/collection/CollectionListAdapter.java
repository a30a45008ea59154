/*
 * Backs a two-level expandable list of collected goods: each group row is a store, and its child
 * rows are the products stored under that store's id in the map given to the constructor. Group
 * and child views are inflated once and reused through holder objects kept in each view's tag.
 * Tapping a store or product checkbox first writes the new state into the bean and then reports it
 * to the listener from setListener, so the listener must be set before any row can be tapped.
 * Tapping a product's detail area opens its product page.
 */
package com.tl.cn2401.user.collection;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.shopcar.callback.CartQuantityListener;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.ui.beans.CollectionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionListAdapter extends BaseExpandableListAdapter {
    /**
     * Group order comes from this list, and each store's id is the key used to look up its
     * products in productsByStore.
     */
    private List<CollectionBean.StoreBean> stores;
    private Map<String, List<CollectionBean.StoreBean.ProductBean>> productsByStore;
    private Context context;
    private CartQuantityListener listener;

    public CollectionListAdapter(List<CollectionBean.StoreBean> stores, Map<String, List<CollectionBean.StoreBean.ProductBean>> productsByStore, Context context){
        this.stores=stores;
        this.productsByStore=productsByStore;
        this.context=context;
    }


    @Override
    public int getGroupCount() {
        // A null store list gives zero groups, so the list shows nothing.
        return stores != null ? stores.size() : new ArrayList<>().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from the map entry for the store's id, while the group header
        // counts the store's own product list, so the two numbers come from different sources.
        String storeId = stores.get(groupPosition).getStoreId();
        return productsByStore.get(storeId).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stores.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String storeId = stores.get(groupPosition).getStoreId();
        return productsByStore.get(storeId).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; because hasStableIds returns false, the list does not rely on
        // them to match rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A fresh row is inflated only when there is no recycled view; a recycled view already
        // carries its holder in the tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.collection_lv_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.determine_chekbox);
            holder.goodsCount = (TextView) convertView.findViewById(R.id.collection_goods_count);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final CollectionBean.StoreBean store = (CollectionBean.StoreBean) getGroup(groupPosition);

        if (store != null) {
            holder.checkBox.setText(store.getStoreName());
            // The product count is passed to the goods_count format string as text, so a store
            // with 3 products fills in "3".
            holder.goodsCount.setText(String.format(context.getResources().getString(R.string.goods_count), store.getProductList().size() + ""));
            // The click listener is set again on every bind so that it captures this row's store
            // and position. A recycled view would otherwise report the store it showed before.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    store.setChoosed(((CheckBox)v).isChecked());
                    listener.onCheckedChanged(groupPosition, ((CheckBox)v).isChecked());
                }
            });

            // State is restored from the bean after the listener is attached; setChecked does not
            // fire an OnClickListener, so restoring it reports nothing.
            holder.checkBox.setChecked(store.isChoosed());
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView==null){
            holder=new ChildViewHolder();
            convertView= View.inflate(context,R.layout.collection_lv_item_item,null);
            holder.checkBox=(CheckBox)convertView.findViewById(R.id.collection_item_select);
            holder.detailLayout=(LinearLayout)convertView.findViewById(R.id.goods_detail_ly);
            holder.image=(ImageView)convertView.findViewById(R.id.goods_img);
            holder.name=(TextView)convertView.findViewById(R.id.goods_name);
            holder.number=(TextView)convertView.findViewById(R.id.goods_number);
            holder.price=(TextView)convertView.findViewById(R.id.goods_price);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final CollectionBean.StoreBean.ProductBean product = (CollectionBean.StoreBean.ProductBean) getChild(groupPosition, childPosition);

        if(product != null){
            holder.name.setText(product.getProductName());
            holder.number.setText(product.getSn());
            // A price of exactly zero shows the negotiable text instead of a number.
            if (product.getPrice() != 0) {
                // With a non-empty unit, the unit is appended after a slash, so a price of 12.5
                // with unit "kg" shows the formatted 12.5 followed by "/kg".
                if (product.getUnit() != null && !TextUtils.isEmpty(product.getUnit())) {
                    holder.price.setText(String.format(context.getResources().getString(R.string.goods_order_price), product.getPrice() + "") + "/" + product.getUnit());
                }else {
                    holder.price.setText(String.format(context.getResources().getString(R.string.goods_order_price), product.getPrice() + ""));
                }
            } else {
                holder.price.setText(context.getString(R.string.goods_order_price_negotiable));
            }
            // A recycled row may still show an earlier product's check state, so it is reset from
            // the bean on each bind.
            holder.checkBox.setChecked(product.isChoosed());
            // The holder variable is assigned in two branches, so the anonymous listener needs
            // this final copy to capture it.
            final ChildViewHolder finalHolder = holder;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    product.setChoosed(((CheckBox)v).isChecked());
                    finalHolder.checkBox.setChecked(((CheckBox)v).isChecked());
                    listener.onQuantityChanged(groupPosition, childPosition, ((CheckBox)v).isChecked());
                }
            });
            // No load starts when the path is empty, so the row shows the default image instead.
            if (!TextUtils.isEmpty(product.getResourcePath())) {
                // If the load fails, Picasso shows the default drawable.
                Picasso.with(context).load(product.getResourcePath()).error(R.drawable.ic_default).into(holder.image);
            } else {
                // Any pending load left from the row's earlier product is cancelled so that it
                // cannot land on this row later.
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.ic_default);
            }
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product id is formatted into the detail page address before the page is
                    // opened.
                    ProductDetailActivity.start(v.getContext(), String.format(Net.H5_PRODUCT_DETAIL, product.getProductId()));
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows do not take list-level selection; all interaction goes through the checkbox
        // and detail area listeners.
        return false;
    }

    public void setListener(CartQuantityListener listener) {
        this.listener = listener;
    }

    private static class GroupViewHolder {
        CheckBox checkBox;
        TextView goodsCount;
    }
    private static class ChildViewHolder {
        ImageView image;
        CheckBox checkBox;
        LinearLayout detailLayout;
        TextView number;
        TextView name;
        TextView price;
    }
}
