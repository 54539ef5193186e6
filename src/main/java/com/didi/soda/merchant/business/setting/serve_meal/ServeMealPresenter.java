/*
 * Loads the merchant's average produce time, shows it, and submits a new value entered in minutes.
 * onCreate reads the stored seconds from MerchantRepo and then observes later changes; each value
 * passes through updateMealTime, which caches it and pushes formatted text to the view.
 * submitServeMealTime parses the input, checks its range, rejects an unchanged value, and then
 * calls the repo update with progress shown until the result arrives.
 */
package com.didi.soda.merchant.business.setting.serve_meal;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcResultHandler;
import com.didi.soda.merchant.common.util.BizTimeUtil;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

class ServeMealPresenter extends Contract.AbsMealHourPresenter {

    private MerchantRepo merchantRepo;

    /**
     * Last known produce time in seconds; submit compares the input against it to detect that
     * nothing changed.
     */
    private int mealTimeSeconds;

    ServeMealPresenter() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadMealTime();
    }

    private void loadMealTime() {
        // submitServeMealTime uses this field for the update call, so it has to be set here first.
        merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        mealTimeSeconds = merchantRepo.getAvgProduceTime();
        updateMealTime(mealTimeSeconds);
        // The observer is scoped to the page, so later repo changes keep the cached seconds and
        // the shown text in sync.
        merchantRepo.observeAvgProduceTime(getScopeContext(), this::onMealTimeReceived);
    }

    final void onMealTimeReceived(int seconds) {
        updateMealTime(seconds);
    }

    private void updateMealTime(int seconds) {
        mealTimeSeconds = seconds;
        // This key must match the one ServeMealView uses in addEditItem and getItemEditText.
        getLogicView().updateSettingItemEditTextContent("\u51fa\u9910\u65f6\u95f4", BizTimeUtil.formatHours(mealTimeSeconds));
    }

    @Override
    public void submitServeMealTime(String inputTime) {

        int inputMins;
        // Empty, null, non-numeric or out-of-int-range text throws NumberFormatException, so a
        // warning toast is shown and nothing is sent.
        try {
            inputMins = Integer.parseInt(inputTime);
        } catch (Exception e) {
            ToastUtils.showWarning(getContext(), getLogicView().getString(R.string.merchant_setting_serve_meal_time_input_error));
            return;
        }

        switch (BizTimeUtil.getDurationLevel(inputMins)) {
            // within the allowed range
            case 0:
                // the stored value is in seconds
                if (inputMins * 60 == mealTimeSeconds) {
                    // Example: input "15" becomes 900 seconds; if 900 is already cached, no
                    // request is sent.
                    ToastUtils.showWarning(getContext(), getLogicView().getString(R.string.merchant_setting_serve_meal_time_no_change));
                    return;
                }


                // The no-argument call shows the loader, possibly after the keyboard delay; the
                // second call sets its message.
                getLogicView().showProgress();
                getLogicView().showProgress(getLogicView().getString(R.string.merchant_loading_hint_set_avg_produce));
                merchantRepo.updateAvgProduceTime(getScopeContext(), inputMins * 60, new RpcResultHandler() {
                    @Override
                    protected PageScope getUIScopeContext() {
                        return ServeMealPresenter.this.getScopeContext();
                    }

                    @Override
                    public void rpcSuccessOnUI() {
                        ServeMealPresenter.this.getLogicView().hideProgress();
                        ToastUtils.showSuccess(ServeMealPresenter.this.getContext(), ServeMealPresenter.this.getLogicView().getString(R.string.merchant_setting_set_avg_produce_success));
                        // On success the page closes instead of showing the saved value.
                        ServeMealPresenter.this.getScopeContext().getNavigator().finish();
                    }

                    @Override
                    public void rpcFailureOnUI() {
                        // On failure only the progress is hidden, and the input stays in place so
                        // the user can retry.
                        ServeMealPresenter.this.getLogicView().hideProgress();
                    }
                });
                break;

            // below the minimum
            case 1:
                // 3 is a literal formatted into the text, separate from the bounds
                // getDurationLevel applies.
                ToastUtils.showWarning(getContext(), String.format(getLogicView().getString(R.string.merchant_setting_serve_meal_time_min_format), 3));
                break;

            // above the maximum
            case 2:
                ToastUtils.showWarning(getContext(), String.format(getLogicView().getString(R.string.merchant_setting_serve_meal_time_max_format), 60));
                break;

            default:
                break;
        }
    }
}
