/*
 * Loads the merchant's open days into the checkboxes and submits changed days back. In onCreate it
 * subscribes to business-time updates and then starts a fetch, and each result goes through
 * onBizTimeLoaded to showBusinessDay. On submit it shows a loading message and sends the per-day
 * list; the page closes only when the request succeeds.
 */
package com.didi.soda.merchant.business.setting.business.day.component;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.BizTime;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcResultHandler;

import java.util.List;

class BusinessDayPresenter extends Contract.AbsBusinessDayPresenter {

    private MerchantRepo merchantRepo;

    @Override
    public void onCreate() {
        super.onCreate();
        merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        // The observer is registered before the fetch starts, so the fetched value reaches
        // onBizTimeLoaded.
        merchantRepo.observeBizTime(getScopeContext(), this::onBizTimeLoaded);
        merchantRepo.fetchBizTime(getScopeContext());
    }

    /**
     * A null bizTime leaves the checkboxes as they are. Entry i of the day list maps to
     * Contract.weekDays[i], and only the value 1 checks it. For example, [1,1,1,1,1,0,0] checks
     * the first five labels and unchecks the last two. The list needs at least seven entries.
     */
    private void showBusinessDay(BizTime bizTime) {
        if (bizTime != null) {
            List<Integer> openDays = bizTime.getBizTime().day;
            int size = Contract.weekDays.length;
            for (int index = 0; index < size; index++) {
                getLogicView().updateSettingItemCheckStatus(Contract.weekDays[index], openDays.get(index) == 1);
            }
        }
    }

    @Override
    void submitBusinessDay(List<Integer> statuses) {
        // The message is set first, and the next call makes the loading view visible.
        getLogicView().showProgress(getLogicView().getString(R.string.merchant_loading_hint_set_business_day));
        getLogicView().showProgress();
        merchantRepo.updateOpenDays(getScopeContext(), statuses, new RpcResultHandler() {
            @Override
            protected PageScope getUIScopeContext() {
                return BusinessDayPresenter.this.getScopeContext();
            }

            @Override
            protected void rpcSuccessOnUI() {
                BusinessDayPresenter.this.getLogicView().hideProgress();
                // On success the loading view is hidden and the page is closed.
                BusinessDayPresenter.this.getScopeContext().getNavigator().finish();
            }

            @Override
            protected void rpcFailureOnUI() {
                // On failure only the loading view is hidden, so the page stays open with the
                // user's choices intact.
                BusinessDayPresenter.this.getLogicView().hideProgress();
            }
        });
    }

    final void onBizTimeLoaded(BizTime bizTime) {
        showBusinessDay(bizTime);
    }
}
