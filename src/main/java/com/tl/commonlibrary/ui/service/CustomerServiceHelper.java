/*
 * Fetches customer-service data from the network and hands it to the IM plugin to open a chat,
 * keeping related values in PrefStore. Service ids are stored under keys ending in the current
 * user id, so each account has its own current and previous id, and a logged-out session uses id
 * 0. saveServiceId must run before isServiceIdChanged has anything to compare. A floating image on
 * the activity's decor view starts the same flow on click.
 */
package com.tl.commonlibrary.ui.service;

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
    /**
     * Receives the loaded service data; it is called only when the request succeeds.
     */
    public interface  ServiceCallback{
        void onServiceLoaded(CustomerServiceBean bean);
    }

    //请求客服信息，成功后交给回调
    public static void requestCustomerService(String mobile, final BaseFragmentActivity activity, final ServiceCallback callback){
        // Loading is shown before the request. On success the callback gets res.data and loading
        // is then dismissed; on failure loading is only dismissed, so the callback never runs.
        activity.showLoading();
        Net.getCustomerServiceInfo(mobile, new RequestListener<BaseBean<CustomerServiceBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<CustomerServiceBean>> request, BaseBean<CustomerServiceBean> res) {
                if(callback != null){
                    callback.onServiceLoaded(res.data);
                }
                activity.dismissLoading();
            }

            @Override
            public void onFailed(Call request, ErrorResponse error) {
                activity.dismissLoading();
            }
        });
    }

    /**
     * 保存当前客服id，并把原来的客服id另存为上一次的客服id
     */
    public static void saveServiceId(PrefStore store,String serviceId){
        // The old value is read before it is overwritten, because the reverse order would copy the
        // new id into pre_service_id_. Example: with A stored, saving B leaves current B and
        // previous A; saving B again leaves both as B.
        String preServiceId = store.getString("service_id_" + UserSession.getCurrentUserId());
        store.putString("service_id_" + UserSession.getCurrentUserId(),serviceId);
        store.putString("pre_service_id_"+ UserSession.getCurrentUserId(),preServiceId);
    }

    public static String getServiceId(PrefStore store){
        return store.getString("service_id_" + UserSession.getCurrentUserId());
    }

    public static boolean isServiceIdChanged(PrefStore store){
        boolean isChanged = false;
        String currentServiceId = store.getString("service_id_" + UserSession.getCurrentUserId());
        String preServiceId = store.getString("pre_service_id_" + UserSession.getCurrentUserId());
        // Reports a change when either id is null or empty or when they differ; only two equal
        // non-empty ids give false.
        if(TextUtils.isEmpty(preServiceId) || TextUtils.isEmpty(currentServiceId) || !currentServiceId.equals(preServiceId)){
            isChanged = true;
        }
        return isChanged;
    }

    public static String getUnLoginUserName(PrefStore store){
        // This key has no user id in it, so every account shares the same name; null is returned
        // when it is unset.
        return store.getStringOrDefault("unLoginSmackUserName",null);
    }

    public static void setUnLoginUserName(PrefStore store,String userName){
        store.putString("unLoginSmackUserName",userName);
    }

    public static void startCustomerService(final BaseFragmentActivity activity) {
        final PrefStore store = new PrefStore(activity);
        // When logged out, the stored unlogged-in name is sent as the mobile argument; when logged
        // in, null is sent.
        requestCustomerService(UserSession.isLoggedOut()?getUnLoginUserName(store):null, activity, new ServiceCallback() {
            @Override
            public void onServiceLoaded(CustomerServiceBean bean) {
                IMEntrance entrance = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
                // Without the IM plugin the loaded bean is ignored and no chat opens.
                if (entrance != null) {
                    String serviceName = activity.getString(R.string.customer_service_name);
                    entrance.saveOrUpdateServiceNative(bean.getMobile(),serviceName);
                    // The service's mobile is used as the service id, which shifts the previous
                    // one into pre_service_id_.
                    saveServiceId(store, bean.getMobile());
                    if(UserSession.isLoggedOut()){
                        // An empty ofname keeps the earlier stored name, and that name is then
                        // used as the chat login.
                        if(!TextUtils.isEmpty(bean.getOfname())){
                            setUnLoginUserName(store,bean.getOfname());
                        }
                        entrance.loginToChat(activity,getUnLoginUserName(store), bean.getMobile(), bean.getNickName(),1);
                    }else{
                        entrance.chat(activity, UserSession.getCurrentMobile(), bean.getMobile(), bean.getNickName(),1);
                    }
                }
            }
        });
    }


    /**
     * 根据聊天消息打开对应的会话
     */
    public static void openChat(final Context context,ChatMessage chatMessage){
        // Returns silently for a null message or an absent IM plugin. The sender is the stored
        // unlogged-in name when logged out, otherwise the current mobile.
        if(chatMessage == null){
            return;
        }else{
            IMEntrance entrance = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
            if (entrance == null) {
                return;
            }
            entrance.chat(context, UserSession.isLoggedOut() ? getUnLoginUserName(new PrefStore(context)) : UserSession.getCurrentMobile(), chatMessage.getToUserId(), chatMessage.getNickName(), chatMessage.getIsService());
        }
    }

    public static void showFloatingEntry(final BaseFragmentActivity activity){
        // Users flagged as service get no entry.
        if(UserSession.isCurrentService()){
            return;
        }
        final ViewGroup group = (ViewGroup) activity.getWindow().getDecorView();
        // Only a FrameLayout decor accepts FrameLayout params, so any other decor gets nothing.
        // Each call adds one more image view.
        if(group instanceof FrameLayout && group != null){
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.ic_customer_service);
            int padding = DeviceUtils.dpToPx(5,activity);
            imageView.setPadding(padding,padding,padding,padding);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The icon sits in the bottom-right corner, 100dp above the bottom edge, with 5dp
            // padding on every side.
            lp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
            int margeinBottom = DeviceUtils.dpToPx(100,activity);
            lp.bottomMargin = margeinBottom;
            imageView.setLayoutParams(lp);
            group.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerServiceHelper.startCustomerService(activity);
                }
            });
        }
    }

    /**
     * 获取电话号码后四位
     * @param mobile
     * @return
     */
    public static String maskMobileNumber(String mobile) {
        // Returns the last four characters, with 未 in front only when the input is longer than 11.
        // Example: 12345678901 (11 chars) gives 5678, and 123456789012 gives 未9012. Null, empty,
        // or up to four characters comes back unchanged.
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 4) {
            int length = mobile.length();
            return (length > 11 ? "未" : "")
                    + mobile.substring(length - 4, length);
        }
        return mobile;
    }


    /**
     * 获取自带系统字符后四位
     *
     * @param mobile
     * @return
     */
    public static String maskLastFour(String mobile) {
        // Adds the 未 prefix for any input longer than four characters: abcdef gives 未cdef, and
        // abcd comes back as is.
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 4) {
            int length = mobile.length();
            return "未" + mobile.substring(length - 4, length);
        }
        return mobile;
    }

}
