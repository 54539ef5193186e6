/*
 * Binds the order-detail price variant that holds only an expected-income text. One id maps to
 * slot 1 and the ConstraintLayout root sits in slot 0. The binding has no variables or observed
 * fields, so its dirty flag only tracks whether a rebind has run since invalidateAll().
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class OrderDetailPriceNoRefundBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  private static final SparseIntArray sIdMap = new SparseIntArray();

  static {
    sIdMap.put(R.id.tv_expected_income, 1);
  }

  // views
  public final TextView expectedIncomeText;
  private final ConstraintLayout constraintLayout;

  // dirty flags
  private long dirtyFlags = -1;

  public OrderDetailPriceNoRefundBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The size 2 is the single mapped id plus the root slot.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, sIdMap);
    this.constraintLayout = (ConstraintLayout) bindings[0];
    this.constraintLayout.setTag(null);
    this.expectedIncomeText = (TextView) bindings[1];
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
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only dirty bit used, and any nonzero value means a rebind is pending.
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
    // No local fields were registered (0 in the super call), so there is never a change to report.
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
  public static OrderDetailPriceNoRefundBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a root tagged with this variant's layout passes; the tag of the with-refund layout
    // fails here and throws.
    if (!"layout/merchant_widget_order_detail_price_no_refund_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new OrderDetailPriceNoRefundBinding(bindingComponent, view);
  }
}
