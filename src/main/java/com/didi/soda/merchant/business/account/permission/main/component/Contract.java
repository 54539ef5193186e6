/*
 * Defines the contract between the view and presenter of the permissions list, plus its row model.
 * The view is a linear recycler that also reports progress and page states, can adapt itself to
 * the operator's role and can set a loading hint. The presenter feeds the recycler, opens the
 * create-account page and deletes users. ShopUserItem turns staff records into rows and decides
 * for each row, from the operator's role, whether the delete action is allowed.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpView;
import com.didi.soda.merchant.business.account.common.model.StaffInfo;
import com.didi.soda.merchant.common.support.PageStateView;
import com.didi.soda.merchant.common.support.ProgressView;

import java.util.ArrayList;
import java.util.List;

interface Contract {
    abstract class AbsPermissionView extends RecyclerMvpView<AbsPermissionPresenter> implements ProgressView, PageStateView {

        @Override
        protected boolean useLinearLayout() {
            return true;
        }

        abstract void initView(int role);

        abstract void showLoadingHint(String hint);
    }

    abstract class AbsPermissionPresenter extends RecyclerMvpPresenter<AbsPermissionView> implements DeleteUserController{

        public AbsPermissionPresenter() {
        }

        abstract void goCreateAccountPage();
    }

    class ShopUserItem implements BinderListener {
        String mName;
        String mPhone;
        int mRoleId;
        boolean mIsEnableDelete;

        /**
         * A null name or phone becomes an empty string, so equals can compare them without null
         * checks.
         */
        ShopUserItem(String name, String phone, int roleId, boolean isEnableDelete) {
            mName = name == null ? "" : name;
            mPhone = phone == null ? "" : phone;
            mRoleId = roleId;
            mIsEnableDelete = isEnableDelete;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof ShopUserItem)) {
                return false;
            } else {
                ShopUserItem item = (ShopUserItem) o;
                // Equality uses only name, phone and role, so two rows that differ only in whether
                // they can be deleted compare equal.
                return item.mName.equals(mName) && item.mPhone.equals(mPhone) && item.mRoleId == mRoleId;
            }
        }

        /**
         * Returns an empty list for null input. Each row keeps the StaffInfo's own role, while the
         * role argument is the operator's and is used only for the delete flag; with operator role
         * 2, a staff entry with role 3 can be deleted but one with role 2 cannot.
         */
        static ArrayList<ShopUserItem> convertListFromShopUserEntityList(List<StaffInfo> list, int role) {
            ArrayList<ShopUserItem> res = new ArrayList<>();
            if (list != null) {
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    StaffInfo entity = list.get(i);
                    res.add(new ShopUserItem(entity.name, entity.phone, entity.role, isUserEnableDelete(role, entity.role)));
                }
            }
            return res;
        }

        //根据操作者角色判断该角色的用户是否可删除
        static boolean isUserEnableDelete(int operatorRole, int deleteRole) {
            // Example: operator role 1 may delete any role except 1, operator role 2 may delete
            // any role except 1 and 2, and any other operator role may delete nothing.
            switch (operatorRole) {
                case 1:
                    return deleteRole != 1;
                case 2:
                    return deleteRole != 1 &&
                            deleteRole != 2;
                default:
                    return false;
            }
        }
    }

    interface DeleteUserController {
        /**
         * The presenter implements this; PermissionsView's row binder overrides a method of the
         * same shape and forwards to the presenter's version after confirmation.
         */
        void deleteUser(String phone, int role);
    }
}
