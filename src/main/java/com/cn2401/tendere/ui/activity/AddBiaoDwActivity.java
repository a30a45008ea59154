/*
 * Builds a form for one item (type, name, start price, tax, count, unit, increase rate,
 * participant number, region, address, images, an optional video and a description) and sends it
 * to the server as a new item under tendId, or as an update to goodsId. onCreate binds the views
 * and then initData reads the session and intent; when a goodsId extra is present, updataGoods
 * fills the form from the server and locks it unless isEdit is true. Picked images and videos are
 * uploaded straight away from onActivityResult, and only their returned resource ids are kept. On
 * commit, CheckIsFreeze checks the member's freeze state first, and only then does createTender
 * validate the fields and post them. successReturn hands the tender id back to the caller and
 * closes the screen.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.DataUtils;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.adapter.GridImageAdapter;
import com.cn2401.tendere.ui.base.BaseBean;
import com.cn2401.tendere.ui.bean.CheckIsFreezeBean;
import com.cn2401.tendere.ui.bean.CityBean;
import com.cn2401.tendere.ui.bean.FileImageBean;
import com.cn2401.tendere.ui.bean.FindGoodBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.json.JsonConverter;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.CitySelectPop;
import com.cn2401.tendere.ui.view.DialogOneWheelViewPop;
import com.cn2401.tendere.ui.view.FJEditTextCount;
import com.cn2401.tendere.ui.view.SlideFromBottomPopup;
import com.cn2401.tendere.ui.view.SubmitmPopup;
import com.cn2401.tendere.ui.view.TitleBar;
import com.cn2401.tendere.ui.view.WaitingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the five views wired in initView and as the checked-change
 * listener for both radio groups, so onClick and onCheckedChanged tell their sources apart by view
 * id.
 */
