/*
 * Binds the permissions page's views from an inflated layout into the target's fields and routes
 * clicks on the create-account button to the target; unbind reverses every assignment.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.LoadingView;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;

public class PermissionsView_ViewBinding<T extends PermissionsView> implements Unbinder {
    protected T target;
    private View goCreateAccountView;

    /**
     * Each required lookup fails if its id is absent, and the quoted text names the field and
     * method in that error message.
     */
    public PermissionsView_ViewBinding(final T target, View source) {
        super();
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_permission, "field 'mRecyclerView'",
                SodaRecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_permission_go_create_account, "field 'goCreateAccountBtn' " +
                "and method 'goCreateAccountPage'");
        target.goCreateAccountBtn = Utils.castView(view, R.id.btn_permission_go_create_account,
                "field 'goCreateAccountBtn'", Button.class);
        // The button view is also kept here, so unbind can detach its click listener after the
        // target's field is cleared.
        this.goCreateAccountView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the create-account page once.
        this.goCreateAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.goCreateAccountPage();
            }
        });
        target.line = Utils.findRequiredView(source, R.id.permission_line, "field 'line'");
        target.mPermissionPlv = Utils.findRequiredViewAsType(source, R.id.plv_permission, "field 'mPermissionPlv'",
                PageLoadingView.class);
        target.mPermissionLv = Utils.findRequiredViewAsType(source, R.id.lv_permission, "field 'mPermissionLv'",
                LoadingView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and returns, so calling it twice does nothing
        // more.
        if (target == null) {
            return;
        }
        target.mRecyclerView = null;
        target.goCreateAccountBtn = null;
        target.line = null;
        target.mPermissionPlv = null;
        target.mPermissionLv = null;
        goCreateAccountView.setOnClickListener(null);
        goCreateAccountView = null;
        target = null;
    }
}
