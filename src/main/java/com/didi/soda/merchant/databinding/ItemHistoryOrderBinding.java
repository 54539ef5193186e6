/*
 * Maps the history order item layout onto typed fields: the order header view, a line view and
 * four RUIText views for income and time. mapBindings fills a 7-slot array, with the root in slot
 * 0 and the children in the slots given by the static id table. The constructor casts each slot
 * into its field, then calls invalidateAll, which sets the dirty flag and requests a rebind.
 * executeBindings only takes and clears that flag, and hasPendingBindings reports whether it is
 * still set. bind refuses any root whose tag is not this layout's tag.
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

public class ItemHistoryOrderBinding extends ViewDataBinding {
    
    /**
     * Null because this layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    public final View line;
    private final ConstraintLayout rootLayout;
    public final OrderHeaderView orderHeaderView;
    public final RUIText tvIncome;
    public final RUIText tvIncomeMark;
    public final RUIText tvIncomeValue;
    public final RUIText tvTime;
    /**
     * -1 leaves every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll.
     */
    private long dirtyFlags = -1;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots run from order_header_view at 1 to tv_time at 6; the highest slot plus one gives
        // the size of 7 passed to mapBindings.
        sViewsWithIds.put(R.id.order_header_view, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.tv_income_value, 3);
        sViewsWithIds.put(R.id.tv_income_mark, 4);
        sViewsWithIds.put(R.id.tv_income, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        
    }
    
    public ItemHistoryOrderBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        // Each cast relies on the view at that slot being of the declared type; a mismatch fails
        // here with ClassCastException.
        this.line = (View) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Drops the layout tag from the root after mapping, so a second bind on the same root
        // fails the tag check.
        this.rootLayout.setTag(null);
        this.orderHeaderView = (OrderHeaderView) bindings[1];
        this.tvIncome = (RUIText) bindings[5];
        this.tvIncomeMark = (RUIText) bindings[4];
        this.tvIncomeValue = (RUIText) bindings[3];
        this.tvTime = (RUIText) bindings[6];
        setRootTag(view);
        // Dirty mark plus rebind request, so the first binding pass runs after construction.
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
        // Returns false for every id because the layout declares no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flag with 0x1 rather than OR-ing into it, since 0x1 is the only bit
            // this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is read under the lock so a concurrent invalidateAll or executeBindings is
            // seen whole.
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
            // Taking the flag and zeroing it in one locked step means a mark set afterwards waits
            // for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    public static ItemHistoryOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout, or one already bound, throws with its current tag in the
        // message.
        if (!"layout/merchant_item_history_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryOrderBinding(bindingComponent, view);
    }
    
}
