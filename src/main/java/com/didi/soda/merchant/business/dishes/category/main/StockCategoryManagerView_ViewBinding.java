/*
 * Connects a StockCategoryManagerView to the views in its layout. The constructor looks up the
 * list, the empty layout and the three buttons by id, stores them in the target's fields, and
 * makes each button click call target.onClick. The button views are also kept here so that unbind
 * can detach their listeners. unbind clears everything and may be called only once per binding.
 */
package com.didi.soda.merchant.business.dishes.category.main;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.listview.DragListView;

public class StockCategoryManagerView_ViewBinding<T extends StockCategoryManagerView> implements Unbinder {
  protected T target;

  private View createView;

  private View sortView;

  private View completeView;

  public StockCategoryManagerView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A lookup fails with an exception when the id is missing from source, and the description
    // string names the field in that error.
    target.mCateList = Utils.findRequiredViewAsType(source, R.id.merchant_stock_lv_stock_list, "field 'mCateList'", DragListView.class);
    target.mCateEmptyLayout = Utils.findRequiredViewAsType(source, R.id.merchant_stock_cl_empty_layout, "field 'mCateEmptyLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.merchant_stock_btn_sort, "field 'mBtnSort' and method 'onClick'");
    target.mBtnSort = Utils.castView(view, R.id.merchant_stock_btn_sort, "field 'mBtnSort'", Button.class);
    sortView = view;
    // DebouncingOnClickListener drops repeat taps that arrive close together, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.merchant_stock_btn_create, "field 'mBtnCreate' and method 'onClick'");
    target.mBtnCreate = Utils.castView(view, R.id.merchant_stock_btn_create, "field 'mBtnCreate'", Button.class);
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.merchant_stock_btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.merchant_stock_btn_complete, "field 'mBtnComplete'", Button.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCateList = null;
    target.mCateEmptyLayout = null;
    target.mBtnSort = null;
    target.mBtnCreate = null;
    target.mBtnComplete = null;

    // Removing the listeners stops the buttons from forwarding clicks to a view that has been
    // unbound.
    sortView.setOnClickListener(null);
    sortView = null;
    createView.setOnClickListener(null);
    createView = null;
    completeView.setOnClickListener(null);
    completeView = null;

    this.target = null;
  }
}
