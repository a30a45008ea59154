/*
 * Screen for choosing between release, debug, develop and a custom URL, stored under key_dus.
 * onCreate reads the stored value, highlights the matching button and pre-fills the custom field
 * from the stored URL or from URL-like clipboard text. onClick checks the custom URL, then sends
 * every choice through showConfirmDialog, which alone writes the preference and exits the app.
 */
package com.tl.cn2401.setting;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tl.cn2401.R;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.exception.CrashActivity;

/**
 * 调试设置页面
 */
public class DebugSettingActivity extends BaseFragmentActivity {

    private Button releaseBtn;
    private Button debugBtn;
    private Button developBtn;
    private Button ipBtn;
    private Button customBtn;
    private Button crashBtn;
    private EditText ipEText;
    private EditText customEText;
    PrefStore prefs;

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_debug_setting);
        prefs = new PrefStore(context);
        releaseBtn = findViewById(R.id.releaseBtn);
        debugBtn = findViewById(R.id.debugBtn);
        ipBtn = findViewById(R.id.ipBtn);
        customBtn = findViewById(R.id.customBtn);
        crashBtn = findViewById(R.id.crashBtn);
        ipEText = findViewById(R.id.ipEText);
        customEText = findViewById(R.id.customEText);
        developBtn = findViewById(R.id.developBtn);
        releaseBtn.setOnClickListener(this);
        debugBtn.setOnClickListener(this);
        developBtn.setOnClickListener(this);
        ipBtn.setOnClickListener(this);
        customBtn.setOnClickListener(this);
        crashBtn.setOnClickListener(this);
        setTitle(R.string.debug_btn);

        // With nothing stored, the choice counts as "debug". Any value other than the three fixed
        // names is treated as a custom URL.
        String type = prefs.getStringOrDefault("key_dus", "debug");
        switch (type) {
            case "release":
                releaseBtn.setTextColor(ContextCompat.getColor(this, R.color.base_yellow));
                // Disabling the current choice's button stops it being chosen again. The custom
                // button stays enabled, so a stored URL can be edited and resubmitted.
                releaseBtn.setEnabled(false);
                // For a fixed choice, the custom field is offered the clipboard text if it looks
                // like a URL.
                fillCustomUrl(findClipboardUrl());
                break;

            case "debug":
                debugBtn.setTextColor(ContextCompat.getColor(this, R.color.base_yellow));
                debugBtn.setEnabled(false);
                fillCustomUrl(findClipboardUrl());
                break;

            case "develop":
                developBtn.setTextColor(ContextCompat.getColor(this, R.color.base_yellow));
                developBtn.setEnabled(false);
                fillCustomUrl(findClipboardUrl());
                break;

            // The stored string is itself the custom URL, so it is put back into the field.
            default:
                customBtn.setTextColor(ContextCompat.getColor(this, R.color.base_yellow));
                fillCustomUrl(type);
                break;
        }
    }

    /**
     * Fills the custom field only when the candidate is non-empty and the field is still empty, so
     * text already in the field is never overwritten. Selecting all lets typing replace it in one
     * step.
     */
    private void fillCustomUrl(String type) {
        if (!TextUtils.isEmpty(type) && customEText.length() <= 0) {
            customEText.setText(type);
            customEText.selectAll();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.developBtn:
                showConfirmDialog(R.string.dialog_debug_develop, "develop");
                break;

            case R.id.releaseBtn:
                showConfirmDialog(R.string.dialog_debug_release, "release");
                break;

            case R.id.debugBtn:
                showConfirmDialog(R.string.dialog_debug_debug, "debug");
                break;

            case R.id.customBtn:
                String custom = customEText.getText().toString().trim();
                if (TextUtils.isEmpty(custom)) {
                    UiUtils.showToast(R.string.hint_debug_custom);
                } else if (custom.lastIndexOf("/") < custom.length() - 1) {
                    UiUtils.showToast(R.string.hint_debug_custom_suffix);
                } else {
                    showConfirmDialog(R.string.dialog_debug_custom, custom);
                }
                break;

            case R.id.crashBtn:
                CrashActivity.start(this);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the text of the primary clip's last item when it contains "http" or "www", otherwise
     * null. An empty clipboard also yields null.
     */
    private String findClipboardUrl() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        String content = null;
        if (data != null) {
            ClipData.Item item = data.getItemAt(data.getItemCount() - 1);
            // non-text clips (e.g. URIs) have no text
            CharSequence text = item.getText();
            content = text == null ? null : text.toString();
            if (TextUtils.isEmpty(content) || !(content.contains("http") || content.contains("www"))) {
                content = null;
            }
        }
        return content;
    }

    /**
     * Confirmation step for every choice. On confirm the value is written under key_dus and
     * exitApp is called; cancel does nothing, leaving the stored choice unchanged.
     */
    private void showConfirmDialog(int message, final String value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The value is written before exitApp is called, so the new choice is already in
                // the preference store when the app exits.
                prefs.putString("key_dus", value);
                ActivityStackManager.getInstance().exitApp((Context) DebugSettingActivity.this);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onFragmentTrigger(int triggerId, Bundle bundle) {

    }
}
