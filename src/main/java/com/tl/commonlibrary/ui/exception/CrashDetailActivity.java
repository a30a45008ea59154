/*
 * Shows one crash report in full and copies it to the clipboard on request. start puts the text
 * into the intent under the content key, and onCreate reads it back into a TextView. The copy
 * button uses the activity's own onClick and copies whatever that view currently shows.
 */
package com.tl.commonlibrary.ui.exception;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class CrashDetailActivity extends BaseFragmentActivity {

    TextView contentView;

    public static void start(Context context, String content){
        Intent intent = new Intent(context, CrashDetailActivity.class);
        // The key must match the one getStringExtra reads in onCreate; a missing extra gives null,
        // which leaves the view empty.
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_crash_detail);

        contentView = (TextView) findViewById(R.id.contentTView);
        contentView.setText(getIntent().getStringExtra("content"));
        // The activity itself is the listener, so the copy logic lives in onClick below.
        findViewById(R.id.copyBtn).setOnClickListener(this);

    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View view) {
        if (view.getId() == R.id.copyBtn) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Uses the deprecated text-only setText, hence the suppression on this method.
            clipboardManager.setText(contentView.getText());
            UiUtils.showToast("Copied");
        }
    }

    @Override
    public void onFragmentTrigger(int fragTag, Bundle data) {

    }
}
