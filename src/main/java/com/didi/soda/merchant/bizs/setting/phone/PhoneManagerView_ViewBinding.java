/*
 * Wires PhoneManagerView's three view fields to their layout views and sends clicks on the
 * add-phone view to onAddPhone, then undoes all of it in unbind. Construction must happen before
 * the view uses its fields, and unbind may run only once per binding.
 */
package com.didi.soda.merchant.bizs.setting.phone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingAddTextView;

public class PhoneManagerView_ViewBinding<T extends PhoneManagerView> implements Unbinder {
    protected T target;

    private View addPhoneView;

    public PhoneManagerView_ViewBinding(final T t, View view) {
        this.target = t;
        t.mSodaRecyclerView = Utils.findRequiredViewAsType(view, R.id.srv_business_hour, "field 'mSodaRecyclerView'", SodaRecyclerView.class);
        // The add-phone view is both a field and a click target, so it is kept in addPhoneView for
        // detaching its listener later. The debouncing listener drops repeated clicks that arrive
        // too close together.
        View addPhoneButton = Utils.findRequiredView(view, R.id.tv_add_phone, "field 'mSettingAddTextView' and method 'onAddPhone'");
        t.mSettingAddTextView = Utils.castView(addPhoneButton, R.id.tv_add_phone, "field 'mSettingAddTextView'", SettingAddTextView.class);
        this.addPhoneView = addPhoneButton;
        addPhoneButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onAddPhone();
            }
        });
        t.mLoadingView = Utils.findRequiredViewAsType(view, R.id.lv_phone_manager, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mSodaRecyclerView = null;
        t.mSettingAddTextView = null;
        t.mLoadingView = null;
        this.addPhoneView.setOnClickListener(null);
        this.addPhoneView = null;
        this.target = null;
    }
}
