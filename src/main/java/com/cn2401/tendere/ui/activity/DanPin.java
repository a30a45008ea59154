/*
 * Shows single-item auctions from a web page in a ProgressWebView, filtered by province. The
 * activity registers itself as the page's "wst" JavaScript interface, so the page can call product
 * to open NewBaoMingActivity for a goods id. LoadProvince fills the parallel lists pr and prid;
 * choosing a name in the wheel popup sets id_2 and init reloads the page with that province id. A
 * guide overlay shows until the user skips it or pages through its images, and the result is
 * stored under "FirstDanpin".
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.DialogOneWheelViewPop;
import com.cn2401.tendere.ui.view.ProgressWebView;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanPin extends IActivity implements View.OnClickListener {

    ProgressWebView webdp;
    Button dpfh;

    ImageView dpiv;
    RelativeLayout rldp;
    TextView privechose;
    Button danpinSkipGuide;
    ImageView danpinGuideIv;
    FrameLayout guideDanpinLy;
    private String url2;
    private String id_2;
    /**
     * Province names in server order, null until LoadProvince gets respcode "0".
     */
    private ArrayList<String> pr;
    /**
     * Province ids, looked up by the index a name has in pr.
     */
    private ArrayList prid = new ArrayList();
    private boolean firstDanpin;
    /**
     * Guide images in display order; count indexes the one shown.
     */
    int[] imgResources = new int[]{R.drawable.danpin_one, R.drawable.danpin_two};
    int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.danpin);
        initView();

        dpfh.setOnClickListener(this);
        dpiv.setOnClickListener(this);
        danpinSkipGuide.setOnClickListener(this);
        danpinGuideIv.setOnClickListener(this);
        // The page reaches product through the name "wst".
        webdp.addJavascriptInterface(this, "wst");
        LoadProvince();
        privechose.setOnClickListener(this);
        init();

        // The flag defaults to false, so the guide overlay appears until it is stored as true.
        firstDanpin = PrefUtils.getBoolean(this, "FirstDanpin", false);

        if (!firstDanpin) {
            guideDanpinLy.setVisibility(View.VISIBLE);
        } else {
            guideDanpinLy.setVisibility(View.GONE);
        }
    }

    private void initView() {
        webdp = (ProgressWebView) findViewById(R.id.webdp);
        dpfh = (Button) findViewById(R.id.dpfh);
        dpiv = (ImageView) findViewById(R.id.dpiv);
        rldp = (RelativeLayout) findViewById(R.id.rldp);
        privechose = (TextView) findViewById(R.id.privechose);
        danpinSkipGuide = (Button) findViewById(R.id.danpin_skip_guide);
        danpinGuideIv = (ImageView) findViewById(R.id.danpin_guide_iv);
        guideDanpinLy = (FrameLayout) findViewById(R.id.guide_danpin_ly);
    }


    private void init() {
        // A null id becomes "", so the URL ends with an empty provinceId.
        if(id_2 == null){
            id_2 = "";
        }
        url2 = UrlUtils.BASE_H5 + "single_auction.html?provinceId=" + id_2;
        webdp.loadUrl(url2);
    }

    /**
     * Called by page script with a goods id, which is passed on to NewBaoMingActivity.
     */
    @JavascriptInterface
    public void product(String goodsId) {
        Intent intent = new Intent(this, NewBaoMingActivity.class);
        intent.putExtra("goodsId", goodsId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.danpin_skip_guide) {
            PrefUtils.putBoolean(this, "FirstDanpin", true);
            guideDanpinLy.setVisibility(View.GONE);
        } else if (viewId == R.id.danpin_guide_iv) {
            // With two images, the first tap moves count to 1 and shows the second image; the
            // second tap reaches 2, stores the flag and hides the overlay.
            count++;
            if (count == imgResources.length) {
                PrefUtils.putBoolean(this, "FirstDanpin", true);
                guideDanpinLy.setVisibility(View.GONE);
            } else {
                danpinGuideIv.setImageResource(imgResources[count]);
            }

        } else if (viewId == R.id.dpfh) {

            finish();

        } else if (viewId == R.id.privechose) {
            // The picker opens only after provinces have loaded; before that the tap does nothing.
            if (pr != null && pr.size() > 0) {
                DialogOneWheelViewPop popqy = new DialogOneWheelViewPop(this, pr);
                popqy.showPopupWindow();
                popqy.setOnPopClickListener(new DialogOneWheelViewPop.OnPopClickListener() {
                    @Override
                    public void onPopConfirmClick(String bcn) {
                        privechose.setText(bcn);
                        int i = pr.indexOf(bcn);
                        // The first entry clears the filter rather than using its id.
                        if (i == 0) {
                            id_2 = "";
                        } else {
                            id_2 = (String) prid.get(i);

                        }
                        init();
                    }

                    @Override
                    public void onPopCancelClick(View popWinowView) {

                    }
                });
            }

        }
    }

    private void LoadProvince() {
        // No request parameters are sent; when respcode is not "0", pr stays null and the picker
        // stays unavailable.
        Net.searchprovince(null, new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String respcode = jsonObject.getString("header");
                    JSONObject headerjo = new JSONObject(respcode);
                    String respcode2 = headerjo.getString("respcode");
                    if ("0".equals(respcode2)) {
                        String body = jsonObject.getString("body");
                        JSONObject bodyjo = new JSONObject(body);
                        String list = bodyjo.getString("list");
                        JSONArray listja = new JSONArray(list);
                        pr = new ArrayList<>();
                        for (int i = 0; i < listja.length(); i++) {
                            // Each entry must carry "name" and "id"; one missing key raises
                            // JSONException and stops the loop, keeping the entries added so far.
                            JSONObject j = (JSONObject) listja.get(i);
                            String pr2 = j.getString("name");
                            String id = j.getString("id");
                            pr.add(pr2);
                            prid.add(id);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

}
