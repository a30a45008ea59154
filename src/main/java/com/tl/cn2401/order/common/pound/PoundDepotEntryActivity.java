/*
 * Shows a goods-entry pound form in one of three modes chosen by the "type" extra: create, update,
 * or read-only check. onCreate binds the views and adjusts the layout for the mode, then
 * loadByType starts the network loads: the repository list for create and update, and the saved
 * pound record for update and check. In update mode both responses arrive asynchronously and share
 * currentRepository, so each callback copies the matching repository's staff list into it, and
 * whichever arrives second completes it. Pictures come back from the album result and go to
 * PicturePickerAdapter for upload, and their HTTP paths are joined with semicolons. submitForm
 * validates the form, asks for confirmation, then calls the create or update endpoint and closes
 * the page.
 */
package com.tl.cn2401.order.common.pound;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.adapter.PictureThumbnailAdapter;
import com.tl.cn2401.common.adapter.PicturePickerAdapter;
import com.tl.cn2401.common.event.SpotConstractChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.RepositoryBean;
import com.tl.commonlibrary.ui.beans.RepositoryMember;
import com.tl.commonlibrary.ui.beans.SellerPoundInfo;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.NumberEditText;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.OptionsPickerPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 点货入库页面
 */
public class PoundDepotEntryActivity extends BaseFragmentActivity {
    //拍照
    private GridView pictureGrid;
    /**
     * Backing list shared with PicturePickerAdapter; setupPictures creates it lazily, and in
     * update mode it appends the stored picture URLs to it.
     */
    private ArrayList<Picture> pictures = null;
    /**
     * Editable picker adapter used in create and update modes, from which submitForm reads picture
     * paths; in check mode it stays null because the grid gets a PictureThumbnailAdapter instead.
     */
    private PicturePickerAdapter pictureAdapter;

    //其他输入
    private NumberEditText weightEdit;
    private TextView repositoryView, memberView, goodsNameView;
    /**
     * Full repository list from the server, each entry carrying its staff list; it is null until
     * loadRepositories succeeds, and while it is null or empty the pickers fetch it instead of
     * opening.
     */
    private ArrayList<RepositoryBean> repositories;
    /**
     * Selected repository; in update and check mode it is a bean built from the pound record with
     * only id and name until a staff list is merged in from repositories.
     */
    private RepositoryBean currentRepository;
    private RepositoryMember currentMember;
    /**
     * Pound record: an empty SellerPoundInfo in create mode, or the server copy after
     * loadPoundInfo in update and check mode.
     */
    private SellerPoundInfo poundInfo;

    //确认对话框
    private ConfirmDialog confirmDialog;

    //提交
    private TextView submitView;

    /**
     * Record id from the "id" extra; stays 0 in create mode, and getLongExtra also gives 0 when
     * the extra is absent.
     */
    private long poundId;

    /**
     * 点货操作类型
     */
    private int actionType = 0;
    /**
     * Mode values carried in the "type" extra; onCreate reads it with -1 as default, which matches
     * no mode, so the page then sets no title, registers no submit listener and loads nothing.
     */
    public static final int POUND_CHECK = 0;
    public static final int POUND_CREATE = 1;
    public static final int POUND_UPDATE = 2;

    /**
     * 跳转至创建点货入库页面
     *
     * @param context
     */
    public static void startUpload(Context context) {
        Intent intent = new Intent(context, PoundDepotEntryActivity.class);
        intent.putExtra("type", POUND_CREATE);
        context.startActivity(intent);
    }

