/*
 * Wires a SettingView to its layout. The constructor looks up the two required views into the
 * target's fields and attaches a debounced click listener to tv_logout that calls logout. unbind
 * reverses each of these steps, and because it clears target at the end, a second call throws
 * IllegalStateException.
 */
package com.didi.soda.merchant.bizs.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingLayout;

public class SettingView_ViewBinding<T extends SettingView> implements Unbinder {
	protected T target;
	private View logoutView;

	public SettingView_ViewBinding(T t, View view) {
		this.target = t;
		// findRequiredViewAsType fails if the id is absent or of the wrong type, and the quoted
		// string names the field in that error.
		t.mSettingSl = Utils.findRequiredViewAsType(view, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
		t.mSettingLv = Utils.findRequiredViewAsType(view, R.id.lv_setting, "field 'mSettingLv'", LoadingView.class);
		this.logoutView = Utils.findRequiredView(view, R.id.tv_logout, "method 'logout'");
		this.logoutView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				t.logout();
			}
		});
	}

	@Override
	public void unbind() {
		T t = this.target;
		if (t == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		t.mSettingSl = null;
		t.mSettingLv = null;
		// Removing the listener drops the anonymous class, which holds the target, so the logout
		// view stops referencing the SettingView.
		this.logoutView.setOnClickListener(null);
		this.logoutView = null;
		this.target = null;
	}
}
