/*
 * Binds CityBean rows for one list column of the area popup and highlights a single chosen entry.
 * setSelected stores that entry and redraws the list. When a row's area ID matches the stored one,
 * the row shows in the highlight colour, with " >" appended if the entry has children. All other
 * rows show the plain name in gray.
 */
package com.tl.commonlibrary.ui.widget.area;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.CityBean;

import java.util.List;

public class CityAdapter extends BaseListAdapter<CityBean>{

    /**
     * Entry to highlight; null means none.
     */
    private CityBean selectedCity;
    @Override
    protected void getView(ViewHolder holder, CityBean data, int position, View convertView, boolean parentIsList, int jumpToActivityCode, ViewGroup parent) {
        bindView(holder,data,position,convertView,parentIsList,jumpToActivityCode,parent);
    }

    public CityAdapter(Context context, List<CityBean> dataList) {
        super(context, dataList, R.layout.item_pop_area);
    }

    /**
     * Passing null clears the highlight; the whole list is redrawn either way.
     */
    public void setSelected(CityBean city){
        selectedCity = city;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    protected void bindView(ViewHolder holder, CityBean city, int position, View convertView, boolean parentIsList, int jumpToActivityCode, ViewGroup parent) {
        TextView nameTView = holder.findViewById(R.id.nameTView);
        if(selectedCity != null && city.getAreaId() == selectedCity.getAreaId()){
            nameTView.setTextColor(ContextCompat.getColor(context,R.color.base_yellow));
            //有下级地址添加默认下级文本
            nameTView.setText(city.getName()+(city.hasSub()? " >":""));
        }else{
            nameTView.setTextColor(ContextCompat.getColor(context,R.color.base_gray));
            nameTView.setText(city.getName());
        }
    }
}
