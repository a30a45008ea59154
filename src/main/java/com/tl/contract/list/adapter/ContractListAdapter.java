/*
 * Binds each ContractBean to an item_contract row showing its cover image, title and VIP badge,
 * and stores the bean on the row so a click can find it. A tap goes through the contract plugin
 * entrance from PluginManager. In edit mode it opens the edit screen with the contract's id,
 * title, description, image path and mobile; otherwise it opens the detail screen by id. Edit mode
 * is a single flag that the list's owner sets after construction.
 */
package com.tl.contract.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.ContractBean;
import com.tl.contract.R;
import com.tl.libmanager.ContractEntrance;
import com.tl.libmanager.PluginManager;

import java.util.List;

/**
 * @description 合约列表List Adapter
 */

public class ContractListAdapter extends BaseListAdapter{

    private boolean editMode = false;//编辑模式

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isNew, int viewType, ViewGroup parent) {
        // BaseListAdapter passes an untyped item; the constructor accepts only a List of
        // ContractBean, so the cast holds for this adapter's data.
        bindItem(holder, (ContractBean) item, position, convertView, isNew, viewType, parent);
    }

    public ContractListAdapter(Context context, List<ContractBean> datas) {
        super(context, datas, R.layout.item_contract);
    }

    /**
     * 设置列表模式：{查看 or 编辑}
     */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
    }

    protected void bindItem(ViewHolder holder, ContractBean item, int position, View convertView, boolean isNew, int viewType, ViewGroup parent){
        ImageView imgIView = (ImageView)holder.findViewById(R.id.imgIView);//封面图
        TextView titleTView = (TextView)holder.findViewById(R.id.titleTView);
        View vipFlagIView = holder.findViewById(R.id.vipFlagIView);//vip标识
        titleTView.setText(item.getTitle());
        vipFlagIView.setVisibility(item.isVip()? View.VISIBLE:View.GONE);
        // getFirstPicture is loaded into the cover, with ic_default passed as the fallback
        // drawable.
        CommonUtils.loadImage(context, imgIView, item.getFirstPicture(), R.drawable.ic_default);

        convertView.setTag(R.id.tag_id, item);
        if (!isNew) {
            convertView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        // A tag that is not a ContractBean, including null, makes the click do nothing.
        if (object instanceof ContractBean){
            ContractEntrance contractEntrance = (ContractEntrance) PluginManager.get().getEntrance(PluginManager.Module.CONTRACT);
            // With no contract module registered the entrance is null and the click is ignored.
            if (contractEntrance != null){
                if (editMode){
                    contractEntrance.startEditContract(context,
                            ((ContractBean) object).getId(),
                            ((ContractBean) object).getTitle(),
                            ((ContractBean) object).getDepict(),
                            ((ContractBean) object).getImgPath(),
                            ((ContractBean) object).getMobile());
                }else {
                    contractEntrance.startContractDetail(context, ((ContractBean) object).getId());
                }
            }
        }
    }
}
