/*
 * Defines the presenter and view contract for a shop-user permission list, together with the list
 * item model and the rule that decides which users can be deleted. Each ShopUserEntity becomes a
 * ShopUserItem whose delete flag comes from comparing the viewer's permission code with that
 * user's role. Delete requests travel through DeleteUserController, which both the presenter and
 * ShopUserBinder implement. The view is a linear recycler list that also shows loading and hint
 * states.
 */
package com.didi.soda.merchant.component.account.permission;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerItem;
import com.didi.nova.assembly.mvp.recycler.RecyclerLogicView;
import com.didi.nova.assembly.mvp.recycler.RecyclerPresenter;
import com.didi.soda.merchant.model.entities.ShopUserEntity;
import com.didi.soda.merchant.support.HintView;
import com.didi.soda.merchant.support.LoadingStateView;

import java.util.ArrayList;
import java.util.List;

interface Contract {

    abstract class AbsPermissionPresenter extends RecyclerPresenter<AbsPermissionView> implements DeleteUserController {

        /**
         * PermissionsView calls this from its create-account button click.
         */
        abstract void goCreateAccountPage();
    }

    abstract class AbsPermissionView extends RecyclerLogicView<AbsPermissionPresenter>
            implements LoadingStateView, HintView {

        /**
         * PermissionsView uses this permission code to show or hide its create-account button.
         */
        abstract void initView(int shopUserPermission);

        @Override
        protected boolean useLinearLayout() {
            // Returning true asks the base recycler view to lay rows out in a linear list.
            return true;
        }
    }

    interface DeleteUserController {
        /**
         * Rows are identified by phone and roleId rather than by name; PermissionsView's binder
         * calls the presenter only after a confirm dialog.
         */
        void deleteUser(String phone, int roleId);
    }

    /**
     * Row model for one shop user; mIsEnableDelete is fixed at construction and decides whether
     * the row's delete control is visible.
     */
    class ShopUserItem implements RecyclerItem {
        boolean mIsEnableDelete;
        String mName;
        String mPhone;
        int mRoleId;

        ShopUserItem(String name, String phone, int roleId, boolean isEnableDelete) {
            // Null name or phone becomes "", so equals can call mName.equals and mPhone.equals
            // without a null check.
            this.mName = name == null ? "" : name;
            this.mPhone = phone == null ? "" : phone;
            mRoleId = roleId;
            mIsEnableDelete = isEnableDelete;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof ShopUserItem)) {
                return false;
            }

            ShopUserItem shopUserItem = (ShopUserItem) o;

            // True only when name, phone and roleId all match; mIsEnableDelete is not compared, so
            // two rows that differ only in that flag count as equal.
            return !(!shopUserItem.mName.equals(mName)
                    || !shopUserItem.mPhone.equals(mPhone)
                    || shopUserItem.mRoleId != mRoleId);
        }

        /**
         * A null input list yields an empty list, never null; for example, two entities give two
         * items in the same order.
         */
        static ArrayList<ShopUserItem> convertListFromShopUserEntityList(List<ShopUserEntity> shopUserList, int shopUserPermission) {
            ArrayList<ShopUserItem> shopUserItemList = new ArrayList<>();
            if (shopUserList != null) {
                int size = shopUserList.size();
                for (int i = 0; i < size; i++) {
                    ShopUserEntity shopUserEntity = shopUserList.get(i);
                    shopUserItemList.add(new Contract.ShopUserItem(
                            shopUserEntity.name,
                            shopUserEntity.phone,
                            shopUserEntity.roleId,
                            isUserEnableDelete(shopUserPermission, shopUserEntity.roleId)));
                }
            }
            return shopUserItemList;
        }

        /**
         * Permission 1 may delete any role except 1, permission 2 any role except 1 and 2, and any
         * other permission code deletes nothing; for example, (2, 3) gives true and (2, 2) gives
         * false.
         */
        static boolean isUserEnableDelete(int shopOwnPermission, int targetRole) {
            switch (shopOwnPermission) {
                case 1:
                    if (targetRole != 1) {
                        return true;
                    }
                    return false;
                case 2:
                    if (targetRole != 1 && targetRole != 2) {
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }
}
