/*
 * Offers two choices: the create button opens "main/stock", which StockMainPage and its
 * interceptor handle, and the import button shows a confirm dialog. Confirming the dialog asks the
 * presenter to import stock and then closes the dialog. Clicks reach onClick through listeners set
 * up by StockNavigationView_ViewBinding, which is also what assigns the two button fields.
 */
package com.didi.soda.merchant.bizs.stock.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.widget.CommonOrangeButton;
import com.didi.soda.merchant.widget.CommonWhiteButton;
import com.didi.soda.router.Router;

public class StockNavigationView extends PageView<StockNavigationPresenter> {
    @BindView
    CommonWhiteButton mCreateStock;
    @BindView
    CommonOrangeButton mImportStock;

    public StockNavigationView() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.merchant_page_stock_navigation, container, false);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The create button starts out in the selected state.
        mCreateStock.setSelected(true);
    }


    @OnClick
    void onClick(View view) {
        // Both buttons share this handler, so the view id decides the action; clicks from any
        // other id are ignored.
        switch (view.getId()) {
            case R.id.merchant_stock_btn_create:
                navigateTo("main/stock");
                break;
            case R.id.merchant_stock_btn_import:
                showAuthorizedDialog();
                break;
            default:
                break;
        }
    }

    private void showAuthorizedDialog() {
        // The dialog is tagged "AuthorizedDialog" and is cancelable, so the user can close it
        // without importing.
        getScopeContext().getNavigator().showDialog(
                ((PopupConfirm.Builder) PopupFactory.createConfirm()
                        .title(getContext().getString(R.string.merchant_stock_import_authorized_title))
                        .subtitle(getContext().getString(R.string.merchant_stock_import_authorized_subtitle))
                        .cancelable(true)
                        .confirmText(getContext().getString(R.string.merchant_stock_import_authorization)))
                        .onConfirm((popup, bundle) -> onAuthorizedConfirm((PopupConfirm.Builder) popup, bundle)),
                "AuthorizedDialog");
    }

    /**
     * Starts the import through the presenter before dismissing the dialog.
     */
    final void onAuthorizedConfirm(PopupConfirm.Builder builder, Bundle bundle) {
        getPresenter().importStock();
        builder.dismiss();
    }

    void navigateTo(String path) {
        Router.getInstance().path(path).open();
    }


}
