/*
 * Shows the shop-opening check page: a title, a recycler list of check entries, a loading view and
 * a text that closes the page. Each resume and each retry asks the presenter to refresh the check
 * info. binding is assigned in inflateView and read by every other method, so those methods rely
 * on inflation having happened first.
 */
package com.didi.soda.merchant.business.account.shop.check;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.merchant.databinding.ShopOpenCheckBinding;

class ShopOpenCheckView extends ShopOpenCheckContract.View implements View.OnClickListener {
    private ShopOpenCheckBinding binding;


    @Override
    protected android.view.View inflateView(LayoutInflater inflater, ViewGroup parent) {
        binding = (ShopOpenCheckBinding) DataBindingUtil.inflate(inflater, R.layout.merchant_page_shop_open_check, parent, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding.noSettingText.setOnClickListener(this);
        binding.loadingView.setRetryListener(new ShopOpenCheckRetryListener());
    }

    final void retry() {
        getPresenter().refreshCheckInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter ignores the first of these calls, because the load started in its onCreate
        // is already running.
        getPresenter().refreshCheckInfo();
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected boolean useLinearLayout() {
        return true;
    }

    @Override
    protected void initItemBinders() {
        registerBinder(new ShopOpenCheckBinder());
    }

    @Override
    void showLoading() {
        // showLoading, hideLoading and showError each put loadingView into a different numbered
        // state.
        binding.loadingView.showState(1);
    }

    @Override
    void hideLoading() {
        binding.loadingView.showState(0);
    }

    @Override
    void refreshView(String title, boolean isCheckPass) {
        binding.titleText.setText(title);
        // noSettingText appears only when the check has passed, and tapping it finishes the page.
        if (isCheckPass) {
            binding.noSettingText.setVisibility(android.view.View.VISIBLE);
        } else {
            binding.noSettingText.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    void showError(int errorCode, String errorMsg) {
        binding.loadingView.showState(2);
    }

    @Override
    public void onClick(android.view.View v) {
        // This is an identity comparison, since this view is the click listener only for
        // noSettingText.
        if (v == binding.noSettingText) {
            getScopeContext().getNavigator().finish();
        }
    }

    private class ShopOpenCheckRetryListener implements PageLoadingView.RetryListener {
        private ShopOpenCheckRetryListener() {
        }

        @Override
        public void onRetry() {
            // Retry goes through the same presenter refresh as onResume.
            retry();

        }
    }
}
