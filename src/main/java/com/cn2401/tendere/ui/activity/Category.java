/*
 * Shows a category listing page in a WebView, filtered by the categoryId extra and by an optional
 * province. On create and on each resume, province names and ids are fetched into the parallel
 * lists pr and prid. Picking a name in the wheel popup maps its index to an id, rebuilds the URL
 * and reloads the page. The page calls back through the "wst" JavaScript bridge: product opens
 * NewBaoMingActivity with a goods id, and startCategory opens Login. Tapping the image rechecks
 * connectivity and switches between the web view and a fallback layout.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.DialogOneWheelViewPop;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category extends IActivity implements View.OnClickListener {

    private TextView cgnumber, cgtitle, cgprivechose;
    private RelativeLayout rlct, rlcategory;
    private WebView cgweb;
    private Button cgfh;
    private ImageView categoryiv;
    private ArrayList<String> pr;
    /**
     * Holds province ids as Strings, parallel to pr, so index i in both lists describes the same
     * province. It is a raw list, so values are cast on read.
     */
    private ArrayList prid = new ArrayList<>();

    private int categoryId;
    /**
     * Empty means no province value is sent; it stays null until init first runs.
     */
    private String id_2;
    /**
     * The last URL that init built, reused by CheckNetConnect to reload the same filtered page.
     */
    private String url11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        cgprivechose = (TextView) findViewById(R.id.cgprivechose);
        cgfh = (Button) findViewById(R.id.cgfh);
        cgtitle = (TextView) findViewById(R.id.cgtitle);
        rlct = (RelativeLayout) findViewById(R.id.rlct);
        cgweb = (WebView) findViewById(R.id.cgweb);
        categoryiv = (ImageView) findViewById(R.id.categoryiv);
        rlcategory = (RelativeLayout) findViewById(R.id.rlcategory);
        categoryiv.setOnClickListener(this);
        cgprivechose.setOnClickListener(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        categoryId = intent.getIntExtra("categoryId", 0);
        // Each of the seven listed categoryId values picks its own header background. Any other
        // id, including 0 when the extra is missing, keeps the layout's own background.
        if (categoryId == 1516) {
            rlct.setBackgroundResource(R.drawable.fyscgt);
        } else if (categoryId == 1444) {
            rlct.setBackgroundResource(R.drawable.fslcgt);
        } else if (categoryId == 1428) {
            rlct.setBackgroundResource(R.drawable.fgtcgt);
        } else if (categoryId == 1658) {
            rlct.setBackgroundResource(R.drawable.fzcg);
        } else if (categoryId == 1693) {
            rlct.setBackgroundResource(R.drawable.fxjcg);
        } else if (categoryId == 1426) {
            rlct.setBackgroundResource(R.drawable.jxsbcg);
        } else if (categoryId == 1081) {
            rlct.setBackgroundResource(R.drawable.dzdqcg);
        }
        cgtitle.setText(title);
        //跟H5交互
        cgweb.getSettings().setJavaScriptEnabled(true);
        // Registers this activity under "wst", so page JavaScript can call its
        // @JavascriptInterface methods.
        cgweb.addJavascriptInterface(this, "wst");
        cgfh.setOnClickListener(this);
        // The fetch is asynchronous, and onResume fetches again, so on a first start the province
        // list is requested twice.
        LoadProvince();
        init();

    }


    @Override
    protected void onResume() {
        super.onResume();
        LoadProvince();
    }

    private void init() {
        if (id_2 == null)
            id_2 = "";
        // For example, categoryId 1444 with no province chosen builds BASE_H5 +
        // "sort.html?categoryId=1444&provinceId=".
        url11 = UrlUtils.BASE_H5 + "sort.html?categoryId=" + categoryId + "&provinceId=" + id_2;
        cgweb.loadUrl(url11);
        // A new client is set on every init call, after loadUrl. Returning true after loading the
        // link in the same view keeps navigation inside this WebView.
        cgweb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });
    }


    @JavascriptInterface
    public void startCategory(final String u) {
        // Shows the string the page passed. Bridge methods are not called on the UI thread, which
        // is why the activity start below is posted through runOnUiThread.
        Toast.makeText(this, u, Toast.LENGTH_SHORT).show();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Category.this, Login.class);
                startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void product(final String goodsId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Category.this, NewBaoMingActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cgfh:
                finish();
                break;
            case R.id.categoryiv:
                CheckNetConnect();
                break;
            case R.id.cgprivechose:
                // The popup only opens once a non-empty province list has arrived; taps before the
                // fetch completes do nothing.
                if (pr != null && pr.size() > 0) {
                    DialogOneWheelViewPop dialogOneWheelViewPop = new DialogOneWheelViewPop(Category.this, pr);
                    dialogOneWheelViewPop.showPopupWindow();
                    dialogOneWheelViewPop.setOnPopClickListener(new DialogOneWheelViewPop.OnPopClickListener() {
                        @Override
                        public void onPopCancelClick(View view) {

                        }

                        @Override
                        public void onPopConfirmClick(String str) {
                            cgprivechose.setText(str);
                            // indexOf returns the first matching name. Index 0 always clears the
                            // filter instead of reading prid.get(0); for example, choosing the
                            // third name (index 2) sets id_2 to prid.get(2).
                            int index = pr.indexOf(str);
                            if (index == 0)
                                id_2 = "";
                            else
                                id_2 = (String) prid.get(index);
                            init();
                        }
                    });
                }
                break;
        }
    }



    /**
     * Expects the response to carry a header whose respcode is "0", then body.list, an array of
     * objects with name and id fields. Nested parts arrive as JSON strings and are parsed again.
     * On any other code the previous lists are kept. On a JSONException partway through the loop,
     * both new lists keep the entries added so far, and they stay equal in length because both
     * fields are read before either add.
     */
    private void LoadProvince() {
        Net.searchprovince(null, new StringCallback() {
            @Override
            public void onSuccess(String public_entity, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(public_entity);
                    String header = object.getString("header");
                    JSONObject headerObject = new JSONObject(header);
                    String respcode = headerObject.getString("respcode");
                    if ("0".equals(respcode)) {
                        String body = object.getString("body");
                        JSONObject bodyobject = new JSONObject(body);
                        String list = bodyobject.getString("list");
                        JSONArray string = new JSONArray(list);
                        pr = new ArrayList<>();
                        prid = new ArrayList<>();
                        for (int i = 0; i < string.length(); i++) {
                            JSONObject jsonObject = (JSONObject) string.get(i);
                            String name = jsonObject.getString("name");
                            String id = jsonObject.getString("id");
                            pr.add(name);
                            prid.add(id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void CheckNetConnect() {
        // Unboxed in the if below; isNetWork always returns a primitive, so this is never null.
        Boolean network = isNetWork(this);
        if (network) {
            rlcategory.setVisibility(View.GONE);
            cgweb.setVisibility(View.VISIBLE);
            // url11 is already set here, because init runs in onCreate.
            cgweb.loadUrl(url11);
        } else {
            rlcategory.setVisibility(View.VISIBLE);
            cgweb.setVisibility(View.GONE);
        }
    }

    /**
     * 判断当前网络是否可用
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when the service exists, an active network is present, it reports
        // connected and its state is CONNECTED; any missing piece yields false.
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {// 当前网络是连接的
                    return true;
                }
            }
        }
        return false;
    }
}
