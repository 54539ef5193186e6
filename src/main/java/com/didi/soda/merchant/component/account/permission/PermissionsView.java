/*
 * Builds the permission page UI: inflates the layout, registers a summary-text binder and a
 * shop-user binder on the recycler list, and routes loading, error and progress calls to two
 * loading widgets. Tapping delete on a user row opens a confirm dialog, and only a confirmed
 * dialog reaches the presenter's deleteUser. The create-account button forwards clicks to the
 * presenter, and its visibility follows the permission code passed to initView.
 */
package com.didi.soda.merchant.component.account.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.AccountBiz;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.loading.PageLoadingView;

class PermissionsView extends Contract.AbsPermissionView {
    /**
     * PermissionsView_ViewBinding fills these fields, so they are null before binding and again
     * after unbind.
     */
    @BindView(R.id.btn_go_create_account)
    Button goCreateAccountBtn;
    @BindView(R.id.plv_permission)
    PageLoadingView mPermissionPlv;
    @BindView(R.id.lv_permission)
    LoadingView mPermissionLv;
    @BindView(R.id.rv_permissions_management)
    SodaRecyclerView mRecyclerView;
    private AccountBiz accountBiz;

    /**
     * The binding class attaches this handler to btn_go_create_account.
     */
    @OnClick
    void goCreateAccountPage() {
        getPresenter().goCreateAccountPage();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, the layout is added to container and container itself is
        // returned.
        return inflater.inflate(R.layout.merchant_component_permissions, container, true);
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        // This returns the view found by the binding, so it is null if called before binding.
        return mRecyclerView;
    }

    @Override
    protected void initItemBinders() {
        registerBinder(new PermissionSummaryBinder());
        // This anonymous subclass handles row delete taps by asking for confirmation first, rather
        // than deleting at once.
        registerBinder(new ShopUserBinder() {
            @Override
            public void deleteUser(String phone, int roleId) {
                getScopeContext().getNavigator().showDialog(((PopupConfirm.Builder) PopupFactory.createConfirm()
                        .title(getString(R.string.merchant_permissions_management_action_delete_user_confirm_title)))
                        .onConfirm((dialog, bundle) -> {
                            // The presenter is called before the dialog closes, with the phone and
                            // roleId captured from the tapped row.
                            getPresenter().deleteUser(phone, roleId);
                            dialog.dismiss();
                        }), "DeleteUserPopup");
            }
        });
    }

    /**
     * PermissionsComponent.onCreate calls this before the base creation steps run.
     */
    void setAccount(AccountBiz accountBiz) {
        this.accountBiz = accountBiz;
    }

    @Override
    void initView(int shopUserPermission) {
        // Code 1 shows the button, code 2 hides it, and any other code leaves its visibility
        // unchanged.
        switch (shopUserPermission) {
            case 1:
                goCreateAccountBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                goCreateAccountBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // The page-level loading, content and error states all go to mPermissionPlv, which is
        // separate from the progress overlay below.
        mPermissionPlv.setState(1);
    }

    @Override
    public void showContent() {
        mPermissionPlv.setState(0);
    }

    @Override
    public void showError() {
        mPermissionPlv.setState(2);
    }

    @Override
    public void setLoadingHint(String loadHint) {
        mPermissionPlv.setHint(loadHint);
    }

    @Override
    public void setRetryListener(PageLoadingView.RetryListener retryListener) {
        mPermissionPlv.setRetryListener(retryListener);
    }

    @Override
    public void showProgress() {
        // mPermissionLv is a separate progress indicator, so it can be shown over content that is
        // already loaded.
        mPermissionLv.show();
    }

    @Override
    public void hideProgress() {
        mPermissionLv.hide();
    }

    @Override
    public void setProgressMessage(String message) {
        mPermissionLv.setMessage(message);
    }
}
