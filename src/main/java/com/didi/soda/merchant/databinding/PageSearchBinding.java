/*
 * Binds the search page: a LinearLayout root, two FrameLayouts with ids and an included title bar
 * whose binding is held as a LayoutTitleBarSearchBinding. The included binding is also registered
 * as an observed local field, so a change to it marks this page dirty through onFieldChange.
 * invalidateAll, hasPendingBindings and executeBindings each act on this page's flag and then on
 * the title bar, so invalidating, checking or running the page covers both. bind checks the page's
 * layout tag.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class PageSearchBinding extends ViewDataBinding {
    
    /**
     * Sized 4 to match the slot count passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout flInit;
    public final FrameLayout flResult;
    public final LayoutTitleBarSearchBinding layoutTitleBarSearch;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;
    
    static {
        // Slot 0, the root, includes the title bar layout into slot 1, so bindings[1] holds the
        // nested binding rather than a plain view.
        sIncludes.setIncludes(0, new String[]{"merchant_layout_title_bar_search"}, new int[]{1},
                new int[]{R.layout.merchant_layout_title_bar_search});
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is taken by the include, so the id'd frames start at 2.
        sViewsWithIds.put(R.id.fl_init, 2);
        sViewsWithIds.put(R.id.fl_result, 3);
        
    }
    
    public PageSearchBinding(DataBindingComponent bindingComponent, View view) {
        // The 1 reserves one local field for observing the included binding; it arrives in
        // onFieldChange as localFieldId 0.
        super(bindingComponent, view, 1);
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.flInit = (FrameLayout) bindings[2];
        this.flResult = (FrameLayout) bindings[3];
        this.layoutTitleBarSearch = (LayoutTitleBarSearchBinding) bindings[1];
        // Registers the title bar as a contained binding, so its changes reach this page through
        // onFieldChange.
        setContainedBinding(layoutTitleBarSearch);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the page's own all-dirty bit; 0x1 is kept for changes reported by the title
            // bar.
            dirtyFlags = 0x2L;
        }
        // Invalidates the title bar as well, so one call here rebinds both.
        layoutTitleBarSearch.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The page also counts as pending while the title bar has work, even when the page's own
        // flag is zero.
        if (layoutTitleBarSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        // Local field 0 is the included title bar registered in the constructor.
        case 0 :
            return onChangeLayoutTitleBarSearch((LayoutTitleBarSearchBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTitleBarSearch(LayoutTitleBarSearchBinding layoutTitleBarSearch, int fieldId) {
        // Only a whole-object change, field id 0, sets the 0x1 bit; other field ids return false
        // and leave the flag unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flag is cleared here even though no page view reads it; only the title bar's
            // pass follows.
            this.dirtyFlags = 0;
        }
        // Runs the included title bar's pending pass as part of this page's pass.
        executeBindingsOn(layoutTitleBarSearch);
        // batch finished
    }
    public static PageSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without the search page's layout tag throws a RuntimeException that names the
        // tag.
        if (!"layout/merchant_page_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PageSearchBinding(bindingComponent, view);
    }
    
}
