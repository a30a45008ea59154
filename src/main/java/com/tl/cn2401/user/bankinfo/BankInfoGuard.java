/*
 * Gate for actions that need bank details: for a logged-in user whose profile reports no bank info
 * it shows a confirm dialog and returns false; otherwise it returns true. The dialog's right
 * button re-checks login and bank state when clicked, then opens the setting screen in create mode
 * or shows a toast that the info is already set.
 */
package com.tl.cn2401.user.bankinfo;

import android.content.Context;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

public class BankInfoGuard {
    /**
     * Returns false and prompts the user to set up bank info when a logged-in
     * user has none yet; returns true otherwise.
     */
    public static boolean checkBankInfoSet(final Context context) {
        if (UserManager.isLoggedIn() && !UserManager.getUser().isExistBankInfo()) {
            // Without a context no dialog can be built, so the check lets the caller go ahead.
            if (context == null) return true;
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setContent(context.getString(R.string.dialog_bank_set_content));
            dialog.setRightButtonText(context.getString(R.string.dialog_bank_set_right_btn));
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onLeftClick(View v) {

                }

                @Override
                public void onRightClick(View v) {
                    // Checked again at click time because the login or bank state may have changed
                    // while the dialog was open.
                    if (UserManager.ensureLoggedIn(context)) {
                        if (!UserManager.getUser().isExistBankInfo()) {
                            BankInfoSettingActivity.startCreate(context);
                        } else {
                            CommonUtils.showToast(R.string.toast_bank_info_had_set);
                        }
                    }

                }
            });
            dialog.show();
            return false;
        }
        return true;
    }
}
