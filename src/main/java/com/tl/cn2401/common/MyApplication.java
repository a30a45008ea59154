/*
 * Sets up process-wide services when the app starts, then offers static helpers for the IM plugin
 * and a guarded fetch of the current user's profile. onCreate stores the singleton and then
 * initialises, in order, the app environment, the crash handler, the database named "cn2401", the
 * X5 web core and IM push. requestMyInfo keeps one request in flight through myInfoCall. When the
 * reply arrives, it merges the returned user data into the logged-in user, posts a change event
 * when something changed, and syncs unread notices.
 */
package com.tl.cn2401.common;

import retrofit2.Call;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.tencent.smtt.sdk.QbSdk;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserManager;
import com.tl.cn2401.user.msg.UnreadMessageHelper;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.UserInfoChangedEvent;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.storage.database.DatabaseManager;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.beans.SimpleUser;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.commonlibrary.ui.exception.CrashHandler;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.PluginManager;

public class MyApplication extends MultiDexApplication {

	/**
	 * Set in onCreate, so getInstance returns null if called before the application object has
	 * been created.
	 */
	private static MyApplication instance;

	/**
	 * Non-null only while a profile request is in flight; both callbacks reset it to null, which
	 * lets the next requestMyInfo call go through.
	 */
	private Call myInfoCall;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any initialiser runs, so getInstance already returns this object while
		// they execute.
		instance = this;
		AppEnv.init(this);
		CrashHandler.getInstance().install();
		DatabaseManager.getInstance().init(this, "cn2401");

		initX5Sdk();

		initIMPlugin(this);
	}

	public static synchronized MyApplication getInstance() {
		return instance;
	}

	public static void initIMPlugin(Context context) {
		// Push is initialised only when the IM module can be mounted and yields an entrance;
		// registration with the server additionally needs a logged-in session.
		if (PluginManager.get().mountable(PluginManager.Module.IM)) {
			IMEntrance entrance = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
			if (entrance != null) {
				entrance.initJPush(context);
				if (UserSession.isLoggedIn()) {
					entrance.registerJPushToServer();
				}
			}
		}
	}

	public static void loginIM(Context context) {
		String userId;
		// The IM user id is the logged-in account, or otherwise the guest name that
		// CustomerServiceHelper derives from preferences; an empty id skips login entirely.
		if (UserManager.isLoggedIn()) {
			userId = UserManager.getAccount();
		} else {
			userId = CustomerServiceHelper.getUnLoginUserName(PrefStore.getInstance());
		}
		if (!TextUtils.isEmpty(userId) && PluginManager.get().mountable(PluginManager.Module.IM)) {
			IMEntrance manager = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
			manager.login(context, userId);
		}
	}

	private void initX5Sdk() {
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {

			}

			@Override
			public void onViewInitFinished(boolean b) {
				// The callback only logs whether view initialisation succeeded; core completion is
				// ignored.
				LogUtils.logDebug("app", " onViewInitFinished is " + b);
			}
		};
		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	public static boolean isForeground() {
		// Counts as foreground whenever the activity stack manager still holds a live activity.
		return ActivityStackManager.getInstance().hasAliveActivity();
	}

	/**
	 * 主动请求用户信息（未读消息数据、用户信息更新等）
	 */
	public void requestMyInfo() {
		// Restricted users never trigger the request.
		if (UserManager.isRestricted()) {
			return;
		}
		if (myInfoCall != null) {
			// 请求过程中重复请求，直接返回
			return;
		}
		myInfoCall = Net.showMyInfo(new RequestListener() {
			@Override
			public void onSuccess(Call call, Object response) {
				handleMyInfoResult(call, (BaseBean<SimpleUser>) response);
			}

			public void handleMyInfoResult(Call<BaseBean<SimpleUser>> call, BaseBean<SimpleUser> response) {
				myInfoCall = null;
				// The call is cleared first so later requests are allowed; if no activity is left,
				// the reply is dropped without syncing anything.
				if (ActivityStackManager.getInstance().getActivityCount() <= 0) {
					return;
				}
				if (UserManager.isLoggedIn()) {
					// The returned flag records what changed; an event is posted only for a
					// non-clear flag, while unread notices below are synced even when logged out.
					int flag = UserManager.getUser().synchronizeSimpleUserIfNecessary(response.data);
					if (!UserInfoChangedEvent.isFlagClear(flag)) {
						EventBusHelper.post(new UserInfoChangedEvent(flag));
					}
				}
				UnreadMessageHelper.syncUnreadNotice(response.data);
			}

			@Override
			public void onFailed(Call call, ErrorResponse errorResponse) {
				myInfoCall = null;
			}
		});
	}

}
