/*
 * Popup with two wheels for choosing a category and one of its sub-categories. setCategories fills
 * the first wheel and selects its first entry. Each time a top-level entry is selected, the second
 * wheel is cleared and Net.categoryList is asked for that entry's children; the answer fills the
 * wheel only if that entry is still selected. selectedParent and selectedChild hold the current
 * choice. Submit dismisses the popup and passes both to the listener through a chain of default
 * methods.
 */
package com.tl.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import retrofit2.Call;

/**
 * Two linked wheels: a top-level category and its sub-categories, loaded from the network when the
 * top level changes. Submit hands both to the listener; with no sub-category chosen the second is
 * an empty CategoryBean (no name).
 */
public class CategoryPickerPopup extends BasePopupWindow {

    /**
     * Told the choice. onSelect hands on to onSelected and onCategorySelected, onCancel to onClose
     * and onClick, so a listener overrides whichever names it likes.
     */
    public interface CategoryPickerListener {
        /**
         * An override of an earlier method in the chain stops the later ones from being called
         * unless it calls them itself.
         */
        default void onSelect(CategoryBean parent, CategoryBean category) {
            onSelected(parent, category);
        }

        default void onSelected(CategoryBean parent, CategoryBean category) {
            onCategorySelected(parent, category);
        }

        default void onCategorySelected(CategoryBean parent, CategoryBean category) {
        }

        default void onCancel(View view) {
            onClose(view);
        }

        default void onClose(View view) {
            onClick(view);
        }

        default void onClick(View view) {
        }
    }

    private final Context context;
    private final LoopView parentWheel;
    private final LoopView childWheel;
    /**
     * Wheel positions index into these lists, so each is kept in the same order as the names
     * shown.
     */
    private List<CategoryBean> parents = new ArrayList<>();
    private List<CategoryBean> children = new ArrayList<>();
    private CategoryBean selectedParent;
    /**
     * Starts as an empty bean and is reset to one, so Submit still passes a non-null second
     * argument before sub-categories arrive or when there are none.
     */
    private CategoryBean selectedChild = new CategoryBean();
    private CategoryPickerListener listener;

    public CategoryPickerPopup(Activity context) {
        super(context, -1, -1);
        this.context = context;
        parentWheel = (LoopView) findViewById(R.id.categoryParentWheel);
        childWheel = (LoopView) findViewById(R.id.categoryChildWheel);
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Until setCategories gets a non-empty list, selectedParent is null and Submit
                // only dismisses.
                if (listener != null && selectedParent != null) {
                    listener.onSelect(selectedParent, selectedChild);
                }
            }
        });
        parentWheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Out-of-range positions are ignored; the lists can be empty or shorter while a
                // request is pending.
                if (index >= 0 && index < parents.size()) {
                    selectParent(parents.get(index));
                }
            }
        });
        childWheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index >= 0 && index < children.size()) {
                    selectedChild = children.get(index);
                }
            }
        });
    }

    /** The top-level categories; the first is selected and its sub-categories are loaded. */
    public void setCategories(List<CategoryBean> categories) {
        // A null list counts as empty. The list given is kept as is, not copied, and maps wheel
        // positions back to beans.
        parents = categories == null ? new ArrayList<CategoryBean>() : categories;
        List<String> names = new ArrayList<>();
        for (CategoryBean bean : parents) {
            // Null names show as "" so every category keeps its wheel position.
            names.add(bean.getName() == null ? "" : bean.getName().toString());
        }
        parentWheel.setItems(names);
        parentWheel.setInitPosition(0);
        if (!parents.isEmpty()) {
            selectParent(parents.get(0));
        }
    }

    public void setData(List<CategoryBean> categories) {
        setCategories(categories);
    }

    public void setListener(CategoryPickerListener listener) {
        this.listener = listener;
    }

    private void selectParent(final CategoryBean parent) {
        // The sub-category choice is cleared at once, so Submit during the request passes the
        // parent with an empty second bean.
        selectedParent = parent;
        selectedChild = new CategoryBean();
        children = new ArrayList<>();
        childWheel.setItems(null);
        Net.categoryList(1, parent.getId(), new RequestListener<BaseBean<ArrayList<CategoryBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<CategoryBean>>> call, BaseBean<ArrayList<CategoryBean>> response) {
                // An answer for a parent that is no longer selected is dropped.
                if (parent != selectedParent || response.data == null || response.data.isEmpty()) {
                    return;
                }
                // For example, select A and then B before A's answer arrives: A's answer fails the
                // identity check and B's fills the wheel. An empty or null answer leaves the wheel
                // cleared and selectedChild empty. Otherwise the first sub-category is chosen, so
                // Submit without turning the wheel passes it.
                children = response.data;
                List<String> names = new ArrayList<>();
                for (CategoryBean bean : children) {
                    names.add(bean.getName() == null ? "" : bean.getName().toString());
                }
                childWheel.setItems(names);
                childWheel.setInitPosition(0);
                selectedChild = children.get(0);
            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<CategoryBean>>> call, ErrorResponse error) {
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_category_picker);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.categoryPopupAnima);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    /** Hides the soft keyboard once shown. */
    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The keyboard is hidden only when the service exists, input is active and the context is
        // an Activity whose window token can be used.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && context instanceof Activity) {
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
