/*
 * Lets the user enter a price for a goods item, either as a first quotation (isAdd "0") or as a
 * raise of their own earlier quote (isAdd "1"), and submits it to the server. initData reads the
 * showInfoBean and refreshBaoJiaBean extras into startprice, increase_rate, myquotes and
 * toatalquotes, which onClick then uses to step the price with the plus and minus buttons and to
 * check a submission. Two text watchers on textCount cap the value at MAX_INPUT and trim it to two
 * decimals. A valid submission goes through uprice, which shows a confirmation popup with the
 * total, and only its confirm button calls commitBaoJia, which closes the screen when the server
 * answers with respcode "0".
 */
package com.cn2401.tendere.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.Arith;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.toolutils.Utils;
import com.cn2401.tendere.ui.base.BaseBean;
import com.cn2401.tendere.ui.bean.RefreshBaoJiaBean;
import com.cn2401.tendere.ui.bean.ShowInfoBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.NoScrollViewListView;
import com.cn2401.tendere.ui.view.SubmitmPopup;
import com.cn2401.tendere.ui.view.TitleBar;
import com.cn2401.tendere.ui.view.WaitingDialog;
import com.lzy.okgo.callback.StringCallback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 涨价页面
 */
public class UpPrice extends IActivity implements TextWatcher, View.OnClickListener {



    /**
     * Number of decimal places afterTextChanged keeps; any further digit after the dot is deleted.
     */
    private static final int DECIMAL_DIGITS = 2;
    private String goodsId;
    private String isAdd;
    private String member;
    private String version, model, token, uuid;
    private ShowInfoBean showInfoBean;
    /**
     * Start price from showInfoBean; in quotation mode a nonzero value is both the initial text
     * and the lower bound for submitting.
     */
    private double startprice;
    /**
     * Total of quotes from refreshBaoJiaBean, rounded to two decimals the same way as myquotes.
     */
    private double toatalquotes;
    /**
     * Step used by the plus and minus buttons, and in raise mode the minimum amount a new price
     * must exceed myquotes by.
     */
    private double increase_rate;
    /**
     * The user's own current quote, rounded to two decimals; in raise mode it seeds the field and
     * the minus button refuses to step at or below it.
     */
    private double myquotes;
    /**
     * Upper limit for a price: typed values above it are replaced with it, and submit rejects
     * anything larger.
     */
    private int MAX_INPUT = 5000000;
    private RefreshBaoJiaBean refreshBaoJiaBean;
    private WaitingDialog dialog;

