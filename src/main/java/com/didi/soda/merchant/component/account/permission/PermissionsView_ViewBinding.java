/*
 * ButterKnife binding that finds the four PermissionsView widgets in the inflated source, assigns
 * them to the view's fields, and wires the create-account button to goCreateAccountPage. unbind
 * reverses each step: it nulls the fields, removes the click listener and clears target, so a
 * second unbind throws.
 */
package com.didi.soda.merchant.component.account.permission;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.loading.PageLoadingView;

public class PermissionsView_ViewBinding<T extends PermissionsView> implements Unbinder {
    protected T target;

    private View goCreateAccountView;

    public PermissionsView_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups throw when the id is missing from the layout or has the wrong type, so
        // a layout mismatch fails here at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_permissions_management, "field 'mRecyclerView'", SodaRecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_go_create_account, "field 'goCreateAccountBtn' and method 'goCreateAccountPage'");
        target.goCreateAccountBtn = Utils.castView(view, R.id.btn_go_create_account, "field 'goCreateAccountBtn'", Button.class);
        // The raw button view is kept so unbind can remove its click listener.
        goCreateAccountView = view;
        // The debouncing listener drops rapid repeated taps, so one quick double tap calls
        // goCreateAccountPage only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goCreateAccountPage();
            }
        });
        target.mPermissionPlv = Utils.findRequiredViewAsType(source, R.id.plv_permission, "field 'mPermissionPlv'", PageLoadingView.class);
        target.mPermissionLv = Utils.findRequiredViewAsType(source, R.id.lv_permission, "field 'mPermissionLv'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, which makes a repeated call an error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.goCreateAccountBtn = null;
        target.mPermissionPlv = null;
        target.mPermissionLv = null;
        // Removing the listener drops the button's reference to target, which the anonymous
        // listener captured.
        goCreateAccountView.setOnClickListener(null);
        goCreateAccountView = null;

        this.target = null;
    }
}
