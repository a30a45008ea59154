/*
 * Shows a swipeable run of full-screen guide images and lets the user go on to MainActivity from
 * the last one. onCreate binds the pager and the enter button and builds one ImageView per entry
 * of guideImages for GuideViewAdapter. It then listens for page changes so that the button appears
 * only on the final page. Tapping the button starts MainActivity and finishes this screen, so back
 * does not return to the guide.
 */
package com.tl.cn2401.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn2401.tendere.ui.adapter.GuideViewAdapter;
import com.tl.cn2401.R;
import com.tl.cn2401.main.MainActivity;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity{
    public static final int GUIDE_VERSION = 1;

    private TextView enterButton;
    /**
     * Drawables are shown in this order; the array length sets both the page count and which
     * position counts as the last.
     */
    private int[] guideImages = new int[]{R.drawable.guide001, R.drawable.guide002,R.drawable.guide003 };
    private ViewPager viewPager;
    private List<View> pages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        viewPager = (ViewPager) findViewById(R.id.guideviewpager);
        enterButton = (TextView) findViewById(R.id.guideTv1);
        // The activity itself handles the click, in onClick below.
        enterButton.setOnClickListener(this);
        initPages();
        setupPageListener();
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                updateEnterButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void initPages() {
        pages = new ArrayList<>();
        // Every page fills the pager, and FIT_XY stretches each image to those bounds whatever its
        // aspect ratio.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(guideImages[i]);
            pages.add(imageView);
        }
        viewPager.setAdapter(new GuideViewAdapter(pages));

    }

    private void updateEnterButton(int position) {
        // With three images only position 2 shows the button. This runs only from onPageSelected,
        // so before the first page change the button's visibility is whatever the layout declares.
        if (position == guideImages.length - 1) {
            enterButton.setVisibility(View.VISIBLE);
        } else {
            enterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guideTv1) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the guide from the back stack, so back from MainActivity does not
            // return here.
            finish();
        }
    }

    @Override
    public void onFragmentTrigger(int what, Bundle args) {

    }
}
