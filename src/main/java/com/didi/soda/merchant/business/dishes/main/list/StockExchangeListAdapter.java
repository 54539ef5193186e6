/*
 * Binds stock items to rows of a list and sets, for each row, which buttons show and what they
 * say. bindData fills in the name, monthly sales, price and image, then showItemByType picks a
 * layout from the request type given at construction: "normal" rows show either edit and
 * on/off-shelf buttons or delete and sort handles depending on edit mode, and "special" rows show
 * a single select button. In normal rows the item's status and sold status are mapped to a display
 * type, which setItemStatus turns into background, overlay and button state. Subclasses handle the
 * delete, edit and status-change clicks.
 */
package com.didi.soda.merchant.business.dishes.main.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.image.FitType;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.BaseExchangeAdapter;
import com.didi.soda.merchant.business.dishes.common.constant.StockItemStatusContainer;
import com.didi.soda.merchant.business.dishes.common.model.StockItem;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.common.widget.CommonWhiteButton;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

abstract class StockExchangeListAdapter extends BaseExchangeAdapter<StockItem, StockExchangeListAdapter.ViewHolder> {

    private Context mContext;
    private PageScope mScopeContext;
    /**
     * Toggled by editItem; only "normal" rows read it.
     */
    private boolean mIsEdit;
    /**
     * Chosen once per adapter; it must not be null, because showItemByType switches on it and a
     * switch on a null String throws NullPointerException.
     */
    private String mRequestType;

    StockExchangeListAdapter(Context context, PageScope scopeContext, String requestType) {
        this.mContext = context;
        this.mScopeContext = scopeContext;
        this.mRequestType = requestType;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder(View.inflate(mContext, R.layout.merchant_item_stock_list, null));
    }

    @Override
    protected void bindData(ViewHolder holder, StockItem data, int position, boolean tag) {

        // Only the first row shows the top spacer.
        holder.merchant_view_space.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.merchant_tv_dishes_name.setText(data.getItemName());
        // The label is "月售" followed by the monthly sold count, for example "月售12".
        holder.merchant_tv_month_sold.setText(String.format("月售%d", data.getMonthSold()));
        showItemByType(holder, data, mRequestType);
        // If price formatting throws, the exception message is shown as a warning toast and the
        // price text is left as it was.
        try {
            holder.merchant_tv_dishes_price.setText(MoneyUtils.formatYuan(data.getPrice()));
        } catch (Exception e) {
            ToastUtils.showWarning(mContext, e.getMessage());
        }

        // With no image URL the image view shows the placeholder.
        if (!TextUtils.isEmpty(data.getHeadImg())) {
            ImageLoader.with(mScopeContext).load(FitType.FIT_4_3, data.getHeadImg())
                    .placeholder(R.drawable.merchant_place_holder_img_normal)
                    .error(R.drawable.merchant_place_holder_img_normal)
                    .build()
                    .into(holder.merchant_iv_dishes);
        } else {
            holder.merchant_iv_dishes.setImageResource(R.drawable.merchant_place_holder_img_normal);
        }
    }

