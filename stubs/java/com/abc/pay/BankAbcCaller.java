// Stand-in for the Agricultural Bank of China mobile-bank pay SDK (called by libpay as the
// obfuscated com.a.a.a_2): an app-to-app payment. No bank app can be reached from here, so it
// reports the bank app as not available and any payment as unpaid.
package com.abc.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class BankAbcCaller {
    /** The extra the result comes back in, as "=CODE&Msg=TEXT"; code "0000" would mean paid. */
    private static final String EXTRA_RESULT = "from_bankabc_param";
    private static final String UNPAID = "=9999&Msg=未支付";

    private BankAbcCaller() {
    }

    /** Whether the bank app is installed and can pay: never, with this stand-in. */
    public static boolean isBankAbcAvailable(Context context) {
        return false;
    }

    /**
     * Would open the bank app with the order token; here the caller's activity gets the unpaid
     * result straight back through onNewIntent.
     */
    public static void startBankAbc(Activity activity, String callerPackage, String callerActivity, String method, String token) {
        Intent result = new Intent();
        result.setComponent(new ComponentName(callerPackage, callerActivity));
        result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        result.putExtra(EXTRA_RESULT, UNPAID);
        activity.startActivity(result);
    }
}
