package com.tl.commonlibrary.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tl.commonlibrary.CommonTestEnv;
import com.tl.commonlibrary.ui.exception.CrashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    @Test
    public void loadingErrorDialogAndNoDataShowOneAtATime() {
        CommonTestEnv.start();
        BaseFragmentActivity screen = Robolectric.setupActivity(CrashActivity.class);

        screen.showLoading();
        assertTrue(screen.isLoadingShowing());

        screen.showNetError();
        assertFalse(screen.isLoadingShowing());
        assertTrue(screen.isNerErrorShowing());

        screen.showProgressDialog("正在上传图片", false);
        assertFalse(screen.isNerErrorShowing());
        assertTrue(screen.isDialogShowing());

        screen.showNoDataView();
        assertFalse(screen.isDialogShowing());
        assertTrue(screen.isNoDataShowing());

        screen.dismissAll();
        assertFalse(screen.isNoDataShowing());
    }
}
