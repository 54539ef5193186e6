/*
 * Binds one row of the special-price list to a ListSpecialPricePage.RV item and a
 * ListSpecialPricePage.Binder. executeBindings copies the item's title, status, rules, dates and
 * action text into six views. From the item's enable flag it picks black or grey text colors and
 * the action button's visibility, and it touches views only when the item was set or on a full
 * rebind. The binder plays no part in drawing: it is looked up when btnMore is clicked and
 * receives the current item. No observables are registered, so the row changes only through
 * setItem or invalidateAll.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.operation.self.special.main.ListSpecialPricePage;

public class SpecialPriceListItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots 7..11 for views found by id. These views are exposed as fields but are not
     * bound to data.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv, 7);
        sViewsWithIds.put(R.id.gl_price, 8);
        sViewsWithIds.put(R.id.tv_6, 9);
        sViewsWithIds.put(R.id.tv_4, 10);
        sViewsWithIds.put(R.id.tv_5, 11);
    }

    public final Button btnMore;
    public final GridLayout glPrice;
    public final ImageView iv;
    public final TextView tv4;
    public final TextView tv5;
    public final TextView tv6;
    public final TextView tvDiscountInfo;
    public final TextView tvValidDate;
    public final TextView tvDate;
    public final TextView tvStatus;
    public final TextView tvTitle;
    // views
    private final LinearLayout mboundView0;
    // variables
    private ListSpecialPricePage.RV mItem;
    private ListSpecialPricePage.Binder mBinder;
    private final View.OnClickListener mCallback1;
    // runtime
    private long mDirtyFlags = -1;

    public SpecialPriceListItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 reserves no observable slots, so the row watches no fields, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0);
        // Uses 12 slots: 0..6 from tagged views and 7..11 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnMore = (Button) bindings[2];
        this.btnMore.setTag(null);
        this.glPrice = (GridLayout) bindings[8];
        this.iv = (ImageView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tv4 = (TextView) bindings[10];
        this.tv5 = (TextView) bindings[11];
        this.tv6 = (TextView) bindings[9];
        this.tvDiscountInfo = (TextView) bindings[4];
        this.tvDiscountInfo.setTag(null);
        this.tvValidDate = (TextView) bindings[5];
        this.tvValidDate.setTag(null);
        this.tvDate = (TextView) bindings[6];
        this.tvDate.setTag(null);
        this.tvStatus = (TextView) bindings[1];
        this.tvStatus.setTag(null);
        this.tvTitle = (TextView) bindings[3];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    public static SpecialPriceListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/merchant_active_special_price_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SpecialPriceListItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit legend: 0x1 means binder set, 0x2 means item set, and 0x4 means full rebind. 0x4
            // alone still matches the 0x6 masks, so the first pass writes every view, with empty
            // grey text until an item is set.
            mDirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setBinder(ListSpecialPricePage.Binder Binder) {
        this.mBinder = Binder;
        synchronized (this) {
            // Bit 0x1 lies in no mask in executeBindings, so setting the binder redraws nothing.
            // The click handler reads mBinder when invoked.
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(ListSpecialPricePage.RV Item) {
        this.mItem = Item;
        synchronized (this) {
            // Records bit 0x2, which the 0x6 masks match, so the next pass re-reads every item
            // field and rewrites all six views.
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id, so the item and binder must be set through setItem and
        // setBinder.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshots and clears the flags under the lock, so a setter call during the view
            // updates is kept for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        boolean itemEnable = false;
        int tvTitleViewColorColor_0xff999999_1_0xff000000_0 = 0;
        java.lang.String itemRules = null;
        ListSpecialPricePage.RV item = mItem;
        java.lang.String itemEnableTime = null;
        int tvDateViewColorColor_0xff999999_1_0xff000000_5 = 0;
        java.lang.String itemCreateTime = null;
        java.lang.String itemAction = null;
        java.lang.String itemStatusDescription = null;
        int tvStatusViewColorColor_0xff999999_1_0xff000000_3 = 0;
        int tvValidDateViewColorColor_0xff999999_1_0xff000000_2 = 0;
        int btnMoreViewVISIBLEViewGONE_4 = 0;
        ListSpecialPricePage.Binder binder = mBinder;
        int btnMoreViewColorColor_0xff999999_1_0xff000000_7 = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // A null item leaves the strings null and enable false, so the row shows empty grey
            // text and hides btnMore.
            if (item != null) {
                // read item.title
                itemTitle = item.title;
                // read item.enable
                itemEnable = item.enable;
                // read item.enableTime
                itemEnableTime = item.enableTime;
                // read item.rules
                itemRules = item.rules;
                // read item.createTime
                itemCreateTime = item.createTime;
                // read item.action
                itemAction = item.action;
                // read item.statusDescription
                itemStatusDescription = item.statusDescription;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemEnable) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                }
            }
            // enabled items are drawn black and show the action button, disabled ones grey without it
            tvTitleViewColorColor_0xff999999_1_0xff000000_0 = itemEnable ? getColorFromResource(tvTitle, R.color.soda_color_000000) : getColorFromResource(tvTitle, R.color.soda_color_999999);
            tvDateViewColorColor_0xff999999_1_0xff000000_5 = itemEnable ? getColorFromResource(tvDate, R.color.soda_color_000000) : getColorFromResource(tvDate, R.color.soda_color_999999);
            tvValidDateViewColorColor_0xff999999_1_0xff000000_2 = itemEnable ? getColorFromResource(tvValidDate, R.color.soda_color_000000) : getColorFromResource(tvValidDate, R.color.soda_color_999999);
            btnMoreViewVISIBLEViewGONE_4 = itemEnable ? View.VISIBLE : View.GONE;
            // Whatever its name, this value is resolved against tvDiscountInfo and used only for
            // tvDiscountInfo's text color.
            btnMoreViewColorColor_0xff999999_1_0xff000000_7 = itemEnable ? getColorFromResource(tvDiscountInfo, R.color.soda_color_000000) : getColorFromResource(tvDiscountInfo, R.color.soda_color_999999);
            tvStatusViewColorColor_0xff999999_1_0xff000000_3 = itemEnable ? getColorFromResource(tvStatus, R.color.soda_color_000000) : getColorFromResource(tvStatus, R.color.soda_color_999999);
        }
        // Attaches the listener only on a full rebind, not when the item or binder changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnMore.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: an item with enable true and an action text shows btnMore with that text.
            // With enable false the text is still set, but the button is GONE.
            TextViewBindingAdapter.setText(this.btnMore, itemAction);
            this.btnMore.setVisibility(btnMoreViewVISIBLEViewGONE_4);
            TextViewBindingAdapter.setText(this.tvDiscountInfo, itemRules);
            this.tvDiscountInfo.setTextColor(btnMoreViewColorColor_0xff999999_1_0xff000000_7);
            TextViewBindingAdapter.setText(this.tvValidDate, itemEnableTime);
            this.tvValidDate.setTextColor(tvValidDateViewColorColor_0xff999999_1_0xff000000_2);
            TextViewBindingAdapter.setText(this.tvDate, itemCreateTime);
            this.tvDate.setTextColor(tvDateViewColorColor_0xff999999_1_0xff000000_5);
            TextViewBindingAdapter.setText(this.tvStatus, itemStatusDescription);
            this.tvStatus.setTextColor(tvStatusViewColorColor_0xff999999_1_0xff000000_3);
            TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
            this.tvTitle.setTextColor(tvTitleViewColorColor_0xff999999_1_0xff000000_0);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // localize variables for thread safety
        // item
        ListSpecialPricePage.RV item = mItem;
        // binder
        ListSpecialPricePage.Binder binder = mBinder;
        // binder != null
        boolean binderJavaLangObjectNull = (binder) != (null);
        // sourceId is not checked because btnMore's wrapper is the only callback. mItem and
        // mBinder are read into locals once, so the check and the call see the same binder; the
        // item may be null and is passed as is.
        if (binderJavaLangObjectNull) {
            binder.onAction(item);
        }
    }
}