    /**
     * 根据类型展示item
     */
    private void showItemByType(ViewHolder holder, StockItem data, String type) {
        // Stays 0 unless a "normal" row matches a known status; with 0, setItemStatus changes
        // nothing and the status button's listener receives 0.
        @StockItemStatusContainer.ItemDisPlayType.ITEM_DISPLAY_TYPE int displayType = 0;
        switch (type) {
            case "normal":
                // Outside edit mode the row shows the edit and on/off-shelf buttons; in edit mode
                // those are hidden and the delete and sort handles show instead.
                if (!mIsEdit) {
                    ViewUtils.hide(holder.merchant_ib_delete);
                    ViewUtils.hide(holder.merchant_ib_sort);
                    ViewUtils.show(holder.merchant_btn_edit);
                    ViewUtils.show(holder.merchant_btn_out);
                } else {
                    ViewUtils.show(holder.merchant_ib_delete);
                    ViewUtils.show(holder.merchant_ib_sort);
                    ViewUtils.hide(holder.merchant_btn_edit);
                    ViewUtils.hide(holder.merchant_btn_out);
                }
                holder.merchant_btn_edit.setText("编辑");

                // Status 1 with sold status 1 or 3 maps to display type 2, status 1 with sold
                // status 2 maps to 1, and status 2 maps to 3; for example status 1 with sold
                // status 2 gives type 1, the sold-out look with an "上架" button.
                switch (data.getStatus()) {
                    case 1:
                        switch (data.getSoldStatus()) {
                            case 1:
                            case 3:
                                displayType = 2;
                                break;
                            case 2:
                                displayType = 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        displayType = 3;
                        break;
                    default:
                        break;
                }
                setItemStatus(holder, displayType);
                break;
            case "special":
                // "special" rows show only the right button as a selected "选择" and skip
                // setItemStatus, so background and sold-out overlay are not updated for them.
                ViewUtils.hide(holder.merchant_btn_edit);
                ViewUtils.show(holder.merchant_btn_out);
                holder.merchant_btn_out.setText("选择");
                holder.merchant_btn_out.setSelected(true);
                break;
            default:
                break;
        }

        // The display type is copied into a final local so the click lambda can capture it.
        final int itemStatus = displayType;
        // Listeners are set again on every bind, so each click reports the item currently bound to
        // the row.
        holder.merchant_ib_delete.setOnClickListener(v -> onDeleteClick(data));
        holder.merchant_btn_edit.setOnClickListener(v -> onEditClick(data));
        holder.merchant_btn_out.setOnClickListener(v -> onItemStatusChangeClick(itemStatus, data));
    }

    /**
     * 展示item的销售状态
     */
    private void setItemStatus(ViewHolder holder, @StockItemStatusContainer.ItemDisPlayType.ITEM_DISPLAY_TYPE int statusInt) {
        // Type 2 is the on-sale look: white background, no overlay, and an unselected "下架" button.
        // Types 1 and 3 dim the background, show the overlay with a sold-out or off-shelf message,
        // and show a selected "上架" button.
        switch (statusInt) {
            case 2:
                ViewUtils.setBackgroundColorRes(holder.mConvertView, R.color.merchant_color_white);
                ViewUtils.hide(holder.merchant_fl_sold_out);
                ViewUtils.hide(holder.merchant_tv_sold_out);
                holder.merchant_btn_out.setText("下架");
                holder.merchant_btn_out.setSelected(false);
                break;
            case 1:
                ViewUtils.setBackgroundColorRes(holder.mConvertView, R.color.merchant_FBFBFB);
                ViewUtils.show(holder.merchant_fl_sold_out);
                ViewUtils.show(holder.merchant_tv_sold_out);
                holder.merchant_tv_sold_out.setText(R.string.merchant_component_sold_out_list_item_food_sold_out);
                holder.merchant_btn_out.setText("上架");
                holder.merchant_btn_out.setSelected(true);
                break;
            case 3:
                ViewUtils.setBackgroundColorRes(holder.mConvertView, R.color.merchant_FBFBFB);
                ViewUtils.show(holder.merchant_fl_sold_out);
                ViewUtils.show(holder.merchant_tv_sold_out);
                holder.merchant_tv_sold_out.setText(R.string.merchant_component_sold_out_list_item_food_out);
                holder.merchant_btn_out.setText("上架");
                holder.merchant_btn_out.setSelected(true);
                break;
            // Any other value changes nothing, leaving the row's background, overlay and button
            // text as they were.
            default:
                break;
        }
    }

    void editItem(boolean isEdit) {
        this.mIsEdit = isEdit;
        // All rows are rebound so each one switches between the normal and edit button sets.
        notifyDataSetChanged();
    }


    abstract void onDeleteClick(StockItem itemData);

    /**
     * itemStatus is the display type computed while binding the row, or 0 when none was chosen.
     */
    abstract void onItemStatusChangeClick(@StockItemStatusContainer.ItemDisPlayType.ITEM_DISPLAY_TYPE int itemStatus, StockItem itemData);

    abstract void onEditClick(StockItem itemData);

    static final class ViewHolder extends BaseExchangeAdapter.BaseViewHolder {

        /**
         * Only the spacer is private; the other fields are package-visible.
         */
        private View merchant_view_space;
        ImageView merchant_ib_delete;
        ImageView merchant_ib_sort;
        ImageView merchant_iv_dishes;
        FrameLayout merchant_fl_sold_out;
        TextView merchant_tv_sold_out;
        TextView merchant_tv_dishes_name;
        TextView merchant_tv_month_sold;
        TextView merchant_tv_dishes_price;
        CommonWhiteButton merchant_btn_edit;
        CommonWhiteButton merchant_btn_out;

        ViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        protected void bindViewToHolder() {
            merchant_view_space = mConvertView.findViewById(R.id.merchant_view_space);
            merchant_ib_delete = mConvertView.findViewById(R.id.merchant_ib_delete);
            merchant_ib_sort = mConvertView.findViewById(R.id.merchant_ib_sku_sort);
            merchant_iv_dishes = mConvertView.findViewById(R.id.merchant_iv_sku);
            merchant_fl_sold_out = mConvertView.findViewById(R.id.merchant_fl_sold_out);
            merchant_tv_sold_out = mConvertView.findViewById(R.id.merchant_tv_sold_out);
            merchant_tv_dishes_name = mConvertView.findViewById(R.id.merchant_tv_sku_name);
            merchant_tv_month_sold = mConvertView.findViewById(R.id.merchant_tv_sku_month_sold);
            merchant_tv_dishes_price = mConvertView.findViewById(R.id.merchant_tv_sku_price);
            merchant_btn_edit = mConvertView.findViewById(R.id.merchant_btn_sku_left);
            merchant_btn_out = mConvertView.findViewById(R.id.merchant_btn_sku_right);
        }
    }


}
