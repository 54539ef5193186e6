/*
 * Binds the search title bar layout, with its back icon, clear icon and search EditText, to typed
 * fields. mapBindings returns a 4-slot array indexed by the static id table, and the constructor
 * casts each slot into its field. PageSearchBinding holds one of these as its included title bar:
 * it calls invalidateAll and hasPendingBindings here alongside its own, and it runs this binding's
 * pending pass from its executeBindings. On its own, the binding only sets, reports and clears a
 * dirty bit.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class LayoutTitleBarSearchBinding extends ViewDataBinding {
    
    /**
     * Null since the title bar includes no further layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    public final EditText etSearch;
    public final ImageView ivBack;
    public final ImageView ivClear;
    private final ConstraintLayout rootLayout;
    /**
     * -1 means fully dirty until invalidateAll sets 0x1.
     */
    private long dirtyFlags = -1;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // iv_back 1, iv_clear 2 and et_search 3 follow the root's slot 0, giving a size of 4.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_clear, 2);
        sViewsWithIds.put(R.id.et_search, 3);
        
    }
    
    public LayoutTitleBarSearchBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.etSearch = (EditText) bindings[3];
        this.ivBack = (ImageView) bindings[1];
        this.ivClear = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag after mapping, so bind's tag check fails on this root
        // afterwards.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Marks the binding dirty so the first pass runs.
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
        // No variables, so no id is accepted.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // PageSearchBinding's own invalidateAll also reaches this method through its included
            // title bar.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // PageSearchBinding also consults this result, so pending work here keeps the page
            // pending too.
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
            // Reset under the lock; a mark made after this point is kept for the next pass.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    public static LayoutTitleBarSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with the title bar layout is accepted; anything else throws with the
        // tag in the message.
        if (!"layout/merchant_layout_title_bar_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTitleBarSearchBinding(bindingComponent, view);
    }
    
}
