/*
 * Drives the business-hours settings screen by keeping the view in step with the merchant repo's
 * business-time data. On create it subscribes to the repo's business-time updates, builds the hour
 * and minute picker columns and asks the repo to fetch. Each non-null BizTime it receives is bound
 * to the view: subtitle, visibility of the order-taking row, weekday text, the slot list and
 * whether adding is allowed. Add, edit and delete only show progress and send the change to the
 * repo, and the slot list is rebuilt only when the observer delivers data. checkBizTime and
 * deleteBusinessHour read the last bound businessHours, so they rely on a load having arrived
 * first.
 */
package com.didi.soda.merchant.business.setting.business.main.component;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.BizTime;
import com.didi.soda.merchant.business.account.common.model.BizTimeListEntity;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.setting.business.onoff.AutoOfflinePage;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcResultHandler;
import com.didi.soda.merchant.common.util.BizTimeUtil;
import com.didi.soda.merchant.common.widget.PhoneCallDialogFactory;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BusinessHourPresenter extends Contract.AbsBusinessHourPresenter {

    private MerchantRepo merchantRepo;
    private DiffListData<Contract.BusinessHourItem> businessHourManager;
    private List<List<String>> pickerData;
    /**
     * Last bound slot list; it stays null until the first non-null BizTime is bound and is read by
     * the overlap check and the delete guard.
     */
    private BizTimeListEntity businessHours;

    @Override
    public void onCreate() {
        super.onCreate();
        merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        // The observer is registered before the fetch below, so data from that fetch can reach
        // bindBizTime.
        merchantRepo.observeBizTime(getScopeContext(), this::onBizTimeLoaded);
        loadBusinessHours();
    }

    @Override
    public void initDataManagers() {
        businessHourManager = createChildDataListManager();
        this.addDataManager(businessHourManager);
    }

    private void loadBusinessHours() {
        pickerData = new ArrayList<>();
        // Column one holds the 24 hour labels and column two the six minute labels from Contract.
        pickerData.add(Arrays.asList(Contract.hourOptions));
        pickerData.add(Arrays.asList(Contract.minuteOptions));
        merchantRepo.fetchBizTime(getScopeContext());
    }

    final void onBizTimeLoaded(BizTime bizTime) {
        bindBizTime(bizTime);
    }

    private void bindBizTime(BizTime bizTime) {
        // A null update is ignored, and the view keeps whatever it showed before.
        if (bizTime == null) {
            return;
        }

        // Only an order-confirm method of 1 shows the row; any other value hides it.
        getLogicView().updateOnOffVisibility(bizTime.getOrderConfirmMethod() == 1 ? true : false);

        getLogicView().updateSubTitle(bizTime.getNotice()); // 顶部菜单副标题

        businessHours = bizTime.getBizTime();
        ArrayList<Contract.BusinessHourItem> allBizTime = Contract.BusinessHourItem.convertListFromBizTimeListEntity(businessHours);
        // Clearing before setItems replaces the whole list, so a slot removed on the server
        // disappears here too.
        businessHourManager.clear();
        businessHourManager.setItems(allBizTime);

        getLogicView().updateBusinessDay(BizTimeUtil.formatWeekDays(businessHours.day));
        // The add button is turned off once there are three or more slots: two slots leave it on,
        // three turn it off.
        boolean enable = allBizTime.size() >= 3 ? false : true;
        getLogicView().updateAddTimeEnable(enable);
    }

    @Override
    void goOnOffWay() {
        AutoOfflinePage page = new AutoOfflinePage();
        getScopeContext().getNavigator().push(page);
    }

    @Override
    void goBusinessDay() {
        Router.request().path("/businessDay").open();
    }

    @Override
    public List<List<String>> getBusinessHourPickerData() {
        return pickerData;
    }

    @Override
    int checkBizTime(String begin, String end, String currentBegin, String currentEnd) {
        // The overlap check runs against the last bound slots, and BizTimeUtil sets the meaning of
        // the returned status.
        return BizTimeUtil.getSlotStatus(businessHours, begin, end, currentBegin, currentEnd);
    }

    @Override
    void addBusinessHour(String begin, String end) {
        getLogicView().showProgress(getLogicView().getString(R.string.merchant_loading_hint_add_business_hour));
        merchantRepo.addBizTime(getScopeContext(), begin, end, new RpcResultHandler() {
            @Override
            protected PageScope getUIScopeContext() {
                return getScopeContext();
            }

            @Override
            protected void rpcSuccessOnUI() {
                getLogicView().hideProgress();
                showAddSuccessToast();
            }

            @Override
            protected void rpcFailureOnUI() {
                getLogicView().hideProgress();
            }
        });
    }

    @Override
    public void editBusinessHour(String oldBegin, String oldEnd, String newBegin, String newEnd) {
        getLogicView().showProgress(getLogicView().getString(R.string.merchant_loading_hint_edit_business_hour));
        // The repo takes the new pair before the old pair, which is the reverse of this method's
        // parameter order.
        merchantRepo.updateBizTime(getScopeContext(), newBegin, newEnd, oldBegin, oldEnd, new RpcResultHandler() {
            @Override
            protected PageScope getUIScopeContext() {
                return getScopeContext();
            }

            @Override
            protected void rpcSuccessOnUI() {
                getLogicView().hideProgress();
                showEditSuccessToast();
            }

            @Override
            protected void rpcFailureOnUI() {
                getLogicView().hideProgress();
            }
        });
    }

    @Override
    public void deleteBusinessHour(String begin, String end) {
        // Deleting the last slot is refused on the client: with one slot only a warning is shown
        // and no request is sent.
        if (businessHours.time.size() == 1) {
            ToastUtils.showWarning(getContext(), "营业时间需要至少设置一段");
            return;
        }
        getLogicView().showProgress(getLogicView().getString(R.string.merchant_loading_hint_delete_business_hour));
        merchantRepo.deleteBizTime(getScopeContext(), begin, end, new RpcResultHandler() {
            @Override
            protected PageScope getUIScopeContext() {
                return getScopeContext();
            }

            @Override
            protected void rpcSuccessOnUI() {
                getLogicView().hideProgress();
                // A successful delete shows the same toast as an edit.
                showEditSuccessToast();
            }

            @Override
            protected void rpcFailureOnUI() {
                getLogicView().hideProgress();
            }
        });
    }

    @Override
    void connectManager() {
        // The phone number comes from the repo's current business time, not from the businessHours
        // field.
        String bdPhtone = merchantRepo.getBizTime().getBdPhone();
        getScopeContext().getNavigator().showDialog(PhoneCallDialogFactory.create(bdPhtone, getContext()), "BusinessHour");
    }

    private void showAddSuccessToast() {
        ToastUtils.showSuccess(getContext(), "添加营业时间成功");
    }

    private void showEditSuccessToast() {
        ToastUtils.showSuccess(getContext(), "修改营业时间成功");
    }

}
