/*
 * Binds PhoneManagerView's annotated fields to views found in the inflated root and wires the add
 * button to onAddPhone through a debouncing click listener; unbind clears those fields and the
 * listener.
 */
package com.didi.soda.merchant.business.setting.phone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingAddTextView;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class PhoneManagerView_ViewBinding<T extends PhoneManagerView> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can remove the click listener set on it.
     */
    private View addPhoneView;

    public PhoneManagerView_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSodaRecyclerView = Utils.findRequiredViewAsType(source, R.id.srv_business_hour, "field 'mSodaRecyclerView'", SodaRecyclerView.class);
        // Each lookup is required: a missing id fails with the quoted field description.
        View view = Utils.findRequiredView(source, R.id.tv_add_phone, "field 'mSettingAddTextView' and method 'onAddPhone'");
        // castView checks the same view against SettingAddTextView, so the add button id must name
        // that widget type.
        target.mSettingAddTextView = Utils.castView(view, R.id.tv_add_phone, "field 'mSettingAddTextView'", SettingAddTextView.class);
        addPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddPhone();
            }
        });

        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_phone_manager, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T boundTarget = this.target;
        // A second unbind returns here, since the first one sets target to null.
        if (boundTarget == null) {
            return;
        }

        boundTarget.mSodaRecyclerView = null;
        boundTarget.mSettingAddTextView = null;
        boundTarget.mLoadingView = null;

        addPhoneView.setOnClickListener(null);
        addPhoneView = null;

        this.target = null;
    }
}
