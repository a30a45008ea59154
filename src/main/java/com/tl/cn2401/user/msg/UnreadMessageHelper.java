package com.tl.cn2401.user.msg;

import retrofit2.Call;

import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.MessageEvent;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.beans.SimpleUser;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.PluginManager;

public class UnreadMessageHelper {

    private static Call pendingRequest = null;

    public static boolean hasUnread() {
        return hasUnreadIm() || hasUnreadNotice();
    }

    public static boolean hasUnreadIm() {
        if (PluginManager.get().mountable(PluginManager.Module.IM)) {
            IMEntrance entrance = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
            if (entrance != null) {
                return entrance.hasUnReadMessage();
            }
        }

        return false;
    }

    public static boolean hasUnreadNotice() {
        return new PrefStore(AppEnv.context).getBooleanOrDefault("hasUnReadNotice-" + UserSession.getUserId(), false);
    }

    public static void setUnreadNotice(boolean value) {
        new PrefStore(AppEnv.context).putBoolean("hasUnReadNotice-" + UserSession.getUserId(), value);
    }

    /**
     * Stores the server's unread-notice flag for the current user and posts MessageEvent(1) when it
     * changed.
     */
    public static void syncUnreadNotice(SimpleUser user) {
        if (user.getHasNotReadNotice() == 1) {
            if (!hasUnreadNotice()) {
                setUnreadNotice(true);
                EventBusHelper.post(new MessageEvent(1));
            }
        } else if (hasUnreadNotice()) {
            setUnreadNotice(false);
            EventBusHelper.post(new MessageEvent(1));
        }
    }

    public static void refreshUnreadNotice() {
        if (!UserSession.isLoggedOut() && pendingRequest == null) {
            pendingRequest = Net.showMyInfo(new RequestListener<BaseBean<SimpleUser>>() {
                @Override
                public void onSuccess(Call<BaseBean<SimpleUser>> request, BaseBean<SimpleUser> bean) {
                    pendingRequest = null;
                    syncUnreadNotice(bean.data);
                }

                @Override
                public void onFailed(Call request, ErrorResponse error) {
                    pendingRequest = null;
                }
            });
        }
    }

}
