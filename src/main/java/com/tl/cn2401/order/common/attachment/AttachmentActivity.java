/*
 * Shows a grid of picture thumbnails handed in through the launching intent. Either start overload
 * can be used: the path-list one wraps each path in a Picture as its HTTP path and passes the
 * result to the Picture-list one, which stores the list under the "pictures" extra. onCreate reads
 * that extra back and gives it to a PictureThumbnailAdapter.
 */
package com.tl.cn2401.order.common.attachment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.adapter.PictureThumbnailAdapter;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;
import java.util.List;

public class AttachmentActivity extends BaseFragmentActivity {

	private GridView attachmentGridView;

	/**
	 * A null or empty path list leaves pictureList null, so the intent then carries a null
	 * "pictures" extra.
	 */
	public static void start(Context context, List<String> pathList) {

		ArrayList<Picture> pictureList = null;
		if (pathList != null && pathList.size() > 0) {
			pictureList = new ArrayList<>(pathList.size());
			for (int i = 0; i < pathList.size(); i++) {
				Picture picture = new Picture();
				picture.setHttpPath(pathList.get(i));
				pictureList.add(picture);
			}
		}
		start(context, pictureList);
	}

	/**
	 * The key "pictures" must match the one onCreate reads, or the grid gets nothing.
	 */
	public static void start(Context context, ArrayList<Picture> pictures) {
		context.startActivity(new Intent(context, AttachmentActivity.class).putParcelableArrayListExtra("pictures", pictures));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_attachment);

		attachmentGridView = findViewById(R.id.attachmentGView);
		setTitle(R.string.attachment);


		// This empty list is kept only when there is no intent; otherwise whatever the extra holds
		// is used as is.
		ArrayList<Picture> pictures = new ArrayList<>();
		if (getIntent() != null) {
			pictures = getIntent().getParcelableArrayListExtra("pictures");
		}
		attachmentGridView.setAdapter(new PictureThumbnailAdapter(this, pictures));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFragmentTrigger(int code, Bundle data) {

	}
}
