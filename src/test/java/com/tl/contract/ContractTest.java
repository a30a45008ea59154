/*
 * Runs one end-to-end contract flow against the server ServerTestEnv starts, bound to
 * ContractRequest, after signing in before each test. It publishes a contract with a picked
 * picture, waits for it in MyContractListActivity and in the public list fragment, then taps its
 * row and checks the detail page's URL. waitUntil polls while asynchronous answers fill the lists.
 */
package com.tl.contract;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tl.commonlibrary.ui.FragmentHost;
import com.tl.commonlibrary.ui.beans.ContractBean;
import com.tl.contract.list.ContractListFragment;
import com.tl.contract.list.MyContractListActivity;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contract trade against the stand-in server: a contract published with a picture is listed under mine,
 * and its row in the public list opens the contract's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    @Before
    public void setUp() throws Exception {
        ServerTestEnv.start("com.tl.contract.net.ContractRequest");
        ServerTestEnv.signIn();
    }

    /**
     * Linear scan for the first ContractBean with an equal title. It returns null while there is
     * no adapter yet or no match, so waitUntil can poll on it as the list loads.
     */
    private static ContractBean find(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ContractBean && title.equals(((ContractBean) item).getTitle())) {
                return (ContractBean) item;
            }
        }
        return null;
    }

    @Test
    public void publishedContractIsListedUnderMineAndOpensItsDetail() throws Exception {
        // A 0 to 999 suffix from nanoTime makes it unlikely that find matches a contract left by
        // an earlier run.
        String title = "长期收购废铜" + System.nanoTime() % 1000;
        ContractActivity form = Robolectric.buildActivity(ContractActivity.class,
                new Intent().putExtra("Type", ContractActivity.Type.RELEASE)).setup().get();
        // the grid's "+" opens the device's picker, which returns a picture
        android.widget.GridView grid = form.findViewById(R.id.pictureGView);
        // The add button sits in the grid's last cell, so that cell's view is built directly and
        // its button clicked.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.addPictureBtn).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.jpg");
        // Writes a real 8×8 JPEG so the returned file URI points to a readable image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ServerTestEnv.waitUntil(() -> "上传成功".equals(ServerTestEnv.lastToast()));

        ((EditText) form.findViewById(R.id.titleEText)).setText(title);
        ((EditText) form.findViewById(R.id.descriptionEText)).setText("每月500吨，现款结算");
        ((EditText) form.findViewById(R.id.contractPhoneEText)).setText("13800000000");
        form.findViewById(R.id.operatorBtn).performClick();
        // Publishing opens a confirm dialog; its ok button sends the contract, after which the
        // form finishes.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirmOkBtn).performClick();
        ServerTestEnv.waitUntil(form::isFinishing);

        MyContractListActivity mine = Robolectric.buildActivity(MyContractListActivity.class).setup().get();
        ListView myList = mine.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> find(myList, title) != null);
        assertFalse(find(myList, title).getImgPath().isEmpty());

        FragmentHost host = FragmentHost.open(ContractListFragment.newAllInstance());
        ListView all = host.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> find(all, title) != null);
        ContractBean contract = find(all, title);
        int row = 0;
        // Finds the row position by identity with the bean that find returned, so that row's own
        // view is the one clicked.
        while (all.getAdapter().getItem(row) != contract) {
            row++;
        }
        all.getAdapter().getView(row, null, all).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ContractDetailActivity.class.getName(), detail.getComponent().getClassName());
        ContractDetailActivity page = Robolectric.buildActivity(ContractDetailActivity.class, detail).setup().get();
        // The URL is also the assertion message, so a failure prints the actual URL.
        assertTrue(page.getUrl(), page.getUrl().endsWith("contractDeal.html?pid=" + contract.getId()));
    }
}
