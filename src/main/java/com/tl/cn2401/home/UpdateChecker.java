/*
 * Asks the server whether a newer app version exists and, if so, shows an update dialog. A manual
 * check shows a progress dialog and tells the user when the app is already current. An automatic
 * check is silent and, unless the update is forced, is skipped within a day of the stored reminder
 * time. The dialog either starts the APK download or, when a forced update is put off, exits the
 * app. Results go to an optional UpdateCallback.
 */
package com.tl.cn2401.home;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.setting.UpdateVersionDialog;
import com.tl.commonlibrary.download.DownloadDialog;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.VersionBean;

/***
 * Class for checking to see if the app needs an update.  Displays a dialog asking the user if they would like to upgrade.
 *
 */
public class UpdateChecker {
    /**
     * The flag is passed as the manual flag of the full overload, with no callback.
     */
    public static void checkUpdate(BaseFragmentActivity activity, boolean showToast) {
        checkUpdate(activity, showToast, null);
    }
    // 检测版本更新
    public static void checkUpdate(final BaseFragmentActivity activity,
                                   final boolean manual, final UpdateCallback callback) {
        if(manual) {
            activity.showProgressDialog(R.string.progress_update_app);
        }

        // 请求版本信息
        Net.checkVersion(new RequestListener() {
            @Override
            public void onSuccess(Call call, Object o) {
                handleVersion(call, (BaseBean<VersionBean>) o);
            }

            // The callback's first argument is whether a dialog was scheduled, so a needed update
            // held back by the daily limit reports false together with the real force flag.
            public void handleVersion(Call<BaseBean<VersionBean>> call, BaseBean<VersionBean> bean) {
                if(bean.data != null && bean.data.needUpdate()) {
                    // 如果需要更新版本，则显示更新提示
                    boolean shown = showUpdateDialog(activity, bean.data.getDownloadUrl(),
                            bean.data.needForceUpdate(), manual);

                    if(callback != null) {
                        callback.onResult(shown, bean.data.needForceUpdate());
                    }
                } else {
                    // 已是最新版本
                    if(manual) {
                        CommonUtils.showToast(activity.getString(R.string.app_newest));
                        if(callback != null) {
                            callback.onResult(false, false);
                        }
                    } else if (callback != null){
                        callback.onResult(false, false);
                    }
                }

                // The progress dialog is dismissed on every path, including automatic checks that
                // never showed it.
                activity.dismissProgressDialog();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                if(callback != null) {
                    callback.onResult(false, false);
                }
                activity.dismissProgressDialog();
            }
        });
    }

    private static boolean showUpdateDialog(final Activity activity, final String url,
                                            final boolean forceUpdate, final boolean manual) {
        final PrefStore preferenceStore = new PrefStore(activity);

        // 如果是非强制更新，且提醒时间间隔小于1天，则不弹窗
        if(!forceUpdate && !manual) {
            long lastRemindTime = preferenceStore.getLongOrDefault("update_time", 0L);
            // Example: with update_time stored one hour ago the difference is 3,600,000 ms, below
            // 86,400,000 (one day), so no dialog is shown and false is returned; a missing value
            // reads as 0 and lets the dialog through.
            if(System.currentTimeMillis() - lastRemindTime < 24 * 60 * 60 * 1000) {
                return false;
            }
        }

        // 展示版本更新弹窗
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateVersionDialog dialog = new UpdateVersionDialog(activity);
                dialog.setForceUpdate(forceUpdate);
                dialog.setListener(new UpdateVersionDialog.UpdateListener() {
                    @Override
                    public void onUpdateClicked(View view) {
                        // 如果用立即更新，重置提醒时间到1970年
                        preferenceStore.putLong("update_time", 0L);
                        downloadApk(activity, url, "cn2401.apk");
                    }

                    @Override
                    public void onLaterClicked(boolean noMoreRemind) {
                        // 强制更新的情况下，稍后更新，退出APP
                        if(forceUpdate) {
                            ActivityStackManager.getInstance().exitApp((Context) activity);
                        } else {
                            // The reminder time is stored only when noMoreRemind is set; choosing
                            // later without it leaves update_time unchanged, so the next automatic
                            // check may show the dialog again.
                            if(noMoreRemind) {
                                preferenceStore.putLong("update_time", System.currentTimeMillis());
                            }
                        }
                    }
                });
                dialog.show();
            }
        });
        return true;
    }

    /**
     * 下载APK
     */
    public static void downloadApk(Context context, String url, String fileName) {
        // Shows a download dialog that fetches url and saves it as fileName, with fixed title and
        // cancel texts.
        DownloadDialog download = new DownloadDialog(context);
        download.setTitleText("正在更新");
        download.setCancelText("取消下载");
        download.setDownloadInfo(url, fileName);
        download.show();
    }

    public interface UpdateCallback {
        /**
         * @param hasNewer 是否显示了更新提示
         * @param forceUpdate 是否强制更新
         */
        void onResult(boolean hasNewer, boolean forceUpdate);
    }
}
