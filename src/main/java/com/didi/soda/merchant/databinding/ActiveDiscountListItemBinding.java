/*
 * Binds one discount row: it copies an RV object's fields into a status text, a description,
 * enable and create time texts and an action button, and it forwards button clicks to a Binder.
 * setBinder and setRv store their object, set a dirty bit and ask for a rebind. executeBindings
 * later takes and clears those bits under the object lock and updates only the views whose inputs
 * changed. The click handler reads the current binder and row when the click happens, so neither
 * has to be set before the listener is attached.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.operation.self.discount.main.ListDiscountPage;

public class ActiveDiscountListItemBinding extends ViewDataBinding implements OnClickListener.Listener {

	private static final ViewDataBinding.IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds = null;
	public final Button actionButton;
	private final LinearLayout rootLayout;
	public final TextView descriptionText;
	public final TextView enableTimeText;
	public final TextView createTimeText;
	public final TextView statusText;
	private final View.OnClickListener clickListener;
	private ListDiscountPage.Binder binder;
	private ListDiscountPage.RV rv;
	/**
	 * Pending work as bits: 0x1 means the binder changed, 0x2 the row changed and 0x4 a full
	 * refresh from invalidateAll; the constructor's invalidateAll call replaces this start value.
	 */
	private long dirtyFlags = -1L;

	public ActiveDiscountListItemBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Fills a six-slot array from the views' binding tags, with the root at index 0; each
		// captured view then has its tag cleared, and setRootTag takes over the root.
		Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
		this.actionButton = (Button) bindings[2];
		this.actionButton.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.descriptionText = (TextView) bindings[3];
		this.descriptionText.setTag(null);
		this.enableTimeText = (TextView) bindings[4];
		this.enableTimeText.setTag(null);
		this.createTimeText = (TextView) bindings[5];
		this.createTimeText.setTag(null);
		this.statusText = (TextView) bindings[1];
		this.statusText.setTag(null);
		setRootTag(root);
		// The 1 given here comes back as sourceId in _internalCallbackOnClick.
		this.clickListener = new OnClickListener(this, 1);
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
			// Sets only 0x4, which falls inside both masks that executeBindings tests (0x4 and
			// 0x6), so one pass attaches the click listener and redraws every row field.
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	public void setBinder(com.didi.soda.merchant.business.operation.self.discount.main.ListDiscountPage.Binder Binder) {
		this.binder = Binder;
		synchronized (this) {
			// No mask in executeBindings covers 0x1, so a new binder redraws nothing; the binder
			// is only read when a click arrives.
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	public void setRv(com.didi.soda.merchant.business.operation.self.discount.main.ListDiscountPage.RV Rv) {
		this.rv = Rv;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returns false for every id, so variables can be set only through setBinder and setRv.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			default:
				return false;
		}
	}

	@Override
	protected void executeBindings() {
		// Copying and clearing under the lock means a setter that runs during this pass sets bits
		// for the next pass instead of losing them.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		int androidxDatabindingViewDataBindingSafeUnboxRvEnableInt0 = 0;
		ListDiscountPage.Binder binder = this.binder;
		ListDiscountPage.RV rv = this.rv;
		String rvEnableTime = null;
		Spanned rvDescription = null;
		String rvStatusDescription = null;
		boolean rvEnable = false;
		boolean androidxDatabindingViewDataBindingSafeUnboxRvEnable = false;
		String rvCreateTime = null;
		String rvAction = null;
		int rvEnableViewVISIBLEViewINVISIBLE0 = 0;
		// 0x6 matches a row change or a full refresh. With a null row every value stays null or
		// false, so the texts are cleared, the status gets the merchant_999999 color and the
		// button becomes invisible.
		if ((dirtyFlags & 0x6L) != 0) {
			if (rv != null) {
				rvEnable = rv.enable;
				rvEnableTime = rv.enableTime;
				rvStatusDescription = rv.statusDescription;
				rvDescription = rv.description;
				rvAction = rv.action;
				rvCreateTime = rv.createTime;
			} 
			androidxDatabindingViewDataBindingSafeUnboxRvEnable = rvEnable;
			if ((dirtyFlags & 0x6L) != 0) {
				if (androidxDatabindingViewDataBindingSafeUnboxRvEnable) {
					dirtyFlags |= 0x10L;
					dirtyFlags |= 0x40L;
				} 
				else {
					dirtyFlags |= 0x8L;
					dirtyFlags |= 0x20L;
				}
			} 
			androidxDatabindingViewDataBindingSafeUnboxRvEnableInt0 = androidxDatabindingViewDataBindingSafeUnboxRvEnable ? getColorFromResource(this.statusText, R.color.merchant_333333) : getColorFromResource(this.statusText, R.color.merchant_999999);
			// INVISIBLE, unlike GONE, keeps the button's space in the layout when the discount is
			// not enabled.
			rvEnableViewVISIBLEViewINVISIBLE0 = androidxDatabindingViewDataBindingSafeUnboxRvEnable ? View.VISIBLE : View.INVISIBLE;
		} 
		if ((dirtyFlags & 0x4L) != 0) {
			this.actionButton.setOnClickListener(this.clickListener);
		} 
		if ((dirtyFlags & 0x6L) != 0) {
			TextViewBindingAdapter.setText(this.actionButton, rvAction);
			this.actionButton.setVisibility(rvEnableViewVISIBLEViewINVISIBLE0);
			TextViewBindingAdapter.setText(this.descriptionText, rvDescription);
			TextViewBindingAdapter.setText(this.enableTimeText, rvEnableTime);
			TextViewBindingAdapter.setText(this.createTimeText, rvCreateTime);
			TextViewBindingAdapter.setText(this.statusText, rvStatusDescription);
			this.statusText.setTextColor(androidxDatabindingViewDataBindingSafeUnboxRvEnableInt0);
		} 
	}

	@Override
	public final void _internalCallbackOnClick(int sourceId, View view) {
		ListDiscountPage.RV Rv = this.rv;
		ListDiscountPage.Binder Binder = this.binder;
		// A null binder turns the click into a no-op; the row is passed as currently held, which
		// may be null.
		boolean androidxDatabindingViewDataBindingSafeUnboxBinderNull = (Binder) != null;
		if (androidxDatabindingViewDataBindingSafeUnboxBinderNull) {
			Binder.onAction(Rv);
		} 
	}

	public static ActiveDiscountListItemBinding bind(View view, DataBindingComponent bindingComponent) {
		// The root must carry exactly this layout tag; any other tag, or none, raises an exception
		// before any view is cast.
		if (!"layout/merchant_active_discount_list_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		} 
		return new ActiveDiscountListItemBinding(bindingComponent, view);
	}
}
