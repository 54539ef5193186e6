/*
 * Binds the create-special-price page to a NewSpecialPriceViewModel and a NewSpecialPricePage.
 * Five observable fields of the view model (startTime, endTime, maxOrderCount, agreementAccepted
 * and maxDayCount) are bound two ways to two TextViews, two EditTextCompat boxes and a CheckBox.
 * itemName and the size of skuModels are copied one way into a TextView and a container's
 * visibility. Setters and observable changes only set bits in mDirtyFlags; executeBindings
 * snapshots them and updates just the views tied to the set bits, while the inverse listeners
 * write user input back into the fields. Three clickable areas route through
 * _internalCallbackOnClick to the page, which is read only at click time.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.operation.self.special.create.NewSpecialPricePage;
import com.didi.soda.merchant.business.operation.self.special.create.NewSpecialPriceViewModel;

import java.util.List;

public class NewSpecialPricePageBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding slots 11..18 for views found by id rather than by tag. None of
     * these views is bound to data; they are only exposed as public fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id._tv0, 11);
        sViewsWithIds.put(R.id._tv1, 12);
        sViewsWithIds.put(R.id.ll_price_container, 13);
        sViewsWithIds.put(R.id._tv2, 14);
        sViewsWithIds.put(R.id._tv3, 15);
        sViewsWithIds.put(R.id._tv4, 16);
        sViewsWithIds.put(R.id._tv5, 17);
        sViewsWithIds.put(R.id.fl_popup_container, 18);
    }

    public final TextView _tv0;
    public final TextView _tv1;
    public final TextView _tv2;
    public final TextView _tv3;
    public final TextView _tv4;
    public final TextView _tv5;
    public final EditTextCompat edtPrice;
    public final EditTextCompat edtPriceOrigin;
    public final FrameLayout flPopupContainer;
    public final LinearLayout llPriceContainer;
    // views
    private final FrameLayout mboundView0;
    private final ConstraintLayout mboundView1;
    private final CheckBox mboundView10;
    private final TextView mboundView2;
    private final LinearLayout mboundView3;
    private final ConstraintLayout mboundView6;
    private final TextView mboundView7;
    private final ConstraintLayout mboundView8;
    private final TextView mboundView9;
    // variables
    private NewSpecialPriceViewModel mViewModel;
    private NewSpecialPricePage mPage;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    /**
     * Attached to edtPrice. Each text change is written into viewModel.maxOrderCount, and nothing
     * is stored when the view model or that field is null.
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
            // Inverse of NewSpecialPriceViewModel.maxOrderCount
            String the_value = TextViewBindingAdapter.getTextString(edtPrice);
            // setter value if not null
            NewSpecialPriceViewModel newSpecialPricePageViewModel = mViewModel;
            boolean newSpecialPricePageViewModelJavaLangObjectNull = newSpecialPricePageViewModel != null;
            if (newSpecialPricePageViewModelJavaLangObjectNull) {
                ObservableField<String> newSpecialPricePageViewModelmaxOrderCount = newSpecialPricePageViewModel.maxOrderCount;
                boolean newSpecialPricePageViewModelmaxOrderCountJavaLangObjectNull = newSpecialPricePageViewModelmaxOrderCount != null;
                if (newSpecialPricePageViewModelmaxOrderCountJavaLangObjectNull) {
                    newSpecialPricePageViewModelmaxOrderCount.set(the_value);
                }
            }
        }
    };
    /**
     * Performs the same write-back for edtPriceOrigin, into viewModel.maxDayCount.
     */
    private InverseBindingListener edtPriceOriginandroidTextAttrChanged = new InverseBindingListener() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {}
            }
        }

        @Override
        public void onChange() {
            // Inverse of NewSpecialPriceViewModel.maxDayCount
            String the_value = TextViewBindingAdapter.getTextString(edtPriceOrigin);
            // setter value if not null
            NewSpecialPriceViewModel newSpecialPricePageViewModel = mViewModel;
            boolean newSpecialPricePageViewModelJavaLangObjectNull = newSpecialPricePageViewModel != null;
            if (newSpecialPricePageViewModelJavaLangObjectNull) {
                ObservableField<String> newSpecialPricePageViewModelmaxDayCount = newSpecialPricePageViewModel.maxDayCount;
                boolean newSpecialPricePageViewModelmaxDayCountJavaLangObjectNull = newSpecialPricePageViewModelmaxDayCount != null;
                if (newSpecialPricePageViewModelmaxDayCountJavaLangObjectNull) {
                    newSpecialPricePageViewModelmaxDayCount.set(the_value);
                }
            }
        }
    };
    /**
     * Performs the write-back from mboundView7 into viewModel.startTime. It is attached through
     * setTextWatcher, so it runs on every text change of that view.
     */
    private InverseBindingListener tvTitleandroidTextAttrChanged = new InverseBindingListener() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {}
            }
        }

        @Override
        public void onChange() {
            // Inverse of NewSpecialPriceViewModel.startTime
            String the_value = TextViewBindingAdapter.getTextString(mboundView7);
            // setter value if not null
            NewSpecialPriceViewModel newSpecialPricePageViewModel = mViewModel;
            boolean newSpecialPricePageViewModelJavaLangObjectNull = newSpecialPricePageViewModel != null;
            if (newSpecialPricePageViewModelJavaLangObjectNull) {
                ObservableField<String> newSpecialPricePageViewModelstartTime = newSpecialPricePageViewModel.startTime;
                boolean newSpecialPricePageViewModelstartTimeJavaLangObjectNull = newSpecialPricePageViewModelstartTime != null;
                if (newSpecialPricePageViewModelstartTimeJavaLangObjectNull) {
                    newSpecialPricePageViewModelstartTime.set(the_value);
                }
            }
        }
    };
    /**
     * Performs the write-back from mboundView9 into viewModel.endTime, with the same null checks
     * as the other listeners.
     */
    private InverseBindingListener tvDescriptionandroidTextAttrChanged = new InverseBindingListener() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {}
            }
        }

        @Override
        public void onChange() {
            // Inverse of NewSpecialPriceViewModel.endTime
            String the_value = TextViewBindingAdapter.getTextString(mboundView9);
            // setter value if not null
            NewSpecialPriceViewModel newSpecialPricePageViewModel = mViewModel;
            boolean newSpecialPricePageViewModelJavaLangObjectNull = newSpecialPricePageViewModel != null;
            if (newSpecialPricePageViewModelJavaLangObjectNull) {
                ObservableField<String> newSpecialPricePageViewModelendTime = newSpecialPricePageViewModel.endTime;
                boolean newSpecialPricePageViewModelendTimeJavaLangObjectNull = newSpecialPricePageViewModelendTime != null;
                if (newSpecialPricePageViewModelendTimeJavaLangObjectNull) {
                    newSpecialPricePageViewModelendTime.set(the_value);
                }
            }
        }
    };
    /**
     * Runs on every check change of mboundView10 and stores isChecked() into
     * viewModel.agreementAccepted.
     */
    private InverseBindingListener compoundButtonMboundView10AndroidCheckedAttrChanged = new InverseBindingListener() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {}
            }
        }

        @Override
        public void onChange() {
            // Inverse of NewSpecialPriceViewModel.agreementAccepted
            boolean the_value = mboundView10.isChecked();
            // setter value if not null
            NewSpecialPriceViewModel newSpecialPricePageViewModel = mViewModel;
            boolean newSpecialPricePageViewModelJavaLangObjectNull = newSpecialPricePageViewModel != null;
            if (newSpecialPricePageViewModelJavaLangObjectNull) {
                ObservableBoolean newSpecialPricePageViewModelagreementAccepted = newSpecialPricePageViewModel.agreementAccepted;
                boolean newSpecialPricePageViewModelagreementAcceptedJavaLangObjectNull = newSpecialPricePageViewModelagreementAccepted != null;
                if (newSpecialPricePageViewModelagreementAcceptedJavaLangObjectNull) {
                    newSpecialPricePageViewModelagreementAccepted.set(the_value);
                }
            }
        }
    };
    // runtime
    private long mDirtyFlags = -1;

    public NewSpecialPricePageBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 reserves one observable slot for each registration index 0..4 used in
        // executeBindings.
        super(bindingComponent, root, 5);
        // Uses 19 slots: indexes 0..10 come from tagged views and 11..18 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this._tv0 = (TextView) bindings[11];
        this._tv1 = (TextView) bindings[12];
        this._tv2 = (TextView) bindings[14];
        this._tv3 = (TextView) bindings[15];
        this._tv4 = (TextView) bindings[16];
        this._tv5 = (TextView) bindings[17];
        this.edtPrice = (EditTextCompat) bindings[4];
        // Tags are cleared only on views found through binding tags. The id-mapped views in slots
        // 11..18 keep their tags.
        this.edtPrice.setTag(null);
        this.edtPriceOrigin = (EditTextCompat) bindings[5];
        this.edtPriceOrigin.setTag(null);
        this.flPopupContainer = (FrameLayout) bindings[18];
        this.llPriceContainer = (LinearLayout) bindings[13];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (CheckBox) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ConstraintLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // Sets the flags to 0x80. Every write mask in executeBindings includes 0x80, so the first
        // pass writes every bound view and attaches all listeners.
        invalidateAll();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    public static NewSpecialPricePageBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/merchant_active_new_special_price_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewSpecialPricePageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit legend: 0x1 startTime, 0x2 endTime, 0x4 maxOrderCount, 0x8 agreementAccepted and
            // 0x10 maxDayCount mean that field changed; 0x20 means page set, 0x40 means view model
            // set, and 0x80 means full rebind. Assigning 0x80 discards the smaller bits because
            // the full pass covers them.
            mDirtyFlags = 0x80;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from any setter or field change until executeBindings snapshots and
            // clears the flags.
            return mDirtyFlags != 0;
        }
    }

    public void setPage(NewSpecialPricePage Page) {
        this.mPage = Page;
        synchronized (this) {
            // Bit 0x20 lies in none of the masks in executeBindings, so a new page rebinds
            // nothing. It takes effect because the click handler reads mPage when invoked.
            mDirtyFlags |= 0x20;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setViewModel(NewSpecialPriceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x40 lies in every data mask, so a new view model causes every field to be
            // re-read and all five registrations to move to its observables.
            mDirtyFlags |= 0x40;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the view model and page must be supplied through
        // setViewModel and setPage.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // localFieldId is the registration index from executeBindings: 0 startTime, 1 endTime, 2
        // maxOrderCount, 3 agreementAccepted and 4 maxDayCount. Each helper turns it into the
        // matching bit from 0x1 to 0x10.
        switch (localFieldId) {
            case 0:
                // Index 0 is startTime, so this sets 0x1, and the next pass rewrites only
                // mboundView7.
                return onChangeViewModelTitle((ObservableField) obj, fieldId);
            case 1:
                return onChangeViewModelSubtitle((ObservableField) obj, fieldId);
            case 2:
                // Index 2 is maxOrderCount, so this sets 0x4, and the next pass rewrites only
                // edtPrice.
                return onChangeViewModelPrice((ObservableField) obj, fieldId);
            case 3:
                return onChangeViewModelChecked((ObservableBoolean) obj, fieldId);
            case 4:
                // Index 4 is maxDayCount, so this sets 0x10, and the next pass rewrites only
                // edtPriceOrigin.
                return onChangeViewModelDesc((ObservableField) obj, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> object, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableField.set and ObservableBoolean.set
        // report. Any other id sets no bit and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPrice(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelChecked(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDesc(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and resets the flags under the lock, so bits set by changes during this
            // pass wait for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelStartTime = null;
        int viewModelSkuModelsSize1Int1ViewVISIBLEViewGONE = 0;
        java.lang.String viewModelStartTimeGet = null;
        NewSpecialPricePage page = mPage;
        NewSpecialPriceViewModel viewModel = mViewModel;
        java.lang.String viewModelEndTimeGet = null;
        java.lang.String viewModelItemName;
        boolean viewModelAgreementAcceptedGet;
        java.lang.String viewModelMaxDayCountGet;
        java.lang.String viewModelMaxOrderCountGet;
        // 0xdf covers every bit except 0x20. When only the page changed, all reads are skipped and
        // the defaults are written nowhere, because every write mask below also excludes 0x20.
        if ((dirtyFlags & 0xdfL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                // read viewModel.startTime
                if (viewModel != null) {
                    viewModelStartTime = viewModel.startTime;
                }
                // Registers slot 0 on the current startTime, dropping the listener on a field of
                // any previous view model. With a null view model the slot is registered on null
                // and mboundView7 receives null text.
                updateRegistration(0, viewModelStartTime);
                if (viewModelStartTime != null) {
                    // read viewModel.startTime.get()
                    viewModelStartTimeGet = viewModelStartTime.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                // read viewModel.endTime
                ObservableField<String> viewModelEndTime = viewModel != null ? viewModel.endTime : null;
                updateRegistration(1, viewModelEndTime);
                if (viewModelEndTime != null) {
                    // read viewModel.endTime.get()
                    viewModelEndTimeGet = viewModelEndTime.get();
                }
            }
            // Mask 0xc0: itemName and skuModels are read as plain fields, not observables. They
            // are re-read only when the view model is replaced or on a full rebind.
            if ((dirtyFlags & 0xc0L) != 0) {
                List<NewSpecialPriceViewModel.SkuInfoModel> viewModelSkuModels;
                if (viewModel != null) {
                    // read viewModel.skuModels and viewModel.itemName
                    viewModelSkuModels = viewModel.skuModels;
                    viewModelItemName = viewModel.itemName;
                } else {
                    viewModelItemName = null;
                    viewModelSkuModels = null;
                }
                // read viewModel.skuModels.size() > 1
                boolean viewModelSkuModelsSize1Int1 = (viewModelSkuModels != null ? viewModelSkuModels.size() : 0) > 1;
                if ((dirtyFlags & 0xc0L) != 0) {
                    if (viewModelSkuModelsSize1Int1) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // read viewModel.skuModels.size() > 1 ? View.VISIBLE : View.GONE
                viewModelSkuModelsSize1Int1ViewVISIBLEViewGONE = viewModelSkuModelsSize1Int1 ? View.VISIBLE : View.GONE;
            } else {
                viewModelItemName = null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                // read viewModel.maxOrderCount
                ObservableField<String> viewModelMaxOrderCount = viewModel != null ? viewModel.maxOrderCount : null;
                // This registration and the two below fall back to null or false when the view
                // model or field is missing, so the text box is emptied or the CheckBox is
                // unchecked.
                updateRegistration(2, viewModelMaxOrderCount);
                // read viewModel.maxOrderCount.get()
                viewModelMaxOrderCountGet = viewModelMaxOrderCount != null ? viewModelMaxOrderCount.get() : null;
            } else {
                viewModelMaxOrderCountGet = null;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                // read viewModel.agreementAccepted
                ObservableBoolean viewModelAgreementAccepted = viewModel != null ? viewModel.agreementAccepted : null;
                updateRegistration(3, viewModelAgreementAccepted);
                // read viewModel.agreementAccepted.get()
                viewModelAgreementAcceptedGet = viewModelAgreementAccepted != null ? viewModelAgreementAccepted.get() : false;
            } else {
                viewModelAgreementAcceptedGet = false;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                // read viewModel.maxDayCount
                ObservableField<String> viewModelMaxDayCount = viewModel != null ? viewModel.maxDayCount : null;
                updateRegistration(4, viewModelMaxDayCount);
                // read viewModel.maxDayCount.get()
                viewModelMaxDayCountGet = viewModelMaxDayCount != null ? viewModelMaxDayCount.get() : null;
            } else {
                viewModelMaxDayCountGet = null;
            }
        } else {
            viewModelItemName = null;
            viewModelAgreementAcceptedGet = false;
            viewModelMaxOrderCountGet = null;
            viewModelMaxDayCountGet = null;
        }
        // Example: typing into edtPrice stores maxOrderCount, which sets 0x4. The next pass
        // matches only 0xc4 here and writes edtPrice back.
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.edtPrice, viewModelMaxOrderCountGet);
        }
        // Listeners are attached only on a full rebind. The three containers get the click
        // wrappers, and the two text boxes, two TextViews and the CheckBox get their write-back
        // listeners.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.edtPrice, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtPriceandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtPriceOrigin, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtPriceOriginandroidTextAttrChanged);
            this.mboundView1.setOnClickListener(mCallback1);
            // Passing null as the plain listener means only the inverse listener reacts to check
            // changes.
            CompoundButtonBindingAdapter.setListeners(this.mboundView10, (CompoundButton.OnCheckedChangeListener) null, compoundButtonMboundView10AndroidCheckedAttrChanged);
            this.mboundView6.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.mboundView7, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, tvTitleandroidTextAttrChanged);
            this.mboundView8.setOnClickListener(mCallback3);
            TextViewBindingAdapter.setTextWatcher(this.mboundView9, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, tvDescriptionandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.edtPriceOrigin, viewModelMaxDayCountGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView10, viewModelAgreementAcceptedGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelItemName);
            this.mboundView3.setVisibility(viewModelSkuModelsSize1Int1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, viewModelStartTimeGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, viewModelEndTimeGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // sourceId is the number given to each OnClickListener: 1 comes from mboundView1, 2 from
        // mboundView6 and 3 from mboundView8.
        switch (sourceId) {
            case 2: {
                // localize variables for thread safety
                // page
                NewSpecialPricePage page = mPage;
                // page != null
                boolean pageJavaLangObjectNull = false;

                // mPage is read once into a local, so a click before setPage, or after the page is
                // set to null, does nothing.
                pageJavaLangObjectNull = (page) != (null);
                if (pageJavaLangObjectNull) {

                    // Passes 1 for the mboundView6 area and 2 for the mboundView8 area;
                    // showDatePicker decides what each argument selects.
                    page.showDatePicker(1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // page
                NewSpecialPricePage page = mPage;
                // page != null
                boolean pageJavaLangObjectNull = false;

                pageJavaLangObjectNull = (page) != (null);
                if (pageJavaLangObjectNull) {

                    page.showDatePicker(2);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // page
                NewSpecialPricePage page = mPage;
                // page != null
                boolean pageJavaLangObjectNull = false;

                pageJavaLangObjectNull = (page) != (null);
                if (pageJavaLangObjectNull) {

                    // The mboundView1 area calls chooseItem on the page, if one is set.
                    page.chooseItem();
                }
                break;
            }
        }
    }
}
