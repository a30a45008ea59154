/*
 * Uploads the weight and pound pictures for one RepositoryPoundBean passed in by startForResult.
 * Album results go to PicturePickerAdapter, which adds each picked file and starts its upload. A
 * submit tap runs confirmSubmit, which requires at least one picture and a positive decimal weight
 * and then opens a confirm dialog whose confirm action calls submitPound. submitPound checks the
 * weight again, joins the picture paths with semicolons, and posts them with the bean's product
 * id, order number and goods name. On success the page returns RESULT_OK to its caller and
 * finishes.
 */
package com.tl.cn2401.order.common.pound;

import retrofit2.Call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.adapter.PicturePickerAdapter;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.NumberEditText;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 上传点货重量页面
 */
public class PoundDepotOutUploadActivity extends BaseFragmentActivity {
    private GridView pictureGrid;
    private ArrayList<Picture> pictures = null;
    private PicturePickerAdapter pictureAdapter;

    //点货信息
    private NumberEditText weightEdit;
    /**
     * Read from the Serializable extra in onCreate; its product id, order number and goods name
     * are sent with the upload.
     */
    private RepositoryPoundBean poundBean;

    //确认对话框
    private ConfirmDialog confirmDialog;

    //提交
    private TextView submitView;

    /**
     * 跳转至上传点货页面
     *
     * @param activity
     * @param bean     待点货单
     */
    public static void startForResult(Activity activity, RepositoryPoundBean bean, int requestCode) {
        Intent intent = new Intent(activity, PoundDepotOutUploadActivity.class);
        // The bean travels as a Serializable extra under the key that onCreate reads back; the
        // caller receives RESULT_OK for this requestCode once the upload succeeds.
        intent.putExtra("RepositoryPoundBean", bean);
        activity.startActivityForResult(intent, requestCode);
    }

    /*******************************************
     * METHOD LIFECYCLE
     *******************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_official_pound_upload);
        pictureGrid = (GridView) findViewById(R.id.poundGView);
        weightEdit = (NumberEditText) findViewById(R.id.poundWeightEText);
        setTitle(R.string.upload_pound);

        poundBean = (RepositoryPoundBean) getIntent().getSerializableExtra("RepositoryPoundBean");

        submitView = (TextView) findViewById(R.id.sureBtn);
        submitView.setOnClickListener(this);

        initPictureAdapter();
    }

    private void initPictureAdapter() {
        if (pictures == null) {
            pictures = new ArrayList<Picture>();
        }

        // Unlike the entry page, no max count is passed here; only 8 is set.
        pictureAdapter = new PicturePickerAdapter(context, pictures);
        pictureAdapter.setBindPage(8);
        pictureGrid.setAdapter(pictureAdapter);
    }

    private void submitPound() {
        // The weight checks repeat those in confirmSubmit because this runs later, from the
        // confirm callback, and reads the field again.
        String weight = weightEdit.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            UiUtils.showToast(getString(R.string.hint_input_pound_weight));
            return;
        }
        if (!BigDecimalUtils.isDecimal(weight)) {
            UiUtils.showToast(getString(R.string.hint_input_pound_weight_valid));
            return;
        }
        if (BigDecimalUtils.toDouble(weight) <= 0.0) {
            UiUtils.showToast(getString(R.string.hint_input_pound_weight_limited));
            return;
        }

        // Paths are joined with a trailing semicolon, so two pictures give "p1;p2;".
        StringBuilder builder = new StringBuilder();

        if (pictureAdapter != null) {
            List<Picture> pics = pictureAdapter.getDatas();
            if (pics != null && !pics.isEmpty()) {
                for (int i = 0; i < pics.size(); i++) {
                    builder.append(pics.get(i).getHttpPath()).append(";");
                }
            }
        }

        showProgressDialog();

        Net.officialSubmitOrderPoundInfo(weight, poundBean.getProductId(), poundBean.getOrderNo(),
                poundBean.getGoodsName(), builder.toString(), new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> apiRequest, BaseBean response) {
                        UiUtils.showToast(getString(R.string.pound_uploaded));
                        dismissAll();

                        // RESULT_OK reaches the launching activity through its onActivityResult
                        // and signals that the upload succeeded.
                        PoundDepotOutUploadActivity.this.setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(Call apiRequest, ErrorResponse errorResponse) {
                        dismissAll();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sureBtn:
                confirmSubmit();
                break;
        }
    }

    private void confirmSubmit() {
        // The picture check runs before the weight checks, so an empty grid is reported first.
        if (pictureAdapter == null || pictureAdapter.isDataEmpty()) {
            UiUtils.showToast(R.string.upload_lower_limited);
            return;
        }

        String weight = weightEdit.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            UiUtils.showToast(getString(R.string.hint_input_pound_weight));
            return;
        }
        if (!BigDecimalUtils.isDecimal(weight)) {
            UiUtils.showToast(getString(R.string.hint_input_pound_weight_valid));
            return;
        }
        if (BigDecimalUtils.toDouble(weight) <= 0.0) {
            UiUtils.showToast(getString(R.string.hint_input_pound_weight_limited));
            return;
        }

        // A new dialog is built on every tap, and the field keeps only the latest one for
        // onDestroy.
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(context.getResources().getString(R.string.dialog_pound_upload_confirm));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onConfirm(View view) {
                submitPound();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onFragmentTrigger(int msgWhat, Bundle bundle) {

    }

    /*******************************************
     * SYSTEM RESPONSE
     *******************************************/
    //read image from album
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);

                    if (medias != null && !medias.isEmpty()) {
                        if (pictureAdapter.isOperating()) {
                            return;
                        }

                        // Every selected item counts toward the limit, but only the first one is
                        // added and uploaded.
                        if (pictureAdapter.getRemainingCount() < medias.size()) {
                            UiUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), pictureAdapter.getMaxCount()));
                            return;
                        }

                        Picture picture = new Picture();
                        picture.setLocalMedia(medias.get(0));

                        pictureAdapter.addPicture(picture);
                        pictureAdapter.notifyDataSetChanged();
                        pictureAdapter.uploadPicture(new File(picture.getLocalMediaPath()), picture);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the most recent confirm dialog, if one was ever created.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
