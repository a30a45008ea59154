/*
 * Routes a push message's JSON payload to the matching detail screen through module entrances
 * fetched from PluginManager. dispatch parses the outer message, then parses its "data" field
 * again as JSON, reads "code" and the nested "pushData" object, and calls newsDetail, supplyDetail
 * or demandDetail with the "id" it holds. Each of those asks PluginManager for one module entrance
 * and does nothing when it gets null. main follows the same pattern to bring up the main activity.
 */
package com.js.im.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDelivery {

    public static final void dispatch(Context context, String message) {
        // A JSON error anywhere in the chain (malformed text, a non-numeric code, a missing
        // "pushData") lands in the catch, which prints the trace and drops the message.
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("data")) {
                // "data" carries JSON text, so it goes through a second parse rather than being
                // read as a nested object.
                String dataStr = jsonObject.getString("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    JSONObject dataObject = new JSONObject(dataStr);
                    if (dataObject.has("code")) {
                        int code = dataObject.getInt("code");
                        // Once "code" is present, "pushData" is required: getString throws when
                        // the key is absent, and the catch then ends the dispatch.
                        String dataUserInfoStr = dataObject.getString("pushData");
                        JSONObject detailJsonObject = null;
                        // An empty "pushData" leaves detailJsonObject null, so every case below
                        // skips and nothing opens.
                        if (!TextUtils.isEmpty(dataUserInfoStr)) {
                            detailJsonObject = new JSONObject(dataUserInfoStr);
                        }
                        // Example: data {"code":6,"pushData":"{\"id\":42}"} reaches
                        // supplyDetail(context, 42), which calls entranceSupplyDetailById(context,
                        // "42"). Codes other than 0, 6 and 7 fall through with no action.
                        switch (code) {
                            case 0://动态详情
                                if (detailJsonObject != null) {
                                    if (detailJsonObject.has("id")) {
                                        newsDetail(context, detailJsonObject.getLong("id"));
                                    }
                                }
                                break;
                            case 6://供应详情
                                if (detailJsonObject != null) {
                                    if (detailJsonObject.has("id")) {
                                        supplyDetail(context, detailJsonObject.getLong("id"));
                                    }
                                }
                                break;
                            case 7://求购详情
                                if (detailJsonObject != null) {
                                    if (detailJsonObject.has("id")) {
                                        demandDetail(context, detailJsonObject.getLong("id"));
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态详情
     *
     * @param context
     * @param id
     */
    public static final void newsDetail(Context context, long id) {
        // A null from the registry means the news module is unavailable, so the call returns
        // quietly.
        NewsEntrance newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
        if (newsEntrance != null) {
            newsEntrance.startDevelopDetail(context,id);
        }
    }

    /**
     * 供应详情
     *
     * @param context
     * @param id
     */
    public static final void supplyDetail(Context context, long id) {
        DemandEntrance demandEntrance = (DemandEntrance) PluginManager.get().getEntrance(PluginManager.Module.DEMAND);
        if (demandEntrance != null) {
            // The demand module takes ids as strings, so the long is converted to its decimal
            // text.
            demandEntrance.entranceSupplyDetailById(context, String.valueOf(id));
        }
    }

    /**
     * 求购详情
     *
     * @param context
     * @param id
     */
    public static final void demandDetail(Context context, long id) {
        DemandEntrance demandEntrance = (DemandEntrance) PluginManager.get().getEntrance(PluginManager.Module.DEMAND);
        if (demandEntrance != null) {
            demandEntrance.entranceDemandDetailById(context, String.valueOf(id));
        }
    }

    public static final void main(Context context) {
        // Same null-guarded lookup as the detail methods, against the MAIN module.
        MainAppInterface mainAppInterface = (MainAppInterface) PluginManager.get()
                .getEntrance(PluginManager.Module.MAIN);
        if (mainAppInterface != null) {
            mainAppInterface.startMainActivityIfNecessary(context);
        }
    }
}
