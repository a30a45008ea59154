/*
 * Binds each ContactBean of a list into an item_contact row showing nickname and mobile, with a
 * dial icon and a chat icon. The adapter is itself the click listener for both icons. bindView
 * stores the row's bean in each icon's tag, and onClick reads it back. It then either dials the
 * mobile through DeviceUtils or opens an IM chat through the plugin manager when the IM module can
 * be mounted.
 */
package com.tl.cn2401.user.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.ContactBean;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.PluginManager;

import java.util.List;

public class ContactAdapter extends CommonAdapter {

    public ContactAdapter(Context context, List<ContactBean> list) {
        super(context, list, R.layout.item_contact);
    }

    @Override
    protected void getView(ViewHolder viewHolder, Object o, int position, View view, boolean b, int i, ViewGroup viewGroup) {
        // The base class hands each item over as an Object and it is cast here, so the list must
        // hold only ContactBean.
        bindView(viewHolder, (ContactBean) o, position, view, b, i, viewGroup);
    }

    protected void bindView(ViewHolder viewHolder, ContactBean item, int position, View view, boolean b, int i, ViewGroup viewGroup) {
        TextView nameTView = (TextView) viewHolder.getView(R.id.nameTView);
        TextView phoneTView = (TextView) viewHolder.getView(R.id.phoneTView);
        ImageView dialPhoneIView = (ImageView) viewHolder.getView(R.id.dialPhoneIView);
        ImageView chatTView = (ImageView) viewHolder.getView(R.id.chatTView);

        nameTView.setText(item.getNickName());
        phoneTView.setText(item.getMobile());

        // Listeners are attached only when b is false. The tags below are set on every bind, so a
        // reused row always carries its current contact.
        if (!b) {
            dialPhoneIView.setOnClickListener(this);
            chatTView.setOnClickListener(this);
        }

        dialPhoneIView.setTag(R.id.tag_id, item);
        chatTView.setTag(R.id.tag_id, item);
    }

    @Override
    public void onClick(View v) {
        Object o = v.getTag(R.id.tag_id);
        if (o instanceof ContactBean) {
            if (v.getId() == R.id.dialPhoneIView) {
                DeviceUtils.dialPhone(context, ((ContactBean) o).getMobile());
            } else if (v.getId() == R.id.chatTView) {
                // If the IM module is not mountable or yields no entrance, a tap on chat does
                // nothing.
                if (PluginManager.get().mountable(PluginManager.Module.IM)) {
                    IMEntrance p = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
                    if (p != null) {
                        // The contact's mobile is passed as both the second and the third chat
                        // argument, after the logged-in user's phone.
                        p.chat(context, UserSession.getPhone(), ((ContactBean) o).getMobile(),
                                ((ContactBean) o).getMobile(),
                                ((ContactBean) o).getIsService());
                    }
                }
            }
        }
    }
}
