/*
 * Exposes the dish recovery list page's title text, confirm button and MerchantListView as typed
 * fields. mapBindings fills a 4-slot array from the static id table, and the constructor casts
 * each slot into its field before clearing the root tag and invalidating. With no variables or
 * observed fields, invalidateAll, hasPendingBindings and executeBindings only set, test and clear
 * one dirty bit under the instance lock. bind accepts only a root tagged with this page's layout.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.listview.MerchantListView;

import rui.RUIButton;
import rui.RUIText;

public class PageDishesRecoveryListBinding extends ViewDataBinding {
    
    /**
     * Null because the page includes no layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    public final RUIButton btnConfirm;
    private final ConstraintLayout rootLayout;
    public final MerchantListView merchantListView;
    public final RUIText tvTitle;
    /**
     * Starts at -1, every bit dirty, until invalidateAll sets 0x1.
     */
    private long dirtyFlags = -1;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // tv_title, btn_confirm and the list view's id take slots 1 to 3 after the root's 0, so
        // the size is 4.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.btn_confirm, 2);
        sViewsWithIds.put(R.id.merchant_list_view_default_id, 3);
        
    }
    
    public PageDishesRecoveryListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.btnConfirm = (RUIButton) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's layout tag is dropped after mapping, so a second bind on this root is
        // refused.
        this.rootLayout.setTag(null);
        this.merchantListView = (MerchantListView) bindings[3];
        this.tvTitle = (RUIText) bindings[1];
        setRootTag(view);
        // Sets the dirty flag and requests a rebind, so that a first pass follows.
        invalidateAll();
        // Keeps a reference to the hotpatch Hack class; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false: the layout has no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 stands for all of this binding's state.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, means a pass is due.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change marks the binding dirty.
        switch(localFieldId) {
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroed in the same locked step as the read, so a later mark is not lost.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    public static PageDishesRecoveryListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with a null or different tag throws a RuntimeException that shows the tag.
        if (!"layout/merchant_page_dishes_recovery_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PageDishesRecoveryListBinding(bindingComponent, view);
    }
    
}
