/*
 * Keeps the product rows of an assessment form in step with the assessment bean. Each row's view
 * sits in the product container, its item sits in items, and its bean sits in the assessment's
 * product list. The add button and each row's delete request both come back here. A removal
 * updates all three places, renumbers the rows and adds an empty row when none remain.
 * bindAssessment swaps in another assessment's products, and validateAll has each row save its
 * input into its bean.
 */
package com.tl.cn2401.enterprise.promotion.assessment;

import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentBean;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentProductBean;

import java.util.ArrayList;

public class AssessmentProductList implements View.OnClickListener, AssessmentProductItem.OnDeleteListener {

    private AssessmentFormActivity activity;

    /**
     * Null until the first row is added.
     */
    private ArrayList<AssessmentProductItem> items;
    private ViewGroup container;

    private PromotionAssessmentBean assessment;

    public AssessmentProductList(AssessmentFormActivity activity, PromotionAssessmentBean assessment, int mode) {
        this.activity = activity;
        this.assessment = assessment;
        container = (ViewGroup) activity.findViewById(R.id.productContainerLayout);
        activity.findViewById(R.id.addProductBtn).setOnClickListener(this);

        // mode 0 starts with one empty product
        if (mode == 0) {
            addEmptyItem();
        }
    }

    private void addEmptyItem() {
        if (items == null) {
            items = new ArrayList<AssessmentProductItem>();
        }
        PromotionAssessmentProductBean product = new PromotionAssessmentProductBean();
        assessment.addProduct(product);
        AssessmentProductItem item = new AssessmentProductItem(activity, product);
        // The index is the row count before adding, so with two rows present the new one gets
        // index 2 and label number 3.
        item.setPosition(items.size());
        item.attachTo(container);
        item.setDeleteListener(this);
        items.add(item);
        // scroll to the newly added item
        if(items.size() > 1) {
            item.scrollIntoView();
        }
    }

    /**
     * The bean comes from the assessment's own list in bindAssessment, so unlike in addEmptyItem
     * it is not added to the assessment again.
     */
    private void addItem(PromotionAssessmentProductBean product) {
        if (product != null) {
            if (items == null) {
                items = new ArrayList<AssessmentProductItem>();
            }
            AssessmentProductItem item = new AssessmentProductItem(activity);
            item.attachTo(container);
            item.setPosition(items.size());
            item.setDeleteListener(this);
            item.bindProduct(product);
            items.add(item);
        }
    }

    public void removeItem(AssessmentProductItem item) {
        if (item != null) {
            item.detachFrom(container);
            assessment.removeProduct(item.getProduct());
            items.remove(item);
            // Later rows shift down one index, so their labels and toast prefixes are rebuilt.
            renumberItems();
            // If all items removed, add an empty item
            if (items.isEmpty()) {
                addEmptyItem();
            }
        }
    }

    private void renumberItems() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setPosition(i);
        }
    }

    /**
     * Detaches the views and forgets the items only; no bean list is changed.
     */
    private void removeAllItems() {
        if (items != null && !items.isEmpty()) {
            for (AssessmentProductItem item : items) {
                item.detachFrom(container);
            }
            items.clear();
        }
    }

    /**
     * Stops at the first row that fails, so only that row shows its toast. Returns false when
     * there are no rows.
     */
    public boolean validateAll() {
        if (items != null && !items.isEmpty()) {
            for (AssessmentProductItem item : items) {
                if (!item.saveInput()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void bindAssessment(PromotionAssessmentBean assessment) {
        this.assessment = assessment;
        removeAllItems();
        ArrayList<PromotionAssessmentProductBean> products = assessment.getAssessProductInfo();
        if (products != null && !products.isEmpty()) {
            for (int i = 0; i < products.size(); i++) {
                addItem(products.get(i));
            }
        }
    }

    @Override
    public void onDeleteRequested(AssessmentProductItem item) {
        removeItem(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addProductBtn:
                addEmptyItem();
                break;
        }
    }
}
