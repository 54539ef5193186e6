/*
 * Shows the staff list in a recycler with two row types, summary strings and staff rows. It also
 * holds a full-page loading view, a progress overlay and a create-account button. A delete tap on
 * a staff row opens a confirmation dialog, and only a confirm asks the presenter to delete that
 * user. initView shows or hides the create-account button and its divider line for the given role,
 * and the page-state methods map loading, loaded and empty onto state codes of the page loading
 * view.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.widget.loading.LoadingView;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;

class PermissionsView extends Contract.AbsPermissionView {

    @BindView(R.id.plv_permission)
    PageLoadingView mPermissionPlv;

    @BindView(R.id.rcv_permission)
    SodaRecyclerView mRecyclerView;

    @BindView(R.id.btn_permission_go_create_account)
    Button goCreateAccountBtn;

    @BindView(R.id.lv_permission)
    LoadingView mPermissionLv;

    @BindView(R.id.permission_line)
    View line;


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is true, so the layout is added straight to the component's container; the
        // returned view is the container itself, which ButterKnife then searches for the bound
        // ids.
        View mRootView = inflater.inflate(R.layout.merchant_component_permissions, viewGroup, true);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        // Returns the recycler bound from the layout instead of creating a new one; it is null
        // until inflateView has bound the fields.
        return mRecyclerView;
    }

    @Override
    protected void initItemBinders() {
        registerBinder(new PermissionSummaryBinder());
        // The anonymous subclass supplies deleteUser, which turns a row's delete request into a
        // confirmation dialog.
        registerBinder(new ShopUserBinder() {
            @Override
            public void deleteUser(final String phone, final int role) {
                PermissionsView.this.getScopeContext().getNavigator()
                        .showDialog(PopupDialogs.buildConfirmDualTheme()
                        .title(PermissionsView.this.getString(R.string.merchant_permissions_management_action_delete_user_confirm_title))
                        .onConfirm((popup, bundle) -> {
                            PermissionsView.this.getPresenter().deleteUser(phone, role);
                            // Only the confirm handler calls the presenter, so closing the dialog
                            // any other way sends no delete request.
                            popup.dismiss();
                        }), "DeleteUserPopup");
            }
        });
    }

    @OnClick(R.id.btn_permission_go_create_account)
    void goCreateAccountPage() {
        getPresenter().goCreateAccountPage();
    }

    @Override
    void initView(int role) {
        // Any role other than 1 or 2 leaves both views as the layout declared them.
        switch (role) {
            case 1:
                goCreateAccountBtn.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                break;
            case 2:
                goCreateAccountBtn.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showLoading() {
        // These three methods map loading to state code 1, loaded to 0 and empty to 2.
        this.mPermissionPlv.showState(1);
    }

    @Override
    public void hideLoading() {
        this.mPermissionPlv.showState(0);
    }

    @Override
    public void showEmpty() {
        this.mPermissionPlv.showState(2);
    }

    @Override
    void showLoadingHint(String hint) {
        // Sets the hint that the page loading view shows while the staff list loads.
        this.mPermissionPlv.setHint(hint);
    }

    @Override
    public void showError(String error) {
        this.mPermissionPlv.setHint(error);
    }

    @Override
    public void setRetryListener(PageLoadingView.RetryListener listener) {
        this.mPermissionPlv.setRetryListener(listener);
    }

    @Override
    public void showProgress() {
        this.mPermissionLv.show();
    }

    @Override
    public void hideProgress() {
        this.mPermissionLv.hide();
    }

    @Override
    public void showProgress(String content) {
        // Sets the overlay message without showing it; showProgress() is what makes the overlay
        // visible.
        this.mPermissionLv.setMessage(content);
    }

}
