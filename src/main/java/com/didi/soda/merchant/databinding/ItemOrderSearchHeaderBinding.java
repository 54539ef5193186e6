/*
 * Wraps the order search header item, whose root view is itself the single RUIText
 * searchHeaderText. No children have ids, so mapBindings fills only slot 0, the root. The
 * constructor stores that slot, clears its tag, attaches the binding and invalidates it. The dirty
 * flag, set by invalidateAll and cleared by executeBindings, drives hasPendingBindings; bind
 * rejects roots with a different layout tag.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.didi.hotpatch.Hack;

import rui.RUIText;

public class ItemOrderSearchHeaderBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    
    /**
     * Null because no child view is mapped; the root's slot 0 is the whole array, hence size 1.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final RUIText searchHeaderText;
    /**
     * -1 marks every bit dirty until invalidateAll sets 0x1.
     */
    private long dirtyFlags = -1;
    
    public ItemOrderSearchHeaderBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.searchHeaderText = (RUIText) bindings[0];
        // Slot 0 is the root itself, so its layout tag is cleared here and bind cannot reuse this
        // root.
        this.searchHeaderText.setTag(null);
        setRootTag(view);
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
        // Every id is rejected; the layout has no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single dirty bit 0x1, set under the instance lock.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Cleared inside the lock so a later invalidateAll is not lost.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    public static ItemOrderSearchHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged with this layout, naming the tag in the exception.
        if (!"layout/merchant_item_order_search_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOrderSearchHeaderBinding(bindingComponent, view);
    }
    
}
