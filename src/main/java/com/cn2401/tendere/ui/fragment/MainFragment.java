/*
 * Hosts three child tabs under a bottom bar and checks for an app update as soon as the fragment
 * is created. On each tab switch it reads the login flag from preferences. When logged in it swaps
 * the visible child; otherwise it moves the bar back to the first tab and, for any other tab,
 * opens the login screen. First-use flags in preferences decide whether the shade over the bottom
 * bar shows, and a BottomBarEvent posted by a child can hide it. The update check can show a
 * forced or optional prompt, download the package through OkGo, compare its package name and
 * signatures with the installed app, and then hand it to the installer.
 */
package com.cn2401.tendere.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.Event.BottomBarEvent;
import com.cn2401.tendere.ui.Event.TabSelectedEvent;
import com.cn2401.tendere.ui.activity.Login;
import com.cn2401.tendere.ui.bean.FindVersionDataBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.SubmitmPopup;
import com.cn2401.tendere.ui.view.WaitingDialog;
import com.cn2401.tendere.ui.view.tablebar.BottomBar;
import com.cn2401.tendere.ui.view.tablebar.BottomBarTab;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

public class MainFragment extends SupportFragment {

    /**
     * Tab indexes serve both as slots in mFragments and as positions in mBottomBar, because
     * onTabSelected uses the bar position directly as an array index.
     */
    public static final int HOME = 0;
    public static final int PARTICIPATION = 1;//我参与的

    public static final int COLLECTION = 2;
    /**
     * One slot per tab. onCreateView fills them with new instances on a fresh start, or with the
     * children the fragment manager already holds after a restore.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    private BottomBar mBottomBar;

    /**
     * Download address from the last successful version response. The update buttons read this
     * field when clicked rather than a captured copy.
     */
    private String url1;

    /**
     * Cached first-use flags. True means the guide for that tab has been dismissed, so the
     * bottom-bar shade is hidden while that tab is selected.
     */
    private boolean firstHome;
    private boolean firstCy;
    /**
     * 是否登录
     */
    private int isLogin;

    /**
     * 是否处于升级下载中
     */
    private boolean isUpdating = false;

    /**
     * Shade over the bottom bar, shown while the selected tab's guide has not yet been dismissed.
     */
    private LinearLayout bottombarShadeLy;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check starts before any view exists. Its popups are posted to the main looper later
        // and build themselves from getActivity() at that moment.
        checkUpdateApp();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // Only a fresh start creates the children. After a restore they are looked up by class, so
        // the restored instances are reused instead of new ones being added.
        if (savedInstanceState == null) {
            mFragments[HOME] = HomeFragment.newInstance();
            mFragments[PARTICIPATION] = MyattendFragment.newInstance();
            mFragments[COLLECTION] = CollectionFragment.newInstance();

            // HOME is passed as the position to show at start; the other two children are loaded
            // into the same container hidden until selected.
            loadMultipleRootFragment(R.id.fl_tab_container, HOME, mFragments[HOME], mFragments[PARTICIPATION], mFragments[COLLECTION]);
        } else {
            mFragments[HOME] = findChildFragment(HomeFragment.class);
            mFragments[PARTICIPATION] = findChildFragment(MyattendFragment.class);
            mFragments[COLLECTION] = findChildFragment(CollectionFragment.class);
        }

        initView(view);

