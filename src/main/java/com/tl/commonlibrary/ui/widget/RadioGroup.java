/*
 * Keeps one checked id across RadioButtons found by recursive walks of the view tree. Buttons are
 * bound when inflation finishes and whenever a view is added directly to the group. Binding gives
 * each button an id if it has none, plus the shared child listener. User taps, through the child
 * listener, and check() both end in setCheckedId, which unchecks every other button. It notifies
 * both listeners only when the id changes. The protectFromCheckedChange flag keeps programmatic
 * checking and unchecking from re-entering the child listener.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit at any depth inside it (for example in rows of a grid),
 * not only as direct children. Checking one button unchecks the others; the listeners are told
 * the id of the checked button.
 */
public class RadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    public interface OnRadioCheckedListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnRadioCheckedListener onRadioCheckedListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button turning checked counts. Unchecks made by this group are filtered by
            // the flag, and other unchecks are ignored, so the recorded id stays.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Binding covers the added view and its current descendants, so a button placed later
        // inside a nested container is not reached by this walk.
        bindButtons(child);
    }

    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // The checked state is held as an id and unchecking compares ids, so each button needs
            // its own. Two buttons sharing an id would both stay checked.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // If several buttons start checked, the last one met in the walk wins and the
                // earlier ones are unchecked.
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    /** Checks the button with this id (unchecking the others); NO_ID (-1) clears the group. */
    public void check(int id) {
        // A repeated id returns without notifying. NO_ID always goes through, so clearing an
        // already empty group still notifies with -1.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        if (id == View.NO_ID) {
            uncheckAllBut(View.NO_ID);
            checkedId = View.NO_ID;
            notifyListeners();
            return;
        }
        // findViewById searches the whole subtree, so nested buttons are found. An id that is
        // absent, or that names a view other than a CompoundButton, still becomes the checked id
        // and leaves every bound button unchecked.
        View view = findViewById(id);
        if (view instanceof CompoundButton) {
            protectFromCheckedChange = true;
            ((CompoundButton) view).setChecked(true);
            protectFromCheckedChange = false;
        }
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void setCheckedId(int id) {
        uncheckAllBut(id);
        // Unchecking runs even when the id is unchanged, so a stray second checked button is
        // cleared. Listeners fire only on a real change: re-checking 5 while checkedId is 5
        // notifies no one.
        boolean changed = checkedId != id;
        checkedId = id;
        if (changed) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
        if (onRadioCheckedListener != null) {
            onRadioCheckedListener.onCheckedChanged(this, checkedId);
        }
    }

    private void uncheckAllBut(int id) {
        protectFromCheckedChange = true;
        uncheck(this, id);
        protectFromCheckedChange = false;
    }

    private void uncheck(View view, int keepId) {
        if (view instanceof RadioButton) {
            if (view.getId() != keepId) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheck(group.getChildAt(i), keepId);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setOnCheckedChangeListener(OnRadioCheckedListener listener) {
        this.onRadioCheckedListener = listener;
    }
}
