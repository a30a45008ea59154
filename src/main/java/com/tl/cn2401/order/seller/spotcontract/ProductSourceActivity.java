/*
 * Edits a product's "source" pictures and their description on a single picture grid. initData
 * reads the extras "productId", "sourceDescs", "Pictures" and "type". It wraps the picture list in
 * a PicturePickerAdapter whose timestamp is the numeric productId, or 0 when it is absent. An
 * image picked under request code 188 is added to the adapter and uploaded through it with type 0.
 * submitResult posts an ItemSummaryEvent with the adapter's timestamp, the trimmed description and
 * the adapter's data, and every exit path calls it.
 */
package com.tl.cn2401.order.seller.spotcontract;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.adapter.PicturePickerAdapter;
import com.tl.cn2401.common.event.ItemSummaryEvent;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;
import com.tl.commonlibrary.ui.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductSourceActivity extends BaseFragmentActivity {
    private TitleBar titleBar;
    private FJEditTextCount sourceDescEdit;
    private GridView sourceGrid;
    private PicturePickerAdapter adapter;
    private Picture picture;
    public ArrayList<String> imageResourceIdList = new ArrayList<>();
    public ArrayList<String> imageResourcePathList = new ArrayList<>();
    /**
     * Collects each Picture added through onActivityResult in this session, alongside the
     * adapter's own list.
     */
    private ArrayList<Picture> pictureList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_source);
        initViews();
        initData();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.product_source_titlebar);
        sourceDescEdit = (FJEditTextCount) findViewById(R.id.product_source_fjedittext);
        sourceGrid = (GridView) findViewById(R.id.sourceGView);
    }

    private void initData() {
        Intent intent = getIntent();
        String productId = intent.getStringExtra("productId");
        String sourceDescs = intent.getStringExtra("sourceDescs");

        sourceDescEdit.setHintText(getResources().getString(R.string.hint))
                .setEditHeight(150)
                .setMaxCount(500)
                .setCountType("Percentage")
                .apply();
        // The description is applied only when non-empty, so the hint stays visible otherwise.
        if (!TextUtils.isEmpty(sourceDescs)) {
            sourceDescEdit.setFJEditText(sourceDescs);
        }
        ArrayList<Picture> sourceList = intent.getParcelableArrayListExtra("Pictures");

        // type defaults to 0 when the extra is missing. Only the value 2 changes behaviour,
        // further down.
        int type = intent.getIntExtra("type", 0);
        titleBar.setTitle(R.string.source);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);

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
        // A missing list becomes an empty one so the adapter always has a backing list.
        if (sourceList == null) {
            sourceList = new ArrayList<>();
        }
        adapter = new PicturePickerAdapter(this, sourceList);
        // productId must be numeric text for Long.parseLong; an empty one gives timestamp 0.
        if (!TextUtils.isEmpty(productId)) {
            adapter.setTimestamp(Long.parseLong(productId));
        } else {
            adapter.setTimestamp(0);
        }
        adapter.setBindPage(4);
        sourceGrid.setAdapter(adapter);

        // When type is 2, the grid and the description editor are marked non-clickable.
        if (type == 2) {
            sourceGrid.setClickable(false);
            sourceDescEdit.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void back() {
        super.back();
        submitResult();
    }

    /**
     * Falls back to timestamp 0 and an empty list when the adapter is null. The cast requires
     * getDatas to return an ArrayList.
     */
    private void submitResult() {
        long timestamp = 0;
        ArrayList<Picture> sourceList = new ArrayList<>();
        if (adapter != null) {
            timestamp = adapter.getTimestamp();
            sourceList = (ArrayList<Picture>) adapter.getDatas();
        }

        String descs = sourceDescEdit.getText().trim();
        EventBus.getDefault().post(new ItemSummaryEvent(timestamp, descs, sourceList));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press posts, so auto-repeat does not send duplicate
        // events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            submitResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFragmentTrigger(int action, Bundle args) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    // Ignores an empty result or a pick that arrives while the adapter is busy. A
                    // batch larger than the remaining slots is refused whole with a toast showing
                    // the maximum count, and otherwise only the first item is used.
                    if (localMedias != null && !localMedias.isEmpty() && !adapter.isOperating()) {
                        if (adapter.getRemainingCount() < localMedias.size()) {
                            UiUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), adapter.getMaxCount()));
                            return;
                        }

                        picture = new Picture();
                        picture.setLocalMedia(localMedias.get(0));
                        adapter.addPicture(picture);
                        pictureList.add(picture);
                        adapter.notifyDataSetChanged();

                        // The upload is sent with type 0, along with the same Picture instance
                        // that was just added to the grid.
                        adapter.uploadOrderPicture(new File(picture.getLocalMediaPath()), 0, picture);

                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
