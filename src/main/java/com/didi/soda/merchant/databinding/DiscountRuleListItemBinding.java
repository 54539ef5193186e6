/*
 * Binds one editable discount rule row: two DecimalEditText fields mirror the row's fill and cut
 * observable strings in both directions, and a delete area forwards clicks to the Binder.
 * executeBindings reads the row, registers observers on its fill and cut fields and pushes their
 * values into the edit texts. Typing flows back through two InverseBindingListener watchers that
 * set the same observables. Each observable change marks its own dirty bit, so the next pass
 * rewrites only the field that changed; setters and callbacks all update dirtyFlags under the
 * object lock.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.business.operation.self.discount.create.NewDiscountPage;
import com.didi.soda.merchant.common.widget.DecimalEditText;

public class DiscountRuleListItemBinding extends ViewDataBinding implements OnClickListener.Listener {

	private static final ViewDataBinding.IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds = null;
	private final FrameLayout rootLayout;
	private final DecimalEditText fillEditText;
	private final DecimalEditText cutEditText;
	private final FrameLayout deleteLayout;
	private final View.OnClickListener deleteListener;
	private NewDiscountPage.Binder binder;
	private NewDiscountPage.RV rv;
	/**
	 * Bits: 0x1 means cut changed, 0x2 fill changed, 0x4 binder set, 0x8 row set and 0x10 a full
	 * refresh.
	 */
	private long dirtyFlags = -1L;

	public DiscountRuleListItemBinding(DataBindingComponent bindingComponent, View root) {
		// The 2 reserves two observer slots, used by updateRegistration ids 0 (cut) and 1 (fill).
		super(bindingComponent, root, 2);
		Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.fillEditText = (DecimalEditText) bindings[1];
		this.fillEditText.setTag(null);
		this.cutEditText = (DecimalEditText) bindings[2];
		this.cutEditText.setTag(null);
		this.deleteLayout = (FrameLayout) bindings[3];
		this.deleteLayout.setTag(null);
		setRootTag(root);
		this.deleteListener = new OnClickListener(this, 1);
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
			// 0x10 is part of every mask executeBindings tests, so one pass re-reads both fields
			// and attaches the watchers and the delete listener.
			dirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	public void setBinder(com.didi.soda.merchant.business.operation.self.discount.create.NewDiscountPage.Binder Binder) {
		this.binder = Binder;
		synchronized (this) {
			// No mask in executeBindings contains 0x4; the binder is only read when the delete
			// area is clicked.
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	public void setRv(com.didi.soda.merchant.business.operation.self.discount.create.NewDiscountPage.RV Rv) {
		this.rv = Rv;
		synchronized (this) {
			dirtyFlags |= 0x8L;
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
		// localFieldId is the id passed to updateRegistration, where 0 is cut and 1 is fill; any
		// other id reports no change.
		switch (localFieldId) {
			case 0 :
				return onChangeCut((ObservableField<String>) object, fieldId);
			case 1 :
				return onChangeFill((ObservableField<String>) object, fieldId);
		}
		return false;
	}
	private boolean onChangeCut(ObservableField<String> Cut, int fieldId) {
		// Field id 0 stands for a whole-value change, which ObservableField.set reports; returning
		// true makes the base class schedule a rebind.
		if (fieldId == 0) {
			synchronized (this) {
					dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeFill(ObservableField<String> Fill, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
					dirtyFlags |= 0x2L;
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
		String rvFillGet = null;
		String rvCutGet = null;
		ObservableField<String> rvCut = null;
		ObservableField<String> rvFill = null;
		NewDiscountPage.Binder binder = this.binder;
		NewDiscountPage.RV rv = this.rv;
		// 0x1b is the union of the cut mask 0x19 and the fill mask 0x1a; a binder change alone
		// (0x4) never enters this block.
		if ((dirtyFlags & 0x1bL) != 0) {
			// Example: the user types in the cut field, cut.set sets 0x1, and 0x1 & 0x19 is
			// nonzero while 0x1 & 0x1a is zero, so only the cut text is re-read and rewritten.
			if ((dirtyFlags & 0x19L) != 0) {
				if (rv != null) {
					rvCut = rv.cut;
				} 
				// Registering on every pass moves the observer to the current row's cut field and
				// drops it from an earlier row's field; a null row or field leaves no observer and
				// a null text.
				updateRegistration(0, rvCut);
				if (rvCut != null) {
					rvCutGet = rvCut.get();
				} 
			} 
			if ((dirtyFlags & 0x1aL) != 0) {
				if (rv != null) {
					rvFill = rv.fill;
				} 
				updateRegistration(1, rvFill);
				if (rvFill != null) {
					rvFillGet = rvFill.get();
				} 
			} 
		} 
		if ((dirtyFlags & 0x1aL) != 0) {
			// TextViewBindingAdapter.setText skips text equal to what the view shows, which keeps
			// the cycle of watcher, observable and setText from repeating.
			TextViewBindingAdapter.setText(this.fillEditText, rvFillGet);
		} 
		if ((dirtyFlags & 0x10L) != 0) {
			// The watchers and the delete listener are attached only on a full refresh, so they
			// are wired once and not again on each data change.
			TextViewBindingAdapter.setTextWatcher(this.fillEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, fillEditTextandroidTextAttrChanged);
			TextViewBindingAdapter.setTextWatcher(this.cutEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, cutEditTextandroidTextAttrChanged);
			this.deleteLayout.setOnClickListener(this.deleteListener);
		} 
		if ((dirtyFlags & 0x19L) != 0) {
			TextViewBindingAdapter.setText(this.cutEditText, rvCutGet);
		} 
	}

	@Override
	public final void _internalCallbackOnClick(int sourceId, View view) {
		NewDiscountPage.RV Rv = this.rv;
		NewDiscountPage.Binder Binder = this.binder;
		boolean androidxDatabindingViewDataBindingSafeUnboxBinderNull = (Binder) != null;
		if (androidxDatabindingViewDataBindingSafeUnboxBinderNull) {
			// A null binder makes the click a no-op; otherwise the row is passed as currently
			// held, which may be null.
			Binder.onDelete(Rv);
		} 
	}
	private InverseBindingListener fillEditTextandroidTextAttrChanged = new InverseBindingListener() {
		{
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {}
			}
		}

		@Override
		public void onChange() {
			// Writes the edit text's current text into rv.fill; with no row or no fill field the
			// typed text stays only in the view.
			String text = TextViewBindingAdapter.getTextString(fillEditText);
			NewDiscountPage.RV rv = DiscountRuleListItemBinding.this.rv;
			boolean rvNotNull = rv != null;
			ObservableField<String> rvFillJavaLangObjectNull = null;
			boolean RvfillJavaLangObjectNull = false;
			if (rvNotNull) {
				rvFillJavaLangObjectNull = rv.fill;
				RvfillJavaLangObjectNull = (rvFillJavaLangObjectNull) != (null);
				if (RvfillJavaLangObjectNull) {
					rvFillJavaLangObjectNull.set(text);
				} 
			} 
		}
	};
	private InverseBindingListener cutEditTextandroidTextAttrChanged = new InverseBindingListener() {
		{
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {}
			}
		}

		@Override
		public void onChange() {
			String text = TextViewBindingAdapter.getTextString(cutEditText);
			NewDiscountPage.RV rv = DiscountRuleListItemBinding.this.rv;
			boolean rvNotNull = rv != null;
			ObservableField<String> rvCutJavaLangObjectNull = null;
			boolean RvcutJavaLangObjectNull = false;
			if (rvNotNull) {
				rvCutJavaLangObjectNull = rv.cut;
				RvcutJavaLangObjectNull = (rvCutJavaLangObjectNull) != (null);
				if (RvcutJavaLangObjectNull) {
					rvCutJavaLangObjectNull.set(text);
				} 
			} 
		}
	};
	public static DiscountRuleListItemBinding bind(View view, DataBindingComponent bindingComponent) {
		// The root must carry this exact layout tag, or an exception is raised before any binding
		// is built.
		if (!"layout/merchant_active_discount_rule_list_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		} 
		return new DiscountRuleListItemBinding(bindingComponent, view);
	}
}
