/*
 * Inflates and fills one staff row per ShopUserItem, showing name and phone and sending clicks on
 * the delete button to deleteUser. The class stays abstract because deleteUser, from
 * Contract.DeleteUserController, is supplied by a subclass.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

abstract class ShopUserBinder extends ItemBinder<Contract.ShopUserItem, ShopUserBinder.ViewHolder> implements Contract.DeleteUserController {

    ShopUserBinder() {
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_permissions_shop_user, parent,
                false));
    }

    @Override
    public void bind(ViewHolder holder, final Contract.ShopUserItem item) {
        holder.mShopUserNameTv.setText(item.mName);
        holder.mShopUserPhoneTv.setText(item.mPhone);
        // INVISIBLE rather than GONE keeps the button's space, so rows without delete rights keep
        // the same layout as rows with it.
        holder.mShopUserDeleteBtn.setVisibility(item.mIsEnableDelete ? View.VISIBLE : View.INVISIBLE);
        // The listener is replaced on every bind because holders are recycled; it captures this
        // item's phone and role id, not those of an earlier row.
        holder.mShopUserDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteUser(item.mPhone, item.mRoleId);
            }
        });
    }

    @Override
    public Class<Contract.ShopUserItem> bindDataType() {
        return Contract.ShopUserItem.class;
    }

    /**
     * viewholder
     */
    class ViewHolder extends ItemViewHolder<Contract.ShopUserItem> {
        private TextView mShopUserNameTv;
        private TextView mShopUserPhoneTv;
        private TextView mShopUserDeleteBtn;
        public ViewHolder(View itemView) {
            super(itemView);
            // The delete control is cast to TextView, so the layout view with this id must be a
            // TextView or a subclass of it.
            mShopUserNameTv = (TextView) findViewById(R.id.tv_shop_user_name);
            mShopUserPhoneTv = (TextView) findViewById(R.id.tv_shop_user_phone);
            mShopUserDeleteBtn = (TextView) findViewById(R.id.btn_shop_user_delete);
        }
    }
}
