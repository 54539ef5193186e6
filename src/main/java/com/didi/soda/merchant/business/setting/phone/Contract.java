/*
 * Declares the view–presenter contract for managing a shop's contact numbers, a listener for
 * per-row edit and delete actions, and the row model. The view forwards user actions to the
 * presenter, which builds a changed copy of the number list and sends it, then rebuilds rows from
 * each entity it receives through ShopPhoneItem.convertToRecycleModel. Every update method carries
 * an operation type string marked with UPDATE_TYPE so the presenter can choose its messages.
 */
package com.didi.soda.merchant.business.setting.phone;

import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.nova.assembly.recycler.mvp.RecyclerLogicView;
import com.didi.nova.assembly.recycler.mvp.RecyclerPresenter;
import com.didi.soda.merchant.business.account.common.model.PhoneListEntity;
import com.didi.soda.merchant.common.support.ProgressView;

import java.util.ArrayList;
import java.util.List;

public interface Contract {

    /**
     * Marker with no members for the operation type strings; the shown code passes create_phone,
     * edit_phone and delete_phone.
     */
    @interface UPDATE_TYPE {

    }

    abstract class AbsPhoneManagerView extends RecyclerLogicView<AbsPhoneManagerPresenter>
            implements ProgressView {

        abstract void showEditDialog(@UPDATE_TYPE String type, String phone);

        abstract void showDeleteDialog(@UPDATE_TYPE String type, String phone);

        abstract void updateAddPhoneEnable(boolean enable);
    }

    abstract class AbsPhoneManagerPresenter extends RecyclerPresenter<AbsPhoneManagerView> {

        abstract void dispatchMessage(@UPDATE_TYPE String type);

        abstract void fetchShopPhoneList();

        abstract void bindData(PhoneListEntity phoneListEntity);

        abstract void updateShopPhoneList(@UPDATE_TYPE String type, List<String> phoneList);

        abstract void addShopPhone(@UPDATE_TYPE String type, String shopPhone);

        abstract void editShopPhone(@UPDATE_TYPE String type, int position, String shopPhone);

        abstract void deleteShopPhone(@UPDATE_TYPE String type, String shopPhone);

        abstract int fetchIndex(String shopPhone);
    }

    interface PhoneOperateListener {
        void onEditPhone(String shopPhone);

        void onDeletePhone(String shopPhone);
    }

    class ShopPhoneItem implements BinderListener {
        // true when this is the only number, so it cannot be deleted
        boolean isSingle;
        String shopPhone;

        /**
         * Returns an empty list when the entity or its list is null or empty; otherwise one item
         * per number, in list order. For two numbers both items get isSingle false; for exactly
         * one number it gets true.
         */
        static List<ShopPhoneItem> convertToRecycleModel(PhoneListEntity phoneList) {
            List<ShopPhoneItem> itemModels = new ArrayList<>();

            if (phoneList != null && phoneList.phoneList != null && phoneList.phoneList.size() > 0) {
                int size = phoneList.phoneList.size();
                for (int i = 0; i < size; i++) {
                    ShopPhoneItem shopPhoneItem = new ShopPhoneItem();
                    shopPhoneItem.shopPhone = phoneList.phoneList.get(i);
                    shopPhoneItem.isSingle = (size <= 1);
                    itemModels.add(shopPhoneItem);
                }
            }

            return itemModels;
        }
    }
}
