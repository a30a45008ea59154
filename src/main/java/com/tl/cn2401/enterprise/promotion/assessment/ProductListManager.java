/*
 * Keeps three things in step for the assessment form's product list: the holders in productItems,
 * their views in the container layout, and the product beans in the assessment. Adding creates a
 * bean and holder together, and removal takes both away and renumbers the rest. The add button and
 * each holder's delete button drive these changes through onClick and onRemove. validateItems
 * saves every holder in order, and bind swaps in another assessment and rebuilds the views from
 * its products.
 */
package com.tl.cn2401.enterprise.promotion.assessment;

import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentBean;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentProductBean;

import java.util.ArrayList;

/**
 * the operation and data manager of assessment product list.
 * contains product item holders, and refresh state on item changed
 */
public class ProductListManager implements View.OnClickListener,
        ProductItemHolder.ItemRemoveListener {

    /**
     * Created lazily by the first add; stays null when the manager starts with a nonzero state and
     * bind has added no items.
     */
    private ArrayList<ProductItemHolder> productItems;
    private ViewGroup container;
    private AssessmentFormActivity activity;
    private PromotionAssessmentBean assessment;

    public ProductListManager(AssessmentFormActivity activity,
                              PromotionAssessmentBean assessment, int currentState){
        this.activity = activity;
        this.assessment = assessment;
        container = activity.findViewById(R.id.productContainerLayout);
        activity.findViewById(R.id.addProductBtn).setOnClickListener(this);
        // State 0 starts the form with one blank product; other states start empty until bind
        // fills them.
        if (currentState == 0) {
            addEmptyProduct();
        }
    }

    /**
     * Adds a new bean to the assessment and a matching holder whose position is the current count;
     * the first item is not scrolled to, later ones are.
     */
    private void addEmptyProduct(){
        if (productItems == null) {
            productItems = new ArrayList<>();
        }
        PromotionAssessmentProductBean product = new PromotionAssessmentProductBean();
        assessment.addProduct(product);
        ProductItemHolder productItem = new ProductItemHolder(activity, product);
        productItem.setPosition(productItems.size());
        productItem.addToContainer(container);
        productItem.setRemoveListener(this);
        productItems.add(productItem);
        if (productItems.size() > 1) {
            productItem.scrollToItem();
        }
    }

    /**
     * Shows a bean already in the assessment, so it is not added to it again.
     */
    private void addProductItem(PromotionAssessmentProductBean product){
        if (product == null) {
            return;
        }
        if (productItems == null) {
            productItems = new ArrayList<>();
        }
        ProductItemHolder productItem = new ProductItemHolder(activity);
        productItem.addToContainer(container);
        productItem.setPosition(productItems.size());
        productItem.setRemoveListener(this);
        productItem.setProduct(product);
        productItems.add(productItem);
    }

    /**
     * Removal order is view, bean, list entry, then renumbering; removing the second of three
     * items makes the former third show position 2. If the list ends up empty a blank product is
     * added, so removing the last item leaves one blank item.
     */
    public void removeItem(ProductItemHolder holder){
        if (holder != null) {
            holder.removeFromContainer(container);
            assessment.removeProduct(holder.getProduct());
            productItems.remove(holder);
            refreshPositions();
            if (productItems.isEmpty()) {
                addEmptyProduct();
            }
        }
    }

    //refresh the positions of product item views.
    private void refreshPositions(){
        for (int i=0; i<productItems.size(); i++) {
            productItems.get(i).setPosition(i);
        }
    }

    //delete all product views
    private void clearItems(){
        if (productItems == null || productItems.isEmpty()) {
            return;
        }
        for (ProductItemHolder productItem : productItems) {
            productItem.removeFromContainer(container);
        }
        productItems.clear();
    }

    /**
     * validate products, and the data are stored between views and assessment form product array
     * @return true, the data are all correct format.
     */
    public boolean validateItems(){
        // An empty list fails outright; otherwise the first holder whose saveInput fails stops the
        // loop, leaving later holders unsaved.
        if (productItems == null || productItems.isEmpty())
            return false;
        for (ProductItemHolder productItem : productItems) {
            if (!productItem.saveInput()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRemove(ProductItemHolder holder) {
        removeItem(holder);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.addProductBtn:
                addEmptyProduct();
                break;
            default:
                break;
        }
    }

    /**
     * display assessment form data with form info
     * @param form assessment form data
     */
    public void bind(PromotionAssessmentBean form) {
        // The new form replaces the assessment before rebuilding, so later adds and removes change
        // the new form's product list. With no products the list stays empty and no blank item is
        // added.
        assessment = form;
        clearItems();
        ArrayList<PromotionAssessmentProductBean> products = form.getAssessProductInfo();
        if (products == null || products.isEmpty()) {
            return;
        }
        for (int i=0; i<products.size(); i++) {
            addProductItem(products.get(i));
        }
    }
}
