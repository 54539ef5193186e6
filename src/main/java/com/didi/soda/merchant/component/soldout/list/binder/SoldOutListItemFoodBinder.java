/*
 * Shows one product of the sold-out list: its name, an image, a state label and one action button
 * whose click goes to an abstract callback the subclass supplies. create inflates the item layout
 * into a ViewHolder that looks up all five child views once; bind then picks a look from the
 * item's status fields. An item with status 2 or soldStatus 2 gets the greyed look, the label, the
 * image mask and a button calling onReshelfClicked; any other item gets the normal look and a
 * button calling onSoldOutClicked.
 */
package com.didi.soda.merchant.component.soldout.list.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.foundation.imageloader.FitType;
import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.deps.BinderDeps;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.model.entities.SoldOutListEntity.SoldOutItemInfo;

/**
 * DESC：断货管理列表商品Binder
 */
public abstract class SoldOutListItemFoodBinder extends ItemBinder<SoldOutItemInfo, SoldOutListItemFoodBinder.ViewHolder> {

    /**
     * 上架按钮回调
     * @param item
     */
    public abstract void onReshelfClicked(SoldOutItemInfo item);

    /**
     * 售罄按钮回调
     * @param item
     */
    public abstract void onSoldOutClicked(SoldOutItemInfo item);

    public SoldOutListItemFoodBinder(BinderDeps dependency) {
        super(dependency);
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.merchant_component_sold_out_list_item_food, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void bind(ViewHolder holder, SoldOutItemInfo data) {
        holder.name.setText(data.itemName);
        // With an empty headImg, no load is started and the image view shows the placeholder.
        if(!TextUtils.isEmpty(data.headImg)) {
            ImageLoader.with(holder.itemView.getContext())
                    .load(FitType.FIT_4_3, data.headImg)
                    .placeholder(R.drawable.merchant_place_holder_img_small)
                    .error(R.drawable.merchant_place_holder_img_small)
                    .centerCrop()
                    .into(holder.image);
        } else {
            // Setting the placeholder here also replaces any image left on a recycled holder from
            // an earlier item.
            holder.image.setImageResource(R.drawable.merchant_place_holder_img_small);
        }
        // status is checked before soldStatus, so an item with both equal to 2 shows this branch's
        // label; the two greyed branches differ only in the label text.
        if (data.status == 2) { // 已下架
            holder.soldOutImageLabel.setText(R.string.merchant_component_sold_out_list_item_food_out);
            ViewUtils.show(holder.soldOutImageLabel);
            ViewUtils.setTextColor(holder.name, R.color.merchant_999999);
            holder.actionButton.setText("上架");
            ViewUtils.setTextColor(holder.actionButton, R.color.merchant_333333);
            ViewUtils.setBackgroundResource(holder.actionButton, R.drawable.merchant_selector_common_btn_white_bg);
            ViewUtils.setBackgroundColor(holder.itemView, R.color.merchant_FBFBFB);
            ViewUtils.show(holder.imageMask);
            // A new listener is set on every bind and captures this item, so a recycled button
            // never calls back with the item it showed before.
            holder.actionButton.setOnClickListener(v -> {
                onReshelfClicked(data);
            });
        } else if (data.soldStatus == 2) { // 售罄
            holder.soldOutImageLabel.setText(R.string.merchant_component_sold_out_list_item_food_sold_out);
            ViewUtils.show(holder.soldOutImageLabel);
            ViewUtils.setTextColor(holder.name, R.color.merchant_999999);
            holder.actionButton.setText("上架");
            ViewUtils.setTextColor(holder.actionButton, R.color.merchant_333333);
            ViewUtils.setBackgroundResource(holder.actionButton, R.drawable.merchant_selector_common_btn_white_bg);
            ViewUtils.setBackgroundColor(holder.itemView, R.color.merchant_FBFBFB);
            ViewUtils.show(holder.imageMask);
            holder.actionButton.setOnClickListener(v -> {
                onReshelfClicked(data);
            });
        } else {
            // Every property the greyed branches change is reset here, because a holder that last
            // showed a greyed item may be reused for this one.
            ViewUtils.hide(holder.soldOutImageLabel);
            ViewUtils.setTextColor(holder.name, R.color.merchant_333333);
            holder.actionButton.setText("售罄");
            ViewUtils.setTextColor(holder.actionButton, R.color.merchant_color_application);
            ViewUtils.setBackgroundResource(holder.actionButton, R.drawable.merchant_selector_common_btn_orange_border_white_bg);
            ViewUtils.setBackgroundColor(holder.itemView, R.color.merchant_color_white);
            ViewUtils.hide(holder.imageMask);

            holder.actionButton.setOnClickListener(v -> {
                onSoldOutClicked(data);
            });
        }
    }

    @Override
    public Class<SoldOutItemInfo> bindDataType() {
        return SoldOutItemInfo.class;
    }

    static class ViewHolder extends ItemViewHolder<SoldOutItemInfo> {

        private ImageView image;
        private TextView soldOutImageLabel;
        private TextView name;
        private Button actionButton;
        private View imageMask;

        /**
         * All child lookups happen once per holder, so bind only updates views that already exist.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            image = findViewById(R.id.image);
            soldOutImageLabel = findViewById(R.id.tv_sold_out);
            name = findViewById(R.id.tv_name);
            actionButton = findViewById(R.id.btn_action);
            imageMask = findViewById(R.id.image_mask);
        }
    }
}
