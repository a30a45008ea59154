/*
 * Opens the in-app customer-service chat. It fetches the assigned service agent from the network,
 * records that agent's id in preferences, and hands off to the IM plugin to start a chat, either
 * as the logged-in user or under a stored guest chat account. openCustomerService drives this
 * through fetchServiceInfo and its callback, and showFloatingButton adds a window button that
 * starts it. The agent-id keys append the current user id, so each user keeps their own current
 * and previous agent ids, which isServiceIdChanged compares. Two helpers also trim nicknames to
 * their last four characters.
 */
package com.tl.commonlibrary.ui.customerservice;

import retrofit2.Call;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.beans.CustomerServiceBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.PluginManager;

public class CustomerServiceHelper {

    /** 缓存的Key */
    private static final String CACHE_KEY_SERVICE_ID = "service_id_";
    /**
     * Per-user key holding whatever the current-id key contained just before the latest
     * saveServiceId call.
     */
    private static final String CACHE_KEY_SERVICE_PRE_ID = "pre_service_id_";
    /**
     * Unlike the agent-id keys, this key has no user id appended, so one guest chat account is
     * shared across all logged-out sessions.
     */
    public static final String SP_UN_LOGIN_SMACK_USERNAME = "unLoginSmackUserName";

    /**
     * 获取客服信息
     */
    public static void fetchServiceInfo(String mobile, final BaseFragmentActivity activity, final ServiceInfoCallback callback) {
        // The loading indicator shown here is dismissed on both the success and the failure path
        // below.
        activity.showLoading();
        Net.getCustomerServiceInfo(mobile, new RequestListener<BaseBean<CustomerServiceBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<CustomerServiceBean>> call, BaseBean<CustomerServiceBean> response) {
                handleServiceInfo(call, response);
            }

            public void handleServiceInfo(Call<BaseBean<CustomerServiceBean>> call, BaseBean<CustomerServiceBean> response) {
                if (callback != null) {
                    // The callback receives response.data before loading is dismissed, so the
                    // indicator stays visible while the chat is being opened.
                    callback.onServiceLoaded(response.data);
                }
                activity.dismissLoading();
            }

            @Override
            public void onFailed(Call<BaseBean<CustomerServiceBean>> call, ErrorResponse errorResponse) {
                activity.dismissLoading();
            }
        });
    }



    /**
     * 把唯一标识customerServiceId存到sp中
     * @param customerServiceId 唯一标识
     */
    public static void saveServiceId(PrefStore prefs,String customerServiceId) {
        // The old value is read before it is overwritten so it can be shifted into the previous-id
        // key. For example, with "A" stored, saving "B" leaves current "B" and previous "A".
        // Saving "B" again leaves previous "B", so isServiceIdChanged then returns false.
        String sp_service_id = prefs.getString(CACHE_KEY_SERVICE_ID+UserSession.getCurrentUserId());
        prefs.putString(CACHE_KEY_SERVICE_ID+UserSession.getCurrentUserId(), customerServiceId);
        //将服务ID做为旧数据存起来
        prefs.putString(CACHE_KEY_SERVICE_PRE_ID+UserSession.getCurrentUserId(), sp_service_id);
    }



    /**
     * 读取客服id
     */
    public static String getServiceId(PrefStore prefs) {
        return prefs.getString(CACHE_KEY_SERVICE_ID+UserSession.getCurrentUserId());
    }


    /**
     * 服务人员ID是否改变 如果改变 返回true 否则返回false
     */
    public static boolean isServiceIdChanged(PrefStore prefs) {
        String sp_global_service_id = prefs.getString(CACHE_KEY_SERVICE_ID+UserSession.getCurrentUserId());
        String sp_pre_global_service_id = prefs.getString(CACHE_KEY_SERVICE_PRE_ID+UserSession.getCurrentUserId());
        // Counts as changed when either value is missing. For example, after the very first save
        // the previous id is empty, so this returns true.
        if (TextUtils.isEmpty(sp_pre_global_service_id)
                || TextUtils.isEmpty(sp_global_service_id)
                || (!sp_global_service_id.equals(sp_pre_global_service_id))) {
            //客服变了
            return true;
        }
        return false;
    }

    /**
     * 未登录的时候存储聊天用户账号
     */
    public static void saveUnLoginSmackUserName(PrefStore prefs,String ofname){
        prefs.putString(SP_UN_LOGIN_SMACK_USERNAME, ofname);
    }

    /**
     * 未登录时获取聊天平台的账户，从缓存中接口存储的值
     */
    public static String getUnLoginSmackUserName(PrefStore prefs){
      // Returns null when no guest account has been stored yet.
      return   prefs.getStringOrDefault(SP_UN_LOGIN_SMACK_USERNAME,null);
    }

    /**
     * 打开客服信息
     */
    public static void openCustomerService(final BaseFragmentActivity activity) {
        final PrefStore prefs = new PrefStore(activity);
        // Passed to the fetch as the mobile argument: null for a logged-in user, and the stored
        // guest account when logged out.
        String ofname=null;
        if (UserSession.isLoggedOut())
            ofname = getUnLoginSmackUserName(prefs);
        fetchServiceInfo(ofname, activity, new ServiceInfoCallback() {
            @Override
            public void onServiceLoaded(CustomerServiceBean customerServiceBean) {
                // If the IM module is not available nothing further happens, though the fetch has
                // already dismissed loading.
                IMEntrance service = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
                if (service != null) {
                    String name = activity.getString(R.string.customer_service_name);
                    // The agent's mobile number serves both as the IM contact id and as the
                    // service id saved below.
                    service.saveOrUpdateServiceNative(customerServiceBean.getMobile(), name);
                    saveServiceId(prefs,customerServiceBean.getMobile());

                        if (UserSession.isLoggedOut()) {
                            //未登陆情况下聊天
                            if (!TextUtils.isEmpty(customerServiceBean.getOfname()))
                                saveUnLoginSmackUserName(prefs,customerServiceBean.getOfname());
                            service.loginToChat(activity, getUnLoginSmackUserName(prefs), customerServiceBean.getMobile(), customerServiceBean.getNickName(), 1);
                        } else {
                            service.chat(activity, UserSession.getCurrentMobile(), customerServiceBean.getMobile(), customerServiceBean.getNickName(), 1);
                        }
                }
            }
        });
    }

    public static void chatWithMessage(Context context, ChatMessage message) {
        if (message == null) return;
        IMEntrance service = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
        if (service == null) return;
        // The sender is chosen the same way as in openCustomerService: the guest account when
        // logged out, the user's mobile otherwise.
        service.chat(context, UserSession.isLoggedOut()? getUnLoginSmackUserName(new PrefStore(context)):UserSession.getCurrentMobile(), message.getToUserId(), message.getNickName(), message.getIsService());
    }

    public static void showFloatingButton(final BaseFragmentActivity activity) {
        // Users who are themselves customer-service agents get no button.
        if (UserSession.isCurrentService()) return;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The button is attached only when the decor view is a FrameLayout, because the layout
        // params built below are FrameLayout params.
        if (decorView instanceof FrameLayout && decorView != null) {
            ImageView floatingBtn = new ImageView(activity);
            floatingBtn.setImageResource(R.drawable.ic_customer_service);
            int p = DeviceUtils.dpToPx(5, activity);
            floatingBtn.setPadding(p, p, p, p);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // Anchored to the bottom-right corner and raised 200dp from the bottom edge.
            params.bottomMargin = DeviceUtils.dpToPx(200, activity);
            floatingBtn.setLayoutParams(params);

            // Each call adds a new button, so calling this twice on one activity shows two
            // buttons.
            decorView.addView(floatingBtn);
            floatingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerServiceHelper.openCustomerService(activity);
                }
            });
        }
    }

    public static String lastFourDigits(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            // For example, "13812345678" becomes "5678". Null, empty, or inputs of four characters
            // or fewer are returned unchanged.
            if (nickname.length() > 4) {
                nickname = "" + nickname.substring(nickname.length() - 4, nickname.length());
            }
        }
        return nickname;
    }

    /**
     * Produces the same output as lastFourDigits, because ext is the empty string on both
     * branches.
     */
    public static String formatLastFourDigits(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            if (nickname.length() > 4) {
                String ext = "";
                if (nickname.length() > 11) {
                    ext = "";
                } else {
                    ext = "";
                }
                nickname = ext + nickname.substring(nickname.length() - 4, nickname.length());
            }
        }
        return nickname;
    }

    /**
     * Invoked only on a successful fetch. On failure fetchServiceInfo just dismisses loading and
     * no callback runs.
     */
    public interface ServiceInfoCallback {
        void onServiceLoaded(CustomerServiceBean bean);
    }
}
