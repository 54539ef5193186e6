/*
 * Renders the settings home screen from a data-bound layout and turns taps on its rows into router
 * paths. inflateView binds the layout and sends every row's clicks to onClick. onCreate asks the
 * presenter to load data and may inflate an environment entry, and the show methods apply what the
 * presenter pushes. The self-delivery row carries its target path in its view tag from
 * showSelfDelivery to onClick. Logout goes through a confirmation dialog before it reaches the
 * presenter.
 */
package com.didi.soda.merchant.business.setting.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.env.EnvironmentActivity;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.loading.MerchantLoading;
import com.didi.soda.merchant.databinding.SettingHomeBinding;
import com.didi.soda.router.Router;

public class SettingHomeView extends SettingHomeContract.View implements View.OnClickListener {
    private SettingHomeBinding binding;

    @Override
    protected android.view.View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        binding = DataBindingUtil.inflate(inflater, R.layout.merchant_page_setting_home, viewGroup, false);
        // One listener serves every row; onClick tells them apart by object identity.
        binding.bizTimeLayout.setOnClickListener(this);
        binding.contractLayout.setOnClickListener(this);
        binding.produceTimeLayout.setOnClickListener(this);
        binding.receiverTypeLayout.setOnClickListener(this);
        binding.printerLayout.setOnClickListener(this);
        binding.messageLayout.setOnClickListener(this);
        binding.selfDeliveryLayout.setOnClickListener(this);
        binding.aboutLayout.setOnClickListener(this);
        binding.accountLayout.setOnClickListener(this);
        binding.logoutText.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Starts the business hours fetch, whose callbacks hide the spinner.
        getPresenter().loadData();
        setupEnvironmentEntry();
    }

    private void setupEnvironmentEntry() {
        EnvironmentRepo environmentRepo = RepoAccess.getRepo(EnvironmentRepo.class);
        // The entry is inflated only when isConfigurable() returns false. Otherwise the stub stays
        // uninflated, rl_environment never exists, and the last branch of onClick cannot match.
        if (!environmentRepo.isConfigurable()) {
            ViewStub viewStub = binding.environmentStub.getViewStub();
            android.view.View entryView = viewStub.inflate();
            entryView.findViewById(R.id.rl_environment).setOnClickListener(this);
            ((TextView) entryView.findViewById(R.id.tv_environment))
                    .setText(getString(R.string.merchant_environment_switch_format,
                            environmentRepo.getEnvName(), environmentRepo.getPrimaryAlias(),
                            environmentRepo.getSecondaryAlias()));
        }
    }

    @Override
    void showLoading() {
        // Shown on the scope context; hideLoading dismisses it without taking one.
        MerchantLoading.show(getScopeContext());
    }

    @Override
    void hideLoading() {
        MerchantLoading.dismiss();
    }

    @Override
    void showBizTime(String bizTimeString) {
        binding.bizTimeText.setText(bizTimeString);
    }

    @Override
    void showProduceTime(String produceTimeText) {
        binding.produceTimeText.setText(produceTimeText);
    }

    @Override
    void showPrinter(String text, boolean isConnected) {
        binding.printerText.setText(text);
        // When connected the text is grey with no error icon; otherwise it is red with the error
        // icon showing.
        if (isConnected) {
            binding.printerText.setTextColor(getContext().getResources().getColor(R.color.merchant_666666));
            binding.ivPrinterError.setVisibility(android.view.View.GONE);
        } else {
            binding.printerText.setTextColor(getContext().getResources().getColor(R.color.merchant_color_red));
            binding.ivPrinterError.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    void showSelfDelivery(boolean isSupport, boolean isFilledInfo, String link) {
        if (isSupport) {
            binding.selfDeliveryLayout.setVisibility(android.view.View.VISIBLE);
            // The link is kept in the tag for onClick. When the row is unsupported it is hidden
            // and the tag keeps whatever was set before.
            binding.selfDeliveryLayout.setTag(link);
        } else {
            binding.selfDeliveryLayout.setVisibility(android.view.View.GONE);
        }
        // The status text appears only while info is missing, in red with the error icon; e.g.
        // (true, false, link) shows the row with the not-filled warning.
        if (isFilledInfo) {
            binding.selfDeliveryText.setVisibility(android.view.View.GONE);
            binding.selfDeliveryText.setTextColor(getContext().getResources().getColor(R.color.merchant_666666));
            binding.ivSelfDeliveryError.setVisibility(android.view.View.GONE);
        } else {
            binding.selfDeliveryText.setVisibility(android.view.View.VISIBLE);
            binding.selfDeliveryText.setText(getString(R.string.merchant_setting_self_delivery_no_filled));
            binding.selfDeliveryText.setTextColor(getContext().getResources().getColor(R.color.merchant_color_red));
            binding.ivSelfDeliveryError.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    void showAccountMobile(String account) {
        // The presenter passes the merchant's name here.
        binding.accountText.setText(account);
    }

    @Override
    void showKeepAlive(boolean hideMessageEntry) {
        // True hides the message entry and false shows it.
        binding.messageLayout.setVisibility(hideMessageEntry ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    @Override
    public void onClick(android.view.View view) {
        if (view == binding.bizTimeLayout) {
            Router.request().path("/businessHour").open();
        } else if (view == binding.contractLayout) {
            Router.request().path("/phoneManager").open();
        } else if (view == binding.produceTimeLayout) {
            Router.request().path("/serveMealHour").open();
        } else if (view == binding.receiverTypeLayout) {
            Router.request().path("/receiveOrder").open();
        } else if (view == binding.printerLayout) {
            Router.request().path("/printer").open();
        } else if (view == binding.messageLayout) {
            Router.request().path("/notification").open();
        } else if (view == binding.selfDeliveryLayout) {
            // A null tag means no link was ever set, and the tap does nothing; otherwise the tag
            // is used as the route path.
            Object link = binding.selfDeliveryLayout.getTag();

            if (link != null)
                Router.request().path((String) link).open();
        } else if (view == binding.aboutLayout) {
            Router.request().path("/about").open();
        } else if (view == binding.accountLayout) {
            Router.request().path("/account").open();
        } else if (view == binding.logoutText) {
            showLogoutDialog();
        }else if (view.getId() == R.id.rl_environment) {
            // Passes the page context, so start() adds the new-task flag only if that context is
            // an Application.
            EnvironmentActivity.start(getContext());
        }
    }

    /**
     * The dialog is cancelable and is shown under the "SettingHomeView" tag; closing it without
     * confirming never calls logout.
     */
    private void showLogoutDialog() {
        getScopeContext().getNavigator().showDialog(PopupDialogs.buildConfirmDualTheme()
                .title(getString(R.string.merchant_setting_logout_title))
                .cancelable(true)
                .onConfirm((builder, dialogType) -> onLogoutConfirmed(builder, dialogType)), "SettingHomeView");
    }

    final void onLogoutConfirmed(PopupConfirm.Builder builder, Bundle dialogType) {
        // The dialog is dismissed before the presenter logs out.
        builder.dismiss();
        getPresenter().logout();
    }
}
