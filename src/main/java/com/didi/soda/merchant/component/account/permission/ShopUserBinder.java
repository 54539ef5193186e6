/*
 * Renders ShopUserItem rows with a name, a phone and a delete control. The class is abstract and
 * leaves deleteUser to a subclass; in PermissionsView that subclass opens a confirm dialog. Each
 * bind sets a new click listener, so a recycled row always deletes the user it currently shows.
 */
package com.didi.soda.merchant.component.account.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

abstract class ShopUserBinder extends ItemBinder<Contract.ShopUserItem, ShopUserBinder.ViewHolder>
        implements Contract.DeleteUserController {
    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_permissions_shop_user, parent, false));
    }

    class ViewHolder extends ItemViewHolder<Contract.ShopUserItem> {
        private TextView mShopUserNameTv;
        private TextView mShopUserPhoneTv;
        private TextView mShopUserDeleteBtn;

        public ViewHolder(View view) {
            super(view);
            mShopUserNameTv = (TextView) findViewById(R.id.tv_shop_user_name);
            mShopUserPhoneTv = (TextView) findViewById(R.id.tv_shop_user_phone);
            mShopUserDeleteBtn = (TextView) findViewById(R.id.btn_shop_user_delete);
        }
    }

    @Override
    public void bind(ViewHolder holder, final Contract.ShopUserItem item) {
        holder.mShopUserNameTv.setText(item.mName);
        holder.mShopUserPhoneTv.setText(item.mPhone);

        // INVISIBLE, not GONE, keeps the button's space, so rows with and without delete stay
        // aligned.
        holder.mShopUserDeleteBtn.setVisibility(item.mIsEnableDelete ? View.VISIBLE : View.INVISIBLE);
        // This replaces the listener from the holder's previous bind; for example, a holder reused
        // from user A for user B then deletes B.
        holder.mShopUserDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone and roleId are passed on; the name is used only for display.
                deleteUser(item.mPhone, item.mRoleId);
            }
        });
    }

    @Override
    public Class<Contract.ShopUserItem> bindDataType() {
        // This type tells the list to send ShopUserItem rows to this binder.
        return Contract.ShopUserItem.class;
    }
}
