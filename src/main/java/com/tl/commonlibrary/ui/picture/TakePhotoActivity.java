package com.tl.commonlibrary.ui.picture;

import com.tl.commonlibrary.ui.BaseFragmentActivity;

/**
 * 拍照的Activity
 */
public abstract class TakePhotoActivity extends BaseFragmentActivity {
}
