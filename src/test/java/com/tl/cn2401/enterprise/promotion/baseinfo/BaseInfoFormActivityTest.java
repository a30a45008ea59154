/*
 * Drives the sales staff's promotion forms against the test server, with the sales account logged
 * in on screen before each test. One test opens the base form from the promotion list's add action
 * and checks that the area is required. It then saves the prospect, finds it as the list's first
 * row and reopens it with every field filled and the phone locked. The other test checks that the
 * back key on each of three forms finishes the form only after a confirmation. lastImageAction
 * locates the add icon by walking the title bar, and pick drives an area picker.
 */
package com.tl.cn2401.enterprise.promotion.baseinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.enterprise.promotion.PromotionListActivity;
import com.tl.cn2401.enterprise.promotion.assessment.AssessmentFormActivity;
import com.tl.cn2401.enterprise.promotion.offer.OfferFormActivity;
import com.tl.commonlibrary.ui.beans.PromotionUserBean;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoFormActivityTest {

    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
        // the server's sales staff (customer info entry is theirs)
        AppServerEnv.logInOnScreen(AppServerEnv.SALES, AppServerEnv.STAFF_PASSWORD);
    }

    @Test
    public void aProspectsBaseFormIsSavedListedAndReopened() throws Exception {
        PromotionListActivity list = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        // Waiting for the empty state ensures the list has loaded before the add action is used.
        ServerTestEnv.waitUntil(list::isNoDataShowing);
        lastImageAction(list.getTitleBar()).performClick();
        // The add icon brings up a dialog whose info form button starts the base form, and the
        // started intent is read from the list activity.
        ServerEnv.clickInDialog(null, R.id.infoFormBtn);
        Intent create = shadowOf(list).getNextStartedActivity();
        BaseInfoFormActivity form = Robolectric.buildActivity(BaseInfoFormActivity.class, create).setup().get();

        type(form, R.id.nameEText, "张三");
        type(form, R.id.phoneEText, "13900001111");
        // the area is required
        form.findViewById(R.id.operatorBtn).performClick();
        assertEquals("请选择所在地区", ServerTestEnv.lastToast());
        // The area is set by submitting the picker's first choice. The reopened form later checks
        // that addressTView is not empty.
        pick(form, R.id.addressTView, R.id.btnSubmit);
        type(form, R.id.detailAddressEText, "工业路8号");
        type(form, R.id.remarksEText, "月产废纸30吨");
        form.findViewById(R.id.operatorBtn).performClick();
        // A complete form asks for confirmation, and the form finishing marks the end of the save.
        ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
        ServerTestEnv.waitUntil(form::isFinishing);
        assertEquals("客户信息已保存", ServerTestEnv.lastToast());

        // A new list activity is built so the list is loaded again from the server rather than
        // reusing the first one.
        list = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount());
        // The first data row comes after the header rows, so its position is the header count.
        int row = listView.getHeaderViewsCount();
        assertEquals("张三", ((PromotionUserBean) listView.getAdapter().getItem(row)).getCustomerName());

        // performItemClick with a null view and that position runs the list's item listener, which
        // starts the form for the saved prospect.
        listView.performItemClick(null, row, 0);
        BaseInfoFormActivity reopened = Robolectric.buildActivity(BaseInfoFormActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final View operator = reopened.findViewById(R.id.operatorBtn);
        // The test waits for the operator button to become visible before it reads the fields.
        ServerTestEnv.waitUntil(() -> operator.getVisibility() == View.VISIBLE);
        assertEquals("张三", text(reopened, R.id.nameEText));
        assertEquals("13900001111", text(reopened, R.id.phoneEText));
        // On reopening, the phone field is disabled, so the saved number cannot be edited.
        assertFalse(reopened.findViewById(R.id.phoneEText).isEnabled());
        assertFalse(text(reopened, R.id.addressTView).isEmpty());
        assertEquals("工业路8号", text(reopened, R.id.detailAddressEText));
        assertEquals("月产废纸30吨", text(reopened, R.id.remarksEText));
    }

    /** The back key on a promotion form asks first; the form closes only when the user confirms. */
    @Test
    public void theBackKeyAsksBeforeAFormIsLeft() throws Exception {
        Class<?>[] forms = {BaseInfoFormActivity.class, OfferFormActivity.class, AssessmentFormActivity.class};
        for (Class<?> type : forms) {
            // Each form gets editType 0, and the unchecked cast of type holds because every class
            // in forms is an activity.
            Intent start = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("editType", 0);
            Activity form = (Activity) Robolectric.buildActivity((Class<? extends Activity>) type, start).setup().get();
            // A full back press needs both the down event and the up event. The form must still be
            // open afterwards, until the dialog's OK is pressed.
            form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(type.getSimpleName(), form.isFinishing());
            ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
            assertTrue(type.getSimpleName(), form.isFinishing());
        }
    }

    private static String text(BaseInfoFormActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The title bar's last image action (the add icon). */
    private static View lastImageAction(View view) {
        // The search is depth-first and keeps the last match, so a later clickable image in the
        // tree wins over an earlier one or over the root.
        View found = null;
        // Only image views with a click listener count, so decorative images are skipped.
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) {
            found = view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = lastImageAction(group.getChildAt(i));
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }

    /** Taps the view that opens a picker and submits the picker's first choice. */
    private static void pick(android.app.Activity screen, int opener, int submit) {
        // The latest popup is taken before the tap and passed to clickInPopup with the submit id,
        // so the picker opened by the tap can be told apart from it.
        android.widget.PopupWindow before = ServerTestEnv.latestPopup();
        screen.findViewById(opener).performClick();
        ServerEnv.clickInPopup(before, submit);
    }
}