public class AddBiaoDwActivity extends IActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    TitleBar addTitle;

    TextView bdwTypeTv;
    EditText bdwNameEt;
    RadioButton bdwPriceYesRb;
    RadioButton bdwPriceNoRb;
    RadioGroup bdwStartPriceRg;
    TextView tips;
    RadioButton rbHs;
    RadioButton rbBhs;
    RadioGroup bdwRgTax;
    EditText bdwCountEt;
    EditText bdwUnitEt;
    ImageView iv4;
    EditText bdwMinmEt;
    EditText bdwPeopleNumEt;
    TextView bdwAddressTv;
    EditText detailAddressEt;
    RecyclerView bdwRecyclerView;
    ImageView bdwAddVideo;
    FJEditTextCount bdwFjetcEt;
    EditText bdwStartingPriceEt;
    Button bdwCommitBt;
    LinearLayout rootView;
    ImageView bdwDeleteVideo;


    /**
     * Replaced on every getImageData call; onAddPicClickListener and removeImg always notify
     * whichever adapter is current.
     */
    private GridImageAdapter adapter;
    private CitySelectPop citySelectPop;

    /**
     * Server path of a video that came with the loaded record; while it is non-null and videoPath
     * is null, tapping the video view plays it instead of opening the picker.
     */
    private String pa;
    /**
     * Detail address with the region prefix removed; stays null when the address does not contain
     * the region text, so the detail field is then set to null.
     */
    private String st;

    /**
     * Shared by reference with the adapter through setList, so adding or removing here changes the
     * grid; its positions double as indexes into imageResourceIdList.
     */
    private List<LocalMedia> imageMedia = new ArrayList();
    /**
     * Locally picked video; non-null makes a tap on the video view play it, and deleteVideo clears
     * it unless leg is 1.
     */
    private LocalMedia videoPath;
    /**
     * Server resource ids of the images in the order they finished uploading; createTender joins
     * them with commas.
     */
    public List<String> imageResourceIdList = new ArrayList();
    /**
     * Null or empty means no video, and createTender then sends only the image ids.
     */
    private String videoResourceId;
    /**
     * Category id as text, set from the loaded record or from the type wheel; stays null until one
     * of them sets it.
     */
    private String bdwTypeId;
    private String goodsId;
    /**
     * Read from the "isEdit" extra; when a record is loaded with it false, the form is locked, and
     * createTender uses it to choose update over save.
     */
    private boolean isEdit;
    private String token;
    private String uuid;
    private String member;
    private String version;
    private String model;
    /**
     * Set to 2 when the form is locked or a thumbnail lands outside edit mode; the value 2 blocks
     * image preview in onAddPicClick.
     */
    private int iscliceable;
    /**
     * Taken from the "tendid" extra and sent as tenderId.
     */
    private String tendId;
    private WaitingDialog dialog;
    /**
     * These six region fields come from the loaded record or from CitySelectPop; createTender
     * sends all of them and joins the three ids into qualificationId.
     */
    private String provinceName;
    private String cityName;
    private String distictName;
    private int provinceId;
    private int cityId;
    private int distictId;
    /**
     * Set to 1 when the shown video came from the loaded record in edit mode, so deleteVideo
     * clears pa rather than videoPath, then resets it to 0.
     */
    private int leg;


    /**
     * Created while the activity is being constructed, so it runs on the thread that builds the
     * activity; getVideoThumbnail's worker thread hands its frame here because views may only be
     * touched there. A null frame (retrieval failed) still reaches this point, so the progress bar
     * is always hidden and the add-video view comes back; the delete view only when editing.
     */
    private Handler bitmapHandler = new Handler(new Handler.Callback() {
        // getVideoThumbnail only ever sends what 1. Returning false lets the Handler's own
        // handleMessage run as well.
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == 1) {
                    // Outside edit mode the thumbnail also turns the video view into a fixed
                    // picture: clicks are switched off and iscliceable blocks image preview.
                    if (!isEdit) {
                        iscliceable = 2;
                        bdwAddVideo.setImageBitmap((Bitmap) msg.obj);
                        bdwAddVideo.setClickable(false);
                    } else {
                        bdwAddVideo.setImageBitmap((Bitmap) msg.obj);
                        // In edit mode leg marks the video as the record's own, so a later delete
                        // clears pa.
                        leg = 1;

                    }
                }
                bdwDeleteVideo.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                bdwAddVideo.setVisibility(View.VISIBLE);
                findViewById(R.id.videoPBar).setVisibility(View.GONE);
            }
            return false;
        }
    });

    /**
     * initView has to run before initData, since initData attaches listeners, filters and the
     * adapter to the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbdw_activity);

        initView();
        initData();
    }

    /**
     * Looks up every view by id; only the type, address, video, delete-video and commit views get
     * the click listener here, and the radio groups get theirs in initData.
     */
    private void initView() {
        addTitle = (TitleBar) findViewById(R.id.add_title);
        bdwTypeTv = (TextView) findViewById(R.id.bdw_type_tv);
        bdwNameEt = (EditText) findViewById(R.id.bdw_name_et);
        bdwPriceYesRb = (RadioButton) findViewById(R.id.bdw_price_yes_rb);
        bdwPriceNoRb = (RadioButton) findViewById(R.id.bdw_price_no_rb);
        bdwStartPriceRg = (RadioGroup) findViewById(R.id.bdw_start_price_rg);
        tips = (TextView) findViewById(R.id.tips);
        rbHs = (RadioButton) findViewById(R.id.rb_hs);
        rbBhs = (RadioButton) findViewById(R.id.rb_bhs);
        bdwRgTax = (RadioGroup) findViewById(R.id.bdw_rg_tax);
        bdwCountEt = (EditText) findViewById(R.id.bdw_count_et);
        bdwUnitEt = (EditText) findViewById(R.id.bdw_unit_et);
        iv4 = (ImageView) findViewById(R.id.iv4);
        bdwMinmEt = (EditText) findViewById(R.id.bdw_minm_et);
        bdwPeopleNumEt = (EditText) findViewById(R.id.bdw_people_num_et);
        bdwAddressTv = (TextView) findViewById(R.id.bdw_address_tv);
        detailAddressEt = (EditText) findViewById(R.id.detail_address_et);
        bdwRecyclerView = (RecyclerView) findViewById(R.id.bdw_recycler_view);
        bdwAddVideo = (ImageView) findViewById(R.id.bdw_add_video);
        bdwDeleteVideo = (ImageView) findViewById(R.id.bdw_delete_video);
        bdwFjetcEt = (FJEditTextCount) findViewById(R.id.bdw_fjetc_et);
        rootView = (LinearLayout) findViewById(R.id.root_view);
        bdwStartingPriceEt = (EditText) findViewById(R.id.bdw_starting_price_et);
        bdwCommitBt = (Button) findViewById(R.id.bdw_commit_bt);
        bdwTypeTv.setOnClickListener(this);
        bdwAddressTv.setOnClickListener(this);
        bdwAddVideo.setOnClickListener(this);
        bdwDeleteVideo.setOnClickListener(this);
        bdwCommitBt.setOnClickListener(this);
    }

    private void initData() {
        // Session values saved in preferences, each defaulting to an empty string when absent; of
        // these, only member goes into a request in this class.
        token = PrefUtils.getString(MyApplication.context, "token2", "");
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
        member = PrefUtils.getString(MyApplication.context, "member2", "");
        version = PrefUtils.getString(MyApplication.context, "version", "");
        model = PrefUtils.getString(MyApplication.context, "model", "");
        // The tender this item belongs to; it is sent as tenderId on save and update.
        tendId = getIntent().getStringExtra("tendid");
        // Limits the start price to two decimals and the count to three, as traced in
        // setPricePoint and setCountPoint.
        setPricePoint(bdwStartingPriceEt);
        setCountPoint(bdwCountEt);
        // isEdit still holds its default false at this point, so the adapter is built with true;
        // the call at the end of initData builds it again.
        getImageData(imageMedia, !isEdit);
        bdwStartPriceRg.setOnCheckedChangeListener(this);
        bdwRgTax.setOnCheckedChangeListener(this);
        // Description box with a hint, a minimum height of 150, and a limit of 500 characters.
        bdwFjetcEt.setEtHint(getString(R.string.add_biaodw_describe))
                .setEtMinHeight(150)
                .setLength(500)
                .setType("Percentage")
                .show();
        addTitle.setTitle(getString(R.string.add_biaodw));
        addTitle.setTitleSize(24);
        // Back arrow: with all four required fields filled, a loaded record in edit mode still
        // asks before leaving, and otherwise the screen closes; with a field empty, the keyboard
        // is hidden and the same prompt appears.
        addTitle.setLeftTextListener( new View.OnClickListener() {
            public void onClick(View v) {
                if(allowGoOut().booleanValue()) {
                    // Read again with default false, so a screen opened without the extra closes
                    // at once.
                    isEdit=getIntent().getBooleanExtra("isEdit", false);
                    if(isEdit){
                        final SubmitmPopup pop = new SubmitmPopup(AddBiaoDwActivity.this, getString(R.string.kindly_reminder),
                                getString(R.string.biaodw_not_submit), getString(R.string.quit), getString(R.string.continue_to_improve));
                        pop.showPopupWindow();
                        // Only the popup's cancel callback closes the screen; the confirm callback
                        // does nothing, so the user stays on the form.
                        pop.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                            public void onPopConfirmClick(View contentView) {
                            }

                            public void onPopCancelClick(View contentView) {
                                AddBiaoDwActivity.this.finish();
                            }
                        });
                    }else{
                        AddBiaoDwActivity.this.finish();
                    }

                } else {
                    // Hides the soft keyboard before the popup shows; the flag 2 equals
                    // InputMethodManager.HIDE_NOT_ALWAYS.
                    InputMethodManager imm = (InputMethodManager)AddBiaoDwActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(AddBiaoDwActivity.this.getWindow().getDecorView().getWindowToken(), 2);
                    final SubmitmPopup pop = new SubmitmPopup(AddBiaoDwActivity.this, getString(R.string.kindly_reminder), getString(R.string.biaodw_not_submit), getString(R.string.quit), getString(R.string.continue_to_improve));
                    pop.showPopupWindow();
                    pop.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                        public void onPopConfirmClick(View contentView) {
                        }

                        public void onPopCancelClick(View contentView) {
                            AddBiaoDwActivity.this.finish();
                        }
                    });
                }
            }
        });





        // A goodsId extra means an existing record; isEdit defaults to true here when the extra is
        // missing, unlike the back-arrow read.
        if (getIntent().getStringExtra("goodsId") != null){
            goodsId = getIntent().getStringExtra("goodsId");
            isEdit = getIntent().getBooleanExtra("isEdit", true);
            // The request is asynchronous; the form is filled later in its onSuccess, but the
            // locking for view-only mode is applied at once.
            updataGoods(goodsId, isEdit);
        }
        // Rebuilds the grid with the current list; the flag is true for a new item and false when
        // isEdit is true, and updataGoods builds the grid again once images arrive.
        getImageData(imageMedia, isEdit? false:true);

    }

    /**
     * Seven labels in wheel order; onPopConfirmClick maps the chosen text back to the same
     * category ids that updataGoods maps from.
     */
    private List<String> BDWType() {
        List mItems = new ArrayList();
        mItems.add(this.getString(R.string.nonferrous));
        mItems.add(this.getString(R.string.plastic));
        mItems.add(this.getString(R.string.steel));
        mItems.add(this.getString(R.string.paper));
        mItems.add(this.getString(R.string.rubber));
        mItems.add(this.getString(R.string.machinery));
        mItems.add(this.getString(R.string.electronic));
        return mItems;
    }

    /**
     * 异步子线程获取网络视频缩略图
     */
    public void getVideoThumbnail(final String url) {
        bdwAddVideo.setVisibility(View.GONE);
        bdwDeleteVideo.setVisibility(View.GONE);
        findViewById(R.id.videoPBar).setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                try {
                    // An empty header map lets the retriever open a network URL, which is what pa
                    // holds here.
                    mRetriever.setDataSource(url, new HashMap<String, String>());
                    //获得第一帧图片
                    bitmap = mRetriever.getFrameAtTime();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        mRetriever.release();
                    } catch (Exception e) { // release() declares IOException since API 29
                        e.printStackTrace();
                    }
                }
                // Message.obtain takes a pooled message; what 1 is the only code the handler acts
                // on.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = bitmap;
                bitmapHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Posts the goods id and fills every field from the reply; the waiting dialog is dismissed on
     * success and on error.
     */
    private void updataGoods(String goodsId, boolean isEdit) {
        dialog = new WaitingDialog(this);
        dialog.showInfo(getString(R.string.loading_data));
        HashMap<String, String> params = new HashMap<>();
        params.put("goods", goodsId);
        Net.updataGoods(params, new StringCallback() {
            public void onSuccess(String s, Call call, Response response) {
                FindGoodBean findGoord = (new com.google.gson.Gson()).fromJson(s, FindGoodBean.class);
                // Attaches the decimal filters again, so after a load each of these two fields
                // carries two watchers doing the same trimming.
                setPricePoint(bdwStartingPriceEt);
                setCountPoint(bdwCountEt);
                // Maps the server category id to its label and id string; an id outside these
                // seven leaves the label empty and bdwTypeId unchanged.
                switch (findGoord.getBody().getList().getCategoryId()) {
                    case 1081:
                        bdwTypeTv.setText(getString(R.string.electronic));
                        bdwTypeId = "1081";
                        break;
                    case 1426:
                        bdwTypeTv.setText(getString(R.string.machinery));
                        bdwTypeId = "1426";
                        break;
                    case 1428:
                        bdwTypeTv.setText(getString(R.string.steel));
                        bdwTypeId = "1428";
                        break;
                    case 1444:
                        bdwTypeTv.setText(getString(R.string.plastic));
                        bdwTypeId = "1444";
                        break;
                    case 1516:
                        bdwTypeTv.setText(getString(R.string.nonferrous));
                        bdwTypeId = "1516";
                        break;
                    case 1658:
                        bdwTypeTv.setText(getString(R.string.paper));
                        bdwTypeId = "1658";
                        break;
                    case 1693:
                        bdwTypeTv.setText(getString(R.string.rubber));
                        bdwTypeId = "1693";
                        break;
                }
                // Moves the cursor to the end after every change, so the setText on the next line
                // leaves it after the loaded name.
                bdwNameEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        bdwNameEt.setSelection(s.length());
                    }
                });
                bdwNameEt.setText(findGoord.getBody().getList().getName());
                // A start price of exactly 0.0 means no start price: the no-price button is
                // checked and the price field is locked.
                if (findGoord.getBody().getList().getStart_price() == 0.0) {
                    bdwPriceNoRb.setChecked(true);
                    bdwStartingPriceEt.setEnabled(false);
                    bdwStartingPriceEt.setBackgroundResource(R.drawable.edit_bg);
                } else {
                    bdwPriceYesRb.setChecked(true);
                    bdwStartingPriceEt.setEnabled(true);
                    bdwStartingPriceEt.setBackgroundResource(R.drawable.bg2);
                    bdwStartingPriceEt.setText(findGoord.getBody().getList().getStart_price() + "");
                }
                // is_tax 0 checks rbBhs and 1 checks rbHs; any other value leaves both unchecked,
                // and createTender then sends null.
                if (findGoord.getBody().getList().getIs_tax() == 0) {
                    rbBhs.setChecked(true);
                } else if (findGoord.getBody().getList().getIs_tax() == 1) {
                    rbHs.setChecked(true);
                }

                bdwCountEt.setText(findGoord.getBody().getList().getAmount() + "");
                bdwUnitEt.setText(findGoord.getBody().getList().getUnit());
                bdwMinmEt.setText(findGoord.getBody().getList().getIncrease_rate() + "");
                bdwPeopleNumEt.setText(findGoord.getBody().getList().getParticipNum() + "");
                // The combined region text shows in the address view, while the separate ids and
                // names are kept for the request.
                bdwAddressTv.setText(findGoord.getBody().getList().getProvinceCityDistrict());
                provinceId=findGoord.getBody().getList().getProvinceId();
                cityId=findGoord.getBody().getList().getCityId();
                distictId=findGoord.getBody().getList().getDistictId();
                provinceName=findGoord.getBody().getList().getProvince();
                cityName=findGoord.getBody().getList().getCity();
                distictName=findGoord.getBody().getList().getDistict();
                // Removes the region prefix from the full address: with region "AB" and address
                // "AB Road 5", st becomes " Road 5".
                String province = findGoord.getBody().getList().getProvinceCityDistrict();
                String address = findGoord.getBody().getList().getAddress();
                if (address.contains(province)) {
                    st = address.replace(province, "");
                }
                detailAddressEt.setText(st);

                // Each image URL becomes a LocalMedia holding only a path, appended after anything
                // already in imageMedia.
                for (String imgUrl : findGoord.getBody().getList().getImageUrl()){
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imgUrl);
                    imageMedia.add(localMedia);
                }

                // Rebuilds the grid so it shows the loaded images, this time passing isEdit itself
                // as the flag.
                getImageData(imageMedia, isEdit);

                // Resource type 1 is the video and type 0 an image; image ids are appended in the
                // order the server lists them.
                if (findGoord.getBody().getList().getResourceList() != null && findGoord.getBody().getList().getResourceList().size() > 0) {
                    for (int i = 0; i < findGoord.getBody().getList().getResourceList().size(); i++) {
                        if (findGoord.getBody().getList().getResourceList().get(i).getResourceType() == 1) {
                            pa = findGoord.getBody().getList().getResourceList().get(i).getResourcePath();
                            videoResourceId = findGoord.getBody().getList().getResourceList().get(i).getResourceId();
                            // Starts the asynchronous thumbnail fetch; the flags below are set at
                            // once, before the frame arrives.
                            getVideoThumbnail(pa);

                            if (!isEdit) {
                                iscliceable = 2;
                            } else {
                                leg = 1;
                            }
                        } else if (findGoord.getBody().getList().getResourceList().get(i).getResourceType() == 0) {
                            imageResourceIdList.add(findGoord.getBody().getList().getResourceList().get(i).getResourceId());
                        }
                    }
                }
                // Fills the description last, and the loading dialog closes only after every field
                // is set.
                bdwFjetcEt.setFJEditText(findGoord.getBody().getList().getDescription());
                dialog.dismiss();
            }

            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                dialog.dismiss();
            }
        });

        // View-only mode: every input, the radio buttons, the video controls and the commit button
        // are locked, and iscliceable blocks image preview.
        if (!isEdit) {
            bdwTypeTv.setEnabled(false);
            bdwNameEt.setEnabled(false);
            disableRadioGroup(bdwStartPriceRg);
            disableRadioGroup(bdwRgTax);
            bdwCountEt.setEnabled(false);
            bdwUnitEt.setEnabled(false);
            bdwMinmEt.setEnabled(false);
            bdwPeopleNumEt.setEnabled(false);
            bdwAddressTv.setEnabled(false);
            detailAddressEt.setEnabled(false);
            bdwDeleteVideo.setVisibility(View.GONE);
            bdwFjetcEt.setEnabledEtContent(false);
            bdwCommitBt.setEnabled(false);
            bdwStartingPriceEt.setEnabled(false);
            bdwStartingPriceEt.setFocusable(false);
            bdwCommitBt.setBackgroundResource(R.drawable.bt_bm_gray);
            bdwAddVideo.setClickable(false);
            iscliceable = 2;

        }

    }

    /**
     * Builds a new adapter over the same list reference, so later changes to imageMedia show after
     * a notify; at most 8 images can be added.
     */
    private void getImageData(List<LocalMedia> imageMedia, boolean isEdit) {
        adapter = new GridImageAdapter(this, onAddPicClickListener,isEdit);
        adapter.setList(imageMedia);
        adapter.setSelectMax(8);
        bdwRecyclerView.setAdapter(adapter);

    }



    /**
     * Disables each child button; the group keeps its current selection, but the user can no
     * longer change it.
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);

        }
    }


    /**
     * Grid callback: type 0 opens the single-image picker with request code 188, type 1 deletes
     * the image at position, and type 2 previews it unless iscliceable is 2.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    PictureSelector.create(AddBiaoDwActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .compress(true)
                            .isCamera(true)
                            .maxSelectNum(1)
                            .previewImage(true)
                            .forResult(188);
                    break;
                case 1:

                    removeImg(position);
                    // The id list can be shorter than the image list while an upload is still
                    // running, so the id is removed only when that index exists.
                    if (imageResourceIdList.size() > position) {
                        imageResourceIdList.remove(position);
                    }
                    break;
                case 2:

                    if (iscliceable != 2) {
                        PictureSelector.create(AddBiaoDwActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .openExternalPreview(position, imageMedia);

                    }
                    break;
            }
        }
    };

    /**
     * Ignores positions past the end and then tells the adapter which row left, so the rest of the
     * grid keeps its items.
     */
    private void removeImg(int position) {
        if (imageMedia.size() > position) {
            imageMedia.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }


    /**
     * 上传图片
     *
     * @param localMedia
     * @param showToas
     * @param position
     */
    private void uploadImage(final LocalMedia localMedia, final boolean showToas, final int position) {
        //如果需要显示为加载中的弹出框
        final WaitingDialog dialog = showToas ? new WaitingDialog(this) : null;
        // The dialog exists only when showToas is true; later callbacks check it for null before
        // dismissing.
        if (showToas) {
            dialog.setCancelable(false);
            dialog.showInfo(getString(R.string.uplode_image));
        }

        //拿到图片路径
        String path = "";
        // Chooses the file to send: a cut but uncompressed image sends the cut file, any
        // compressed image sends the compressed file, and otherwise the original; for example, cut
        // and compressed takes the second branch.
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            path = localMedia.getCutPath();
        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
            path = localMedia.getCompressPath();
        } else {
            path = localMedia.getPath();
        }
        // Multipart upload with bussinessType set to goods and the file under the key "img".
        HashMap<String, String> urlParmas1 = new HashMap<>();
        urlParmas1.put("bussinessType", "goods");
        HashMap<String, File> fileParmas = new HashMap<>();
        fileParmas.put("img", new File(path));

        Net.uploadFile(urlParmas1, fileParmas, new StringCallback() {
            public void onSuccess(String s, Call call, Response response) {
                FileImageBean fileImageBean = JsonConverter.getJsonConverter().buildGson().fromJson(s, FileImageBean.class);
                // Respcode "0" is success; the new id is appended, so ids line up with grid
                // positions only when uploads finish in the order they were picked.
                if (fileImageBean.getHeader().getRespcode().equals("0")) {
                    imageResourceIdList.add(fileImageBean.getBody().getResourceId());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (showToas) {
                        Toast.makeText(MyApplication.context, R.string.image_uplode_success, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // A failed upload removes its grid entry at the position passed in, which is
                    // the index it had when it was added.
                    removeImg(position);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (showToas) {
                        Toast.makeText(MyApplication.context, R.string.image_uplode_fail, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);

                removeImg(position);
                if (showToas) {
                    Toast.makeText(MyApplication.context, R.string.image_uplode_fail, Toast.LENGTH_SHORT).show();
                }
            }

            // onAfter runs after either callback, so the dialog is also dismissed on the error
            // path, which does not do it itself.
            public void onAfter(String s, Exception ex) {
                super.onAfter(s, ex);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 上传视频
     *
     * @param videoPath
     */
    private void uploadVideo(LocalMedia videoPath) {
        //判断当前的videoPath是否为空，
        this.videoPath = videoPath;
        // Shows the delete view and a half-size Glide thumbnail of the local file before the
        // upload starts.
        if (this.videoPath != null) {
            bdwDeleteVideo.setVisibility(View.VISIBLE);
            Glide.with(this).load(this.videoPath.getPath()).thumbnail(0.5f).into(bdwAddVideo);
        }


        // Not cancelable, so the user waits until the upload reply arrives.
        final WaitingDialog dialog = new WaitingDialog(this);
        dialog.setCancelable(false);
        dialog.showInfo(getString(R.string.uplode_video));

        //拿到视频路径
        String path = "";
        // Picks the file with the same cut and compressed rules as uploadImage.
        if (videoPath != null) {
            if (videoPath.isCut() && !videoPath.isCompressed()) {
                path = videoPath.getCutPath();
            } else if (videoPath.isCompressed() || (videoPath.isCut() && videoPath.isCompressed())) {
                path = videoPath.getCompressPath();
            } else {
                path = videoPath.getPath();
            }
        }

        HashMap<String, String> urlParmas1 = new HashMap<>();
        urlParmas1.put("bussinessType", "goods");
        HashMap<String, File> fileParmas = new HashMap<>();
        // The file goes under the key "video"; the reply has the same shape as an image upload.
        fileParmas.put("video", new File(path));


        Net.uploadVideo(urlParmas1, fileParmas, new StringCallback() {
            public void onSuccess(String s, Call call, Response response) {
                FileImageBean fileImageBean = JsonConverter.getJsonConverter().buildGson().fromJson(s, FileImageBean.class);
                // On success the id is kept for createTender; on a non-zero code or an error,
                // deleteVideo resets the video view and the id.
                if (fileImageBean.getHeader().getRespcode().equals("0")) {
                    dialog.dismiss();
                    videoResourceId = fileImageBean.getBody().getResourceId();
                    Toast.makeText(AddBiaoDwActivity.this, R.string.video_uplode_success, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    deleteVideo();
                }
            }

            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                dialog.dismiss();
                deleteVideo();
            }
        });
    }



    /**
     * Asks for the region tree and shows the pop only from onSuccess, so it appears once the data
     * arrive.
     */
    private void getCityData() {

        Net.cityData(null,new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                CityBean result = gson.fromJson(s, CityBean.class);
                citySelectPop.setCityBean(result);
                citySelectPop.showPopupWindow();
            }
        });



    }

    @Override
    public void onClick(View v) {
        // Dispatches by the id of the clicked view; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.bdw_type_tv:
                DialogOneWheelViewPop oneWheelViewPop = new DialogOneWheelViewPop(this, BDWType());
                oneWheelViewPop.showPopupWindow();
                oneWheelViewPop.setOnPopClickListener(new DialogOneWheelViewPop.OnPopClickListener() {
                    @Override
                    public void onPopConfirmClick(String item) {
                        bdwTypeTv.setText(item);
                        // Maps the chosen label text back to its category id; text that matches
                        // none of these labels changes the shown label but leaves bdwTypeId as it
                        // was.
                        switch (item) {
                            case "机械设备":
                                bdwTypeId = "1426";
                                break;
                            case "废电子电器":
                                bdwTypeId = "1081";
                                break;
                            case "废塑料":
                                bdwTypeId = "1444";
                                break;
                            case "废有色":
                                bdwTypeId = "1516";
                                break;
                            case "废纸":
                                bdwTypeId = "1658";
                                break;
                            case "废橡胶":
                                bdwTypeId = "1693";
                                break;
                            case "废钢铁":
                                bdwTypeId = "1428";
                                break;
                        }
                    }

                    @Override
                    public void onPopCancelClick(View contentView) {

                    }
                });
                break;
            case R.id.bdw_address_tv:

                // A new pop on each tap; its listener is set right after the request is queued,
                // before the reply can arrive on the main thread.
                citySelectPop = new CitySelectPop(this);
                getCityData();

                citySelectPop.setOnPopClickListener(new CitySelectPop.OnPopClickListener() {
                    @Override
                    public void onPopConfirmClick(CitySelectPop.AddressBean province, CitySelectPop.AddressBean city, CitySelectPop.AddressBean county) {
                        // Shows the three names joined without separators and stores the ids and
                        // names that createTender sends.
                        bdwAddressTv.setText(province.getName() + city.getName() + county.getName());
                        provinceId = province.getId();
                        cityId = city.getId();
                        distictId = county.getId();
                        provinceName = province.getName();
                        cityName = city.getName();
                        distictName = county.getName();

                    }

                    @Override
                    public void onPopCancelClick(View contentView) {

                    }
                });
                break;
            case R.id.bdw_add_video:

                // A local video plays first, then a loaded one; the picker opens only when neither
                // exists, so replacing a video needs a delete first.
                if (videoPath != null) {
                    PictureSelector.create(this)
                            .externalPictureVideo(videoPath.getPath());
                } else if (pa != null) {
                    PictureSelector.create(this)
                            .externalPictureVideo(pa);
                } else {
                    //弹出选择相机还是图库的弹窗
                    SlideFromBottomPopup popup = new SlideFromBottomPopup(this);
                    popup.showPopupWindow();
                    popup.setOnPopClickListener(new SlideFromBottomPopup.OnPopClickListener() {
                        public void onPopConfirmClick(View contentView) {
                            // Same request code 188 as images; onActivityResult tells the two
                            // apart by mime type.
                            PictureSelector.create(AddBiaoDwActivity.this)
                                    .openGallery(PictureMimeType.ofVideo())
                                    .compress(true)
                                    .isCamera(true)
                                    .maxSelectNum(1)
                                    .previewImage(true)
                                    .forResult(188);
                        }

                        public void onPopCancelClick(View contentView) {

                        }
                    });


                }
                break;
            case R.id.bdw_delete_video:
                deleteVideo();
                break;
            case R.id.bdw_commit_bt:

                // Commit first checks whether the member is frozen; createTender runs only from
                // that reply.
                CheckIsFreeze(isEdit, goodsId);

                break;
        }
    }

    /**
     * Clears pa when the video came from the loaded record (leg 1), and otherwise videoPath; the
     * empty id means createTender then sends only image ids.
     */
    private void deleteVideo() {
        if (leg == 1) {
            pa = null;
            leg = 0;
        } else {
            videoPath = null;
        }
        bdwDeleteVideo.setVisibility(View.GONE);
        videoResourceId = "";
        // Puts back the add-video picture, so a tap opens the picker again now that pa or
        // videoPath is cleared.
        bdwAddVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add_video));
    }



    /**
     * Handles only request code 188 with RESULT_OK; only the first picked item is used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片、视频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.isEmpty()) {
                        return;
                    }
                    LocalMedia localMedia = selectList.get(0);
                    if (localMedia != null) {

                        // An image is added to the grid before it uploads, with its index as the
                        // position; with three images already shown, the new one uploads as
                        // position 3.
                        if (localMedia.getMimeType() == PictureMimeType.ofImage()) {
                            if (imageMedia != null) {
                                imageMedia.add(localMedia);
                                adapter.setList(imageMedia);
                                adapter.notifyDataSetChanged();
                                uploadImage(localMedia, true, imageMedia.size() - 1);
                            }
                        } else if (localMedia.getMimeType() == PictureMimeType.ofVideo()) {
                            videoPath = localMedia;
                            // Reads the duration through a MediaPlayer and releases it; when the
                            // player cannot be created the duration stays 0 and the video is
                            // accepted.
                            MediaPlayer mediaPlayer = MediaPlayer.create(getBaseContext(), Uri.parse(videoPath.getPath()));
                            int duration = 0;
                            if (mediaPlayer != null) {
                                duration = mediaPlayer.getDuration();
                                mediaPlayer.release();
                            }
                            // Videos longer than 30000 ms, that is 30 seconds, are rejected and
                            // forgotten before any upload.
                            if (duration > 30000) {
                                Toast.makeText(MyApplication.context, R.string.video_length_too_long, Toast.LENGTH_SHORT).show();
                                videoPath = null;
                                return;
                            }
                            uploadVideo(videoPath);
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Sends the member id; with respcode "0", a frozen member gets a notice whose buttons do
     * nothing, and anyone else goes on to createTender; any other respcode ends the flow silently.
     */
    private void CheckIsFreeze(boolean isEdit, String goodsId) {

        HashMap<String, String> params = new HashMap<>();


        params.put("member", member);


        Net.checkIsFreeze(params, new StringCallback() {
            public void onSuccess(String s, Call call, Response response) {
                CheckIsFreezeBean list = (new com.google.gson.Gson()).fromJson(s, CheckIsFreezeBean.class);

                if ("0".equals(list.getHeader().getRespcode())) {

                    if (list.getBody().isIsFreeze()) {
                        final SubmitmPopup pop = new SubmitmPopup(AddBiaoDwActivity.this, getString(R.string.tips), getResources().getString(R.string.checkisfree), "", getString(R.string.confirm));
                        pop.showPopupWindow();
                        pop.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                            public void onPopConfirmClick(View contentView) {
                            }

                            public void onPopCancelClick(View contentView) {

                            }
                        });

                    } else {

                        createTender(isEdit, goodsId);

                    }

                }
            }
        });

    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast, then builds the
     * request map and either updates goodsId or saves a new item.
     */
    private void createTender(final boolean isEdit, String goodsId) {


        String startPrice = bdwStartingPriceEt.getText().toString().trim();

        String count = bdwCountEt.getText().toString().trim();


        // No start price sends "0"; choosing a price with the field empty stops the commit.
        if (bdwPriceNoRb.isChecked()) {
            startPrice = "0";
        } else if (bdwPriceYesRb.isChecked()) {
            if (startPrice == null || "".equals(startPrice)) {

                Toast.makeText(MyApplication.context, R.string.startprice_not_null, Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // An increase rate is optional, but when given it must lie between 1 and 1000000
        // inclusive; for example 0.5 is rejected.
        if (!TextUtils.isEmpty(bdwMinmEt.getText())) {
            double minrate = Double.parseDouble(bdwMinmEt.getText().toString().trim());
            if (minrate < 1 || minrate > 1000000) {
                Toast.makeText(MyApplication.context, R.string.fare_increase, Toast.LENGTH_SHORT).show();
                return;
            }
        }


        if (TextUtils.isEmpty(bdwNameEt.getText())) {
            Toast.makeText(MyApplication.context, R.string.biaodw_name_not_null, Toast.LENGTH_SHORT).show();
            return;
        }


        // A start price over 5000000 is rejected; 5000000 itself passes.
        if (Double.parseDouble(startPrice) > 5000000) {

            Toast.makeText(MyApplication.context, R.string.startprice_maxvalue, Toast.LENGTH_SHORT).show();
            return;
        }


        if (TextUtils.isEmpty(bdwCountEt.getText())) {
            Toast.makeText(MyApplication.context, R.string.biaodw_number_notnull, Toast.LENGTH_SHORT).show();
            return;
        }


        // A count over 20000 is rejected; 20000 itself passes.
        if (Double.parseDouble(count) > 20000) {

            Toast.makeText(MyApplication.context, R.string.biaodw_number_maxvalue, Toast.LENGTH_SHORT).show();
            return;
        }


        if (DataUtils.isNullorEmpty(bdwAddressTv.getText().toString().trim())) {

            Toast.makeText(MyApplication.context, R.string.select_province, Toast.LENGTH_SHORT).show();
            return;
        }


        if (TextUtils.isEmpty(detailAddressEt.getText())) {
            Toast.makeText(MyApplication.context, R.string.write_detailaddress, Toast.LENGTH_SHORT).show();
            return;
        }


        if (TextUtils.isEmpty(bdwFjetcEt.getText())) {
            Toast.makeText(MyApplication.context, R.string.write_good_describe, Toast.LENGTH_SHORT).show();
            return;
        }


        // Needs at least one uploaded image id and more than one item in the grid.
        if (imageResourceIdList.size() <= 0 || adapter.getItemCount() <= 1) {

            Toast.makeText(MyApplication.context, R.string.please_uplode_picture, Toast.LENGTH_SHORT).show();
            return;
        }

        // Repeats the earlier limits; values that passed them also pass here.
        if (Double.parseDouble(startPrice) > 5000000 || Double.parseDouble(count) > 20000 || TextUtils.isEmpty(bdwFjetcEt.getText()) || imageResourceIdList.size() <= 0) {
            return;
        }

        final WaitingDialog dialog = new WaitingDialog(this);
        dialog.showInfo(getString(R.string.be_adding));
        String name = bdwNameEt.getText().toString().trim();
        String minIncrease = bdwMinmEt.getText().toString().trim();
        // An empty increase rate is sent as "5", and an empty participant number as 1.
        if (DataUtils.isNullorEmpty(minIncrease)) {
            minIncrease = "5";
        }
        String participNum = bdwPeopleNumEt.getText().toString().trim();
        int num = Integer.parseInt(DataUtils.isNullorEmpty(participNum) ? "1" : participNum);

        String str = detailAddressEt.getText().toString().trim();

        String description = bdwFjetcEt.getText().toString().trim();

        // With neither tax button checked, isTax stays null and is put into the map as null.
        String isTax = null;
        if (rbHs.isChecked()) {
            isTax = "1";
        }
        if (rbBhs.isChecked()) {
            isTax = "0";
        }
        // An empty unit falls back to the ton string resource.
        String unit = TextUtils.isEmpty(bdwUnitEt.getText()) ? getString(R.string.ton) : bdwUnitEt.getText().toString().trim();

        // Each id is followed by a comma: ids a and b give "a,b,", and a video id v then makes
        // "a,b,v".
        StringBuffer buffer = new StringBuffer();
        for (String itstr : imageResourceIdList) {
            buffer.append(itstr + ",");

        }

        HashMap map = new HashMap();
        map.put("unit", unit);
        map.put("tenderId", tendId);
        map.put("member", member);
        map.put("address", str);
        map.put("amount", count);
        map.put("is_tax", isTax);
        map.put("categoryId", bdwTypeId);
        map.put("city", cityName);
        map.put("cityId", String.valueOf(cityId));
        map.put("description", description);
        map.put("distict", distictName);
        map.put("distictId", String.valueOf(distictId));
        map.put("increase_rate", minIncrease);
        map.put("name", name);
        map.put("participNum", String.valueOf(num));
        map.put("province", provinceName);
        map.put("provinceId", String.valueOf(provinceId));
        map.put("start_price", startPrice);
        map.put("description", description);
        if (!"".equals(videoResourceId) && videoResourceId != null) {
            map.put("resourceId", buffer.toString() + videoResourceId);
        } else {
            map.put("resourceId", buffer.toString());
        }
        // The three region ids joined with commas, for example 11,1101,110101.
        map.put("qualificationId", provinceId + "," + cityId + "," + distictId);
        // Edit mode adds the record id and updates it; otherwise a new item is saved, and both
        // replies go to successReturn.
        if (isEdit) {
            map.put("id", goodsId);
            Net.singleUpdateGoods(map, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                    successReturn(s, dialog);
                }

                @Override
                public void onError(Call call, Response response, Exception ex) {
                    super.onError(call, response, ex);
                    dialog.dismiss();
                }

                @Override
                public void onAfter(String s, Exception ex) {
                    super.onAfter(s, ex);
                    dialog.dismiss();
                }
            });

        } else {


            Net.singleSaveGoods(map, new StringCallback() {
                public void onSuccess(String s, Call call, Response response) {
                    successReturn(s, dialog);
                }

                public void onAfter(String s, Exception ex) {
                    super.onAfter(s, ex);
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Reads header.respcode from the reply; on "0" it takes body.list.tenderId, returns it as
     * "tendid" with RESULT_OK and closes, and otherwise shows respMsg. A JSONException is only
     * logged, and onAfter still dismisses the dialog.
     */
    private void successReturn(String s, WaitingDialog dialog) {

        try {
            String headerStr = (new JSONObject(s)).getString("header");
            JSONObject json = new JSONObject(headerStr);
            String code = json.getString("respcode");
            if ("0".equals(code)) {

                dialog.dismiss();
                String bodyStr = (new JSONObject(s)).getString("body");
                Toast.makeText(MyApplication.context, R.string.create_success, Toast.LENGTH_SHORT).show();
                String listStr = (new JSONObject(bodyStr)).getString("list");
                String tenderid = (new JSONObject(listStr)).getString("tenderId");

                Intent i = new Intent(AddBiaoDwActivity.this, CreateTenderActivity.class);
                i.putExtra("tendid", tenderid);
                setResult(RESULT_OK, i);
                AddBiaoDwActivity.this.finish();

            }else{
                Toast.makeText(AddBiaoDwActivity.this,json.getString("respMsg"),Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Attaches a watcher that keeps at most two decimals, turns a lone "." into "0.", and cuts a
     * leading zero that is not followed by a dot back to "0"; each setText re-enters this method
     * with the new text.
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the dot: for "12.345" this is 6 - 1 - 2 = 3, which exceeds 2,
                    // so the text is cut at dot index + 3.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after the dot.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero followed by anything but a dot keeps only the zero: typing
                    // "07" leaves "0".
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Same rules as setPricePoint but with three decimals: "1.23456" gives 7 - 1 - 1 = 5, which
     * exceeds 3, so the text is cut at 1 + 4 and becomes "1.234".
     */
    public static void setCountPoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 3) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 4);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * True only when name, count, region text and description are all non-empty; the back arrow
     * and the back key use it to decide whether to ask before leaving.
     */
    private Boolean allowGoOut() {
        String goodName = bdwNameEt.getText().toString().trim();
        String number = bdwCountEt.getText().toString().trim();
        String address = bdwAddressTv.getText().toString().trim();
        String describe = bdwFjetcEt.getText().toString().trim();
        return !DataUtils.isNullorEmpty(goodName) && !DataUtils.isNullorEmpty(number) && !DataUtils.isNullorEmpty(address) && !DataUtils.isNullorEmpty(describe);
    }

    /**
     * Key code 4 is KEYCODE_BACK; with all required fields filled the screen closes, otherwise a
     * prompt appears and returning true consumes the key, so the screen stays open.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == 4) {
            if(allowGoOut().booleanValue()) {
                this.finish();
            } else {
                InputMethodManager pop = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
                pop.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 2);
                SubmitmPopup pop1 = new SubmitmPopup(this, getString(R.string.kindly_reminder), getString(R.string.biaodw_not_submit), getString(R.string.quit), getString(R.string.continue_to_improve));
                pop1.showPopupWindow();
                pop1.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                    public void onPopConfirmClick(View contentView) {
                    }

                    public void onPopCancelClick(View contentView) {
                        AddBiaoDwActivity.this.finish();
                    }
                });
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by both radio groups; tax-button ids match neither branch, so only the price choice
     * locks or unlocks the price field.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.bdw_price_yes_rb) {
            bdwStartingPriceEt.setEnabled(true);
            bdwStartingPriceEt.setBackgroundResource(R.drawable.bg2);
        } else if (checkedId == R.id.bdw_price_no_rb) {
            // Locks the field but leaves its background as it was, unlike updataGoods, which also
            // sets edit_bg.
            bdwStartingPriceEt.setEnabled(false);
        }
    }


    /**
     * Bean with a body that holds a single bussinessType string, shaped for parsing a JSON reply
     * with Gson.
     */
    static class FileVideo extends BaseBean {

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
