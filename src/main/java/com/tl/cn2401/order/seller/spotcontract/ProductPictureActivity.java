/*
 * Edits two picture groups for a product, each with its own description: a "large" group and a
 * "single" group. Intent extras seed the descriptions ("largeDescs", "singleDescs") and the
 * picture lists ("largeList", "singleList"). Each list is wrapped in a PicturePickerAdapter whose
 * timestamp is the numeric "productId", or 0 when it is absent. Picked images return through
 * onActivityResult under RESULTLarge or RESULTSING and go to the matching adapter, which starts
 * the upload. Every exit path calls submitResult, which posts an ItemInfoEvent with both groups.
 */
package com.tl.cn2401.order.seller.spotcontract;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.adapter.PicturePickerAdapter;
import com.tl.cn2401.common.event.ItemInfoEvent;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;
import com.tl.commonlibrary.ui.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductPictureActivity extends BaseFragmentActivity {
    private TitleBar titleBar;
    private FJEditTextCount largeDescEdit, singleDescEdit;
    private GridView largeGrid, singleGrid;
    private PicturePickerAdapter largeAdapter, singleAdapter;
    private Picture picture;

    /**
     * Request codes that onActivityResult matches to decide which grid receives a picked image.
     */
    public static final int RESULTLarge = 500;
    public static final int RESULTSING = 600;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_picture);
        initViews();
        initData();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.product_picture_titlebar);
        largeDescEdit = (FJEditTextCount) findViewById(R.id.product_biggoods_fjedittext);
        singleDescEdit = (FJEditTextCount) findViewById(R.id.product_singlepicture_fjedittext);
        // Both editors get identical settings through setupEditText.
        setupEditText(largeDescEdit);
        setupEditText(singleDescEdit);
    }

    private void initData() {
        largeGrid = (GridView) findViewById(R.id.bigimageGView);
        singleGrid = (GridView) findViewById(R.id.singlepictureGView);

        titleBar.setTitle(R.string.spotcommodity);
        titleBar.setTitleColor(Color.WHITE);

        titleBar.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult();
                finish();
            }
        });

        titleBar.addAction(new TitleBar.TextAction(getResources().getString(R.string.certain)) {

            @Override
            public void performAction(View view) {
                submitResult();
                finish();
            }
        });
        titleBar.setActionTextColor(Color.WHITE);

        Intent intent = getIntent();
        String productId = intent.getStringExtra("productId");
        String largeDescs = intent.getStringExtra("largeDescs");
        String singleDescs = intent.getStringExtra("singleDescs");
        // Extras are applied only when non-empty, so a missing description leaves the hint
        // visible.
        if (!TextUtils.isEmpty(largeDescs)) {
            largeDescEdit.setFJEditText(largeDescs);
        }
        if (!TextUtils.isEmpty(singleDescs)) {
            singleDescEdit.setFJEditText(singleDescs);
        }

        initLargeGrid(intent, productId);
        initSingleGrid(intent, productId);
    }

    /**
     * A missing list becomes an empty list so the adapter always has a backing list. productId
     * must be numeric text for Long.parseLong; an empty one gives timestamp 0.
     */
    private void initLargeGrid(Intent intent, String productId) {
        ArrayList<Picture> largeList = intent.getParcelableArrayListExtra("largeList");
        if (largeList == null) {
            largeList = new ArrayList<>();
        }
        largeAdapter = new PicturePickerAdapter(this, largeList);
        if (!TextUtils.isEmpty(productId)) {
            largeAdapter.setTimestamp(Long.parseLong(productId));
        } else {
            largeAdapter.setTimestamp(0);
        }
        // The large grid uses bind page 5, and initSingleGrid uses 6 for the other grid.
        largeAdapter.setBindPage(5);
        largeGrid.setAdapter(largeAdapter);
    }

    private void initSingleGrid(Intent intent, String productId) {
        ArrayList<Picture> singleList = intent.getParcelableArrayListExtra("singleList");
        if (singleList == null) {
            singleList = new ArrayList<>();
        }
        singleAdapter = new PicturePickerAdapter(this, singleList);
        if (!TextUtils.isEmpty(productId)) {
            singleAdapter.setTimestamp(Long.parseLong(productId));
        } else {
            singleAdapter.setTimestamp(0);
        }
        singleAdapter.setBindPage(6);
        singleGrid.setAdapter(singleAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULTLarge:
                    // The large group uploads with type 2 and the single group with type 3.
                    handlePickedImage(largeAdapter, data, 2);
                    break;
                case RESULTSING:
                    handlePickedImage(singleAdapter, data, 3);
                    break;
            }
        }
    }

    /**
     * Does nothing when the result is empty or the adapter reports an upload in progress. If more
     * items were picked than slots remain, the whole batch is refused with a toast showing the
     * adapter's maximum. For example, with 2 slots left and 3 picked, nothing is added. Otherwise
     * only the first picked item is added and uploaded.
     */
    private void handlePickedImage(PicturePickerAdapter adapter, Intent data, int type) {
        List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
        if (localMedias != null && !localMedias.isEmpty() && !adapter.isOperating()) {
            if (adapter.getRemainingCount() < localMedias.size()) {
                UiUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), adapter.getMaxCount()));
                return;
            }
            picture = new Picture();
            picture.setLocalMedia(localMedias.get(0));
            // The picture is added and the grid refreshed before the upload starts, and the same
            // Picture instance is handed to uploadOrderPicture together with its local file.
            adapter.addPicture(picture);
            adapter.notifyDataSetChanged();

            adapter.uploadOrderPicture(new File(picture.getLocalMediaPath()), type, picture);
        }
    }

    @Override
    public void back() {
        super.back();
        submitResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            submitResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Falls back to 0 and empty lists when an adapter is null. The casts require getDatas to
     * return an ArrayList.
     */
    private void submitResult() {
        long bigid = 0;
        long singleid = 0;
        ArrayList<Picture> Largelist = new ArrayList<>();
        ArrayList<Picture> SinglePicList = new ArrayList<>();
        if (largeAdapter != null) {
            bigid = largeAdapter.getTimestamp();
            Largelist = (ArrayList<Picture>) largeAdapter.getDatas();
        }
        String orderDescs = largeDescEdit.getText().trim();

        if (singleAdapter != null) {
            singleid = singleAdapter.getTimestamp();
            SinglePicList = (ArrayList<Picture>) singleAdapter.getDatas();
        }
        String singDescs = singleDescEdit.getText().trim();
        // The event takes the single group's id, description and list first, then the large
        // group's.
        EventBus.getDefault().post(new ItemInfoEvent(singleid, singDescs, SinglePicList, bigid, orderDescs, Largelist));
    }

    @Override
    public void onFragmentTrigger(int action, Bundle args) {

    }

    /**
     * Sets the shared hint, a height of 150, a 500-character limit and a percentage counter, then
     * apply() commits them.
     */
    private void setupEditText(FJEditTextCount editText) {
        editText
                .setHintText(getResources().getString(R.string.hint))
                .setEditHeight(150).setMaxCount(500)
                .setCountType("Percentage")
                .apply();
    }
}
