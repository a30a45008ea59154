/*
 * Drives the right-side filter drawer of the spot-contract screen. A radio group maps each
 * industry button to a fixed category id, or to ALL. A title-bar action toggles the drawer. The
 * query button closes the drawer and asks the activity to reload with the chosen id, while cancel
 * only closes it. The keyboard is hidden on every open, close and button press.
 */
package com.tl.cn2401.order.buyer.spot;

import android.support.annotation.IdRes;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.widget.RadioGroup;
import com.tl.commonlibrary.ui.widget.TitleBar;

/**
 * 现货交易-筛选
 */
public class SpotFilterController implements DrawerLayout.DrawerListener, View.OnClickListener {
    /**
     * Sentinel for "no category". Integer.MIN_VALUE cannot clash with the positive ids assigned
     * below, and the activity compares against it to leave the filter parameter out.
     */
    static final int ALL = Integer.MIN_VALUE;

    private SpotTransactionActivity activity;
    private DrawerLayout drawerLayout;
    /**
     * One gravity is used for every open, close and isDrawerOpen check, so they all refer to the
     * same drawer.
     */
    private int drawerGravity = Gravity.RIGHT;

    private RadioGroup industryGroup;

    //具体某一分类的id,全部为Integer.MIN_VALUE
    private int industryId = ALL;


    public SpotFilterController(final SpotTransactionActivity activity) {
        this.activity = activity;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        activity.findViewById(R.id.cancelBtn).setOnClickListener(this);
        activity.findViewById(R.id.queryBtn).setOnClickListener(this);


        industryGroup = (RadioGroup) activity.findViewById(R.id.spotIndustryRGroup);

        industryGroup.setOnCheckedChangeListener(new RadioGroup.OnRadioCheckedListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A checked id not listed here leaves industryId unchanged.
                switch (checkedId) {
                    case R.id.spotAllRBtn:
                        industryId = ALL;
                        break;
                    case R.id.spotElectronicRBtn:
                        industryId = 1081;
                        break;
                    case R.id.spotMachineryRBtn:
                        industryId = 1426;
                        break;
                    case R.id.spotPlasticRBtn:
                        industryId = 1444;
                        break;
                    case R.id.spotNonferrousRBtn:
                        industryId = 1516;
                        break;
                    case R.id.spotPaperRBtn:
                        industryId = 1658;
                        break;
                    case R.id.spotRubberRBtn:
                        industryId = 1693;
                        break;
                    case R.id.spotSteelRBtn:
                        industryId = 1428;
                        break;
                }
            }
        });


        // Without a title bar there is no toggle action, and the drawer can only be opened another
        // way.
        if (activity.getTitleBar() != null) {
            activity.getTitleBar().addAction(new TitleBar.TextAction(activity.getString(R.string.filter)) {
                @Override
                public void performAction(View v) {
                    activity.hiddenKeyboard();
                    if (drawerLayout.isDrawerOpen(drawerGravity)) {
                        drawerLayout.closeDrawer(drawerGravity);
                    } else {
                        drawerLayout.openDrawer(drawerGravity);
                    }
                }
            });
        }

        // Registers for open and close events, which hide the keyboard.
        drawerLayout.addDrawerListener(this);

        // Checks All after the listener is attached, so the listener also runs and industryId
        // starts as ALL.
        industryGroup.check(R.id.spotAllRBtn);
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.hiddenKeyboard();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.hiddenKeyboard();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the drawer but keeps the radio selection, so the next query still uses
            // it.
            case R.id.cancelBtn:
                activity.hiddenKeyboard();
                drawerLayout.closeDrawer(drawerGravity);
                break;
            case R.id.queryBtn:
                activity.hiddenKeyboard();
                drawerLayout.closeDrawer(drawerGravity);
                // Selection changes only reach the page here. Picking a radio button alone does
                // not reload anything.
                activity.loadContract(industryId);
                break;
        }
    }

}
