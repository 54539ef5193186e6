/*
 * Declares the shop phone management contract. The presenter fetches the shop phone list, binds a
 * ShopStatusEntity, and handles add, edit and delete requests tagged with an UPDATE_TYPE string.
 * The view toggles the add button, shows the edit and delete dialogs, and reports loading through
 * LoadingStateView. ShopPhoneItem is the list row model, and PhoneOperateListener carries edit and
 * delete taps on a row to whoever implements it.
 */
package com.didi.soda.merchant.bizs.setting.phone;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.mvp.base.BasePresenter;
import com.didi.nova.assembly.mvp.base.BaseView;
import com.didi.soda.merchant.model.entities.ShopStatusEntity;
import com.didi.soda.merchant.support.LoadingStateView;

import java.util.ArrayList;
import java.util.List;

public interface Contract {
    /**
     * Marker annotation for update-type strings. It declares no members, no retention and no
     * target, so it documents parameters without limiting which strings they accept.
     */
    @interface UPDATE_TYPE {
    }

    interface PhoneOperateListener {
        void onEditPhone(String phone);

        void onDeletePhone(String phone);
    }

    abstract class AbsPhoneManagerPresenter extends BasePresenter<AbsPhoneManagerView> {
        public AbsPhoneManagerPresenter() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * 拉取分店电话数据
         */
        abstract void fetchShopPhoneList();

        /**
         * 绑定数据和视图
         */
        abstract void bindData(ShopStatusEntity shopStatus);

        /**
         * 增加分店电话
         */
        abstract void addShopPhone(@UPDATE_TYPE String updateType, String phone);

        /**
         * 编辑分店电话
         */
        abstract void editShopPhone(@UPDATE_TYPE String updateType, int index, String phone);

        /**
         * 删除分店电话
         */
        abstract void deleteShopPhone(@UPDATE_TYPE String updateType, String index);

        /**
         * 更新门店电话列表
         */
        abstract void updateShopPhoneList(String addPhone, List<String> shopPhoneList);


        /**
         * 发送门店电话变更消息
         */
        abstract void dispatchMessage(@UPDATE_TYPE String updateType);

        /**
         * 获取索引
         */
        abstract int fetchIndex(String originPhone);
    }

    abstract class AbsPhoneManagerView extends BaseView<AbsPhoneManagerPresenter> implements LoadingStateView {
        public AbsPhoneManagerView() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * 设置添加电话按钮状态
         */
        abstract void updateAddPhoneEnable(boolean show);

        /**
         * 展示编辑电话弹窗
         */
        abstract void showEditDialog(@UPDATE_TYPE String updateType, String originPhone);

        /**
         * 展示删除电话弹窗
         */
        abstract void showDeleteDialog(@UPDATE_TYPE String updateType, String deletePhone);

    }

    /**
     * 用于列表展示
     */
    class ShopPhoneItem implements RecyclerModel {

        /**
         * Phone number shown in the row, copied from the status list entry at the same position.
         */
        String shopPhone;

        /**
         * True when the status list holds at most one phone. The row then hides its delete action,
         * so the only number cannot be deleted from the list.
         */
        boolean isSingle;

        public ShopPhoneItem() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Returns an empty list, never null, when status is null or its phone list is null or
         * empty. Otherwise it returns one item per phone, in list order. For two phones both items
         * get isSingle false; for one phone the single item gets isSingle true.
         */
        static List<ShopPhoneItem> convertToRecycleModel(ShopStatusEntity status) {
            List<ShopPhoneItem> list = new ArrayList<>();
            if (status != null && status.shopPhoneList != null && status.shopPhoneList.size() > 0) {
                int size = status.shopPhoneList.size();
                for (int i = 0; i < size; i++) {
                    ShopPhoneItem item = new ShopPhoneItem();
                    item.shopPhone = status.shopPhoneList.get(i);
                    item.isSingle = size <= 1;
                    list.add(item);
                }
            }
            return list;
        }
    }
}
