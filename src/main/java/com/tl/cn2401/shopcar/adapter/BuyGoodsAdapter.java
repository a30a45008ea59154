/*
 * Binds cart item beans into rows with a name, a price text, an image and an editable quantity
 * with plus and minus buttons. Plus and minus taps go to the CountListener with group 0, and that
 * listener does the actual count change. Typed edits write the quantity straight into the bean and
 * post an EmptyEvent on EventBus so subscribers can recompute.
 */
package com.tl.cn2401.shopcar.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.EmptyEvent;
import com.tl.cn2401.shopcar.listener.CountListener;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.tool.adapter.BaseListAdapter;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.ui.beans.BuyGoodsBean;
import com.tl.commonlibrary.ui.widget.NumberEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 购物车适配器
 */

public class BuyGoodsAdapter extends BaseListAdapter<BuyGoodsBean.CartItemListBean> {

    private CountListener listener;
    private Context appContext;

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    public BuyGoodsAdapter(Context context, List<BuyGoodsBean.CartItemListBean> data,
                             @LayoutRes int layoutRes) {
        super(context, data, layoutRes);
        // Kept to resolve strings and load images in convert.
        this.appContext = context;
    }

    @Override
    public void convert(final BaseViewHolder viewHolder, final int i, final int position, final BuyGoodsBean.CartItemListBean bean) {
        final NumberEditText countEdit = (NumberEditText) viewHolder.findView(R.id.change_goods_count);
        viewHolder.setText(R.id.buy_goods_title, bean.getProductName());
        // The negotiable-price string is stored as the price view's tag on every row, whichever
        // text is shown below.
        viewHolder.setViewTag(R.id.buy_goods_price, appContext.getString(UiUtils.getNegotiablePriceRes()));
        // A negotiable flag of 1 shows the negotiable label. Otherwise the text is "￥" plus the
        // price, with "/unit" added only when a unit is set. For example, price 5.0 with unit "kg"
        // gives "￥5.0/kg".
        if (bean.getNegotiable() == 1){
            viewHolder.setText(R.id.buy_goods_price, appContext.getString(R.string.price_negotiable));
        }else if(bean.getUnit()==null||"".equals(bean.getUnit())){
            viewHolder.setText(R.id.buy_goods_price, "￥"+String.valueOf(bean.getPrice()));
        }else{
            viewHolder.setText(R.id.buy_goods_price, "￥"+String.valueOf(bean.getPrice())+"/"+bean.getUnit());
        }
        // Minus is greyed and unclickable at a quantity of 1 or less, so the button cannot lower
        // the count below one. For example, 1.0 disables it and 2.0 enables it.
        if(bean.getQuantity()<=1){
            viewHolder.findView(R.id.button_sub).setBackgroundResource(R.drawable.sub_noclick);
            viewHolder.findView(R.id.button_sub).setClickable(false);
        }else{
            viewHolder.findView(R.id.button_sub).setBackgroundResource(R.drawable.sub_click);
            viewHolder.findView(R.id.button_sub).setClickable(true);
        }
        // The tag is set before setText, so a watcher left on this recycled field from an earlier
        // bind sees a different bean and returns, and the new text cannot overwrite that old bean.
        countEdit.setTag(R.id.change_goods_count, bean);
        countEdit.setText(String.valueOf(bean.getQuantity()));
        viewHolder.findView(R.id.button_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it must be set before any tap.
                listener.doDecrease(0, position, viewHolder, countEdit, false);
            }
        });
        viewHolder.findView(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus re-enables minus at once, since the count will be above one after the
                // increase.
                viewHolder.findView(R.id.button_sub).setBackgroundResource(R.drawable.sub_click);
                viewHolder.findView(R.id.button_sub).setClickable(true);
                listener.doIncrease(0, position, countEdit, false);
            }
        });
        // The text watcher is attached only when the field gains focus, so the setText done during
        // binding happens before this row's watcher exists.
        countEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    countEdit.setOnTextChangeListener(new NumberEditText.OnTextChangeListener() {
                        @Override
                        public void beforeTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(EditText editText, Editable s) {
                            // Returns early unless this field still belongs to the bean the
                            // watcher was made for.
                            if (editText.getTag(R.id.change_goods_count) != bean) {
                                return;
                            }
                            if(s.length()>0){
                                // Parses the trimmed text as a double; for example "3" stores 3.0.
                                bean.setQuantity(Double.valueOf(editText.getText().toString().trim()));
                                EventBus.getDefault().post(new EmptyEvent());
                            }else{
                                // An emptied field stores Integer.MIN_VALUE as a double, marking
                                // that no count is entered. The event is still posted so
                                // subscribers see the change.
                                bean.setQuantity(-2147483648d);
                                EventBus.getDefault().post(new EmptyEvent());
                            }
                        }
                    });
                }
            }
        });
        UiUtils.loadImage(appContext, (ImageView) viewHolder.findView(R.id.buy_goods_img), bean.getImageUrl(), R.drawable.ic_default);

    }


}
