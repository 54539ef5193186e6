/*
 * Binds the category page's three views from its inflated layout and routes create-button clicks
 * to createCategory. unbind reverses this.
 */
package com.didi.soda.merchant.business.dishes.details.category;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class DishesDetailsCategoryPage_ViewBinding<T extends DishesDetailsCategoryPage> implements Unbinder {
  protected T target;

  private View createButton;

  /**
   * Each lookup is required, so a layout missing one of these ids fails here instead of leaving a
   * null field. The create button is kept in a field so unbind can remove its click listener.
   */
  public DishesDetailsCategoryPage_ViewBinding(final T target, View source) {
    this.target = target;

    target.mPopupContainer = Utils.findRequiredViewAsType(source, R.id.merchant_stock_details_category_fl_popup_container, "field 'mPopupContainer'", FrameLayout.class);
    target.mCateContainer = Utils.findRequiredViewAsType(source, R.id.merchant_stock_details_category_fl_content, "field 'mCateContainer'", FrameLayout.class);
    createButton = Utils.findRequiredView(source, R.id.merchant_stock_details_category_btn_create, "field 'mCreateCategory' and method 'createCategory'");
    target.mCreateCategory =  Utils.castView(createButton, R.id.merchant_stock_details_category_btn_create, "field 'mCreateCategory'", Button.class);

    // The debouncing listener drops further clicks until it resets, so a quick double tap calls
    // createCategory once.
    createButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createCategory();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target at the end makes a second unbind return early instead of touching the
    // released button.
    T target = this.target;
    if (target == null) {
      return;
    }
    target.mPopupContainer = null;
    target.mCateContainer = null;
    target.mCreateCategory = null;
    createButton.setOnClickListener(null);
    createButton = null;
    this.target = null;
  }
}
