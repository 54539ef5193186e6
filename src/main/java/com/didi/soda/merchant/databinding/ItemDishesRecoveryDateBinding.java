/*
 * Binds the dish recovery date item layout's check box and date text to typed fields, and binds no
 * data to them. The static id table gives each view its slot in the array that mapBindings
 * returns. The constructor casts those slots into fields, then marks the binding dirty and asks
 * for a rebind. A dirty flag, guarded by the instance lock, links three methods: invalidateAll
 * sets it, hasPendingBindings reports it and executeBindings clears it. bind checks the root's
 * layout tag before it constructs anything.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

import rui.RUIText;

public class ItemDishesRecoveryDateBinding extends ViewDataBinding {
    
    /**
     * No layouts are included, so mapBindings has no include slots to fill.
     */
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    public final CheckBox checkBox;
    private final ConstraintLayout rootLayout;
    public final RUIText tvDate;
    /**
     * Starts at -1, with every bit set, until invalidateAll in the constructor narrows it to the
     * single 0x1 bit.
     */
    private long dirtyFlags = -1;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so tv_date is slot 1 and cb is slot 2, which is why mapBindings is
        // asked for 3 slots.
        sViewsWithIds.put(R.id.tv_date, 1);
        sViewsWithIds.put(R.id.cb, 2);
        
    }
    
    public ItemDishesRecoveryDateBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag once its slot has been read, so bind's tag check no longer
        // matches this root afterwards.
        this.rootLayout.setTag(null);
        this.tvDate = (RUIText) bindings[1];
        setRootTag(view);
        // Marks the whole binding dirty so that a first executeBindings pass follows construction.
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
        // The layout has no variables, so every id is rejected with false.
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
            // Any nonzero value counts as pending, including the -1 start value.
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
            // The read and the reset happen under the same lock that invalidateAll uses, so a
            // dirty mark made after this swap is kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    public static ItemDishesRecoveryDateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root that carries this exact layout tag is accepted; a null or different tag
        // throws a RuntimeException that names the tag.
        if (!"layout/merchant_item_dishes_recovery_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDishesRecoveryDateBinding(bindingComponent, view);
    }
    
}