    ImageView buttonSub;
    EditText textCount;
    ImageView buttonAdd;
    Button tjbj;
    NoScrollViewListView hslv;
    FrameLayout uppriceRoot;
    TitleBar uppriceBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upprice);

        // initView must run first so the view fields are set before initData uses uppriceRoot,
        // tjbj and textCount.
        initView();
        findViewById(R.id.button_sub).setOnClickListener(this);
        findViewById(R.id.button_add).setOnClickListener(this);
        findViewById(R.id.tjbj).setOnClickListener(this);
        initData();
    }

    private void initView() {
        hslv = (NoScrollViewListView) findViewById(R.id.hslv);
        buttonSub = (ImageView) findViewById(R.id.button_sub);
        textCount = (EditText) findViewById(R.id.text_count);
        buttonAdd = (ImageView) findViewById(R.id.button_add);
        tjbj = (Button) findViewById(R.id.tjbj);

        uppriceRoot = (FrameLayout) findViewById(R.id.upprice_root);
        uppriceBar = (TitleBar) findViewById(R.id.upprice_bar);
        buttonSub.setOnClickListener(this);
    }

    private void initData() {
        // addlistener
        Utils.addLayoutListener(uppriceRoot, tjbj);
        // Numeric keyboard with a decimal point and without TYPE_NUMBER_FLAG_SIGNED.
        textCount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // This watcher is added before the activity's own one, and both are in place before the
        // initial setText calls, so the starting value is trimmed like typed input.
        setPricePoint(textCount);
        dialog = new WaitingDialog(this);
        version = PrefUtils.getString(MyApplication.context, "version", "");
        model = PrefUtils.getString(MyApplication.context, "model", "");
        token = PrefUtils.getString(MyApplication.context, "token2", "");
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
        member = PrefUtils.getString(MyApplication.context, "member2", "");
        showInfoBean = (ShowInfoBean) getIntent().getSerializableExtra("showInfoBean");
        refreshBaoJiaBean = (RefreshBaoJiaBean) getIntent().getSerializableExtra("refreshBaoJiaBean");
        goodsId = getIntent().getStringExtra("goodsId");
        isAdd = getIntent().getStringExtra("isAdd");
        // 处理float 显示问题
        DecimalFormat df2 = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        // The pattern with US symbols rounds to two places with a '.' separator so parseDouble can
        // read it back; DecimalFormat rounds half-even by default, so 2.125 becomes "2.12" and
        // then 2.12.
        toatalquotes = Double.parseDouble(df2.format(Double.valueOf(refreshBaoJiaBean.getBody().getTotalQuotes())));
        myquotes = Double.parseDouble(df2.format(Double.valueOf(refreshBaoJiaBean.getBody().getMyQuotes())));
        startprice = showInfoBean.getBody().getList().getStart_price();
        increase_rate = showInfoBean.getBody().getList().getIncrease_rate();
        textCount.addTextChangedListener(this);
        // A missing isAdd extra makes this string switch throw a NullPointerException; any value
        // other than "0" or "1" keeps the layout's button text and title.
        switch (isAdd) {
            case "0":
                tjbj.setText(R.string.commit_quotation);
                uppriceBar.setTitle(getResources().getString(R.string.quotation));
                // Quotation mode starts from the start price, or from "0.0" when there is none.
                if (startprice != 0) {
                    textCount.setText(startprice + "");
                } else {
                    textCount.setText("0.0");
                }
                break;
            case "1":
                tjbj.setText(R.string.confirm_upprice);
                uppriceBar.setTitle(getResources().getString(R.string.upprice));
                // Raise mode starts from the user's own existing quote.
                textCount.setText(String.valueOf(myquotes));
                break;
            default:
                break;
        }
        // The bid history list is only filled when present; the adapter shows each Double through
        // its toString.
        if (refreshBaoJiaBean.getBody().getHisList() != null) {
            //ArrayAdapter 数组适配器
            ArrayAdapter<Double> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, refreshBaoJiaBean.getBody().getHisList());
            hslv.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_sub:
                if (TextUtils.isEmpty(textCount.getText().toString())) {
                    Toast.makeText(this, R.string.write_price, Toast.LENGTH_SHORT).show();
                } else {
                    // Minus only steps down while the value is above one increment; e.g. with
                    // increase_rate 5 a value of 3 shows the toast and is written back unchanged.
                    double numbers = Double.valueOf(textCount.getText().toString());
                    if (numbers > increase_rate) {
                        numberSub(numbers, increase_rate);
                    } else if (numbers <= increase_rate || numbers < 0) {
                        Toast.makeText(this, R.string.quai_must_biger, Toast.LENGTH_SHORT).show();
                        textCount.setText(numbers + "");
                    }
                }
                break;
            case R.id.button_add:
                if (!TextUtils.isEmpty(textCount.getText().toString())) {
                    // Plus has no lower check; an empty field only shows the "write price" toast.
                    double numbers = Double.valueOf(textCount.getText().toString());
                    numberAdd(numbers, increase_rate);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.write_price), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tjbj:
                if (!TextUtils.isEmpty(textCount.getText())) {
                    final double numbers = Double.valueOf(textCount.getText().toString());
                    // Prices above MAX_INPUT are refused before the mode-specific checks.
                    if (numbers > MAX_INPUT) {
                        Toast.makeText(MyApplication.context, R.string.price_exceed, Toast.LENGTH_SHORT).show();
                    } else {
                        if ("1".equals(isAdd)) {
                            // Raise mode needs at least one increment over the saved quote and
                            // more than the start price; e.g. myquotes 100 and increase_rate 5
                            // need 105 or more.
                            if (numbers >= myquotes + increase_rate && numbers > startprice) {
                                uprice(numbers, showInfoBean.getBody().getList().getAmount());
                            } else if (numbers < myquotes + increase_rate) {
                                Toast.makeText(MyApplication.context, getString(R.string.upprice_tips) + "(" + increase_rate + "元" + ")", Toast.LENGTH_SHORT).show();
                            }
                        } else if ("0".equals(isAdd)) {
                            // The cast truncates, so a start price of 0.5 counts as zero and only
                            // positivity is checked.
                            int start = (int) startprice;
                            if (start == 0) {
                                // With no start price, any positive value up to MAX_INPUT is
                                // accepted.
                                if (numbers > 0 && numbers <= MAX_INPUT) {
                                    uprice(numbers, showInfoBean.getBody().getList().getAmount());
                                } else if (numbers <= 0 || numbers - increase_rate < 0) {
                                    Toast.makeText(MyApplication.context, R.string.quai_tips, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // With a start price, anything from it up to MAX_INPUT is
                                // accepted.
                                if (numbers >= startprice && numbers <= MAX_INPUT) {
                                    uprice(numbers, showInfoBean.getBody().getList().getAmount());
                                } else if (numbers < startprice) {
                                    Toast.makeText(MyApplication.context, R.string.quai_morethan_startprice, Toast.LENGTH_SHORT).show();
                                } else if (numbers - increase_rate < 0) {
                                    Toast.makeText(MyApplication.context, R.string.quai_mothan, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(MyApplication.context, getResources().getString(R.string.write_price), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

        }
    }

    /**
     * Adds the step and writes it back with the cursor at the end; the setText runs both watchers,
     * so a sum above MAX_INPUT is replaced by MAX_INPUT.
     */
    private void numberAdd(double number, double numbers) {
        if (number < R.attr.maxValue)
            number = number + numbers;
        textCount.setText(number + "");
        textCount.setSelection(textCount.getText().length());
    }

    /**
     * Subtracting and re-adding numbers cancel out apart from floating-point rounding, so the step
     * is refused once the value is at or below myquotes; a non-positive value is reset to 0.
     */
    private void numberSub(double number, double numbers) {
        if (number > 0) {
            if (number - numbers + numbers <= myquotes) {
                Toast.makeText(this, R.string.no_down, Toast.LENGTH_SHORT).show();
                return;
            } else {
                number = number - numbers;
            }
        } else {
            number = 0;
        }
        textCount.setText(number + "");
        textCount.setSelection(textCount.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change to textCount, including the setText calls made by this class.
        String temp = s.toString();
        try {
            if (!TextUtils.isEmpty(temp)) {
                // Unparseable text such as "." is caught here and the decimal trim below still
                // runs.
                if (Float.parseFloat(temp) > MAX_INPUT) {
                    // The setText fires the watchers again with the capped text, so this pass
                    // returns at once.
                    textCount.setText(String.valueOf(MAX_INPUT));
                    textCount.setSelection(textCount.getText().length());
                    Toast.makeText(this, R.string.price_exceed, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // E.g. "12.345": the dot is at 2 and three digits follow it, so the character at index 5
        // is deleted, leaving "12.34".
        int posDot = temp.indexOf(".");
        if (posDot > 0) {
            if (temp.length() - posDot - 1 > DECIMAL_DIGITS) {
                // Deleting from the Editable fires the watchers again, so each pass removes one
                // surplus digit.
                s.delete(posDot + DECIMAL_DIGITS + 1, posDot + DECIMAL_DIGITS + 2);
            }
        }
    }

    /**
     * 弹出框，提示费用确认
     */
    private void uprice(final double qooutes, double amount) {
        //找到管理类
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 判断是否处于激活状态
        if (imm.isActive()) {
            // 传递视图获取token
            imm.hideSoftInputFromWindow(tjbj.getWindowToken(), 0);
        }
        // The amount is rounded to two decimals before multiplying so the total matches what the
        // user sees.
        DecimalFormat dfamount = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        double amounttotal = Double.parseDouble(dfamount.format(amount));
        // E.g. a quote of 12.5 and an amount of 3: if Arith.mul returns 37.5, toPlainString gives
        // "37.5" and formatRate makes "37.50"; toPlainString avoids exponent notation for large
        // products.
        String total = formatRate(BigDecimal.valueOf(Arith.mul(qooutes, amounttotal)).toPlainString());
        Double quo = Double.parseDouble(dfamount.format(qooutes));
        SubmitmPopup submit = new SubmitmPopup(UpPrice.this, getResources().getString(R.string.tips), getString(R.string.quotes) + quo + getString(R.string.total) + total + getString(R.string.confirm_pripce));
        submit.showPopupWindow();
        submit.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
            @Override
            public void onPopConfirmClick(View v) {
                // The price sent is read again from textCount, not taken from qooutes, and the
                // tender id is sent as a string.
                commitBaoJia(goodsId, isAdd, member, "" + showInfoBean.getBody().getList().getTenderId(), Double.valueOf(textCount.getText().toString()));
            }

            @Override
            public void onPopCancelClick(View v) {

            }
        });
    }

    /**
     * Cuts a decimal string to exactly two places without rounding: "3.14159" gives "3.14" and
     * "1234.5" gives "1234.50"; a string without a dot comes back unchanged except "1", which
     * becomes "100".
     */
    public String formatRate(String str) {
        if (str.indexOf(".") != -1) {
            int pos = str.indexOf(".");
            String tmp = str.substring(0, (pos + 1));
            String decimals = str.replace(tmp, "");
            if (decimals.length() < 2) {
                decimals = decimals + "0";
            }
            str = str.substring(0, pos) + "." + decimals.substring(0, 2);
        } else if ("1".equals(str))
            str = "100";
        return str;
    }

    /**
     * Shows the waiting dialog, then posts goods, member, isAdd, tender and price as a string map
     * through Net.commitBaoJia.
     */
    private void commitBaoJia(final String goods, final String isAdd, final String member, String tenderId, double price) {
        dialog.showInfo(getString(R.string.commiting));
        HashMap<String, String> baojia = new HashMap<>();
        baojia.put("goods", goods);
        baojia.put("member", member);
        baojia.put("isAdd", isAdd);
        baojia.put("tender", tenderId);
        baojia.put("price", price + "");
        Net.commitBaoJia(baojia, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Only respcode "0" closes the screen and toasts the server's message; any other
                // code leaves the user on this screen with no message.
                BaseBean baseBean = new com.google.gson.Gson().fromJson(s, BaseBean.class);
                try {
                    if (baseBean.getHeader().getRespcode().equals("0")) {
                        finish();
                        Toast.makeText(UpPrice.this, baseBean.getHeader().getRespMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    //可以自动根据价格点动态改变输入框
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text with more than two digits after the dot is cut back, e.g. "8.999" becomes
                // "8.99"; setText fires the watchers again with the shorter text.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        editText.setText(charSequence);
                        editText.setSelection(charSequence.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (charSequence.toString().trim().equals(".")) {
                    charSequence = "0" + charSequence;
                    editText.setText(charSequence);
                    editText.setSelection(2);
                }
                // A leading zero followed by anything but '.' collapses to "0", so "05" becomes
                // "0" while "0.5" is kept.
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        editText.setText(charSequence.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Bean extending BaseBean with a body of goods, price, tender, member and int isAdd and isWin
     * fields; commitBaoJia parses its response as plain BaseBean.
     */
    static class CommitBaoJiaBean extends BaseBean {

        private BodyBean body;

        public BodyBean getBody() {
            return body;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public static class BodyBean implements Serializable {

            private String goods;
            private double price;
            private String tender;
            private int isAdd;
            private int isWin;
            private String member;

            public String getTender() {
                return tender;
            }

            public void setTender(String tender) {
                this.tender = tender;
            }

            public String getMember() {
                return member;
            }

            public void setMember(String member) {
                this.member = member;
            }

            public String getGoods() {
                return goods;
            }

            public void setGoods(String goods) {
                this.goods = goods;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getIsAdd() {
                return isAdd;
            }

            public void setIsAdd(int isAdd) {
                this.isAdd = isAdd;
            }

            public int getIsWin() {
                return isWin;
            }

            public void setIsWin(int isWin) {
                this.isWin = isWin;
            }
        }
    }
}