    /**
     * 跳转至查看点货入库页面
     *
     * @param context
     * @param id      点货单ID
     */
    public static void startCheck(Context context, long id) {
        Intent intent = new Intent(context, PoundDepotEntryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", POUND_CHECK);
        context.startActivity(intent);
    }

    /**
     * 跳转至修改点货入库页面
     *
     * @param context
     * @param id      点货单ID
     */
    public static void startUpdate(Context context, long id) {
        Intent intent = new Intent(context, PoundDepotEntryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", POUND_UPDATE);
        context.startActivity(intent);
    }

    /*******************************************
     * METHOD LIFECYCLE
     *******************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pound_depot_entry);

        // If the intent is null, actionType keeps its field default 0, which is POUND_CHECK.
        if (getIntent() != null) {
            actionType = getIntent().getIntExtra("type", -1);
        }

        //磅单图片
        pictureGrid = (GridView) findViewById(R.id.poundGView);

        //实际重量
        weightEdit = (NumberEditText) findViewById(R.id.poundWeightEText);
        //仓库
        repositoryView = (TextView) findViewById(R.id.repositoryTView);
        repositoryView.setOnClickListener(this);
        //仓库业务员
        memberView = (TextView) findViewById(R.id.memberTView);
        memberView.setOnClickListener(this);

        goodsNameView = (TextView) findViewById(R.id.goodsNameTView);

        // Create starts from an empty SellerPoundInfo and needs no id; update and check read the
        // record id here and fetch the record in loadByType.
        if (actionType == POUND_CREATE) {
            setTitle(R.string.upload_pound);

            poundInfo = new SellerPoundInfo();

            submitView = (TextView) findViewById(R.id.sureBtn);
            submitView.setOnClickListener(this);
        } else if (actionType == POUND_UPDATE) {
            poundId = getIntent().getLongExtra("id", 0);
            setTitle(R.string.update_pound);

            submitView = (TextView) findViewById(R.id.sureBtn);
            submitView.setOnClickListener(this);
        } else if (actionType == POUND_CHECK) {
            poundId = getIntent().getLongExtra("id", 0);
            setTitle(R.string.check_pound);

            // Read-only mode: clearing the compound drawables removes the field indicators, while
            // the repository and member taps still reach onClick, which ignores them for
            // POUND_CHECK.
            repositoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            memberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            findViewById(R.id.asterisk01).setVisibility(View.GONE);
            findViewById(R.id.asterisk02).setVisibility(View.GONE);
            findViewById(R.id.asterisk03).setVisibility(View.GONE);
            findViewById(R.id.asterisk04).setVisibility(View.GONE);
            findViewById(R.id.asterisk05).setVisibility(View.GONE);

            findViewById(R.id.attentionLayout).setVisibility(View.GONE);
            findViewById(R.id.poundWeightHintLayout).setVisibility(View.GONE);

            findViewById(R.id.sureBtn).setVisibility(View.GONE);

            weightEdit.setEnabled(false);
            goodsNameView.setEnabled(false);
        }

        // Runs only after every view is bound, because fillPoundInfo and setupPictures write into
        // those views.
        loadByType();
    }

    private void loadByType() {
        switch (actionType) {
            case POUND_CHECK:
                //查看详情
                loadPoundInfo();
                break;
            case POUND_CREATE:
                //创建
                loadRepositories();
                // The create page starts with an empty picker grid. The update page also starts
                // empty and adds the stored pictures in fillPoundInfo once the info has arrived.
                initEmptyPictures();
                break;
            // Update fetches the repository list and the record in parallel; their callbacks can
            // finish in either order, which is why both merge the staff list into
            // currentRepository.
            case POUND_UPDATE:
                //修改
                loadRepositories();
                initEmptyPictures();
                loadPoundInfo();
                break;
        }
    }

    /**
     * Choosing a repository always clears the member, since members come from the selected
     * repository's staff list; passing null resets the label to the "select" text.
     */
    public void setCurrentRepository(RepositoryBean repository) {
        currentRepository = repository;
        repositoryView.setText(repository != null ? repository.getName() : getString(R.string.select));

        setCurrentRepositoryMember(null);
    }

    public void setCurrentRepositoryMember(RepositoryMember member) {
        currentMember = member;
        memberView.setText(member != null ? member.getNickName() : getString(R.string.select));
    }

    /**
     * 加载仓库列表
     */
    private void loadRepositories() {
        // The list is fetched only while none is held; an empty response leaves it empty, so the
        // next picker tap requests it again.
        if (repositories == null || repositories.isEmpty()) {
            Net.getRepositories(new RequestListener<BaseBean<ArrayList<RepositoryBean>>>() {
                @Override
                public void onSuccess(Call<BaseBean<ArrayList<RepositoryBean>>> apiRequest, BaseBean<ArrayList<RepositoryBean>> response) {
                    // Responses that arrive after the page has started finishing are dropped.
                    if (!isFinishing()) {
                        repositories = response.data;

                        // Covers the update case where the record arrived first and fillPoundInfo
                        // built currentRepository from id and name only; it now gains the staff
                        // list of the entry with the same id. Example: record repertoryId 12 and a
                        // list entry with id 12 means that entry's market personnels are copied
                        // over.
                        if (currentRepository != null && repositories != null && !repositories.isEmpty()) {
                            for (RepositoryBean bean : repositories) {
                                if (bean.getId() == currentRepository.getId()) {
                                    currentRepository.setMarketPersonnels(bean.getMarketPersonnels());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(Call apiRequest, ErrorResponse errorResponse) {
                }
            });
        }
    }

    /**
     * 填充点货信息至页面
     */
    private void fillPoundInfo() {
        if (poundInfo != null) {
            //实际重量
            weightEdit.setText(new NumberUnit(poundInfo.getWeight()).setFormatDot(false).get2F());
            //仓库
            currentRepository = new RepositoryBean();
            currentRepository.setId(poundInfo.getRepertoryId());
            currentRepository.setName(poundInfo.getRepertoryName());
            // The label is set directly instead of through setCurrentRepository, which would clear
            // currentMember right after it is restored.
            repositoryView.setText(poundInfo.getRepertoryName());
            //仓库业务员
            currentMember = new RepositoryMember();
            currentMember.setId(poundInfo.getMarketPersonnelId());
            currentMember.setNickName(poundInfo.getMarketPersonnelName());
            memberView.setText(poundInfo.getMarketPersonnelName());

            // Counterpart of the merge in loadRepositories for when the list arrived first;
            // without either merge, pickMember finds no staff and shows the empty-member toast.
            if (repositories != null && !repositories.isEmpty()) {
                for (RepositoryBean bean : repositories) {
                    if (bean.getId() == currentRepository.getId()) {
                        currentRepository.setMarketPersonnels(bean.getMarketPersonnels());
                    }
                }
            }

            //商品名称
            goodsNameView.setText(poundInfo.getGoodsName());

            //磅单图片
            String sourcePath = poundInfo.getUrl();
            if (!TextUtils.isEmpty(sourcePath)) {
                // Stored URLs use the same semicolon format that submitForm builds: "a.jpg;b.jpg;"
                // splits into two paths because String.split drops the trailing empty entry.
                String[] paths = sourcePath.split(";");
                // Update feeds the editable picker so stored pictures can be changed; check shows
                // plain thumbnails.
                if (actionType == POUND_UPDATE) {
                    setupPictures(paths);
                } else if (actionType == POUND_CHECK) {
                    setupReadonlyPictures(paths);
                }
            }
        }
    }

    /**
     * 初始化图片加载网格
     */
    private void initEmptyPictures() {
        setupPictures(null);
    }

    private void setupPictures(String[] paths) {
        // The existing list is reused, so in update mode the stored pictures are appended to the
        // list the earlier empty-grid call created, and a fresh adapter then replaces the old one.
        if (pictures == null) {
            pictures = new ArrayList<Picture>();
        }

        if (paths != null) {
            Picture picture;
            for (int i = 0; i < paths.length; i++) {
                picture = new Picture();
                picture.setHttpPath(paths[i]);
                pictures.add(picture);
            }
        }

        // A new adapter is built on every call and given 6 and 8; getMaxCount later reports the 6
        // in the over-limit toast.
        pictureAdapter = new PicturePickerAdapter(context, pictures);
        pictureAdapter.setMaxCount(6);
        pictureAdapter.setBindPage(8);
        pictureGrid.setAdapter(pictureAdapter);
    }

    private void setupReadonlyPictures(String[] paths) {
        // Reachable from fillPoundInfo even with a non-empty URL: a URL of just ";" splits into
        // zero paths, and the whole picture section is hidden.
        if (paths == null || paths.length <= 0) {
            findViewById(R.id.poundPictures).setVisibility(View.GONE);
            return;
        }

        ArrayList<Picture> picures = new ArrayList<Picture>(paths.length);

        Picture picture;
        for (int i = 0; i < paths.length; i++) {
            picture = new Picture();
            picture.setHttpPath(paths[i]);
            picures.add(picture);
        }

        pictureGrid.setAdapter(new PictureThumbnailAdapter(context, picures));
    }

    private void loadPoundInfo() {
        // The content stays hidden until the record has been filled in; on failure only the
        // loading indicator is removed and the content remains hidden.
        findViewById(R.id.contentLayout).setVisibility(View.GONE);
        showLoading();
        Net.getSellerPoundInfo(poundId, new RequestListener<BaseBean<SellerPoundInfo>>() {
            @Override
            public void onSuccess(Call<BaseBean<SellerPoundInfo>> apiRequest, BaseBean<SellerPoundInfo> response) {
                if (!isFinishing()) {
                    poundInfo = response.data;
                    fillPoundInfo();

                    dismissAll();
                    findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(Call apiRequest, ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }

    private void pickRepository() {
        // With no list yet, a tap only starts a fetch, and the user must tap again after it
        // arrives.
        if (repositories == null || repositories.isEmpty()) {
            loadRepositories();
        } else {
            //local
            ArrayList<String> options = new ArrayList<String>();
            for (int i = 0; i < repositories.size(); i++) {
                options.add(repositories.get(i).getName());
            }

            OptionsPickerPopup popup = new OptionsPickerPopup(this, options);
            popup.showPopupWindow();
            popup.setOptionsPickerListener(new OptionsPickerPopup.OptionsPickerListener() {

                @Override
                public void onSubmit(int optionIndex, String selectString) {
                    // optionIndex maps straight into repositories because the options were built
                    // from it in the same order.
                    setCurrentRepository(repositories.get(optionIndex));
                }

                @Override
                public void onCancel(View popupView) {
                }
            });
        }
    }

    private void pickMember() {
        if (repositories == null || repositories.isEmpty()) {
            loadRepositories();
        } else {
            ArrayList<String> options = new ArrayList<String>();

            // This check comes after the list check, so with no list loaded a tap only fetches,
            // even when a repository is already set.
            if (currentRepository == null) {
                UiUtils.showToast(R.string.hint_repository_empty);
                return;
            }

            // In update mode this stays empty until one of the two merges has run, so a tap before
            // both loads finish shows the empty-member toast.
            final ArrayList<RepositoryMember> members = currentRepository.getMarketPersonnels();

            if (members == null || members.isEmpty()) {
                UiUtils.showToast(getString(R.string.hint_repository_member_empty));
                return;
            }

            for (int i = 0; i < members.size(); i++) {
                options.add(members.get(i).getNickName());
            }

            OptionsPickerPopup popup = new OptionsPickerPopup(this, options);
            popup.showPopupWindow();
            popup.setOptionsPickerListener(new OptionsPickerPopup.OptionsPickerListener() {

                @Override
                public void onSubmit(int optionIndex, String selectString) {
                    setCurrentRepositoryMember(members.get(optionIndex));
                }

                @Override
                public void onCancel(View popupView) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repositoryTView:
                if (actionType != POUND_CHECK) {
                    pickRepository();
                }
                break;
            case R.id.memberTView:
                if (actionType != POUND_CHECK) {
                    pickMember();
                }
                break;
            case R.id.sureBtn:
                // In create and update mode this button has a listener; in check mode it is hidden
                // and none is set.
                submitForm();
                break;
        }
    }

    private void submitForm() {
        // The checks stop at the first failure, each with its own toast, in this order: weight
        // present, decimal and above zero, then repository name, member name, goods name, and at
        // least one picture.
        String weight = weightEdit.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            UiUtils.showToast(getString(R.string.hint_input_actual_pound_weight));
            return;
        }
        if (!BigDecimalUtils.isDecimal(weight)) {
            UiUtils.showToast(getString(R.string.hint_input_actual_pound_weight_invalid));
            return;
        }
        if (BigDecimalUtils.toDouble(weight) <= 0.0) {
            UiUtils.showToast(getString(R.string.hint_input_actual_pound_weight_limited));
            return;
        }

        if (currentRepository == null || TextUtils.isEmpty(currentRepository.getName())) {
            UiUtils.showToast(getString(R.string.hint_choose_repository));
            return;
        }

        if (currentMember == null || TextUtils.isEmpty(currentMember.getNickName())) {
            UiUtils.showToast(getString(R.string.hint_choose_repository_member));
            return;
        }

        String goodsName = goodsNameView.getText().toString().trim();
        if (TextUtils.isEmpty(goodsName)) {
            UiUtils.showToast(getString(R.string.hint_input_goods_name));
            return;
        }

        // Captured as finals for the confirm callback, which runs later when the user confirms.
        final String finalWeight = weight;
        final String finalGoodsName = goodsName;
        final StringBuilder builder = new StringBuilder();

        // Each picture's HTTP path is appended with a trailing semicolon, so two pictures give
        // "p1;p2;"; with no pictures the builder stays empty and submission stops.
        List<Picture> pics = pictureAdapter.getDatas();
        if (pics != null && !pics.isEmpty()) {
            for (int i = 0; i < pics.size(); i++) {
                builder.append(pics.get(i).getHttpPath()).append(";");
            }
        }
        if (builder.length() <= 0) {
            UiUtils.showToast(getString(R.string.hint_upload_pound_picture));
            return;
        }

        // A second parse with Double.parseDouble; on an exception -1 stays, and the check below
        // rejects it.
        double weightFloat = -1;
        try {
            weightFloat = Double.parseDouble(weight);
        } catch (Exception e) {
        }

        if (weightFloat < 0) {
            UiUtils.showToast(R.string.goods_weight_invalid);
            return;
        }

        // The dialog is created once and reused; its message depends only on actionType, which is
        // fixed for the page's life, while the listener is replaced on every submit.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
            confirmDialog.setMessage(actionType == POUND_UPDATE ? getString(R.string.dialog_pound_update) : getString(R.string.dialog_pound_upload));
        }
        //每次提交都使用当前表单内容
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onConfirm(View view) {
                // Check mode never reaches this, because its submit button is hidden and has no
                // listener.
                if (actionType == POUND_CREATE) {
                    submitCreate(finalWeight, finalGoodsName, builder.toString());
                } else if (actionType == POUND_UPDATE) {
                    submitUpdate(finalWeight, finalGoodsName, builder.toString());
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Sends the weight string, the selected repository and member ids, the goods name and the
     * joined paths. On success it notifies EventBus subscribers with RELEASE_POUND_REPOSITORY and
     * closes the page; on failure only the progress dialog goes away and the form stays for
     * another try.
     */
    private void submitCreate(String weight, String goodsName, String paths) {
        showProgressDialog();
        Net.sellerSubmitPoundInfo(weight, currentRepository.getId(), currentMember.getId(),
                goodsName, paths, new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> apiRequest, BaseBean response) {
                        UiUtils.showToast(getString(R.string.submit_pound_info_success));
                        EventBusHelper.post(new SpotConstractChangedEvent(SpotConstractChangedEvent.Type.RELEASE_POUND_REPOSITORY));
                        dismissAll();
                        finish();
                    }

                    @Override
                    public void onFailed(Call apiRequest, ErrorResponse errorResponse) {
                        dismissAll();
                    }
                });
    }

    private void submitUpdate(String weight, String goodsName, String paths) {
        showProgressDialog();
        // Same flow as submitCreate, but it targets poundId and posts EDIT_POUND_REPOSITORY
        // carrying that id.
        Net.sellerEditPoundInfo(poundId, weight, currentRepository.getId(), currentMember.getId(),
                goodsName, paths, new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> apiRequest, BaseBean response) {
                        EventBusHelper.post(new SpotConstractChangedEvent(SpotConstractChangedEvent.Type.EDIT_POUND_REPOSITORY, poundId));
                        UiUtils.showToast(getString(R.string.submit_edit_pound_info_success));
                        dismissAll();
                        finish();
                    }

                    @Override
                    public void onFailed(Call apiRequest, ErrorResponse errorResponse) {
                        dismissAll();
                    }
                });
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
        // Only request code 188 with RESULT_OK is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);

                    if (medias != null && !medias.isEmpty()) {
                        // The result is ignored while the adapter reports an operation in
                        // progress.
                        if (pictureAdapter.isOperating()) {
                            return;
                        }

                        // The capacity check counts every selected item, yet only the first is
                        // added: with 2 slots left, selecting 3 shows the limit toast, while
                        // selecting 2 adds one picture.
                        if (pictureAdapter.getRemainingCount() < medias.size()) {
                            UiUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), pictureAdapter.getMaxCount()));
                            return;
                        }

                        Picture picture = new Picture();
                        picture.setLocalMedia(medias.get(0));

                        // The picture is added and shown before its upload starts, and
                        // uploadPicture receives both the local file and the entry it belongs to.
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

        // Dismisses dialogs that are still open when the page is destroyed; pictureAdapter is null
        // in check mode, hence the guard.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        if (pictureAdapter != null) {
            pictureAdapter.dismissDialog();
        }
    }
}
