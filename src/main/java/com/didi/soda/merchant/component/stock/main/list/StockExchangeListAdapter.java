/*
 * Binds stock items into list rows whose controls depend on a request type fixed at construction
 * and an edit flag toggled by editItem. For the "normal" type each row shows either edit and
 * status buttons or, in edit mode, a delete button and sort handle. Its display status is derived
 * from the item's status and sold status and painted by setItemStatus. The "special" type offers a
 * single select button instead. Row clicks are not handled here: they go to the three abstract
 * callbacks, which a subclass implements with the item bound to that row.
 */
package com.didi.soda.merchant.component.stock.main.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.foundation.imageloader.FitType;
import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.stock.BaseExchangeAdapter;
import com.didi.soda.merchant.model.StockItem;
import com.didi.soda.merchant.support.PriceFormatter;
import com.didi.soda.merchant.widget.CommonWhiteButton;
import com.didi.soda.merchant.widget.toast.ToastUtils;

/**
 * @description: 库存列表adapter
 */
abstract class StockExchangeListAdapter extends BaseExchangeAdapter<StockItem, StockExchangeListAdapter.ViewHolder> {

    /**
     * Edit flag read on every bind; changed only through editItem, which rebinds all rows so the
     * new flag takes effect at once.
     */
    private boolean mIsEdit;
    /**
     * Request type chosen once at construction. showItemByType switches on it, so it must be
     * non-null, and values other than "normal" and "special" leave the row's buttons untouched.
     */
    private String mRequestType;
    /**
     * Used to inflate rows and to show price-format errors as toasts.
     */
    private Context mContext;
    /**
     * @description: 基于activity|fragment的上下文
     */
    private ScopeContext mScopeContext;

    /**
     * @description: 商品点击事件
     * @param stockItem 商品
     */
    abstract void onEditClick(StockItem stockItem);

    /**
     * @description: 商品删除事件
     * @param stockItem 商品
     */
    abstract void onDeleteClick(StockItem stockItem);

    /**
     * @description: 商品状态变更事件
     * @param itemDisPlayType 展示的item item 类型 {@link StockItemStatusContainer.ItemDisPlayType}
     * @param stockItem 商品
     */
    abstract void onItemStatusChangeClick(@StockItemStatusContainer.ItemDisPlayType.ITEM_DISPLAY_TYPE int itemDisPlayType,
                                          StockItem stockItem);

