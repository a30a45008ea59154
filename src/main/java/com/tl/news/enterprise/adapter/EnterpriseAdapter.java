/*
 * Binds a list of EnterpriseBean rows to one of three item layouts. getItemViewType picks a type
 * number from the bean's picture flags, and the constructor lists the three layout ids in the
 * order of those type numbers. bindItem sets the title, then fills the picture area for that type:
 * a screen-wide image, a small fixed-size image or a grid of images.
 */
package com.tl.news.enterprise.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.EnterpriseBean;
import com.tl.news.R;
import com.tl.news.discover.adapter.DiscoverPicAdapter;

import java.util.List;

public class EnterpriseAdapter extends BaseListAdapter<EnterpriseBean> {

    public EnterpriseAdapter(Context context, List<EnterpriseBean> datas) {
        // Listed so that positions 0, 1 and 2 line up with the type values getItemViewType
        // returns: big picture, small picture, multiple pictures.
        super(context, datas, new int[]{
                R.layout.item_enterprise_single_big_pic,
                R.layout.item_enterprise_single_small_pic,
                R.layout.item_enterprise_multiple_pic
        });
    }

    @Override
    public int getItemViewType(int position) {
        EnterpriseBean info = mDatas.get(position);
        // Big picture is checked first, so it wins when both flags hold. Any row that is neither
        // falls to type 1, which also covers rows with no picture at all.
        if (info.isSingleBigPic()) {
            return 0;
        }
        if (info.isMultiplePic()) {
            return 2;
        }
        return 1;
    }

    @Override
    protected void getView(ViewHolder holder, EnterpriseBean bean, int pos, View convertView, boolean useCache, int type,
                           ViewGroup parent) {
        bindItem(holder, bean, pos, convertView, useCache, type, parent);
    }

    protected void bindItem(ViewHolder holder,
                            EnterpriseBean rowData, int position, View convertView, boolean useCache, int viewType,
                            ViewGroup parent) {
        EnterpriseBean item = rowData;
        TextView adFlagView = (TextView) holder.findViewById(R.id.adFlagTView);

        TextView titleView = (TextView) holder.findViewById(R.id.titleTView);
        ImageView singlePicView = ((ImageView) holder.findViewById(R.id.singlePicIView));
        TextView flagView = (TextView) holder.findViewById(R.id.flagTView);
        TextView fromView = (TextView) holder.findViewById(R.id.fromTView);
        TextView dateView = (TextView) holder.findViewById(R.id.dateTView);

        titleView.setText(item.getName());

        // Branches on the view type rather than on the bean flags again, so the views used in each
        // case must exist in the layout chosen for that type.
        switch (viewType) {
            case 0:
                singlePicView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = singlePicView.getLayoutParams();
                if (params != null) {
                    // Casting context to Activity requires this adapter to be built with an
                    // Activity. Width is screen width less 40 dp, and height is that width times
                    // the ratio below. For example, a 1080 px screen where 40 dp is 120 px gives
                    // 960 px wide and (int)(960 * 0.41194...) = 395 px high.
                    params.width = DeviceUtils.getDisplayMetrics((Activity) context).widthPixels - DeviceUtils.dpToPx(40, context);
                    params.height = (int) (params.width * 0.41194029850746267);
                    singlePicView.setLayoutParams(params);
                }
                // Requests image1 at the width and height just computed, passing the big default
                // drawable.
                CommonUtils.loadImageWithSize(context, singlePicView, item.getImage1(), R.drawable.bg_default_discover_big, params.width, params.height);
                break;
            case 1:
                // Type 1 also carries rows without a picture, so the image view is hidden unless
                // the bean has a single small picture. Rows are reused, so visibility is set in
                // both branches.
                if (item.isSingleSmallPic()) {
                    singlePicView.setVisibility(View.VISIBLE);
                    CommonUtils.loadImageWithSize(context, singlePicView, item.getImage1(), R.drawable.bg_default_discover_small, 72, 72);
                } else {
                    singlePicView.setVisibility(View.GONE);
                }
                break;
            case 2:
                GridView gridView = (GridView) holder.findViewById(R.id.picGView);
                if (gridView != null) {
                    // Making the grid non-clickable, disabled and non-focusable keeps it from
                    // taking touches or focus away from the list row that contains it.
                    gridView.setClickable(false);
                    gridView.setEnabled(false);
                    gridView.setFocusable(false);
                    gridView.setFocusableInTouchMode(false);
                    // A new DiscoverPicAdapter over the bean's image list is created on every
                    // bind.
                    gridView.setAdapter(new DiscoverPicAdapter(context, item.getImages()));
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {

    }
}
