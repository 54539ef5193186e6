/*
 * Binds one row of the new-special-price form to a SkuInfoModel. The model's name and originPrice
 * are copied one way into two TextViews, and its discountPrice ObservableField is bound two ways
 * to the DecimalEditText. setSkuInfo and discountPrice changes only set bits in mDirtyFlags and
 * request a rebind. executeBindings later snapshots and clears those bits and updates only the
 * views whose bits are set. Text typed into the price box flows back through
 * edtPriceandroidTextAttrChanged into discountPrice, whose change bit makes the next rebind write
 * the value back to the same view.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.business.operation.self.special.create.NewSpecialPriceViewModel;
import com.didi.soda.merchant.common.widget.DecimalEditText;

public class NewSpecialPriceItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final DecimalEditText edtPrice;
    // views
    private final LinearLayout mboundView0;
    private final TextView tvMenuName;
    private final TextView tvOriginPrice;
    // variables
    private NewSpecialPriceViewModel.SkuInfoModel mSkuInfo;
    /**
     * Watches edtPrice's text and copies each edit into skuInfo.discountPrice. executeBindings
     * attaches it when bit 0x4 is set. If no SkuInfoModel is set, or its discountPrice is null,
     * the edit stays in the view only.
     */
    private InverseBindingListener edtPriceandroidTextAttrChanged = new InverseBindingListener() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {}
            }
        }

        @Override
        public void onChange() {
            // Inverse of skuInfo.discountPrice
            String the_value = TextViewBindingAdapter.getTextString(edtPrice);
            // Reads mSkuInfo once into a local so that the null check and the set call act on the
            // same model, even if setSkuInfo runs meanwhile.
            NewSpecialPriceViewModel.SkuInfoModel skuInfoOjb = mSkuInfo;
            boolean skuInfooJbjectNull = skuInfoOjb != null;
            if (skuInfooJbjectNull) {
                ObservableField<String> skuInfodiscountPriceInSkuInfo = skuInfoOjb.discountPrice;
                // setter value if not null
                boolean skuInfodiscountPriceInSkuInfooJbjectNull = skuInfodiscountPriceInSkuInfo != null;
                if (skuInfodiscountPriceInSkuInfooJbjectNull) {
                    skuInfodiscountPriceInSkuInfo.set(the_value);
                }
            }
        }
    };
    // runtime
    private long mDirtyFlags = -1;

    public NewSpecialPriceItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observable slot. executeBindings uses slot 0 for discountPrice,
        // and onFieldChange dispatches it.
        super(bindingComponent, root, 1);
        // Collects 4 views by their layout tags into indexes 0..3. sViewsWithIds is null, so no
        // view is looked up by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.edtPrice = (DecimalEditText) bindings[3];
        // Clears the tag each view carried so it could be found during mapping.
        this.edtPrice.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMenuName = (TextView) bindings[1];
        this.tvMenuName.setTag(null);
        this.tvOriginPrice = (TextView) bindings[2];
        this.tvOriginPrice.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4, so the first executeBindings attaches the text watcher. Because
        // 0x4 also lies inside the 0x7 and 0x6 masks, that pass writes all three texts too, which
        // stay null until a SkuInfoModel is set.
        invalidateAll();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    public static NewSpecialPriceItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root view carries this layout's tag, so a view from another layout is
        // never cast into these fields.
        if (!"layout/merchant_active_new_special_price_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewSpecialPriceItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit legend: 0x1 means discountPrice changed, 0x2 means skuInfo replaced, and 0x4
            // means full rebind. Assigning 0x4 replaces the smaller bits because the full pass
            // covers them.
            mDirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from any setter call or field change until the next executeBindings
            // clears the flags.
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only records bit 0x2 and schedules a rebind. The views change later in executeBindings, not
     * during this call.
     */
    public void setSkuInfo(NewSpecialPriceViewModel.SkuInfoModel SkuInfo) {
        this.mSkuInfo = SkuInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the SkuInfoModel can be supplied only through setSkuInfo.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds whichever discountPrice field executeBindings last registered.
                return onChangeSkuInfoDiscountPrice((ObservableField) obj, fieldId);
        }
        return false;
    }

    private boolean onChangeSkuInfoDiscountPrice(ObservableField<String> object, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableField.set reports. Any other id sets
        // no bit and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so changes that arrive during the
            // view updates set fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String skuInfoDiscountPriceGet = null;
        java.lang.String skuInfoOriginPrice = null;
        ObservableField<String> skuInfoDiscountPrice = null;
        java.lang.String skuInfoName = null;
        NewSpecialPriceViewModel.SkuInfoModel skuInfo = mSkuInfo;
        if ((0x7 & dirtyFlags) != 0) {
            if ((0x7 & dirtyFlags) != 0) {
                // read skuInfo.discountPrice
                skuInfoDiscountPrice = skuInfo != null ? skuInfo.discountPrice : null;
                // Re-registers slot 0 on the current discountPrice, or on null. This drops the
                // listener on the field of any previously set SkuInfoModel.
                updateRegistration(0, skuInfoDiscountPrice);
                if (skuInfoDiscountPrice != null) {
                    // read skuInfo.discountPrice.get()
                    skuInfoDiscountPriceGet = skuInfoDiscountPrice.get();
                }
            }
            // Example: a discountPrice edit alone sets 0x1, so this block and the two TextView
            // updates below are skipped and only edtPrice is rewritten.
            if ((0x6 & dirtyFlags) != 0) {
                // read skuInfo.originPrice
                skuInfoOriginPrice = skuInfo != null ? skuInfo.originPrice : null;
                // read skuInfo.name
                skuInfoName = skuInfo != null ? skuInfo.name : null;
            }
        }
        if ((0x6 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvMenuName, skuInfoName);
            TextViewBindingAdapter.setText(this.tvOriginPrice, skuInfoOriginPrice);
        }
        if ((0x7 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.edtPrice, skuInfoDiscountPriceGet);
        }
        // Runs only on a full rebind (0x4), so setSkuInfo and discountPrice changes never attach
        // the watcher again.
        if ((0x4 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.edtPrice, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    edtPriceandroidTextAttrChanged);
        }
    }
}
