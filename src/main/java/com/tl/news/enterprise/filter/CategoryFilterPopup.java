/*
 * Drop-down popup with four radio buttons for choosing an enterprise category, reported as indexes
 * 1 to 4. The owner registers a CategoryListener and calls showAt with the current index so the
 * matching button shows checked. A tap on any of the four buttons closes the popup and then
 * reports that button's index.
 */
package com.tl.news.enterprise.filter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tl.news.R;

public class CategoryFilterPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context context;

    private RadioGroup categoryGroup;
    private RadioButton recycleButton, lifeiButton, chanfeiButton, secondButton;
    private CategoryListener listener;

    public CategoryFilterPopup(Context context) {
        super();
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the popup's size comes from the WRAP_CONTENT width and
        // height set just above.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.pop_enterprise_filter_category, null, false);

        setContentView(contentView);

        categoryGroup = (RadioGroup) contentView.findViewById(R.id.categoryRGroup);
        recycleButton = (RadioButton) contentView.findViewById(R.id.recycleRBtn);
        lifeiButton = (RadioButton) contentView.findViewById(R.id.lifeiRBtn);
        chanfeiButton = (RadioButton) contentView.findViewById(R.id.chanfeiRBtn);
        secondButton = (RadioButton) contentView.findViewById(R.id.secondRBtn);

        // Click listeners are used rather than a RadioGroup check-change listener. As a result,
        // the programmatic check in showAt does not report a selection.
        recycleButton.setOnClickListener(this);
        lifeiButton.setOnClickListener(this);
        chanfeiButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        // A ColorDrawable of 0 is fully transparent in ARGB, so the background adds no visible
        // color.
        setBackgroundDrawable(new ColorDrawable(0));

        setOutsideTouchable(false);
        // A focusable popup receives key events, such as back, while it is shown.
        setFocusable(true);


    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    /**
     * The popup is shown first, then the button for selectedIndex is checked. Indexes 1 to 4 map
     * to the buttons in the order declared, and any other value, such as the owner's initial -1,
     * clears the group through check(-1).
     */
    public void showAt(View anchor, int selectedIndex) {
        showAsDropDown(anchor, 0, 0);
        switch (selectedIndex) {
            case 1:
                categoryGroup.check(R.id.recycleRBtn);
                break;
            case 2:
                categoryGroup.check(R.id.lifeiRBtn);
                break;
            case 3:
                categoryGroup.check(R.id.chanfeiRBtn);
                break;
            case 4:
                categoryGroup.check(R.id.secondRBtn);
                break;
            default:
                categoryGroup.check(-1);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the owner's dismiss listener runs before onCategorySelected. With
        // no listener set, a tap just closes the popup.
        dismiss();
        if (listener != null) {
            if (view.getId() == R.id.recycleRBtn) {
                listener.onCategorySelected(1);
            } else if (view.getId() == R.id.lifeiRBtn) {
                listener.onCategorySelected(2);
            } else if (view.getId() == R.id.chanfeiRBtn) {
                listener.onCategorySelected(3);
            } else if (view.getId() == R.id.secondRBtn) {
                listener.onCategorySelected(4);
            }
        }
    }
}
