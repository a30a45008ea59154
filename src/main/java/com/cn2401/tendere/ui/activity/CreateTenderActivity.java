/*
 * Lets the user name a tender, pick start and end times, manage the tender's item list and submit
 * it. On create it wires the clicks, takes tendid from the intent and session values from
 * PrefUtils, and loads the list through getBDW; the list reloads on every onResume and when
 * request 222 returns. The add buttons and the submit button all run CheckIsFreeze first, which
 * reads the shared field tab to choose between opening AddBiaoDwActivity (tab 2) and running
 * CreateTender (tab 1). The times live in the TextViews and are mirrored into stime_str and
 * etime_str by text watchers. Submission passes CreateTender's checks and a confirm popup, then
 * commitBDW posts tenderSave and finishes on respcode "0".
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.DataUtils;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.adapter.BdwAdapter;
import com.cn2401.tendere.ui.bean.BiaoBean;
import com.cn2401.tendere.ui.bean.CheckIsFreezeBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.json.JsonConverter;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.SubmitmPopup;
import com.cn2401.tendere.ui.view.WaitingDialog;
import com.cn2401.tendere.ui.view.selecttime.TimePickerView;
import com.lzy.okgo.callback.StringCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONObject;

public class CreateTenderActivity extends IActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    LinearLayout startTimeLy;
    LinearLayout endTimeLy;
    Button commtiZb;
    TextView startTime;
    TextView endTime;
    ImageView addBdwImg;
    ListView bdwLv;
    TextView middle_title_tv;
    ImageView left_title_iv;
    ImageView right_title_iv2;
    EditText tvBdwName;
    /**
     * Mirror of the start TextView kept by its watcher, also set directly in the picker callback;
     * CreateTender parses it with "yyyy-MM-dd HH:mm".
     */
    private String stime_str;
    private String etime_str;
    private BdwAdapter bdwAdapter;
    private WaitingDialog waitingDialog;
    /**
     * Row count of bdwLv after the last getBDW response that carried a list; it stays 0 until
     * then, and CreateTender refuses to submit while it is 0.
     */
    private int count;
    /**
     * Tender id from the intent, replaced by the id AddBiaoDwActivity returns; sent as "id" by
     * getBDW and tenderSave, and null when the intent had no extra.
     */
    private String tendid;
    private String model;
    /**
     * Read once from PrefUtils in initData and passed through getBDW and deleteDanPin.
     */
    private String version;
    private String token;
    private String uuid;
    private String member;
    /**
     * Selects what CheckIsFreeze does once the account is not frozen: 1 runs CreateTender, 2 opens
     * AddBiaoDwActivity; onClick sets it before each check.
     */
    private int tab;
    /**
     * Sent as "freeQualification"; CreateTender blocks submission only when it is -1.
     */
    private int isCheck = 0;
    /**
     * 1 while the name field holds text, 0 when empty; getBDW fills the field with the first
     * item's name only when it is 0.
     */
    private int tabee;
    /**
     * Name of the first item in the last loaded list, compared by onItemClick against the name
     * field.
     */
    private String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createtender);
        // The view fields stay null until initView runs, so it must come before the title and
        // visibility calls.
        initView();
        middle_title_tv.setText(R.string.create_tender);

        left_title_iv.setVisibility(View.VISIBLE);
        right_title_iv2.setVisibility(View.VISIBLE);
        initData();
    }

    private void initView() {
        tvBdwName = (EditText) findViewById(R.id.tv_bdw_name);
        addBdwImg = (ImageView) findViewById(R.id.add_bdw_img);
        bdwLv = (ListView) findViewById(R.id.bdw_lv);
        startTime = (TextView) findViewById(R.id.start_time);
        startTimeLy = (LinearLayout) findViewById(R.id.start_time_ly);
        endTime = (TextView) findViewById(R.id.end_time);
        endTimeLy = (LinearLayout) findViewById(R.id.end_time_ly);
        commtiZb = (Button) findViewById(R.id.commti_zb);
        middle_title_tv = (TextView) findViewById(R.id.middle_title_tv);
        left_title_iv = (ImageView) findViewById(R.id.left_title_iv);
        right_title_iv2 = (ImageView) findViewById(R.id.right_title_iv2);
    }

    /**
     * Registers click listeners, text watchers and the list item listener, reads tendid and the
     * session values, then requests the item list.
     */
    private void initData() {
        findViewById(R.id.start_time_ly).setOnClickListener(this);
        findViewById(R.id.end_time_ly).setOnClickListener(this);
        findViewById(R.id.add_bdw_img).setOnClickListener(this);
        findViewById(R.id.commti_zb).setOnClickListener(this);
        findViewById(R.id.right_title_iv2).setOnClickListener(this);
        findViewById(R.id.left_title_iv).setOnClickListener(this);

        waitingDialog = new WaitingDialog(this);
        // tendid is only assigned when the extra is present; otherwise it stays null.
        if (getIntent().getStringExtra("tendid") != null) {
            tendid = getIntent().getStringExtra("tendid");
        }
        // Keeps stime_str equal to the start text after every setText, so CreateTender compares
        // what is shown.
        startTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stime_str = s.toString();
            }
        });
        tvBdwName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end after each change, including the setText calls made
                // by getBDW.
                tvBdwName.setSelection(s.length());
                // Tracks whether the user has a name in the field, so a list reload does not
                // overwrite it.
                if (tvBdwName.getText().length() != 0) {
                    tabee = 1;
                } else {
                    tabee = 0;
                }
            }
        });
        endTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etime_str = s.toString();

            }
        });
        // Missing preferences default to the empty string.
        version = PrefUtils.getString(MyApplication.context, "version", "");
        model = PrefUtils.getString(MyApplication.context, "model", "");
        token = PrefUtils.getString(MyApplication.context, "token2", "");
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
        member = PrefUtils.getString(MyApplication.context, "member2", "");
        // onResume runs after onCreate and issues this same request again.
        getBDW(version, model, uuid, token, tendid);
        bdwLv.setOnItemClickListener(this);
    }

    /**
     * Only the tender id goes into the request; the other parameters are captured for the delete
     * callback. Each response with a list replaces the adapter, refreshes count and name, and
     * reattaches the delete listener.
     */
    private void getBDW(final String version, final String model, final String uuid, final String token, String id) {

        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        Net.getBDW(map, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                BiaoBean biaoBean = JsonConverter.getJsonConverter().buildGson().fromJson(s, BiaoBean.class);
                // When the body has no list, the adapter, count and name keep their previous
                // values.
                if (!(biaoBean.getBody().getList() == null)) {
                    if (biaoBean.getBody().getList().getGoods() != null && biaoBean.getBody().getList().getGoods().size() > 0) {
                        name = biaoBean.getBody().getList().getGoods().get(0).getName();
                    }
                    bdwAdapter = new BdwAdapter(CreateTenderActivity.this, biaoBean);
                    bdwLv.setAdapter(bdwAdapter);
                    // Typed text is kept and only trimmed, e.g. " Steel " becomes "Steel"; an
                    // empty field is filled with the first item's name.
                    if (tabee == 1) {
                        tvBdwName.setText(tvBdwName.getText().toString().trim());
                    } else if (tabee == 0 && biaoBean.getBody().getList().getGoods() != null && biaoBean.getBody().getList().getGoods().size() > 0) {
                        tvBdwName.setText(biaoBean.getBody().getList().getGoods().get(0).getName());
                    }
                    // getCount on the ListView reflects the adapter just set, so count follows the
                    // server list.
                    count = bdwLv.getCount();
                    bdwAdapter.setOnDeleteItemListener(new BdwAdapter.OnDeleteItemListener() {
                        @Override
                        public void onDeleteItem(final int position) {
                            if (bdwAdapter != null) {

                                // Deletion runs only from the popup's confirm button; cancel does
                                // nothing.
                                SubmitmPopup pop = new SubmitmPopup(CreateTenderActivity.this, getString(R.string.tips), getString(R.string.confirm_delete));
                                pop.showPopupWindow();
                                pop.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                                    @Override
                                    public void onPopConfirmClick(View popWinowView) {
                                        // The item id is read from the adapter at the clicked
                                        // position when confirm is pressed.
                                        deleteDanPin(version, model, uuid, token, bdwAdapter.getItem(position).getId() + "", bdwAdapter, position);
                                    }

                                    @Override
                                    public void onPopCancelClick(View popWinowView) {

                                    }
                                });
                            }

                        }
                    });
                }

            }
        });
    }

    /**
     * Shows a progress dialog, posts the item id to singGoodsDelete and reloads the list on
     * success; the dialog is dismissed in onAfter and onError and also on success.
     */
    private void deleteDanPin(final String version, final String model, final String uuid, final String token, String id, final BdwAdapter adapter, final int position) {
        final WaitingDialog dialog = new WaitingDialog(this);
        dialog.showInfo(getString(R.string.deleting));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        Net.singGoodsDelete(map, new StringCallback() {


            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                BiaoBean biaoBean = JsonConverter.getJsonConverter().buildGson().fromJson(s, BiaoBean.class);

                // Any respcode other than "0" leaves the list unchanged and shows no message.
                if (biaoBean.getHeader().getRespcode().equals("0")) {
                    dialog.dismiss();
                    Toast.makeText(CreateTenderActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();

                    // The reload takes the tender id from the item at position in the old adapter;
                    // when that adapter is empty no reload happens.
                    if (!adapter.isEmpty()) {
                        getBDW(version, model, uuid, token, adapter.getItem(position).getTenderId() + "");
                        // Acts on the old adapter right away; the fresh data arrives later, when
                        // getBDW installs a new adapter.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        });
    }


    /**
     * Checks run in order (name, item count, isCheck, start, end, then order of the times) and the
     * first failing one shows its message and stops.
     */
    private void CreateTender() {

        if (TextUtils.isEmpty(tvBdwName.getText())) {
            Toast.makeText(this, R.string.write_tender_name, Toast.LENGTH_SHORT).show();
        } else if (count == 0) {
            SubmitmPopup pop = new SubmitmPopup(CreateTenderActivity.this, getString(R.string.tips), getString(R.string.please_add_biaodw), "", getString(R.string.confirm));
            pop.showPopupWindow();
        } else if (isCheck == -1) {
            Toast.makeText(this, R.string.check_qualified, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(startTime.getText())) {
            Toast.makeText(this, R.string.selece_starttime, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(endTime.getText())) {
            Toast.makeText(this, R.string.selece_endtime, Toast.LENGTH_SHORT).show();
        } else if (compareDate(stime_str, etime_str, "yyyy-MM-dd HH:mm")) {
            SubmitmPopup pop = new SubmitmPopup(this, getString(R.string.confirm), getString(R.string.confirm_create_tender));
            pop.showPopupWindow();
            pop.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                @Override
                public void onPopConfirmClick(View popWinowView) {
                    // commitBDW runs only after the user confirms the popup.
                    commitBDW();
                }

                @Override
                public void onPopCancelClick(View popWinowView) {

                }
            });


        } else {
            Toast.makeText(this, R.string.starttime_before_endtime, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the member id; with respcode "0" a frozen account gets a notice whose buttons do
     * nothing, otherwise tab selects the next step. Any other respcode does nothing.
     */
    private void CheckIsFreeze() {

        HashMap<String, String> map = new HashMap<>();
        map.put("member", member);
        Net.checkIsFreeze(map, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                CheckIsFreezeBean bean = gson.fromJson(s, CheckIsFreezeBean.class);

                if ("0".equals(bean.getHeader().getRespcode())) {
                    if (bean.getBody().isIsFreeze()) {
                        final SubmitmPopup pop = new SubmitmPopup(CreateTenderActivity.this, getString(R.string.tips), getResources().getString(R.string.checkisfree), "", getString(R.string.confirm));
                        pop.showPopupWindow();
                        pop.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                            @Override
                            public void onPopConfirmClick(View popWinowView) {

                            }

                            @Override
                            public void onPopCancelClick(View popWinowView) {

                            }
                        });
                    } else {
                        if (tab == 2) {
                            Intent intent = new Intent(CreateTenderActivity.this, AddBiaoDwActivity.class);
                            // tendid is forwarded only when it is neither null nor empty.
                            if (tendid != null && !tendid.equals("")) {
                                intent.putExtra("tendid", tendid);
                            }
                            // Request code 222 is the one onActivityResult checks before
                            // reloading.
                            startActivityForResult(intent, 222);

                        } else if (tab == 1) {
                            CreateTender();
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows a progress dialog, builds the tender fields from the views and posts tenderSave;
     * onAfter always dismisses the dialog.
     */
    private void commitBDW() {
        waitingDialog.showInfo(getString(R.string.creating));
        // Replaces the year and month marker strings with "-" and removes the day marker, so text
        // written with those markers becomes dash-separated before it is sent.
        String starttime = startTime.getText().toString().replace(getResources().getString(R.string.year), "-").replace(getResources().getString(R.string.month), "-").replace(getResources().getString(R.string.day), "");
        String endtime = endTime.getText().toString().replace(getResources().getString(R.string.year), "-").replace(getResources().getString(R.string.month), "-").replace(getResources().getString(R.string.day), "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("endDate", endtime);
        map.put("freeQualification", isCheck + "");
        map.put("id", tendid);
        map.put("memberId", member);
        map.put("startDate", starttime);
        map.put("name", tvBdwName.getText().toString());

        Net.tenderSave(map, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Reads header.respcode by hand; on "0" it shows a toast and closes the screen,
                // otherwise the screen stays open.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String header = jsonObject.getString("header");
                    JSONObject headerjo = new JSONObject(header);
                    String respcode = headerjo.getString("respcode");
                    if ("0".equals(respcode)) {
                        Toast.makeText(MyApplication.context, getString(R.string.create_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    // A malformed response is only logged; onAfter still closes the dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 222 that carries data replaces tendid and reloads;
        // tendid becomes null if the result has no "tendid" extra.
        if (resultCode == RESULT_OK && requestCode == 222) {
            if (data != null) {
                tendid = data.getStringExtra("tendid");
                getBDW(version, model, uuid, token, tendid);
            }
        }
    }

    /**
     * Compares two dates parsed with the given format.
     *
     * @return true if the first date is strictly earlier than the second; false otherwise or if parsing fails
     */
    public static boolean compareDate(String firstStr, String secondStr, String FORMAT) {
        // Both strings are parsed with the device's default locale.
        DateFormat df = new SimpleDateFormat(FORMAT, Locale.getDefault());
        Date firstDay;
        Date secondDay;
        boolean outcome = false;
        try {
            firstDay = df.parse(firstStr);
            secondDay = df.parse(secondStr);
            // The difference is in milliseconds; 10:00 against 11:00 on the same day gives
            // -3600000 and returns true, while equal times give 0 and return false.
            long diff = firstDay.getTime() - secondDay.getTime();
            if (diff < 0) {
                outcome = true;
            } else {
                outcome = false;
            }

        } catch (Exception e) {
            // A parse failure leaves outcome false.
            e.printStackTrace();
        }

        return outcome;
    }

    /**
     * Opens AddBiaoDwActivity in edit mode for the clicked item and first adjusts tabee so the
     * name field reacts correctly to the reload when this screen returns.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BiaoBean.BodyBean.ListBean.GoodsBean jb = bdwAdapter.getItem(position);
        Intent intent = new Intent(this, AddBiaoDwActivity.class);


        // When the field still shows the first item's auto-filled name, it is cleared and tabee
        // set to 0 so the next getBDW fills in the current name; different typed text sets tabee
        // to 1 so it is kept.
        if (name.equals(tvBdwName.getText().toString()) && tvBdwName.getText().length() != 0) {
            tvBdwName.getText().clear();
            tabee = 0;
        } else if (!name.equals(tvBdwName.getText().toString()) && tvBdwName.getText().length() != 0) {
            tabee = 1;
        }

        intent.putExtra("goodsId", jb.getId() + "");
        intent.putExtra("tendid", tendid);
        intent.putExtra("isEdit", true);
        // Started without a request code, so onActivityResult is not called; the list refresh
        // comes from onResume.
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes back, such as after editing or deleting
        // items elsewhere.
        getBDW(version, model, uuid, token, tendid);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.commti_zb) {  //提交
            // tab has to be set before the asynchronous freeze check, because its callback reads
            // it.
            tab = 1;
            CheckIsFreeze();

        } else if (viewId == R.id.start_time_ly) { //开始时间

            // Hides the soft keyboard so it does not cover the picker.
            InputMethodManager imm = (InputMethodManager) getSystemService(CreateTenderActivity.this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(CreateTenderActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            final TimePickerView pvCustomTime = new TimePickerView(this, TimePickerView.Type.ALL);
            pvCustomTime.show();
            pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(String time) {
                    // stime_str is updated before validation, but the start text is changed only
                    // when the check passes; otherwise stime_str is reset to the shown start text.
                    stime_str = time;

                    // The chosen time is shown only when DataUtils.compareTime(current time,
                    // chosen) returns true.
                    if (DataUtils.compareTime(DataUtils.getNowTime(), stime_str)) {
                        startTime.setText(stime_str);
                    } else {
                        stime_str = startTime.getText().toString();
                        Toast.makeText(MyApplication.context, R.string.starttime_bemorethan_time, Toast.LENGTH_SHORT).show();

                    }
                }
            });
        } else if (viewId == R.id.end_time_ly) {   //结束时间
            InputMethodManager imm = (InputMethodManager) getSystemService(CreateTenderActivity.this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(CreateTenderActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            final TimePickerView pvCustomTime = new TimePickerView(this, TimePickerView.Type.ALL);
            pvCustomTime.show();
            pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(String t) {
                    // An end time is accepted only after a start time is shown.
                    String satrtime = startTime.getText().toString().trim();
                    // One hour in milliseconds, 60 × 60 × 1000 = 3600000, passed as the gap to
                    // compareTimeOneHour.
                    long time = 60 * 60 * 1000;
                    if (DataUtils.isNullorEmpty(satrtime)) {
                        Toast.makeText(MyApplication.context, R.string.selece_starttime, Toast.LENGTH_SHORT).show();
                    } else {
                        // etime_str is set before the check; on failure the end text is cleared,
                        // and its watcher then sets etime_str to "".
                        etime_str = t.trim();
                        if (DataUtils.compareTimeOneHour(satrtime, etime_str, time)) {
                            endTime.setText(etime_str);
                        } else {
                            endTime.setText("");
                            Toast.makeText(MyApplication.context, R.string.endtime_morethan_onehour, Toast.LENGTH_SHORT).show();

                        }

                    }

                }
            });
        } else if (viewId == R.id.add_bdw_img) { //添加标的物
            // Same path as the title-bar add button at tab 2: freeze check, then
            // AddBiaoDwActivity.
            tab = 2;
            CheckIsFreeze();

        } else if (viewId == R.id.right_title_iv2) {  //保存并继续新增
            tab = 2;
            CheckIsFreeze();

        } else if (viewId == R.id.left_title_iv) {       //左上角返回
            // Only the cancel callback finishes the activity; the confirm callback leaves the
            // screen open.
            final SubmitmPopup pop = new SubmitmPopup(this, getString(R.string.tips), getString(R.string.quit_tener), getString(R.string.quit_edit), getString(R.string.continue_to_improve));
            pop.showPopupWindow();
            pop.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                @Override
                public void onPopConfirmClick(View popWinowView) {

                }

                @Override
                public void onPopCancelClick(View popWinowView) {
                    finish();
                }
            });

        }
    }

}