        return view;
    }

    private void initView(View view) {
        // The flags are read before the shade is toggled, so the shade matches HOME, which is the
        // tab shown at start.
        firstHome = PrefUtils.getBoolean(getActivity(), "FirstHome", false);
        firstCy = PrefUtils.getBoolean(getActivity(), "FirstCy", false);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        mBottomBar = (BottomBar) view.findViewById(R.id.bottomBar);
        bottombarShadeLy = (LinearLayout) view.findViewById(R.id.bottombar_shade_ly);
        if (firstHome) {
            bottombarShadeLy.setVisibility(View.GONE);
        } else {
            bottombarShadeLy.setVisibility(View.VISIBLE);
        }
        // Tabs are added in HOME, PARTICIPATION, COLLECTION order so that bar positions line up
        // with the mFragments indexes.
        mBottomBar
                .addItem(new BottomBarTab(_mActivity, R.drawable.new_home, R.drawable.new_home_select, getString(R.string.tender_menu_home), "#FF1A1A1A", "#FFFC4944", "#FF1A1A1A", "#FFFC4944"))
                .addItem(new BottomBarTab(_mActivity, R.drawable.new_cy, R.drawable.new_cy_select, getString(R.string.myattend), "#FF1A1A1A", "#FFFC4944", "#FF1A1A1A", "#FFFC4944"))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_collection_nor, R.drawable.ic_collection_sel, getString(R.string.mycollection), "#FF1A1A1A", "#FFFC4944", "#FF1A1A1A", "#FFFC4944"));

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // The flags are re-read on every switch because the child fragments write them to
                // preferences when their guides are dismissed.
                firstHome = PrefUtils.getBoolean(getActivity(), "FirstHome", false);
                firstCy = PrefUtils.getBoolean(getActivity(), "FirstCy", false);
                // COLLECTION has no case, so selecting it leaves the shade in whatever state the
                // previous tab set.
                switch (position) {
                    case HOME:
                        if (firstHome) {
                            bottombarShadeLy.setVisibility(View.GONE);
                        } else {
                            bottombarShadeLy.setVisibility(View.VISIBLE);
                        }
                        break;
                    case PARTICIPATION:
                        if (firstCy) {
                            bottombarShadeLy.setVisibility(View.GONE);
                        } else {
                            bottombarShadeLy.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // The login state comes fresh from preferences on each switch, so a login finished
                // in another screen takes effect on the next tap.
                isLogin = PrefUtils.getInt(MyApplication.context, "islogin", 0);
                if (isLogin == 1) {//如果登录则跳转到相应页面
                    showHideFragment(mFragments[position], mFragments[prePosition]);
                } else {
                    // Example: when logged out, tapping PARTICIPATION (1) resets the bar to 0,
                    // opens Login and then still posts TabSelectedEvent(1). Tapping HOME returns
                    // before anything is posted.
                    mBottomBar.setCurrentItem(0);
                    if (position == 0) {
                        return;
                    } else {
                        isLogin = PrefUtils.getInt(MyApplication.context, "islogin", 0);
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                }

                // Children subscribe to this event; MyattendFragment reloads its page when the
                // position is PARTICIPATION.
                org.greenrobot.eventbus.EventBus.getDefault().post(new TabSelectedEvent(position));
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    /**
     * 跳到首页
     */
    public void toHome(){
        // Only the PARTICIPATION child is passed as the one to hide while HOME is shown. The call
        // does nothing if the bar has no HOME item.
        if (mBottomBar.getItem(HOME) != null) {
            mBottomBar.setCurrentItem(HOME);
            showHideFragment(mFragments[HOME], mFragments[PARTICIPATION]);
        }
    }

    @Subscribe
    public void onBottomBarEvent(BottomBarEvent event) {
        // Every tab is handled the same way. An event with isFirstShape hides the shade, and one
        // without it leaves the shade as it is. Nothing here shows the shade again.
        switch (event.position) {
            case HOME:
                if (event.isFirstShape) {
                    bottombarShadeLy.setVisibility(View.GONE);
                }
                break;
            case PARTICIPATION:
                if (event.isFirstShape) {
                    bottombarShadeLy.setVisibility(View.GONE);
                }
                break;
            case COLLECTION:
                if (event.isFirstShape) {
                    bottombarShadeLy.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached login and first-use values are refreshed whenever the fragment comes back to
        // the foreground.
        isLogin = PrefUtils.getInt(MyApplication.context, "islogin", 0);

        firstHome = PrefUtils.getBoolean(getActivity(), "FirstHome", false);
        firstCy = PrefUtils.getBoolean(getActivity(), "FirstCy", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 检查应用更新
     */
    private void checkUpdateApp() {
        // The channel parameter tells the version service which platform's release to report.
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", "Android");
        Net.findVersion(map, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // Parsing and all field reads sit inside the try, so malformed JSON or a
                    // missing header or body ends in the generic network-error toast.
                    final FindVersionDataBean data = gson.fromJson(s, FindVersionDataBean.class);
                    // The popups below are built on the main thread through this handler.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // A respcode of "0" is treated as success. Any other code shows the message
                    // text from the response header.
                    if ("0".equals(data.getHeader().getRespcode())) {
                        final String needForcedUpdate = data.getBody().getNeedForcedUpdate();
                        final String updateContent = data.getBody().getUpdateContent();
                        url1 = data.getBody().getDownloadUrl();
                        // Nothing is shown unless needUpdate is "1". A needForcedUpdate value
                        // other than "1" or "0" also shows nothing.
                        if ("1".equals(data.getBody().getNeedUpdate())) {
                            if ("1".equals(needForcedUpdate)) {//强制更新
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The forced prompt is given an empty cancel label, with
                                        // only the update button labelled.
                                        SubmitmPopup popup = new SubmitmPopup(getActivity(), getString(R.string.new_version), updateContent, "", getString(R.string.update));
                                        popup.showPopupWindow();
                                        popup.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                                            @Override
                                            public void onPopConfirmClick(View v) {
                                                // isUpdating is set before the download starts so
                                                // that the dismiss listener below can tell a confirm
                                                // apart from any other way of closing the prompt.
                                                isUpdating = true;
                                                updateApp(url1, true);
                                            }

                                            @Override
                                            public void onPopCancelClick(View v) {
                                                if (getActivity() != null) {
                                                    getActivity().finish();
                                                }
                                            }
                                        });

                                        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                // When the forced prompt closes without a confirm,
                                                // the activity is finished, so leaving the prompt in
                                                // any other way ends the screen.
                                                if (!isUpdating) {
                                                    if (getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            } else if ("0".equals(needForcedUpdate)) {//非强制更新
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SubmitmPopup popup = new SubmitmPopup(getActivity(), getString(R.string.new_version), updateContent
                                                , getResources().getString(R.string.cancel), getString(R.string.confirm));
                                        popup.showPopupWindow();
                                        popup.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                                            @Override
                                            public void onPopConfirmClick(View v) {
                                                // Optional update: forceExit is false and isUpdating
                                                // is left unchanged, so a finished or failed
                                                // download keeps the activity open. Cancel does
                                                // nothing.
                                                updateApp(url1, false);
                                            }

                                            @Override
                                            public void onPopCancelClick(View v) {

                                            }
                                        });
                                    }
                                });
                            }
                        }

                    } else {
                        // respMsg from the header is shown as it is.
                        Toast.makeText(MyApplication.context, data.getHeader().getRespMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MyApplication.context, R.string.tender_net_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Transport failures share the same toast as parse failures.
                Toast.makeText(MyApplication.context, R.string.tender_net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a waiting dialog, downloads the URL into a fixed folder under external storage, and on
     * success passes the file to openFile. With forceExit true, success, error and a dismissed
     * dialog all finish the activity, and each of these paths resets isUpdating.
     */
    private void updateApp(final String url, final boolean forceExit) {
        try {
            // The timestamp makes each file name distinct. For example, a call at 1000 ms writes
            // "tendere1000" rather than reusing an earlier name.
            long timeStamp = System.currentTimeMillis();
            final WaitingDialog dialog = new WaitingDialog(getActivity());
            // Closing the waiting dialog resets isUpdating and, for a forced update, finishes the
            // activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isUpdating = false;
                    if (forceExit) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            });

            dialog.showInfo(getString(R.string.app_download));
            File file = new File(Environment.getExternalStorageDirectory(), "/AoChe/CarBrand");
            OkGo.get(url)
                    .execute(new com.lzy.okgo.callback.FileCallback(file.getAbsolutePath(), "tendere" + timeStamp) { // 文件下载时需要指定下载的文件目录和文件名

                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            // The file is checked and handed to the installer before the activity
                            // is finished for a forced update.
                            dialog.dismiss();
                            openFile(file);
                            isUpdating = false;
                            if (forceExit) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            dialog.dismiss();
                            isUpdating = false;
                            // A failed download uses the same network-error toast as a failed
                            // version check.
                            Toast.makeText(MyApplication.context, R.string.tender_net_error, Toast.LENGTH_SHORT).show();
                            if (forceExit) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures while setting up the request are only logged; no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * 打开文件
     * 安装apk
     */
    private void openFile(File file) {
        try {
            // A package that fails the check is deleted and reported with the network-error toast
            // instead of being opened.
            if (!isSignedLikeThisApp(file)) {
                file.delete();
                Toast.makeText(MyApplication.context, R.string.tender_net_error, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // The installer is started with NEW_TASK and the package MIME type so that the system
            // handles the file URI as an APK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验安装包与当前应用的包名和签名一致
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = MyApplication.context.getPackageManager();
            // Signatures are read both from the downloaded archive and from the running app's
            // installed package.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(MyApplication.context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing archive info, missing signatures or an empty archive signature list all
            // count as a mismatch. So does any exception below.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            // The package names must match. Arrays.equals compares the two signature arrays
            // element by element in order, so both must hold the same signatures in the same
            // order.
            return installed.packageName.equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
