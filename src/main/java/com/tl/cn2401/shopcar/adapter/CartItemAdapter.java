/*
 * Binds one store's cart items as rows inside that store's row. Each row has a check box, name,
 * price, image, a read-only count and a swipe-out delete action; in edit mode it shows plus and
 * minus buttons and a text field instead of the count. Plus and minus taps land in the shared
 * onClick, which finds the row's bean through the view tag, changes its quantity by one, redraws
 * and calls the count listener's onModified. Check, delete and typed-count changes are written
 * into the bean and reported to listeners the parent sets, which must be set before the user
 * interacts. openedSwipeLayout keeps only one swipe menu open at a time.
 */
package com.tl.cn2401.shopcar.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.shopcar.callback.CartActionListener;
import com.tl.cn2401.shopcar.callback.CartItemCheckListener;
import com.tl.cn2401.shopcar.callback.CartQuantityListener;
import com.tl.cn2401.shopcar.listener.CheckListener;
import com.tl.cn2401.shopcar.listener.CountListener;
import com.tl.cn2401.shopcar.listener.DeleteListener;
import com.tl.cn2401.shopcar.widget.SwipeLayout.SwipeListener;
import com.tl.cn2401.shopcar.widget.SwipeLayout;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.ui.beans.ShopCarBean;
import com.tl.commonlibrary.ui.widget.NumberEditText;

/**
 * 购物车子项适配器
 */
