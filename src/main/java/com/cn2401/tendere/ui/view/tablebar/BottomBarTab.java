/*
 * Vertical icon-and-title view whose look follows its selected and pressed states. setSelected
 * swaps the icon resource and title colour; setPressed switches the title to a pressed colour
 * while held and back on release. The colour strings are parsed once, in the constructor. The bar
 * assigns the tab position, and position 0 starts selected.
 */
package com.cn2401.tendere.ui.view.tablebar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the bottom bar: an icon over a title, each with a normal and a selected look.
 * The colours come as "#AARRGGBB": title normal, title selected, then the same pair for the tab
 * when it is pressed.
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final int iconNormal;
    private final int iconSelected;
    private final int titleNormal;
    private final int titleSelected;
    private final int pressedNormal;
    private final int pressedSelected;
    private int tabPosition = -1;

    public BottomBarTab(Context context, int iconNormal, int iconSelected, String text,
                        String titleNormal, String titleSelected, String pressedNormal, String pressedSelected) {
        super(context);
        this.iconNormal = iconNormal;
        this.iconSelected = iconSelected;
        // Color.parseColor throws IllegalArgumentException on a malformed string, so a bad colour
        // fails when the tab is built.
        this.titleNormal = Color.parseColor(titleNormal);
        this.titleSelected = Color.parseColor(titleSelected);
        this.pressedNormal = Color.parseColor(pressedNormal);
        this.pressedSelected = Color.parseColor(pressedSelected);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconNormal);
        addView(icon);
        title = new TextView(context);
        title.setText(text);
        // The title size is fixed at 11sp and cannot be set through the constructor.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setTextColor(this.titleNormal);
        addView(title);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first, so isSelected in setPressed sees the new state.
        super.setSelected(selected);
        icon.setImageResource(selected ? iconSelected : iconNormal);
        title.setTextColor(selected ? titleSelected : titleNormal);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            // The pressed colour depends on the selection: a selected tab held down shows
            // pressedSelected, an unselected one shows pressedNormal.
            title.setTextColor(isSelected() ? pressedSelected : pressedNormal);
        } else {
            // On release, the title goes back to the colour for the current selection state.
            title.setTextColor(isSelected() ? titleSelected : titleNormal);
        }
    }

    public void setTabPosition(int position) {
        tabPosition = position;
        // Only position 0 is marked selected here; any other position leaves the selected state as
        // it was.
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