    StockExchangeListAdapter(Context context, ScopeContext scopeContext, String requestType) {
        mContext = context;
        mScopeContext = scopeContext;
        this.mRequestType = requestType;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected ViewHolder createViewHolder() {
        // Inflates without a parent, so the layout root's own layout_ attributes are not applied
        // when the row is created.
        return new ViewHolder(View.inflate(mContext, R.layout.merchant_item_stock_list, null));
    }

    @Override
    protected void bindData(ViewHolder holder, final StockItem stockItem, int position) {
        // Only the first row shows the top spacer; setting visibility on every bind stops a
        // recycled row from keeping a spacer it showed at position 0.
        holder.merchant_view_space.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        holder.merchant_tv_dishes_name.setText(stockItem.getItemName());
        holder.merchant_tv_month_sold.setText(String.format("月售%d", stockItem.getMonthSold()));

        //根据不同的请求类型，来显示不同的item展示状态
        showItemByType(holder, stockItem, mRequestType);

        //商品价格
        try {
            // If formatting throws, the exception message is shown as a toast and the price view
            // keeps whatever text it had; the rest of the row still binds.
            holder.merchant_tv_dishes_price.setText(PriceFormatter.formatPrice(stockItem.getPrice()));
        } catch (Exception e) {
            ToastUtils.showMessage(mContext, e.getMessage());
        }

        //加载商品图片
        if (!TextUtils.isEmpty(stockItem.getHeadImg())) {
            // A non-empty image URL loads through the scope-bound loader at a 4:3 fit,
            // center-cropped, with the same placeholder while loading and on error.
            ImageLoader.with(mScopeContext)
                    .load(FitType.FIT_4_3, stockItem.getHeadImg())
                    .placeholder(R.drawable.merchant_place_holder_img_normal)
                    .error(R.drawable.merchant_place_holder_img_normal)
                    .centerCrop()
                    .into(holder.merchant_iv_dishes);
        } else {
            // An empty or null URL sets the placeholder directly instead of leaving the previous
            // item's image on a recycled row.
            holder.merchant_iv_dishes.setImageResource(R.drawable.merchant_place_holder_img_normal);
        }
    }

    /**
     * @description: 根据请求类型来展示不同的item状态
     * @param holder holder
     * @param stockItem 商品
     * @param requestType 请求类型
     */
    private void showItemByType(final ViewHolder holder, final StockItem stockItem,
                                String requestType) {

        // Stays 0 unless the type is "normal"; 0 is outside ITEM_DISPLAY_TYPE and marks that no
        // display status applies.
        int itemDisPlayType;
        switch (requestType) {
            case "normal":
                // In edit mode the row swaps its edit and status buttons for the delete button and
                // sort handle, and out of edit mode it does the reverse, so both sets are reset on
                // every bind.
                if (!mIsEdit) {
                    //隐藏删除按钮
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

                // Status 1 with sold status 2 gives DISPLAY_SOLD_OUT, status 1 with any other sold
                // status gives DISPLAY_SOLD_ON, and any status other than 1 gives
                // DISPLAY_SOLD_STOP. For example, status 1 with sold status 2 yields 1, and status
                // 0 yields 3.
                itemDisPlayType = stockItem.getStatus() == 1 ?
                        (stockItem.getSoldStatus() == 2 ? StockItemStatusContainer.ItemDisPlayType.DISPLAY_SOLD_OUT : StockItemStatusContainer.ItemDisPlayType.DISPLAY_SOLD_ON)
                        : StockItemStatusContainer.ItemDisPlayType.DISPLAY_SOLD_STOP;

                //设置不同item状态
                setItemStatus(holder, itemDisPlayType);
                break;
            // The special type calls neither setItemStatus nor changes the delete button, sort
            // handle, overlay or background; only the edit and status buttons are set.
            case "special":
                ViewUtils.hide(holder.merchant_btn_edit);
                ViewUtils.show(holder.merchant_btn_out);
                holder.merchant_btn_out.setText("选择");
                holder.merchant_btn_out.setSelected(true);
                //非普通类型不对应任何展示状态
                itemDisPlayType = 0;
                break;
            // Any other type changes no views and carries no display status.
            default:
                itemDisPlayType = 0;
                break;
        }

        // The status-change listener captures this value, so a click reports the status computed
        // for this bind. All three listeners are reattached on every bind, so a recycled row
        // reports the item it currently shows.
        final int finalItemDisPlayType = itemDisPlayType;

        //删除商品点击
        holder.merchant_ib_delete.setOnClickListener(view -> onDeleteClick(stockItem));

        //编辑商品点击
        holder.merchant_btn_edit.setOnClickListener(view -> onEditClick(stockItem));

        //商品状态变更点击
        holder.merchant_btn_out.setOnClickListener(view ->
                onItemStatusChangeClick(finalItemDisPlayType, stockItem));
    }

    /**
     * @description: 设置item状态
     * @param holder holder
     * @param item 状态类型
     * @see StockItemStatusContainer.ItemDisPlayType
     */
    private void setItemStatus(ViewHolder holder, @StockItemStatusContainer.ItemDisPlayType.ITEM_DISPLAY_TYPE int item) {
        // Each display status sets the row background, the sold-out overlay, its text and the
        // status button together, so a recycled row carries nothing over from its last status.
        // Sold out and stopped share the grey background, visible overlay and a selected status
        // button with the same label, and differ only in overlay text. On sale uses a white
        // background, hides the overlay and deselects the button.
        switch (item) {

            //售罄状态，需要开售来进行设置
            case StockItemStatusContainer.ItemDisPlayType.DISPLAY_SOLD_OUT:
                ViewUtils.setBackgroundColor(holder.mConvertView, R.color.merchant_FBFBFB);
                ViewUtils.show(holder.merchant_fl_sold_out);
                ViewUtils.show(holder.merchant_tv_sold_out);
                holder.merchant_tv_sold_out.setText(R.string.merchant_component_sold_out_list_item_food_sold_out);
                holder.merchant_btn_out.setText("上架");
                holder.merchant_btn_out.setSelected(true);
                break;

            //开售状态，需要商品售罄来进行设置
            case StockItemStatusContainer.ItemDisPlayType.DISPLAY_SOLD_ON:
                ViewUtils.setBackgroundColor(holder.mConvertView, R.color.merchant_color_white);
                ViewUtils.hide(holder.merchant_fl_sold_out);
                ViewUtils.hide(holder.merchant_tv_sold_out);
                holder.merchant_btn_out.setText("下架");
                holder.merchant_btn_out.setSelected(false);
                break;

            //停售状态，需要开售来进行设置
            case StockItemStatusContainer.ItemDisPlayType.DISPLAY_SOLD_STOP:
                ViewUtils.setBackgroundColor(holder.mConvertView, R.color.merchant_FBFBFB);
                ViewUtils.show(holder.merchant_fl_sold_out);
                ViewUtils.show(holder.merchant_tv_sold_out);
                holder.merchant_tv_sold_out.setText(R.string.merchant_component_sold_out_list_item_food_out);
                holder.merchant_btn_out.setText("上架");
                holder.merchant_btn_out.setSelected(true);
                break;

            // Values outside the three statuses change nothing.
            default:
                break;
        }
    }

    /**
     * Stores the flag and rebinds every row, since bindData is where the flag turns into button
     * visibility.
     */
    void editItem(boolean edit) {
        this.mIsEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up from the inflated row in bindViewToHolder.
     */
    static final class ViewHolder extends BaseViewHolder {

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

        ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        protected void bindViewToHolder() {
            // Several fields differ from their ids. The sort handle is merchant_ib_sku_sort, which
            // StockListView also returns as the drag view id. The edit and status buttons are the
            // left and right sku buttons.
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
