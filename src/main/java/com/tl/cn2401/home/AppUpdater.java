/*
 * Checks the server for a newer app version and, when one is needed, shows an update popup on the
 * activity's UI thread. checkUpdate sends the request. Its listener either passes the version data
 * to showUpdatePopup or reports that no popup was shown, and every path ends by dismissing the
 * progress dialog. A passive check is held back by an "update_time" preference, which the popup
 * sets when the user postpones with do-not-prompt and resets to 0 when they choose to update.
 */
package com.tl.cn2401.home;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.setting.UpdateVersionPopup;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.VersionBean;

/**
 * app版本升级帮助类
 **/
public class AppUpdater {

    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long UPDATE_CHECK_INTERVAL = 24 * 3600 * 1000;

    public interface UpdateCallback {
        /**
         * shown is true only when showUpdatePopup posted a popup; needForceUpdate is false
         * whenever no update is needed or the request failed.
         */
        void onResult(boolean shown, boolean needForceUpdate);
    }

    public static void checkUpdate(BaseFragmentActivity activity, boolean actively) {
        checkUpdate(activity, actively, null);
    }

    /**
     * actively marks a user-started check: it shows a progress dialog, skips the one-day snooze
     * and shows a toast when the app is already current.
     */
    public static void checkUpdate(final BaseFragmentActivity activity, final boolean actively, final UpdateCallback callback) {
        if (actively) {
            activity.showProgressDialog(R.string.progress_update_app);
        }

        Net.checkVersion(new RequestListener<BaseBean<VersionBean>>() {
            @Override
            public void onFailed(Call<BaseBean<VersionBean>> request, ErrorResponse response) {
                if (callback != null) {
                    callback.onResult(false, false);
                }
                activity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(Call<BaseBean<VersionBean>> request, BaseBean<VersionBean> result) {
                handleVersion(request, result);
            }

            public void handleVersion(Call<BaseBean<VersionBean>> request, BaseBean<VersionBean> result) {
                // A null data payload is handled the same way as an up-to-date version.
                if (result.data != null && result.data.needUpdate()) {
                    boolean shown = showUpdatePopup(activity, result.data.getDownloadUrl(), result.data.needForceUpdate(), actively);
                    if (callback != null) {
                        callback.onResult(shown, result.data.needForceUpdate());
                    }
                } else {
                    if (actively) {
                        UiUtils.showToast(activity.getString(R.string.app_newest));
                        if (callback != null) {
                            callback.onResult(false, false);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, false);
                        }
                    }
                }
                activity.dismissProgressDialog();
            }
        });
    }

    private static boolean showUpdatePopup(final Activity activity, final String url, final boolean force, boolean actively) {
        final PrefStore prefs = new PrefStore(activity);
        // Forced or active checks skip the snooze. Example: the user postponed with do-not-prompt
        // 10 hours ago, so 36,000,000 < 86,400,000 and a passive check returns false without
        // showing anything.
        if (!force && !actively) {
            long lastTime = prefs.getLongOrDefault("update_time", 0L);
            if (System.currentTimeMillis() - lastTime < UPDATE_CHECK_INTERVAL) {
                return false;
            }
        }

        // Posting through runOnUiThread keeps the popup's view work on the UI thread whichever
        // thread delivers the response; true is returned as soon as it is posted, before the popup
        // appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateVersionPopup popup = new UpdateVersionPopup(activity, force);
                popup.showPopupWindow();
                popup.setListener(new UpdateVersionPopup.UpdateListener() {
                    @Override
                    public void onUpdateNow(View view) {
                        // Clearing the snooze time means the next passive check prompts again if
                        // the update was not installed.
                        prefs.putLong("update_time", 0);
                        // The download URL opens through an ACTION_VIEW intent; if starting it
                        // throws, for example when no app can handle it, a toast is shown instead.
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            UiUtils.showToast(R.string.app2401_unknown_browse);
                        }
                    }

                    @Override
                    public void onLaterClicked(boolean donotPrompt) {
                        // With a forced update, declining exits the whole app instead of letting
                        // the user continue.
                        if (force) {
                            //强制更新
                            ActivityStackManager.getInstance().exitApp((Context) activity);
                        } else {
                            // Only the do-not-prompt choice records the time; a plain "later"
                            // keeps passive checks prompting next time.
                            if (donotPrompt) {
                                prefs.putLong("update_time", System.currentTimeMillis());
                            }
                        }
                    }
                });
            }
        });
        return true;
    }
}
