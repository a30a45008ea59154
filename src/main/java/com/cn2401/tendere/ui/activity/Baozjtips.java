/*
 * Confirms that a deposit was submitted and offers two phone numbers to call. onCreate fills the
 * title bar, the "title" and "phone" extras and the image from "srcc"; any extra the caller did
 * not set comes back null. Tapping either number asks for CALL_PHONE with its own request code.
 * permissionSuccess then maps code 1 to the kfdh number and code 2 to the zbfdh number before
 * dialing.
 */
package com.cn2401.tendere.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.Utils;
import com.cn2401.tendere.ui.base.PermissionsActivity;
import com.cn2401.tendere.ui.view.TitleBar;

public class Baozjtips extends PermissionsActivity implements View.OnClickListener {
    TitleBar bzjBar;
    TextView bzjTitle;
    ImageView bzjImg;
    Button finishBt;
    TextView kfdh;
    TextView zbfdh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bzjtip);
        initView();
        String url = getIntent().getStringExtra("srcc");
        String phone = getIntent().getStringExtra("phone");
        String titel = getIntent().getStringExtra("title");
        // Only zbfdh is set from the intent; this class never changes kfdh's text.
        zbfdh.setText(phone);
        bzjBar.setTitle(getString(R.string.deposit_audit));
        RequestOptions options = new RequestOptions();
        // The same drawable is shown while the image loads and when loading fails.
        options.placeholder(R.drawable.cn2401);
        options.error(R.drawable.cn2401);
        Glide.with(getApplicationContext()).load(url).apply(options).into((bzjImg));
        finishBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this screen was opened from Baozhengjin, that screen has already finished,
                // so closing here returns to the one before it.
                finish();
            }
        });
        bzjTitle.setText(titel);
    }

    private void initView() {

        bzjBar = (TitleBar) findViewById(R.id.bzj_bar);
        bzjImg = (ImageView) findViewById(R.id.bzj_img);
        finishBt = (Button) findViewById(R.id.finish_bt);
        kfdh = (TextView) findViewById(R.id.kfdh);
        zbfdh = (TextView) findViewById(R.id.zbfdh);
        bzjTitle = (TextView) findViewById(R.id.bzj_title);
        kfdh.setOnClickListener(this);
        zbfdh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kfdh:
                // Request codes 1 and 2 tell permissionSuccess which number to dial once
                // permission is granted.
                requestPermission(new String[]{Manifest.permission.CALL_PHONE},1);

                break;
            case R.id.zbfdh:
                requestPermission(new String[]{Manifest.permission.CALL_PHONE},2);
                break;
        }
    }
    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);

        switch (requestCode) {
            case 1:
                // The number is read from the view when permission is granted, so it dials
                // whatever text is shown at that moment.
                Utils.makingCalls(this,kfdh.getText().toString());
                break;
                case 2:
                    Utils.makingCalls(this,zbfdh.getText().toString());
                    break;
        }
    }
}
