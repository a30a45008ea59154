/*
 * Settings screen showing the logged-in user's store name and the app version. It has entries for
 * personal info, password change, an update check, logout and a link to DebugSettingActivity shown
 * only when AppEnv.isDebuggable(). The activity registers with the event bus in onCreate and
 * unregisters in onDestroy. User details are re-read from UserSession on every resume and whenever
 * an UpdateUserEvent arrives. Clicks from all entries go to the single onClick switch.
 */
package com.tl.cn2401.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.home.AppUpdater;
import com.tl.cn2401.user.UserSession;
import com.tl.cn2401.user.changeinfo.PersonalInfoActivity;
import com.tl.cn2401.user.changeinfo.UpdatePwdActivity;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.CommonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */
public class UserSettingActivity extends BaseFragmentActivity {


    TextView personalDataView;
    TextView userNameView;
    TextView changePwdView;
    LinearLayout updateVersionLayout;
    TextView exitLoginView;
    TextView versionView;
    ImageView versionImage;
    private View debugLayout;
    private TextView debugButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_setting);
        initViews();
        // Registration is paired with unregister in onDestroy; without the unregister the bus
        // would keep a reference to this destroyed activity.
        EventBusHelper.register(this);
        setupContent();
    }

    private void initViews() {
        personalDataView = findViewById(R.id.personal_data);
        userNameView = findViewById(R.id.user_setting_name);
        changePwdView = findViewById(R.id.change_pwd);
        updateVersionLayout = findViewById(R.id.update_version_ly);
        exitLoginView = findViewById(R.id.exit_login_tv);
        versionView = findViewById(R.id.version_tv);
        versionImage = findViewById(R.id.version_img);
        debugLayout = findViewById(R.id.debugLayout);
        debugButton = findViewById(R.id.debugBtn);
        // Clearing the listener in the else branch also keeps the hidden button from opening the
        // debug screen.
        if (AppEnv.isDebuggable()) {
            debugLayout.setVisibility(View.VISIBLE);
            debugButton.setOnClickListener(this);
        } else {
            debugLayout.setVisibility(View.GONE);
            debugButton.setOnClickListener(null);
        }
    }

    private void setupContent() {
        getTitleBar().setTitle(R.string.setting);
        versionView.setText("V " + DeviceUtils.getAppVersionName((Context) this));

        exitLoginView.setOnClickListener(this);
        personalDataView.setOnClickListener(this);
        changePwdView.setOnClickListener(this);
        updateVersionLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on each resume picks up a login or logout that happened while another screen
        // was on top.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // The logged-out branch hides both views, so getUser is only called when the session is
        // not logged out.
        if (UserSession.isLoggedOut()) {
            exitLoginView.setVisibility(View.GONE);
            userNameView.setVisibility(View.GONE);
        } else {
            exitLoginView.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(UserSession.getUser().getStoreName());
        }
    }

    /**
     * Delivered on the main thread because refreshUserInfo touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserEvent event) {
        refreshUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_login_tv:
                CommonDialog exitDialog = new CommonDialog(this);
                exitDialog.setMessage(getResources().getString(R.string.exit_hint));
                exitDialog.setListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(View view) {

                    }

                    @Override
                    public void onConfirm(View view) {
                        UserSession.logout();
                        back();
                    }
                });
                exitDialog.show();
                break;

            case R.id.personal_data:
                PersonalInfoActivity.start(this);
                break;

            case R.id.change_pwd:
                UpdatePwdActivity.start(this);
                break;

            case R.id.update_version_ly:
                AppUpdater.checkUpdate(this, true);
                break;

            case R.id.debugBtn:
                DebugSettingActivity.start(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int triggerId, Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
    }
}
