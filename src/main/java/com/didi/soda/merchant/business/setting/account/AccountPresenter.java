/*
 * Presenter for the account page; when created, it reads the current merchant's phone number from
 * MerchantRepo and passes it to the view.
 */
package com.didi.soda.merchant.business.setting.account;

import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;

class AccountPresenter extends Contract.AbsAccountPresenter {

    AccountPresenter() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate() runs first, before the view is given the phone number.
        showPhoneNumber();
    }

    private void showPhoneNumber() {
        MerchantRepo merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        // This assumes the repository already holds a merchant.
        getLogicView().initView(merchantRepo.getMerchant().getPhone());
    }

    @Override
    @Deprecated
    void goChangePasswordPage() {

    }
}
