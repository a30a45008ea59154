/*
 * Draws, checks and stores the wallet gesture password through an UnLockView. The launching
 * intent's type extra picks a mode: 1 creates a gesture, 2 unlocks and opens the wallet, 3 unlocks
 * and then creates a replacement, and a missing type closes the screen. The view reports back
 * through the create and unlock listener callbacks, which update the title and hint texts and move
 * between modes. Gestures are kept in a preference store keyed by user id. Saving one posts an
 * UnlockStateEvent so other open instances reload it.
 */
package com.tl.cn2401.user.wallet.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jongsung.unlock.UnLockView;
import com.tl.cn2401.R;
import com.tl.cn2401.user.UserManager;
import com.tl.cn2401.user.wallet.WalletActivity;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnLockActivity extends BaseFragmentActivity implements UnLockView.OnCreateLockListener, UnLockView.OnUnLockListener {
    private final static String TYPE_FLAG = "type";

    private UnLockView unlockView;
    private TextView titleView;
    private TextView hintView;
    private TextView forgetPwdButton;

    /**
     * Preference file named gesture_unlock; each entry maps a user id string to that user's
     * gesture.
     */
    private PrefStore gestureStorage;

    //0: unknown, 1: create, 2: unlock, 3: unlock then create
    private int mode = 0;
    /**
     * Gesture loaded for the current user; null or empty means none was saved yet.
     */
    private String gesture = null;

    public static void startCreate(Context context) {
        Intent intent = new Intent(context, UnLockActivity.class);
        intent.putExtra(TYPE_FLAG, 1);
        context.startActivity(intent);

    }

    public static void startChangeAfterUnlock(Context context) {
        Intent intent = new Intent(context, UnLockActivity.class);
        intent.putExtra(TYPE_FLAG, 3);
        context.startActivity(intent);
    }

    public static void startUnlock(Context context) {
        Intent intent = new Intent(context, UnLockActivity.class);
        intent.putExtra(TYPE_FLAG, 2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLogin returns true, setup stops here, with no event registration, no layout
        // and no listeners bound.
        if (UserManager.checkLogin(context)) {
            //must login first
            return;
        }
        EventBusHelper.register(this);
        gestureStorage = new PrefStore(context, "gesture_unlock");
        //判断类型
        mode = getIntent().getIntExtra(TYPE_FLAG, 0);
        // A start without the type extra reads 0 and closes at once; only the three start methods
        // set it.
        if (mode == 0) {
            finish();
            return;
        }
        setContentView(R.layout.act_unlock);
        unlockView = findViewById(R.id.unLockView);
        titleView = findViewById(R.id.titleTView);
        hintView = findViewById(R.id.hintTView);
        forgetPwdButton = findViewById(R.id.forgetPwdBtn);
        unlockView.setOnCreateLockListener(this);
        unlockView.setOnUnLockListener(this);
        unlockView.setMaxUnLockErrorCount(Integer.MAX_VALUE);
        switch (mode) {
            case 1: {
                initCreateMode();
            }
            break;
            case 2: {
                initUnlockMode();
            }
            break;
            case 3: {
                initUnlockAndCreateMode();
            }
            break;
            // Reached only for a type value other than 0 to 3, which none of the start methods
            // send; the view is locked and the title cleared.
            default: {
                unlockView.lock();
                titleView.setText("");
            }
            break;
        }
    }

    //初始化解锁模式
    private void initUnlockMode() {
        setTitle(getString(R.string.unlock_unlock_title));
        //加载本地保存的手势密码
        gesture = loadGesture();
        // With no stored gesture there is nothing to unlock, so mode becomes 1 and the screen
        // falls through to creation.
        if (TextUtils.isEmpty(gesture)) {
            //没有手势密码、跳转到设置手势密码界台
            mode = 1;
            initCreateMode();
        } else {
            //设置解锁密码
            titleView.setText("");
            forgetPwdButton.setVisibility(View.VISIBLE);
            forgetPwdButton.setOnClickListener(this);
            unlockView.setStateUnlock(gesture);
        }
    }

    //初始化更改手势密码后的模式
    private void initUnlockAndCreateMode() {
        setTitle(getString(R.string.unlock_unlock_title));
        //加载本地保存的手势密码
        gesture = loadGesture();
        // Same fallback as unlock mode: mode is forced to 1, so after a gesture is created the
        // screen just finishes instead of asking for an old one.
        if (TextUtils.isEmpty(gesture)) {
            //没有手势密码、跳转到设置手势密码界台
            mode = 1;
            initCreateMode();
        } else {
            titleView.setText(R.string.unlock_unlock_and_create_title);
            // Unlike plain unlock mode, the forgotten-password button stays hidden here.
            forgetPwdButton.setVisibility(View.GONE);
            forgetPwdButton.setOnClickListener(null);
            unlockView.setStateUnlock(gesture);
        }
    }

    //初始化创建手势密码模式
    private void initCreateMode() {
        setTitle(getString(R.string.unlock_unlock_create_title));
        // Mode picks the title: 3 means the old gesture was just accepted and this one replaces
        // it.
        if (mode == 1) {
            titleView.setText(R.string.unlock_title_create);
        } else if (mode == 3) {
            titleView.setText(R.string.unlock_title_create_after_unlock);
        }
        hintView.setText(R.string.unlock_hint_paint_pwd);
        hintView.setTextColor(ContextCompat.getColor(context, R.color.base_black));
        forgetPwdButton.setVisibility(View.GONE);
        forgetPwdButton.setOnClickListener(null);
        unlockView.setStateCreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UnlockStateEvent event) {
        // Reloaded on every event, but only unlock modes 2 and 3 hand the new gesture to the view;
        // create mode has nothing to compare against.
        gesture = loadGesture();
        switch (mode) {
            case 1:
                break;
            case 2:
            case 3: {
                unlockView.setStateUnlock(gesture);
            }
            break;
            default:
                break;
        }
    }

    private void saveGesture(String gesture) {
        // The int user id becomes the key by string concatenation, e.g. id 42 is stored under
        // "42".
        gestureStorage.putString(UserManager.getUserId() + "", gesture);
    }

    private String loadGesture() {
        return gestureStorage.getString(UserManager.getUserId() + "");
    }

    @Override
    public void onFragmentTrigger(int actionType, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgetPwdBtn) {
            //忘记密码
            ForgetUnlockPwdActivity.start(context);
        }
    }

    @Override
    public void onCreateFirstStep(List<UnLockView.Node> passCodes, String pwd) {
        //第一次输入密码完成，提示第二次输入，状态为正常（black）
        hintView.setText(R.string.unlock_hint_reinput_pwd);
        hintView.setTextColor(ContextCompat.getColor(context, R.color.base_black));
        // Mode 2 never reaches creation, since a missing gesture switches it to 1 and a successful
        // unlock finishes, so only 1 and 3 need a title here.
        if (mode == 3) {
            titleView.setText(R.string.unlock_title_recreate_after_unlock);
        } else if (mode == 1) {
            titleView.setText(R.string.unlock_title_recreate);
        }
    }

    @Override
    public void onCreateSuccess(List<UnLockView.Node> passCodes, String pwd) {
        //第二次输入手势密码。恭喜创建成功
        hintView.setText(R.string.unlock_hint_craete_pwd_success);
        hintView.setTextColor(ContextCompat.getColor(context, R.color.base_black));
        //保存本地
        saveGesture(pwd);
        // Posted before finishing so any other UnLockActivity in unlock mode reloads the new
        // gesture through event().
        EventBusHelper.post(new UnlockStateEvent(1));
        finish();
    }

    @Override
    public void onCreateFailed(List<UnLockView.Node> passCodes, int errorCountLeft) {
        // errorCountLeft is read as a reason code here, not a count: 1 too few points, 2 out of
        // range, 3 the two drawings differ; other values change nothing on screen.
        switch (errorCountLeft) {
            case 1: {
                //密码过短
                hintView.setText("至少连接" + unlockView.getMinUnLockNodes() + "个点");
                hintView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
                AnimationHelper.shake(hintView);
            }
            break;
            case 2: {
                //超出范围
                hintView.setText("超出范围");
                hintView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
                AnimationHelper.shake(hintView);
            }
            break;
            case 3: {
                //两次绘制不一致
                hintView.setText("两次输入的手势密码不一致");
                hintView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
                AnimationHelper.shake(hintView);
            }
            break;
        }
    }

    @Override
    public void onUnLockSuccess(List<UnLockView.Node> passCodes) {
        //密码正确
        hintView.setText("密码已解锁");
        hintView.setTextColor(ContextCompat.getColor(context, R.color.base_black));
        // Mode 2 ends by opening the wallet; mode 3 stays open and switches the same view into
        // create mode for the new gesture.
        if (mode == 2) {
            //跳转到我的钱包页面
            WalletActivity.start(context);
            finish();
        } else if (mode == 3) {
            //跳转到创建密码页面
            initCreateMode();
        }

    }

    @Override
    public void onUnLockFailed(List<UnLockView.Node> passCodes, int errorCountLeft) {
        //密码错误
        if (unlockView.isErrorCountExhausted()) {
            hintView.setText("连续错误，已锁定");
            hintView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
            AnimationHelper.shake(hintView);
            unlockView.lock();
        } else {
            // Same reason codes as onCreateFailed, with 3 meaning the drawing did not match the
            // stored gesture.
            switch (errorCountLeft) {
                case 1: {
                    hintView.setText("至少连接四个点");
                    hintView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
                    AnimationHelper.shake(hintView);
                }
                break;
                case 2: {
                    hintView.setText("超出最大范围");
                    hintView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
                    AnimationHelper.shake(hintView);
                }
                break;
                case 3: {
                    hintView.setText("密码错误");
                    hintView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
                    AnimationHelper.shake(hintView);
                }
                break;
            }
        }
    }
}
