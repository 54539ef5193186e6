/*
 * Binds the order-detail price widget by mapping four layout ids to the price container and the
 * expected-income, refund and income texts, with the ConstraintLayout root in slot 0. The
 * constructor resolves the views, clears the root tag, attaches itself to the root and marks
 * itself dirty, and bind() guards entry by checking that tag first. With no variables or observed
 * fields, a rebind only resets the dirty bit.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class OrderDetailPriceBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Four ids map to slots 1 to 4, and slot 0 is the root, so mapBindings below is sized 5.
   */
  private static final SparseIntArray sIdMap = new SparseIntArray();

  static {
    sIdMap.put(R.id.ll_price, 1);
    sIdMap.put(R.id.tv_expected_income, 2);
    sIdMap.put(R.id.tv_refund, 3);
    sIdMap.put(R.id.tv_income, 4);
  }

  // views
  public final TextView expectedIncomeText;
  public final TextView incomeText;
  public final TextView refundText;
  private final ConstraintLayout constraintLayout;
  public final LinearLayout priceLayout;

  // dirty flags
  private long dirtyFlags = -1;

  public OrderDetailPriceBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, sIdMap);
    this.priceLayout = (LinearLayout) bindings[1];
    this.constraintLayout = (ConstraintLayout) bindings[0];
    this.constraintLayout.setTag(null);
    this.expectedIncomeText = (TextView) bindings[2];
    this.incomeText = (TextView) bindings[4];
    this.refundText = (TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
    // never runs; only references the Hack class
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout has no variables, so every id is refused.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId
  ) {
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and zeroes the flags under the same lock invalidateAll() uses, after which
    // hasPendingBindings() returns false.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
  public static OrderDetailPriceBinding bind(View view, DataBindingComponent bindingComponent) {
    // Throws before construction when the tag differs, since the constructor clears this same tag
    // on the root.
    if (!"layout/merchant_widget_order_detail_price_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new OrderDetailPriceBinding(bindingComponent, view);
  }
}
