/*
 * Backs an expandable list of saved products grouped by store. Each group row is a store from
 * storeList, and its child rows are looked up in productMap by that store's id. Rows reuse views
 * through holder objects kept as view tags. Each bind attaches new click listeners that write the
 * checkbox state into the bean and then report it to the CheckListener, so setCheckListener must
 * be called before the user taps a checkbox. Tapping a product's detail area opens its page, with
 * the address built from an H5 template.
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
import com.tl.cn2401.shopcar.listener.CheckListener;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.ui.beans.CollectionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收藏展开ListView Adapter
 *
 */
public class CollectionExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Sets the group order; each store's id is the key into productMap for that group's children.
     */
    private List<CollectionBean.StoreBean> storeList;
    private Map<String, List<CollectionBean.StoreBean.ProductBean>> productMap;
    private Context context;
    private CheckListener checkListener;


    public CollectionExpandableAdapter(List<CollectionBean.StoreBean> storeList, Map<String, List<CollectionBean.StoreBean.ProductBean>> productMap, Context context) {
        this.storeList = storeList;
        this.productMap = productMap;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null store list counts as zero groups.
        return storeList != null ? storeList.size() : new ArrayList<>().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every store id needs an entry in productMap: a missing key makes get return null, and
        // size() then throws.
        String groupText = storeList.get(groupPosition).getStoreId();
        return productMap.get(groupText).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return storeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupText = storeList.get(groupPosition).getStoreId();
        return productMap.get(groupText).get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain child positions, so the first child of every group gets id 0;
        // hasStableIds returns false, so the list does not rely on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View view = convertView;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag gives the child views without another findViewById.
        if (view == null) {
            holder = new GroupViewHolder();
            view = View.inflate(context, R.layout.collection_lv_item, null);
            holder.groupCheckBox = (CheckBox) view.findViewById(R.id.determine_chekbox);
            holder.countView = (TextView) view.findViewById(R.id.collection_goods_count);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        final CollectionBean.StoreBean store = (CollectionBean.StoreBean) getGroup(groupPosition);

        if (store != null) {
            holder.groupCheckBox.setText(store.getStoreName());
            // The count comes from the store's own product list, not from productMap; a store with
            // 3 products fills the goods_count format with "3".
            holder.countView.setText(String.format(context.getResources().getString(R.string.goods_count), "" + store.getProductList().size()));

            // A fresh listener is set on every bind and captures this row's store and position, so
            // a recycled view reports for its current group and not for its previous one.
            holder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    store.setChoosed(((CheckBox) v).isChecked());
                    checkListener.checkGroup(groupPosition, ((CheckBox) v).isChecked());
                }
            });
            // The saved state is restored after the listener is set; setChecked does not fire an
            // OnClickListener, so this does not notify checkListener.
            holder.groupCheckBox.setChecked(store.isChoosed());
        }

        return view;
    }

    /*  区域一：店铺数据   */
    private static class GroupViewHolder {
        CheckBox groupCheckBox;
        TextView countView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder holder;

        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.collection_lv_item_item, null);

            holder.selectBox = (CheckBox) convertView.findViewById(R.id.collection_item_select);

            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.goods_detail_ly);

            holder.imageView = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.goods_number);
            holder.priceView = (TextView) convertView.findViewById(R.id.goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final CollectionBean.StoreBean.ProductBean product = (CollectionBean.StoreBean.ProductBean) getChild(groupPosition, childPosition);

        if (product != null) {
            holder.nameView.setText(product.getProductName());
            holder.numberView.setText(product.getSn());
            // A price of exactly 0.0 shows the negotiable text. Any other price fills the
            // goods_order_price format and gets "/unit" added when a unit is set, so 12.5 with
            // unit "kg" shows the formatted 12.5 followed by "/kg".
            if (product.getPrice() != 0.0) {
                if (product.getUnit() != null && !TextUtils.isEmpty(product.getUnit())) {
                    holder.priceView.setText(String.format(context.getResources().getString(R.string.goods_order_price), "" + product.getPrice()) + "/" + product.getUnit());
                } else {
                    holder.priceView.setText(String.format(context.getResources().getString(R.string.goods_order_price), "" + product.getPrice()));
                }
            } else {
                holder.priceView.setText(context.getString(R.string.goods_order_price_negotiable));
            }

            holder.selectBox.setChecked(product.isChoosed());
            holder.selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    product.setChoosed(((CheckBox) v).isChecked());
                    holder.selectBox.setChecked(((CheckBox) v).isChecked());
                    checkListener.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());
                }
            });

            if (!TextUtils.isEmpty(product.getResourcePath())) {
                // If the load fails, error() shows the default icon.
                Picasso.with(context).load(product.getResourcePath())

                        .error(R.drawable.ic_default)
                        .into(holder.imageView);
            } else {
                // The pending Picasso load on this recycled ImageView is cancelled first, so an
                // image requested for an earlier row cannot arrive late and replace the default.
                Picasso.with(context).cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.drawable.ic_default);
            }

            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product id fills the Net.H5_PRODUCT_DETAIL format to build the address
                    // of the detail page.
                    ProductDetailActivity.start(v.getContext(), String.format(Net.H5_PRODUCT_DETAIL, product.getProductId()));
                }
            });

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so the list's own child-click handling does not
        // apply; taps go through the checkbox and detail-area listeners set in getChildView.
        return false;
    }

    /**
     * Receives every group and child checkbox change; it must be set before any checkbox is
     * clicked.
     */
    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /*  区域二：产品数据   */
    private static class ChildViewHolder {
        CheckBox selectBox;
        ImageView imageView;
        LinearLayout detailLayout;
        TextView nameView, numberView, priceView;
    }

}
