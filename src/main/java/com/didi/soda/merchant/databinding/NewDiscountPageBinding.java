/*
 * Binds the new-discount form. A DiscountFormModel supplies four observables: startDate and
 * endDate shown in two text views, name bound two-way to an edit text and agreed bound two-way to
 * a checkbox, while three click areas call methods on a NewDiscountPage. Observable changes and
 * the two setters each set one bit in dirtyFlags. executeBindings copies and clears those bits,
 * re-registers observers on the model's current fields and updates only the views whose bits
 * match. User edits travel back into name and agreed through the two inverse listeners, and clicks
 * read the page when they happen, so the page can be set after the views are bound.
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
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.operation.self.discount.create.DiscountFormModel;
import com.didi.soda.merchant.business.operation.self.discount.create.NewDiscountPage;

public class NewDiscountPageBinding extends ViewDataBinding implements OnClickListener.Listener {

	private static final ViewDataBinding.IncludedLayouts includes = null;

	/**
	 * Views found by resource id go to slots 8 to 11 of the bindings array; nothing here binds
	 * data to them, so their tags are not cleared.
	 */
	private static final SparseIntArray viewsWithIds = new SparseIntArray();

	static {
		viewsWithIds.put(R.id.ll_discount_rule, 8);
		viewsWithIds.put(R.id.tv_active_rule, 9);
		viewsWithIds.put(R.id.srv_discount_rule, 10);
		viewsWithIds.put(R.id.fl_popup_container, 11);
	}

	public final EditTextCompat ruleEditText;
	public final FrameLayout popupContainer;
	public final LinearLayout ruleLayout;
	private final FrameLayout rootLayout;
	private final TextView titleText;
	private final FrameLayout deleteLayout;
	private final TextView subtitleText;
	private final FrameLayout cancelLayout;
	private final CheckBox enableCheckBox;
	private final FrameLayout confirmLayout;
	private final View.OnClickListener confirmListener;
	public final SodaRecyclerView ruleRecycler;
	public final TextView activeRuleText;
	private final View.OnClickListener cancelListener;
	private final View.OnClickListener deleteListener;
	private NewDiscountPage page;
	private DiscountFormModel viewModel;
	/**
	 * Bits: 0x1 is startDate, 0x2 endDate, 0x4 name, 0x8 agreed, 0x10 page, 0x20 view model and
	 * 0x40 a full refresh.
	 */
	private long dirtyFlags = -1L;

	public NewDiscountPageBinding(DataBindingComponent bindingComponent, View root) {
		// Four observer slots for registration ids 0 to 3: startDate, endDate, name and agreed.
		super(bindingComponent, root, 4);
		// Twelve slots: indexes 0 to 7 come from binding tags and 8 to 11 from viewsWithIds.
		Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewsWithIds);
		this.ruleEditText = (EditTextCompat) bindings[1];
		this.ruleEditText.setTag(null);
		this.popupContainer = (FrameLayout) bindings[11];
		this.ruleLayout = (LinearLayout) bindings[8];
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.cancelLayout = (FrameLayout) bindings[2];
		this.cancelLayout.setTag(null);
		this.confirmLayout = (FrameLayout) bindings[3];
		this.confirmLayout.setTag(null);
		this.titleText = (TextView) bindings[4];
		this.titleText.setTag(null);
		this.deleteLayout = (FrameLayout) bindings[5];
		this.deleteLayout.setTag(null);
		this.subtitleText = (TextView) bindings[6];
		this.subtitleText.setTag(null);
		this.enableCheckBox = (CheckBox) bindings[7];
		this.enableCheckBox.setTag(null);
		this.ruleRecycler = (SodaRecyclerView) bindings[10];
		this.activeRuleText = (TextView) bindings[9];
		setRootTag(root);
		// These ids return as sourceId: 2 for confirmLayout's listener, 1 for cancelLayout's and 3
		// for deleteLayout's.
		this.confirmListener = new OnClickListener(this, 2);
		this.cancelListener = new OnClickListener(this, 1);
		this.deleteListener = new OnClickListener(this, 3);
		invalidateAll();
		// Never runs; only references the hotpatch Hack class.
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Sets only 0x40, which every mask in executeBindings includes.
			dirtyFlags = 0x40L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	public void setPage(com.didi.soda.merchant.business.operation.self.discount.create.NewDiscountPage Page) {
		this.page = Page;
		synchronized (this) {
			// 0x10 lies outside 0x6f and every other mask tested, so a new page redraws nothing;
			// the page is only read in the click callback.
			dirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	public void setViewModel(com.didi.soda.merchant.business.operation.self.discount.create.DiscountFormModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized (this) {
			dirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Maps the registration id to its handler: 0 is startDate, 1 endDate, 2 name and 3 agreed.
		// Each handler sets its own bit only for field id 0, a whole-value change.
		switch (localFieldId) {
			case 0 :
				return onChangeTitle((ObservableField<String>) object, fieldId);
			case 1 :
				return onChangeSubtitle((ObservableField<String>) object, fieldId);
			case 2 :
				return onChangeEditText((ObservableField<String>) object, fieldId);
			case 3 :
				return onChangeChecked((ObservableBoolean) object, fieldId);
		}
		return false;
	}
	private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
					dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
					dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeEditText(ObservableField<String> EditText, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
					dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeChecked(ObservableBoolean Checked, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
					dirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedGet = false;
		ObservableField<String> viewModelSubtitle = null;
		ObservableField<String> viewModelEditText = null;
		ObservableBoolean viewModelChecked = null;
		String titleTitleGet = null;
		String viewModelEditTextGet = null;
		NewDiscountPage page = this.page;
		String subtitleTitleGet = null;
		ObservableField<String> viewModelTitle = null;
		DiscountFormModel viewModel = this.viewModel;
		// 0x6f covers the four observable bits, the view-model bit 0x20 and the full-refresh bit
		// 0x40. Each inner mask is one observable bit plus 0x60, so replacing the model re-reads
		// all four fields. Example: endDate.set sets 0x2, which matches only 0x62, so only the
		// subtitle is read and set.
		if ((dirtyFlags & 0x6fL) != 0) {
			if ((dirtyFlags & 0x61L) != 0) {
				if (viewModel != null) {
					viewModelTitle = viewModel.startDate;
				} 
				// Registration follows the model's current field; a null model or field drops the
				// observer and leaves the title text null.
				updateRegistration(0, viewModelTitle);
				if (viewModelTitle != null) {
					titleTitleGet = viewModelTitle.get();
				} 
			} 
			if ((dirtyFlags & 0x62L) != 0) {
				if (viewModel != null) {
					viewModelSubtitle = viewModel.endDate;
				} 
				updateRegistration(1, viewModelSubtitle);
				if (viewModelSubtitle != null) {
					subtitleTitleGet = viewModelSubtitle.get();
				} 
			} 
			if ((dirtyFlags & 0x64L) != 0) {
				if (viewModel != null) {
					viewModelEditText = viewModel.name;
				} 
				updateRegistration(2, viewModelEditText);
				if (viewModelEditText != null) {
					viewModelEditTextGet = viewModelEditText.get();
				} 
			} 
			if ((dirtyFlags & 0x68L) != 0) {
				if (viewModel != null) {
					viewModelChecked = viewModel.agreed;
				} 
				updateRegistration(3, viewModelChecked);
				if (viewModelChecked != null) {
					// With a null model or a null agreed field, the checkbox is bound to false.
					androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedGet = viewModelChecked.get();
				} 
			} 
		} 
		if ((dirtyFlags & 0x64L) != 0) {
			TextViewBindingAdapter.setText(this.ruleEditText, viewModelEditTextGet);
		} 
		if ((dirtyFlags & 0x40L) != 0) {
			// All listeners are wired only on a full refresh; later passes only push values.
			TextViewBindingAdapter.setTextWatcher(this.ruleEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, ruleEditTextandroidTextAttrChanged);
			this.cancelLayout.setOnClickListener(this.cancelListener);
			this.confirmLayout.setOnClickListener(this.confirmListener);
			this.deleteLayout.setOnClickListener(this.deleteListener);
			// The inverse listener is passed as the attribute-changed hook, so each check-state
			// change by the user is written into agreed.
			CompoundButtonBindingAdapter.setListeners(this.enableCheckBox, (CompoundButton.OnCheckedChangeListener) null, checkedboolAndroidTextAttrChanged);
		} 
		if ((dirtyFlags & 0x61L) != 0) {
			TextViewBindingAdapter.setText(this.titleText, titleTitleGet);
		} 
		if ((dirtyFlags & 0x62L) != 0) {
			TextViewBindingAdapter.setText(this.subtitleText, subtitleTitleGet);
		} 
		if ((dirtyFlags & 0x68L) != 0) {
			// CompoundButtonBindingAdapter.setChecked changes the box only when the value differs,
			// so a value written back from the checkbox listener does not start another cycle.
			CompoundButtonBindingAdapter.setChecked(this.enableCheckBox, androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedGet);
		} 
	}

	@Override
	public final void _internalCallbackOnClick(int sourceId, View view) {
		// Dispatch by the ids from the constructor: 2 calls showDatePicker(1), 3 calls
		// showDatePicker(2) and 1 calls addRuleItem; a null page makes any click a no-op.
		switch(sourceId) {
			case 2: {
				NewDiscountPage pageJavaLangObjectNull = page;
				boolean pageJavaLangObjectNull1 = (pageJavaLangObjectNull) != (null);
				if (pageJavaLangObjectNull1) {
					pageJavaLangObjectNull.showDatePicker(1);
				} 
				break;
			}
			case 3: {
				NewDiscountPage pageJavaLangObjectNull = page;
				boolean pageJavaLangObjectNull1 = (pageJavaLangObjectNull) != (null);
				if (pageJavaLangObjectNull1) {
					pageJavaLangObjectNull.showDatePicker(2);
				} 
				break;
			}
			case 1: {
				NewDiscountPage pageJavaLangObjectNull = page;
				boolean pageJavaLangObjectNull1 = (pageJavaLangObjectNull) != (null);
				if (pageJavaLangObjectNull1) {
					pageJavaLangObjectNull.addRuleItem();
				} 
				break;
			}
		}
	}
	private InverseBindingListener ruleEditTextandroidTextAttrChanged = new InverseBindingListener() {
		{
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {}
			}
		}

		@Override
		public void onChange() {
			// Copies the edit text into viewModel.name. The name observer then sets 0x4, and the
			// rebind's setText finds the same text and leaves the view alone.
			String text = TextViewBindingAdapter.getTextString(ruleEditText);
			DiscountFormModel viewModel = NewDiscountPageBinding.this.viewModel;
			boolean viewModelJavaLangObjectNull = viewModel != null;
			ObservableField<String> viewModelNameJavaLangObjectNull = null;
			boolean ViewModelNamejavaLangObjectNull = false;
			if (viewModelJavaLangObjectNull) {
				viewModelNameJavaLangObjectNull = viewModel.name;
				ViewModelNamejavaLangObjectNull = (viewModelNameJavaLangObjectNull) != (null);
				if (ViewModelNamejavaLangObjectNull) {
					viewModelNameJavaLangObjectNull.set(text);
				} 
			} 
		}
	};
	private InverseBindingListener checkedboolAndroidTextAttrChanged = new InverseBindingListener() {
		{
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {}
			}
		}

		@Override
		public void onChange() {
			// Copies the checkbox state into viewModel.agreed; nothing is stored when the model or
			// its agreed field is null.
			boolean checked = enableCheckBox.isChecked();
			DiscountFormModel viewModel = NewDiscountPageBinding.this.viewModel;
			boolean viewModelJavaLangObjectNull = viewModel != null;
			ObservableBoolean viewModelCheckedJavaLangObjectNull = null;
			boolean ViewModelCheckedjavaLangObjectNull = false;
			if (viewModelJavaLangObjectNull) {
				viewModelCheckedJavaLangObjectNull = viewModel.agreed;
				ViewModelCheckedjavaLangObjectNull = (viewModelCheckedJavaLangObjectNull) != (null);
				if (ViewModelCheckedjavaLangObjectNull) {
					viewModelCheckedJavaLangObjectNull.set(checked);
				} 
			} 
		}
	};
	public static NewDiscountPageBinding bind(View view, DataBindingComponent bindingComponent) {
		// The root must carry this exact layout tag, or an exception is raised before any view is
		// mapped.
		if (!"layout/merchant_active_new_discount_page_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		} 
		return new NewDiscountPageBinding(bindingComponent, view);
	}
}
