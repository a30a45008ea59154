/*
 * Opens a full-screen pager over a list of Picture objects, starting at a chosen page. The static
 * start methods pack the list and a checked start index into the Intent. onCreate reads them back
 * and hands the list to an inline PagerAdapter. That adapter builds one zoomable PhotoView per
 * page, loads the picture into it through Picasso, and closes the screen when the picture is
 * tapped.
 */
package com.tl.commonlibrary.ui.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.picture.library.PhotoView;

import java.util.ArrayList;

/**
 * 图片浏览Activity / Picture Browsing Activity
 */
public class PictureBrowsingActivity extends BaseFragmentActivity {
    private ViewPager viewPager;
    private ArrayList<Picture> pictures;
    private int startPosition = 0;

    public static void start(Context context, ArrayList<Picture> data) {
        start(context, data, 0);
    }

    public static void start(Context context, Picture picture) {
        ArrayList<Picture> pictures = new ArrayList<>();
        pictures.add(picture);
        start(context, pictures);
    }

    /**
     * An out-of-range index falls back to the first page: position 5 with three pictures, or
     * position -1, opens page 0, and an empty list also gives 0.
     */
    public static void start(Context context, ArrayList<Picture> data, int showPosition) {
        Intent intent = new Intent(context, PictureBrowsingActivity.class);
        intent.putParcelableArrayListExtra("pictures", data);
        if (showPosition >= data.size() || showPosition < 0) {
            showPosition = 0;
        }
        intent.putExtra("showPosition", showPosition);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK or Android rejects the call.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_picture_browsing);
        //取得图片和位置 / Get pictures and position
        if (getIntent() != null) {
            pictures = getIntent().getParcelableArrayListExtra("pictures");
            startPosition = getIntent().getIntExtra("showPosition", 0);
        }
        //设置pagerview / set pagerview
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Puts a 15dp gap between pages, converted to pixels, so at density 2.0 the gap is 30
        // pixels.
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so identity is
                // the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh view, and the pager calls destroyItem to drop pages that
                // move out of its offscreen window.
                PhotoView view = new PhotoView(PictureBrowsingActivity.this);
                view.enable();
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(PictureBrowsingActivity.this).load(pictures.get(position).getUri())
                        .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(view);
                container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the picture leaves the browser the same way as the back key.
                        onBackPressed();
                    }
                });
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter so the pager already knows the page count; start has already
        // clamped the index.
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    public void onFragmentTrigger(int actionId, Bundle ext) {

    }

    @Override
    public void onClick(View view) {

    }
}
