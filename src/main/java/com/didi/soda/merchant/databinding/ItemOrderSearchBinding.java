/*
 * Holds typed references to the order search result item's views: the order header view, a line
 * and five RUIText views for income, time and order id. The static table assigns each id a slot.
 * The constructor reads those slots out of an 8-slot mapBindings array, with the root in slot 0.
 * No variables or observed fields exist, so binding only moves a dirty flag. invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings is true between the
 * two. bind checks the layout tag first.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.widget.OrderHeaderView;

import rui.RUIText;

public class ItemOrderSearchBinding extends ViewDataBinding {
    
    /**
     * Null since nothing is included into this layout.
     */
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    public final View line;
    private final ConstraintLayout rootLayout;
    public final OrderHeaderView orderHeaderView;
    public final RUIText tvIncome;
    public final RUIText tvIncomeMark;
    public final RUIText tvIncomeValue;
    public final RUIText tvOrderId;
    public final RUIText tvTime;
    /**
     * Initial -1 means every bit is dirty until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Same slots as the history order item for ids 1 to 6, plus tv_order_id at 7, so
        // mapBindings gets a size of 8.
        sViewsWithIds.put(R.id.order_header_view, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.tv_income_value, 3);
        sViewsWithIds.put(R.id.tv_income_mark, 4);
        sViewsWithIds.put(R.id.tv_income, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.tv_order_id, 7);
        
    }
    
    public ItemOrderSearchBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // The size must exceed the largest slot in sViewsWithIds, here 7, or that view would have
        // no slot.
        final Object[] bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        this.line = (View) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the root's tag after mapping stops bind from accepting this root a second time.
        this.rootLayout.setTag(null);
        this.orderHeaderView = (OrderHeaderView) bindings[1];
        this.tvIncome = (RUIText) bindings[5];
        this.tvIncomeMark = (RUIText) bindings[4];
        this.tvIncomeValue = (RUIText) bindings[3];
        this.tvOrderId = (RUIText) bindings[7];
        this.tvTime = (RUIText) bindings[6];
        setRootTag(view);
        // Sets the dirty flag and schedules a rebind so that the first pass runs.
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
        // No layout variables exist, so no id is recognised.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flag with 0x1, the one bit in use, under the lock shared with
            // executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a pass is still due, whether from construction or a later
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no local field id matches and nothing is marked
        // dirty.
        switch(localFieldId) {
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flag is swapped to zero atomically with the read so that marks made after this
            // point are kept for the next pass.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    public static ItemOrderSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this layout's tag exactly; otherwise a RuntimeException reports the
        // actual tag.
        if (!"layout/merchant_item_order_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOrderSearchBinding(bindingComponent, view);
    }
    
}
