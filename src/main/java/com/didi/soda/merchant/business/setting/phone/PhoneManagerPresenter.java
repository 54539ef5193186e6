/*
 * Keeps the shop's current number list and turns each change into a whole replacement list sent to
 * the repository. onCreate subscribes bindData to the repository's status stream and then starts a
 * fetch. The RPC handlers here only toggle progress and show a toast, so the rows and the add
 * button change only when the observer delivers an entity to bindData. Add, edit and delete each
 * copy the held list, change the copy, and pass it to updateShopPhoneList, which first picks the
 * messages for the operation type.
 */
package com.didi.soda.merchant.business.setting.phone;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.PhoneListEntity;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcResultHandler;
import com.didi.soda.merchant.common.util.PhoneUtils;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.LinkedList;
import java.util.List;

class PhoneManagerPresenter extends Contract.AbsPhoneManagerPresenter {
    private MerchantRepo merchantRepo;
    private DiffListData<Contract.ShopPhoneItem> phoneItems;
    /**
     * Starts empty so fetchIndex and the copy-on-change methods work before the first entity
     * arrives.
     */
    private List<String> phoneList = new LinkedList<>();
    /**
     * Both are set by dispatchMessage and read later by the loading view and the success toast.
     */
    private String loadingHint;
    private String successMessage;

    @Override
    public void onCreate() {
        super.onCreate();
        merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        merchantRepo.observeStatus(getScopeContext(), (param) -> bindData(param));
        fetchShopPhoneList();
    }

    @Override
    public void initDataManagers() {
        // bindData writes to phoneItems, so this manager has to exist before the first entity is
        // delivered.
        phoneItems = createChildDataListManager();
        addDataManager(phoneItems);
    }

    @Override
    void bindData(PhoneListEntity phoneList) {
        // The held list is the entity's own list, or an empty one when it has none; add, edit and
        // delete always copy it before changing anything.
        this.phoneList = phoneList.phoneList != null ? phoneList.phoneList : new LinkedList<>();

        List<Contract.ShopPhoneItem> itemModels = Contract.ShopPhoneItem.convertToRecycleModel(phoneList);

        phoneItems.clear();
        phoneItems.setItems(itemModels);
        // adding stays possible while fewer than three numbers are set
        getLogicView().updateAddPhoneEnable(this.phoneList.size() < 3);
    }

    @Override
    void fetchShopPhoneList() {
        getLogicView().showProgress();

        merchantRepo.fetchShopStatus(getScopeContext(), new RpcResultHandler() {
            @Override
            protected PageScope getUIScopeContext() {
                return PhoneManagerPresenter.this.getScopeContext();
            }

            @Override
            protected void rpcSuccessOnUI() {
                PhoneManagerPresenter.this.getLogicView().hideProgress();
            }

            @Override
            protected void rpcFailureOnUI() {
                PhoneManagerPresenter.this.getLogicView().hideProgress();
            }
        });
    }

    @Override
    void updateShopPhoneList(@Contract.UPDATE_TYPE String type, List<String> phoneList) {
        dispatchMessage(type);

        // dispatchMessage has just set loadingHint; showProgress(String) only puts it on the
        // loading view, and showProgress() makes the view visible.
        getLogicView().showProgress(loadingHint);
        getLogicView().showProgress();

        // The whole new list is sent, not a single change; success shows the toast chosen for this
        // type, and both outcomes hide the loading view.
        merchantRepo.updateShopTags(getScopeContext(), phoneList, new RpcResultHandler() {
            @Override
            protected PageScope getUIScopeContext() {
                return PhoneManagerPresenter.this.getScopeContext();
            }

            @Override
            protected void rpcSuccessOnUI() {
                ToastUtils.showSuccess(PhoneManagerPresenter.this.getContext(), PhoneManagerPresenter.this.successMessage);
                PhoneManagerPresenter.this.getLogicView().hideProgress();
            }

            @Override
            protected void rpcFailureOnUI() {
                PhoneManagerPresenter.this.getLogicView().hideProgress();
            }
        });
    }

    @Override
    void addShopPhone(@Contract.UPDATE_TYPE String type, String shopPhone) {
        List<String> itemList = new LinkedList<>(phoneList);
        // The held list stays as it was until a new entity reaches bindData.
        itemList.add(PhoneUtils.removeWhitespace(shopPhone));

        updateShopPhoneList(type, itemList);
    }

    @Override
    void editShopPhone(@Contract.UPDATE_TYPE String type, int position, String shopPhone) {
        // A negative position, as fetchIndex returns when the number is not in the list, sends
        // nothing. Example: for the list a, b, editing b gives position 1, and the copy becomes a
        // followed by the new number.
        if (position >= 0) {

            List<String> itemList = new LinkedList<>(phoneList);
            itemList.set(position, PhoneUtils.removeWhitespace(shopPhone));

            updateShopPhoneList(type, itemList);
        }
    }

    @Override
    void deleteShopPhone(@Contract.UPDATE_TYPE String type, String shopPhone) {
        List<String> itemList = new LinkedList<>(phoneList);
        // remove(Object) drops only the first equal entry; a number that is not found leaves the
        // copy unchanged, and the copy is still sent.
        itemList.remove(shopPhone);

        updateShopPhoneList(type, itemList);
    }

    @Override
    int fetchIndex(String shopPhone) {
        // First index of an equal number, or -1 when it is absent.
        return phoneList.indexOf(shopPhone);
    }

    // picks the loading hint and the success toast for the operation
    @Override
    void dispatchMessage(String type) {
        // A type outside these three cases keeps the hint and message from the previous operation.
        switch (type) {
            case "create_phone":
                loadingHint = getLogicView().getString(R.string.merchant_loading_hint_add_shop_phone);
                successMessage = getLogicView().getString(R.string.merchant_response_msg_add_shop_phone_success);
                break;
            case "edit_phone":
                loadingHint = getLogicView().getString(R.string.merchant_loading_hint_edit_shop_phone);
                successMessage = getLogicView().getString(R.string.merchant_response_msg_edit_shop_phone_success);
                break;
            case "delete_phone":
                loadingHint = getLogicView().getString(R.string.merchant_loading_hint_delete_shop_phone);
                successMessage = getLogicView().getString(R.string.merchant_response_msg_delete_shop_phone_success);
                break;
        }
    }
}
