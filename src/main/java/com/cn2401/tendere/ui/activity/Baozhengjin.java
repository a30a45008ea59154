/*
 * Collects a security-deposit claim for one goods item, made of one proof image plus bank account
 * details, and submits it. onCreate fills the screen from the extras "srcc" (image URL), "goodsId"
 * and "danjia" (deposit amount) and reads the member saved at login. Picking an image starts a
 * background upload; its callback records the returned resourceId in uploadedResourceIds, and
 * removing all images in preview clears those ids. onClick requires at least one id and all three
 * bank fields, sends them with the deposit and member, and on respcode "0" opens Baozjtips and
 * closes this screen.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.GlideImageLoader;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.adapter.ImagePickerAdapter;
import com.cn2401.tendere.ui.base.BaseBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.TitleBar;
import com.cn2401.tendere.ui.view.WaitingDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Baozhengjin extends IActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    TitleBar bzjBar;
    Button bzjsc;

    private ImagePicker imagePicker;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePickerAdapter adapter;
    /**
     * At 1, the grid holds one image at most, and the picker limit drops to 0 once it is filled.
     */
    private int maxImgCount = 1;               //允许选择图片最大数
    private String goods;

    /**
     * Position value that onItemClick treats as the add tile: it opens the picker instead of a
     * preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes that onActivityResult pairs with the result codes 1004 and 1005.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private List listId;
    /**
     * Server resourceIds of uploaded images, in upload order. onClick joins them with commas and
     * will not submit while this list is empty.
     */
    private ArrayList uploadedResourceIds;
    private String version, model, uuid, token, member;
    private String absPath;
    String imgurl;
    /**
     * Created on the UI thread in uploadImage and dismissed by the upload callback.
     */
    private WaitingDialog dialog;
    /**
     * Image file handed to the next upload, set from the first picked item.
     */
    private File file1;
    private File tempFile;
    private ImageView iviw;
    /**
     * Shows the deposit amount from the "danjia" extra. onClick parses this text back to a double,
     * so it must hold a plain number.
     */
    private TextView bzj;
    private ImageView iv;
    private String sig;
    private EditText openBank;
    private EditText accountName;
    private EditText accountNumber;
    private String tp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused bank field visible above the keyboard without resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.bzj);
        bzjBar = (TitleBar) findViewById(R.id.bzj_bar);
        bzjsc = (Button) findViewById(R.id.bzjsc);
        bzj = (TextView) findViewById(R.id.tvbzj);
        iv = (ImageView) findViewById(R.id.ivbzj);
        openBank = (EditText) findViewById(R.id.openBank);
        accountName = (EditText) findViewById(R.id.accountName);
        accountNumber = (EditText) findViewById(R.id.accountNumber);
        bzjBar.setTitle(getString(R.string.deposit));
        bzjsc.setOnClickListener(this);
        Intent intent = getIntent();
        imgurl = intent.getStringExtra("srcc");
        goods = intent.getStringExtra("goodsId");
        sig = intent.getStringExtra("danjia");
        bzj.setText(sig);
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        // Center-cropped preview of the goods image. The same "srcc" URL is passed on to
        // Baozjtips.
        Glide.with(getApplicationContext()).load(imgurl)
                .apply(options).into((iv));


        //显示图片的配置
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());


        // initWidget must run first because it creates selImageList, which initImagePicker reads.
        // The list is still empty at that point, so the focus and output sizes are left unset.
        initWidget();
        initImagePicker();

        // Created before any upload can complete, since the upload callback and onClick both use
        // it.
        uploadedResourceIds = new ArrayList();
        version = PrefUtils.getString(MyApplication.context,"version","");
        model = PrefUtils.getString(MyApplication.context,"model","");
        uuid = PrefUtils.getString(MyApplication.context,"uuid2","");
        token = PrefUtils.getString(MyApplication.context,"token2","");
        // Session values saved by Account.login under "uuid2", "token2" and "member2", read with
        // an empty string as the default. member is the one sent with the deposit form.
        member = PrefUtils.getString(MyApplication.context,"member2","");
    }

    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);

        selImageList = new ArrayList<>();
        // The adapter works on selImageList, and onActivityResult passes it back through setImages
        // after each change.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        // Four image tiles per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            // The remaining slot count is maxImgCount minus the chosen images: with a limit of 1
            // it is 1 for an empty list and 0 once an image is chosen.
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                int count = maxImgCount - selImageList.size();
                //打开系统相册，选择图片
                ImagePicker.getInstance().setSelectLimit(count);
                Intent intent = new Intent(Baozhengjin.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);

                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(Baozhengjin.this, ImagePreviewDelActivity.class);
                // Hands the current images to the preview screen. That screen can delete them and
                // returns the list under the same key with result 1005.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1004 carries newly picked items under "extra_result_items". Result 1005 carries
        // the list left after preview under "extra_image_items".
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Only the first picked item is uploaded, which matches the single-image limit.
                try {
                    file1 = new File(images.get(0).path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The upload runs on a new thread. The picked images are added to the grid right
                // away, before the server returns a resourceId.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            uploadImage();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selImageList.clear();
                selImageList.addAll(images);
                // Emptying the list in preview drops the stored ids, so onClick asks for a picture
                // again until a new upload succeeds.
                if (selImageList.isEmpty() && uploadedResourceIds != null)
                    uploadedResourceIds.clear();

                adapter.setImages(selImageList);
            }
        }
    }

    private void uploadImage() throws IOException {
        // uploadImage is called from a worker thread, so the waiting dialog has to be created on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new WaitingDialog(Baozhengjin.this);
                dialog.showInfo(getResources().getString(R.string.uplode_image));
            }
        });
        HashMap<String, String> mapString = new HashMap<>();
        // Tags the upload with the business type "security".
        mapString.put("bussinessType", "security");
        HashMap<String, File> mapFile = new HashMap<>();
        mapFile.put("file", file1);
        Net.uploadFile(mapString, mapFile, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The reply holds a "header" and a "body", each read as a string and then
                    // parsed again as its own object. Only respcode "0" yields a resourceId to
                    // store.
                    JSONObject jsonObject = new JSONObject(s);
                    String header = jsonObject.getString("header");
                    JSONObject jsonObject1 = new JSONObject(header);
                    String respcode = jsonObject1.getString("respcode");
                    if ("0".equals(respcode)) {
                        String body = jsonObject.getString("body");
                        JSONObject jsonObjects = new JSONObject(body);
                        String resourceId = jsonObjects.getString("resourceId");
                        uploadedResourceIds.add(resourceId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not parsing succeeds, so the dialog closes on every
                    // onSuccess call.
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bzjsc) {
            String deposit = bzj.getText().toString();
            double depositt = Double.parseDouble(deposit);
            StringBuilder builder = new StringBuilder();
            String accountNumber1 = accountNumber.getText().toString().trim();
            String accountName1 = accountName.getText().toString().trim();
            String openBank1 = openBank.getText().toString().trim();
            // All four conditions must hold to submit. Otherwise the branches below show one toast
            // for the first missing item, checked in the order picture, account name, account
            // number, bank.
            if (uploadedResourceIds.size() != 0&&!TextUtils.isEmpty(accountName.getText())&&!TextUtils.isEmpty(accountNumber.getText())&&!TextUtils.isEmpty(openBank.getText())) {
                // Joins the ids with commas and no trailing comma; for example ["a1","b2"] becomes
                // "a1,b2".
                for (int i = 0; i < uploadedResourceIds.size(); i++) {
                    if (i != uploadedResourceIds.size() - 1) {
                        builder.append(uploadedResourceIds.get(i) + ",");
                    } else if (i == uploadedResourceIds.size() - 1) {
                        builder.append(uploadedResourceIds.get(i));
                    }
                }

                String resourceIds = builder.toString();
                HashMap<String, String> mapp = new HashMap<>();
                // The parsed amount is sent as a double, so "500" goes out as "500.0".
                mapp.put("deposit", depositt + "");
                mapp.put("goods", goods);
                mapp.put("member", member);
                mapp.put("resourceId", resourceIds);
                mapp.put("accountName", accountName1);
                mapp.put("accountNumber", accountNumber1);
                mapp.put("openBank", openBank1);
                Net.addSecurityDepositSaveGoods(mapp, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String header = jsonObject.getString("header");
                            JSONObject jsonObject1 = new JSONObject(header);
                            String respcode = jsonObject1.getString("respcode");
                            // Only respcode "0" moves on to Baozjtips, carrying the same image
                            // URL. Any other code leaves the form open with no message.
                            if ("0".equals(respcode)) {
                                Intent intent = new Intent(Baozhengjin.this, Baozjtips.class);
                                intent.putExtra("srcc", imgurl);
                                startActivity(intent);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (uploadedResourceIds.size() == 0) {
                Toast.makeText(MyApplication.context, getString(R.string.please_uplode_picture), Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(accountName.getText())){

                Toast.makeText(MyApplication.context, R.string.write_account_name, Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(accountNumber.getText())){
                Toast.makeText(MyApplication.context, R.string.write_account, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(openBank.getText())){
                Toast.makeText(MyApplication.context, R.string.write_openbank, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Screen width in pixels, taken from the default display's metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Screen height in pixels, taken from the default display's metrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * Sets up the shared ImagePicker instance for single selection, with the camera tile shown and
     * cropping turned off.
     */
    private void initImagePicker() {
        ImagePicker imagePicke = ImagePicker.getInstance();
        imagePicke.setImageLoader(new GlideImageLoader());   //图片加载器
        imagePicke.setMultiMode(false);
        imagePicke.setShowCamera(true);
        imagePicke.setCrop(false);
        imagePicke.setSaveRectangle(true);
        // Applies the one-image limit; onItemClick later narrows it to the slots still free.
        imagePicke.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicke.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Uses the first chosen image's size as the crop focus and output size. This is skipped
        // while nothing is chosen.
        if (selImageList.size() != 0) {
            int h = selImageList.get(0).height;//选中图片高度
            int w = selImageList.get(0).width;    //选中图片宽度
            imagePicke.setFocusWidth(w);
            imagePicke.setFocusHeight(h);
            imagePicke.setOutPutX(w);
            imagePicke.setOutPutY(h);
        }

    }

    /**
     * Bean extending BaseBean whose body holds one bussinessType value, the same field name that
     * uploadImage sends.
     */
    static class FileVideo extends BaseBean {

        /**
         * bussinessType : security
         */

        private BodyBean body;

        public BodyBean getBody() {
            return body;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public static class BodyBean implements Serializable {
            private String bussinessType;

            public String getBussinessType() {
                return bussinessType;
            }

            public void setBussinessType(String bussinessType) {
                this.bussinessType = bussinessType;
            }
        }
    }
}
