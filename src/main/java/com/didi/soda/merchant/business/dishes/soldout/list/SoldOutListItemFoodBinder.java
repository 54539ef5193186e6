/*
 * Binds one dish row of the sold-out list: the name, a 4:3 centre-cropped image, a status label,
 * an image mask and a single action button whose text, style and click handler depend on the dish
 * status. Subclasses decide what the two click callbacks do; this binder only chooses which one
 * the button calls. Each handled status branch sets all of the changeable views, so a recycled row
 * does not keep the previous dish's look.
 */
package com.didi.soda.merchant.business.dishes.soldout.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.skeleton.image.FitType;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.SoldOutListEntity;

public abstract class SoldOutListItemFoodBinder extends ItemBinder<SoldOutListEntity.SoldOutItemInfo, SoldOutListItemFoodBinder.ViewHolder>
{

    public SoldOutListItemFoodBinder(ItemDecorator decoration)
    {
        super(decoration);
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent)
    {
        return new ViewHolder(inflater.inflate(R.layout.merchant_component_sold_out_list_item_food, parent, false));
    }

    @Override
    public void bind(ViewHolder holder, SoldOutListEntity.SoldOutItemInfo item)
    {
        holder.name.setText(item.itemName);

        // A null or empty headImg skips loading, and the image view shows the placeholder.
        if (!TextUtils.isEmpty(item.headImg))
        {
            ImageLoader.with(holder.itemView.getContext())
                    .load(FitType.FIT_4_3, item.headImg)
                    .placeholder(R.drawable.merchant_place_holder_img_small)
                    .error(R.drawable.merchant_place_holder_img_small)
                    .centerCrop()
                    .into(holder.image);
        }
        else
        {
            // Setting the placeholder explicitly keeps a recycled row from showing the previous
            // dish's image.
            holder.image.setImageResource(R.drawable.merchant_place_holder_img_small);
        }

        // A status of 2 is checked first and takes priority over soldStatus; it uses the same
        // greyed look as soldStatus 2 but a different label string.
        if (item.status == 2)
        {
            holder.soldOutImageLabel.setText(R.string.merchant_component_sold_out_list_item_food_out);
            ViewUtils.show(holder.soldOutImageLabel);
            ViewUtils.setTextColorRes(holder.name, R.color.merchant_999999);
            holder.actionButton.setText("上架");
            ViewUtils.setTextColorRes(holder.actionButton, R.color.merchant_333333);
            ViewUtils.setBackgroundRes(holder.actionButton, R.drawable.merchant_selector_common_btn_white_bg);
            ViewUtils.setBackgroundColorRes(holder.itemView, R.color.merchant_FBFBFB);
            ViewUtils.show(holder.imageMask);
            holder.actionButton.setOnClickListener(v -> onReshelfClicked(item));
        }
        else
        {
            // For a soldStatus other than 1, 2 or 3, no branch runs, so the row keeps whatever a
            // previous bind set on it, including the click listener.
            switch (item.soldStatus)
            {
                // Values 1 and 3 share the normal look: label and mask hidden, dark name, and an
                // orange-bordered button that calls onSoldOutClicked.
                case 1:
                case 3:
                    ViewUtils.hide(holder.soldOutImageLabel);
                    ViewUtils.setTextColorRes(holder.name, R.color.merchant_333333);
                    holder.actionButton.setText("售罄");
                    ViewUtils.setTextColorRes(holder.actionButton, R.color.merchant_color_application);
                    ViewUtils.setBackgroundRes(holder.actionButton, R.drawable.merchant_selector_common_btn_orange_border_white_bg);
                    ViewUtils.setBackgroundColorRes(holder.itemView, R.color.merchant_color_white);
                    ViewUtils.hide(holder.imageMask);
                    holder.actionButton.setOnClickListener(v -> onSoldOutClicked(item));
                    break;

                case 2:
                    // Same styling as the status 2 branch above, but with its own label string.
                    holder.soldOutImageLabel.setText(R.string.merchant_component_sold_out_list_item_food_sold_out);
                    ViewUtils.show(holder.soldOutImageLabel);
                    ViewUtils.setTextColorRes(holder.name, R.color.merchant_999999);
                    holder.actionButton.setText("上架");
                    ViewUtils.setTextColorRes(holder.actionButton, R.color.merchant_333333);
                    ViewUtils.setBackgroundRes(holder.actionButton, R.drawable.merchant_selector_common_btn_white_bg);
                    ViewUtils.setBackgroundColorRes(holder.itemView, R.color.merchant_FBFBFB);
                    ViewUtils.show(holder.imageMask);
                    holder.actionButton.setOnClickListener(v -> onReshelfClicked(item));
                    break;
            }
        }
    }

    @Override
    public Class<SoldOutListEntity.SoldOutItemInfo> bindDataType()
    {
        return SoldOutListEntity.SoldOutItemInfo.class;
    }

    /**
     * Called with the bound item when the button is tapped on a greyed row.
     */
    public abstract void onReshelfClicked(SoldOutListEntity.SoldOutItemInfo result);

    /**
     * Called with the bound item when the button is tapped on a normal row.
     */
    public abstract void onSoldOutClicked(SoldOutListEntity.SoldOutItemInfo item);

    static class ViewHolder extends ItemViewHolder<SoldOutListEntity.SoldOutItemInfo>
    {
        /**
         * Field initializers run after super(itemView) returns, so these lookups happen once per
         * holder, against the inflated row.
         */
        private ImageView image   = findViewById(R.id.image);
        private TextView      soldOutImageLabel = findViewById(R.id.tv_sold_out);
        private TextView      name   = findViewById(R.id.tv_name);
        private Button        actionButton    = findViewById(R.id.btn_action);
        private View          imageMask          = findViewById(R.id.image_mask);

        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }

}