public class CartItemAdapter extends CommonAdapter implements
        View.OnClickListener {

    public CartItemAdapter(Context context,
                           ShopCarBean.StoreBean store) {
        // The rows are the store's own cart item list, so quantity and checked changes written
        // into beans here are visible to whoever holds the store.
        super(context, store.getCartItemList(), R.layout.shop_car_lv_item_item);
        this.appContext = context;
        this.store = store;
        numberFormatter = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, Object cartItemBean, int groupPosition,
                           View convertView, boolean isLastChild, int itemPositionBaseOnAdapter,
                           ViewGroup parent) {
        // Forwards the index argument unchanged; bindView uses it as the item position in check
        // callbacks.
        bindView(holder, (ShopCarBean.StoreBean.CartItemListBean) cartItemBean, groupPosition,
                convertView, isLastChild, itemPositionBaseOnAdapter, parent);
    }

    //组位置
    private int groupPosition;

    /**
     * One formatter is reused for count and price; each use sets a new value first, so no value
     * from a previous call is read.
     */
    private NumberUnit numberFormatter;

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    //是否是管理状态
    private boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private CountListener listener;
    private CheckListener groupListener;
    private DeleteListener deleteListener;
    private Context appContext;
    //当前打开的侧滑菜单
    private SwipeLayout openedSwipeLayout;
    private ShopCarBean.StoreBean store;

    protected void bindView(ViewHolder viewHolder,
                            final ShopCarBean.StoreBean.CartItemListBean cartItemBean, final int position,
                            View convertView, boolean isLastChild, int itemPositionBaseOnAdapter,
                            ViewGroup parent) {
        final CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.shop_car_select);
        ImageView goodImg = (ImageView) viewHolder.getView(R.id.shop_car_goods_img);
        TextView goodsName = (TextView) viewHolder.getView(R.id.goods_name);
        TextView goodsPrice = (TextView) viewHolder.getView(R.id.goods_price);
        TextView goodsCount = (TextView) viewHolder.getView(R.id.good_count);
        LinearLayout addSubLly = (LinearLayout) viewHolder.getView(R.id.add_sub_number_ly);
        LinearLayout countLly = (LinearLayout) viewHolder.getView(R.id.shop_car_count_ly);
        LinearLayout goodsDetailLly = (LinearLayout) viewHolder.getView(R.id.goods_detail_ly);
        subButton = (ImageView) viewHolder.getView(R.id.button_sub);
        ImageView addButton = (ImageView) viewHolder.getView(R.id.button_add);
        final NumberEditText countEdit = (NumberEditText)viewHolder.getView(R.id.change_goods_count);
        final SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getView(R.id.shop_car_swipe_layout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // The right-edge drag view is found by the tag string from resources, so the row layout's
        // drag child must carry that tag.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewWithTag(appContext.getResources().getString(R.string.tag_swipeDragLayout)));

        //商品名称
        goodsName.setText(cartItemBean.getProductName());
        //商品数量
        numberFormatter.set(String.valueOf(cartItemBean.getQuantity()));
        // Minus is disabled at a quantity of 1 or less; for example 1.0 greys it and 2.5 enables
        // it.
        if(cartItemBean.getQuantity()<=1){
            subButton.setClickable(false);
            subButton.setImageResource(R.drawable.sub_noclick);
        }else{
            subButton.setClickable(true);
            subButton.setImageResource(R.drawable.sub_click);
        }
        goodsCount.setText(String.format(appContext.getResources().getString(R.string.goods_count), numberFormatter.getNF(3)));
        //商品是否选中
        checkBox.setChecked(cartItemBean.isChoosed());

        // Clearing the watcher before setText stops a recycled field's previous watcher from
        // firing and writing this row's quantity into another bean.
        countEdit.setOnTextChangeListener(null);
        countEdit.setText(String.valueOf(cartItemBean.getQuantity()));
        // Negotiable items show a fixed label instead of a formatted price.
        if (cartItemBean.isNegotiableYes()) {
            goodsPrice.setText(R.string.price_negotiable);
        }else {
            numberFormatter.set(String.valueOf(cartItemBean.getPrice()));
            goodsPrice.setText(numberFormatter.get2F());
        }
        //选中选项操作
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box has already toggled itself when the click arrives. Its new state
                // is copied into the bean and reported with the store and item positions;
                // groupListener must be set first.
                cartItemBean.setChoosed(((CheckBox) v).isChecked());
                checkBox.setChecked(((CheckBox) v).isChecked());
                groupListener.checkChild(groupPosition, position, ((CheckBox) v).isChecked());
            }
        });
        // Each button's tag carries the row's bean so the shared onClick can tell which item to
        // change.
        addButton.setTag(R.id.tag_id, cartItemBean);
        subButton.setTag(R.id.tag_id, cartItemBean);
        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);

        //删除
        swipeLayout.findViewById(R.id.swipelayout_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete button is revealed by swiping, which sets openedSwipeLayout in
                // onStartOpen, so that is the menu closed after reporting the bean and its checked
                // state.
                deleteListener.onDeleteItemInterface(cartItemBean, checkBox.isChecked());
                openedSwipeLayout.close();
            }
        });
        if (editMode) {
            countLly.setVisibility(View.GONE);
            addSubLly.setVisibility(View.VISIBLE);
            // Removing the click in edit mode stops taps on the item body from opening the product
            // page while items are managed.
            goodsDetailLly.setOnClickListener(null);
        }else{
            countLly.setVisibility(View.VISIBLE);
            addSubLly.setVisibility(View.GONE);
            goodsDetailLly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product id is formatted into Net.H5_PRODUCT_DETAIL to build the page
                    // address.
                    ProductDetailActivity.start(
                            v.getContext(),
                            String.format(Net.H5_PRODUCT_DETAIL,cartItemBean.getProductId())
                    );
                }
            });
        }
        UiUtils.loadImageWithDefault(appContext, goodImg,
                cartItemBean.getResourcePath());
        //数据的变化
        countEdit.setOnTextChangeListener(new NumberEditText.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(EditText editText, Editable s) {

                // The text is parsed without trimming, and an empty field stores Integer.MIN_VALUE
                // as a double. No event is posted; the new quantity is only kept in the bean.
                if(s.length()>0){
                    cartItemBean.setQuantity(Double.valueOf(editText.getText().toString()));
                }else{
                    cartItemBean.setQuantity(-2147483648d);
                }
            }
        });
        // The tag marks a layout that already has the swipe listener, so a recycled row does not
        // gain another listener on every bind.
        if (swipeLayout.getTag(R.id.shop_car_swipe_layout) == null) {
        swipeLayout.setTag(R.id.shop_car_swipe_layout, Boolean.TRUE);
        swipeLayout.addSwipeListener(new SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                //make sure that other opened SwipeLayout be closed.
                if (openedSwipeLayout != null && openedSwipeLayout != layout) {
                    openedSwipeLayout.close(true);
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Any other open menu is closed before this layout is recorded, so at most one
                // stays open.
                if (openedSwipeLayout != null && openedSwipeLayout != layout) {
                    openedSwipeLayout.close(true);
                }
                openedSwipeLayout = layout;
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        }
    }

    /**
     * Holds the minus button of the row bound most recently; every bindView call overwrites it.
     */
    private ImageView subButton;
    //增减商品数量
    @Override
    public void onClick(View v) {
        // The bean comes from the tag set in bindView.
        ShopCarBean.StoreBean.CartItemListBean tag = (ShopCarBean.StoreBean.CartItemListBean) v.getTag(R.id.tag_id);
        if (v.getId() == R.id.button_add) {
            // For example, 2.0 becomes 3.0. notifyDataSetChanged rebinds the rows so the count and
            // minus state redraw, then onModified lets the parent recompute.
            double num = tag.getQuantity() + 1;
            subButton.setClickable(true);
            subButton.setImageResource(R.drawable.sub_click);
            tag.setQuantity(num);
            notifyDataSetChanged();
            listener.onModified();
        } else if (v.getId() == R.id.button_sub) {
            double num = tag.getQuantity();
            // At 1 or less the tapped button is disabled and the quantity is left unchanged;
            // otherwise it drops by one, for example 3.0 becomes 2.0, followed by the same redraw
            // and onModified.
            if (num<=1){
                v.setClickable(false);
                ((ImageView) v).setImageResource(R.drawable.sub_noclick);
            }else{
                subButton.setClickable(true);
                subButton.setImageResource(R.drawable.sub_click);
                num = num - 1;
                tag.setQuantity(num);
                notifyDataSetChanged();
                listener.onModified();
            }

        }

    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    public void setGroupListener(CheckListener groupListener) {
        this.groupListener = groupListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    // StoreAdapter passes the shopcar.callback listeners, the same callbacks under other names.
    public void setQuantityListener(final CartActionListener quantityListener) {
        // Wraps the listener as a CountListener with arguments passed through unchanged:
        // doIncrease calls onChildChecked, doDecrease calls onChildAction and onModified calls
        // onDataChanged. This and setListener write the same field, so the later call wins.
        this.listener = new CountListener() {
            @Override
            public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
                quantityListener.onChildChecked(groupPosition, childPosition, showCountView, isChecked);
            }

            @Override
            public void doDecrease(int groupPosition, int childPosition, BaseViewHolder holder, View countview, boolean isChecked) {
                quantityListener.onChildAction(groupPosition, childPosition, holder, countview, isChecked);
            }

            @Override
            public void onModified() {
                quantityListener.onDataChanged();
            }
        };
    }

    public void setCheckListener(final CartQuantityListener checkListener) {
        // checkChild calls onQuantityChanged and checkGroup calls onCheckedChanged. This and
        // setGroupListener write the same field, so the later call wins.
        this.groupListener = new CheckListener() {
            @Override
            public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
                checkListener.onQuantityChanged(groupPosition, childPosition, isChecked);
            }

            @Override
            public void checkGroup(int groupPosition, boolean isChecked) {
                checkListener.onCheckedChanged(groupPosition, isChecked);
            }
        };
    }

    public void setDeleteListener(final CartItemCheckListener deleteListener) {
        // Passes the bean and flag on to onItemCheckChanged; this overload and the DeleteListener
        // one write the same field.
        this.deleteListener = new DeleteListener() {
            @Override
            public void onDeleteItemInterface(ShopCarBean.StoreBean.CartItemListBean iterator, boolean shopIsEmpty) {
                deleteListener.onItemCheckChanged(iterator, shopIsEmpty);
            }
        };
    }

}
