/*
 * Binds the shop-open check page by mapping four ids to the title text, a SodaRecyclerView list, a
 * no-setting text and a PageLoadingView, with the ConstraintLayout root in slot 0. The constructor
 * resolves these views, clears the root tag, attaches itself to the root and marks itself dirty.
 * With no variables or observed fields, each rebind only clears the dirty flags.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;

public class ShopOpenCheckBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Slots 1 to 4 come from these ids and slot 0 is the root, so mapBindings is sized 5, and each
   * index must match the cast in the constructor.
   */
  private static final SparseIntArray sIdMap = new SparseIntArray();

  static {
    sIdMap.put(R.id.tv_title, 1);
    sIdMap.put(R.id.rv, 2);
    sIdMap.put(R.id.tv_no_setting, 3);
    sIdMap.put(R.id.loading, 4);
  }

  // views
  public final PageLoadingView loadingView;
  public final SodaRecyclerView recyclerView;
  public final TextView noSettingText;
  public final TextView titleText;
  private final ConstraintLayout constraintLayout;

  // dirty flags
  private long dirtyFlags = -1;

  public ShopOpenCheckBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, sIdMap);
    this.loadingView = (PageLoadingView) bindings[4];
    this.constraintLayout = (ConstraintLayout) bindings[0];
    this.constraintLayout.setTag(null);
    this.recyclerView = (SodaRecyclerView) bindings[2];
    this.noSettingText = (TextView) bindings[3];
    this.titleText = (TextView) bindings[1];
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so any id is rejected.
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
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      // Clearing the flags under the lock is the whole rebind here, and it is what lets
      // hasPendingBindings() return false afterwards.
      this.dirtyFlags = 0;
    }
  }
  public static ShopOpenCheckBinding bind(View view, DataBindingComponent bindingComponent) {
    // A view not tagged as this layout's root throws, including one already bound whose tag was
    // cleared by the constructor.
    if (!"layout/merchant_page_shop_open_check_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ShopOpenCheckBinding(bindingComponent, view);
  }
}
