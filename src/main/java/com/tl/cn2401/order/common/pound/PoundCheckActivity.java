/*
 * Shows a pound ticket, meaning its weight text and a thumbnail grid of its pictures, and can let
 * the user confirm it. start puts the order id, the weight, whether to offer confirmation, and the
 * pictures into the intent, and onCreate unpacks them to set the title, the button and the
 * adapter. The confirm button calls Net.poundConfirm. On success the button is hidden and an
 * OrderChangedEvent of type POUND_VERIFY with the order id is posted on the default EventBus. On
 * failure the button is enabled again. The big-picture link opens a full-screen preview starting
 * at the first picture.
 */
package com.tl.cn2401.order.common.pound;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.tl.cn2401.R;
import com.tl.cn2401.common.adapter.PictureThumbnailAdapter;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PoundCheckActivity extends BaseFragmentActivity {

	/**
	 * 订单号
	 */
	public static final String KEY_ORDER_ID = "orderId";

	/**
	 * 请求码
	 */
	public static final int REQUEST_POUND_CHECK = 2001;

	private GridView gridView;
	private TextView poundButton;
	private PictureThumbnailAdapter pictureAdapter;
	private long orderId;
	/**
	 * Defaults to true, the same default onCreate uses when the extra is missing.
	 */
	private boolean showPoundConfirm = true;
	private ArrayList<Picture> pictures;

	public static void start(Context context, long orderId, String poundWeight, boolean showPoundConfirm, List<String> pathList) {

		// A null or empty path list gives null here, and the other start then leaves the pictures
		// extra out.
		ArrayList<Picture> pictureList = null;
		if (pathList != null && pathList.size() > 0) {
			pictureList = new ArrayList<>(pathList.size());
			for (int i = 0; i < pathList.size(); i++) {
				Picture picture = new Picture();
				picture.setHttpPath(pathList.get(i));
				pictureList.add(picture);
			}
		}

		start(context, orderId, poundWeight, showPoundConfirm, pictureList);
	}

	public static void start(Context context, long orderId, String poundWeight, boolean showPound, ArrayList<Picture> pictures) {

		Intent intent = new Intent(context, PoundCheckActivity.class);
		intent.putExtra(KEY_ORDER_ID, orderId);
		intent.putExtra("poundWeight", poundWeight);
		intent.putExtra("showPoundConfirm", showPound);
		// Without pictures the extra is absent, so onCreate reads null and builds no adapter.
		if (pictures != null) {
			intent.putParcelableArrayListExtra("pictures", pictures);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pound_check);
		gridView = findViewById(R.id.poundGView);

		String poundWeight = null;
		if (getIntent() != null) {
			// Falls back to the field's current value, 0 on a new activity.
			orderId = getIntent().getLongExtra(KEY_ORDER_ID, orderId);
			poundWeight = getIntent().getStringExtra("poundWeight");
			showPoundConfirm = getIntent().getBooleanExtra("showPoundConfirm", true);
			pictures = getIntent().getParcelableArrayListExtra("pictures");
		}

		// A missing or empty weight is shown as "0" through the pound_size format.
		if (TextUtils.isEmpty(poundWeight)) {
			poundWeight = "0";
		}
		// One screen serves both confirming and only viewing, and the title tells which.
		setTitle(showPoundConfirm ? R.string.verify_pound : R.string.check_pound);
		findViewById(R.id.checkBigPicTView).setOnClickListener(this);
		((TextView) findViewById(R.id.poundWeightTView)).setText(String.format(getString(R.string.pound_size), poundWeight));

		poundButton = findViewById(R.id.poundBtn);
		if (showPoundConfirm) {
			poundButton.setOnClickListener(this);
		} else {
			poundButton.setVisibility(View.GONE);
		}

		// Without pictures, pictureAdapter stays null, and the big-picture click checks for that.
		if (pictures != null) {
			pictureAdapter = new PictureThumbnailAdapter(this, pictures);
			gridView.setAdapter(pictureAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.poundBtn:
				confirmPound();
				break;

			case R.id.checkBigPicTView:
				// The preview opens only when there is at least one picture, and it starts at
				// index 0.
				if (pictureAdapter != null && !pictureAdapter.isDataEmpty()) {
					// 大图预览
					PictureSelector.create((Activity) view.getContext())
							.themeStyle(R.style.picture_default_style) // xml设置主题
							.openExternalPreview(0, pictureAdapter.getLocalMedias());
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onFragmentTrigger(int code, Bundle data) {

	}

	/**
	 * 打磅确认
	 */
	private void confirmPound() {
		showProgressDialog(R.string.progress_pound_check);
		// Disabling the button blocks a second confirm while a request is running; on failure it
		// is enabled again.
		poundButton.setEnabled(false);

		Net.poundConfirm(orderId, new RequestListener<BaseBean>() {
			@Override
			public void onSuccess(Call request, BaseBean response) {
				handleConfirmSuccess(request, response);
			}

			@Override
			public void onFailed(Call request, ErrorResponse error) {
				poundButton.setEnabled(true);
				dismissAll();
			}
		});
	}

	private void handleConfirmSuccess(Call request, BaseBean response) {
		UiUtils.showToast(R.string.progress_pound_check_success);
		// Keeps the flag in line with the hidden button; the button also stays disabled.
		showPoundConfirm = false;
		poundButton.setVisibility(View.GONE);
		dismissAll();

		// The event is posted after the dialogs are dismissed and carries this screen's orderId
		// for subscribers.
		EventBus.getDefault().post(new OrderChangedEvent(OrderChangedEvent.Type.POUND_VERIFY, orderId));
	}
}
