/*
 * Gives typed access to the shop open check item's views: a content text, a status text, a status
 * image and an arrow image, plus a public root ConstraintLayout. The static table maps each id to
 * a slot in a 5-slot array from mapBindings. The constructor casts the slots into fields, clears
 * the root's tag, attaches the binding and invalidates it. Because there are no variables, the
 * three lifecycle methods only set, report and clear a single dirty bit. bind validates the layout
 * tag.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class ItemShopOpenCheckBinding extends ViewDataBinding {
    
    /**
     * No included layouts, so this stays null.
     */
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivArrow;
    public final ImageView ivStatus;
    public final TextView tvContent;
    public final TextView tvStatus;
    public final ConstraintLayout rootLayout;
    /**
     * -1 keeps all bits set until the constructor's invalidateAll narrows the flag to 0x1.
     */
    private long dirtyFlags = -1;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // tv_content 1 through iv_status 4, with the root at 0, so mapBindings gets a size of 5.
        sViewsWithIds.put(R.id.tv_content, 1);
        sViewsWithIds.put(R.id.iv_arrow, 2);
        sViewsWithIds.put(R.id.tv_status, 3);
        sViewsWithIds.put(R.id.iv_status, 4);
        
    }
    
    public ItemShopOpenCheckBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's layout tag is removed once read, so bind no longer accepts this root.
        this.rootLayout.setTag(null);
        this.ivArrow = (ImageView) bindings[2];
        this.ivStatus = (ImageView) bindings[4];
        this.tvContent = (TextView) bindings[1];
        this.tvStatus = (TextView) bindings[3];
        setRootTag(view);
        // Requests the first binding pass by setting the dirty flag.
        invalidateAll();
        // Keeps a reference to the hotpatch Hack class; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the same lock that hasPendingBindings and executeBindings use.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work for any nonzero flag, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False for every id, since the layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every field change is ignored.
        switch(localFieldId) {
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and zeroing together under the lock keeps later dirty marks for the next
            // pass.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    public static ItemShopOpenCheckBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root without this exact layout tag triggers a RuntimeException naming its tag.
        if (!"layout/merchant_item_shop_open_check_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShopOpenCheckBinding(bindingComponent, view);
    }
    
}
