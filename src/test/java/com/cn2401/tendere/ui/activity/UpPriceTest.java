package com.cn2401.tendere.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn2401.tendere.LibEntrance;
import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.bean.RefreshBaoJiaBean;
import com.cn2401.tendere.ui.bean.ShowInfoBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * Raising a bid: a price below the current quote plus one step is refused on the spot; a first quote at the
 * maximum is put up for confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class UpPriceTest {

    @Test
    public void raiseBelowCurrentPriceIsRefusedWithTheModulesMessage() {
        Application app = RuntimeEnvironment.getApplication();
        UpPrice screen = open(1000, "\"myQuotes\":\"1200\",\"totalQuotes\":\"2400\",\"rank\":1,\"hisList\":[1200.0,1100.0]", "1");

        EditText price = (EditText) screen.findViewById(R.id.text_count);
        assertEquals("1200.0", price.getText().toString());
        price.setText("1220");
        screen.findViewById(R.id.tjbj).performClick();

        assertEquals(app.getString(R.string.upprice_tips) + "(50.0元)", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** A first quote at the very maximum, on a lot without a start price, is put up for confirming, also where decimals take a comma. */
    @Test
    public void firstQuoteAtTheMaximumIsPutUpForConfirmingWhereDecimalsTakeAComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Application app = RuntimeEnvironment.getApplication();
            UpPrice screen = open(0, "\"myQuotes\":\"0\",\"totalQuotes\":\"0\",\"rank\":0", "0");

            ((EditText) screen.findViewById(R.id.text_count)).setText("5000000");
            screen.findViewById(R.id.tjbj).performClick();

            PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
            assertNotNull(confirm);
            assertEquals("报价5000000.0，总价10000000，确认提交吗？",
                    ((TextView) confirm.getContentView().findViewById(R.id.submit_content)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Opens the quote screen on lot 5 (2 吨, step 50) with this start price and these quotes; isAdd "1" raises a quote. */
    private static UpPrice open(int startPrice, String quotesBody, String isAdd) {
        Application app = RuntimeEnvironment.getApplication();
        LibEntrance.setUp(app);
        Gson gson = new Gson();
        ShowInfoBean info = gson.fromJson("{\"header\":{\"respcode\":\"0\"},\"body\":{\"list\":{\"tenderId\":3,"
                + "\"start_price\":" + startPrice + ",\"increase_rate\":50,\"amount\":2,\"unit\":\"吨\"}}}", ShowInfoBean.class);
        RefreshBaoJiaBean quotes = gson.fromJson("{\"header\":{\"respcode\":\"0\"},\"body\":{" + quotesBody + "}}", RefreshBaoJiaBean.class);
        Intent intent = new Intent(app, UpPrice.class)
                .putExtra("goodsId", "5").putExtra("isAdd", isAdd)
                .putExtra("showInfoBean", info).putExtra("refreshBaoJiaBean", quotes);
        return Robolectric.buildActivity(UpPrice.class, intent).setup().get();
    }
}
