/*
 * Loads the current shop's staff list into a summary item and a user list, and deletes staff
 * members on request. onCreate reads the shop from MerchantRepo and sets the loading hint and
 * retry listener. onResume then requests the list whenever a shop exists, and both retry and a
 * successful delete call the same loadShopUsers. The response fills userData, picks the summary
 * text by role and hands the role to the view. Every request's subscription is added to the
 * scope's cancellers.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.data.SingleItemData;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.model.StaffListEntity;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.net.RpcErrorConsumer;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.DisposableCanceller;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.router.Router;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

class PermissionsPresenter extends Contract.AbsPermissionPresenter {

    /**
     * shopId and contractorId are filled only when initShopInfo finds a shop; with no shop they
     * stay null.
     */
    private String shopId;
    private String contractorId;
    /**
     * Created in initDataManagers; the size of userData decides whether a load shows the full-page
     * loading state.
     */
    private DiffListData<Contract.ShopUserItem> userData;
    private SingleItemData<String> summaryData;

    @Override
    public void onCreate() {
        super.onCreate();
        initShopInfo();
    }

    @Override
    public void initDataManagers() {
        userData = createChildDataListManager();
        summaryData = createChildDataItemManager();
        addDataManager(summaryData);
        addDataManager(userData);
    }

    private void initShopInfo() {
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        if (shop != null) {
            this.shopId = shop.getShopId();
            this.contractorId = RepoAccess.getRepo(MerchantRepo.class).getContractor().getContractorId();
            getLogicView().showLoadingHint(getLogicView().getString(R.string.merchant_loading_hint_shop_user));
            // The retry listener is installed only when a shop exists, which matches onResume,
            // since it loads only in that case.
            getLogicView().setRetryListener(new PageLoadingView.RetryListener() {
                @Override
                public void onRetry() {
                    refreshShopUsers();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the user list only when a shop is available
        if (RepoAccess.getRepo(MerchantRepo.class).getShop() != null) {
            loadShopUsers();
        }
    }

    private void loadShopUsers() {
        // The full-page loading state appears only for an empty list; a reload on resume or after
        // a delete keeps the current rows visible while the request runs.
        if (userData.size() == 0) {
            getLogicView().showLoading();
        }

        Disposable d = RpcServiceManager.getAccountApi()
                .getStaffList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StaffListEntity>() {
                    @Override
                    public void accept(final StaffListEntity staffListEntity) throws Exception {
                        getLogicView().hideLoading();
                        // The whole list is replaced by the response, and the role goes into the
                        // conversion along with the users.
                        userData.setItems(Contract.ShopUserItem.convertListFromShopUserEntityList(staffListEntity.users, staffListEntity.role));
                        // Summary text depends on the role of the current user
                        switch (staffListEntity.role) {
                            // Role 1 selects the admin summary and role 2 the shopkeeper summary;
                            // any other role leaves summaryData as it was, so an earlier summary
                            // stays on screen.
                            case 1:
                                summaryData.setItem(getLogicView().getString(R.string.merchant_permissions_management_admin_summary));
                                break;
                            case 2:
                                summaryData.setItem(getLogicView().getString(R.string.merchant_permissions_management_shopkeeper_summary));
                                break;
                            default:
                                break;
                        }
                        // initView runs only after the list and summary are set, and it gets the
                        // same role.
                        getLogicView().initView(staffListEntity.role);
                    }
                }, new RpcErrorConsumer() {
                    @Override
                    protected void onRpcFailure(SFRpcException rpcException) {
                        // A failure sets the view's error hint. userData keeps whatever items it
                        // had; with none, the loading state gives way to the retry state.
                        getLogicView().showError(null);
                        if (userData.size() == 0) {
                            getLogicView().showEmpty();
                        }
                    }
                });
        // Registering the disposable with the scope's cancellers lets the scope dispose the
        // request instead of leaving it running past the page.
        getScopeContext().getCancellers().add(new DisposableCanceller(d));
    }

    /**
     * Package-private entry point used by the retry listener; it reloads exactly as onResume does,
     * including the empty-list loading check.
     */
    void refreshShopUsers() {
        loadShopUsers();
    }

    @Override
    void goCreateAccountPage() {
        Router.request().path("/createAccount").open();
    }

    /**
     * Deletes the given user and reloads the list on success.
     *
     * @param phone
     * @param roleId
     */
    @Override
    public void deleteUser(String phone, int roleId) {
        // The progress hint is set before the request starts; both the success and the failure
        // branch hide it again.
        getLogicView().showProgress(getLogicView().getString(R.string.merchant_loading_hint_delete_user));
        getLogicView().showProgress();
        Disposable d = RpcServiceManager.getAccountApi()
                .deleteStaff(phone, roleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getLogicView().hideProgress();
                        ToastUtils.showSuccess(getContext(),
                                getLogicView().getString(R.string.merchant_permissions_management_delete_user_success));
                        // After success the whole list is fetched again rather than the row being
                        // removed locally; the old rows are still there, so no full-page loading
                        // is shown.
                        loadShopUsers();
                    }
                }, new RpcErrorConsumer() {
                    @Override
                    protected void onRpcFailure(SFRpcException rpcException) {
                        // On failure only the progress is hidden; the list is neither changed nor
                        // reloaded.
                        getLogicView().hideProgress();
                    }
                });
        getScopeContext().getCancellers().add(new DisposableCanceller(d));
    }

}
