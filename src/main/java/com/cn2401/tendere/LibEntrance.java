package com.cn2401.tendere;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn2401.tendere.ui.Account;
import com.cn2401.tendere.ui.activity.NewBaoMingActivity;
import com.cn2401.tendere.ui.base.BaseActivity;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.lzy.okgo.OkGo;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.libmanager.TenderEntrance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tender module as the app sees it (PluginManager loads it by this name). An entrance sets
 * the module going once (its MyApplication part, which sets OkGo up, and the server setting),
 * takes over the app's login and opens the tender home or one lot.
 */
public class LibEntrance implements TenderEntrance {
    /**
     * tenderFormId 1 opens the lot whose id is under "goodsId" in the map.
     */
    public static final int FORM_GOODS = 1;
    private static final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Runs the module's start-up once for the application and points it at the server chosen in
     * the app's settings.
     */
    public static synchronized void setUp(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (MyApplication.context != app) {
            new MyApplication().onCreate(app);
        }
        applyServerSetting(app);
    }

    /**
     * A debuggable app whose saved server choice (key_dus) is a URL sends this module's requests
     * and pages there too; otherwise the module keeps its own hosts.
     */
    private static void applyServerSetting(Context context) {
        if (!AppEnv.isDebuggable()) {
            return;
        }
        String dus = new PrefStore(context).getStringOrDefault(NetConfig.KEY_DUS, "");
        if (dus.startsWith("http://") || dus.startsWith("https://")) {
            String base = dus.endsWith("/") ? dus : dus + "/";
            UrlUtils.serverurl = base;
            UrlUtils.BASE_H5 = base + "h5/";
        }
    }

    /**
     * Takes over the app's login (the login answer the app rebuilds); null leaves the module's
     * own login as it is.
     */
    private static void login(String loginJson) {
        if (!TextUtils.isEmpty(loginJson)) {
            Account.login(loginJson);
        }
    }

    @Override
    public void entrance(Context context, String loginJson, int tenderFormId, HashMap<String, String> tenderMap) {
        setUp(context);
        login(loginJson);
        if (tenderFormId == FORM_GOODS && tenderMap != null && tenderMap.get("goodsId") != null) {
            Intent intent = new Intent(context, NewBaoMingActivity.class);
            intent.putExtra("goodsId", tenderMap.get("goodsId"));
            start(context, intent);
        } else {
            start(context, new Intent(context, BaseActivity.class));
        }
    }

    @Override
    public void entrance(Context context, String loginJson) {
        setUp(context);
        login(loginJson);
        start(context, new Intent(context, BaseActivity.class));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void onActivityPush(Activity activity) {
        activities.add(activity);
    }

    /**
     * When the module's last screen closes, its requests still running are cancelled.
     */
    public static void onActivityPop(Activity activity) {
        activities.remove(activity);
        if (activities.isEmpty() && MyApplication.context != null) {
            OkGo.getInstance().cancelAll();
        }
    }

    /**
     * Start and stop need no bookkeeping: the module acts only on screens opening and closing.
     */
    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
