/*
 * Adapter for category rows with a view mode and an edit mode. In view mode each row shows only
 * its edit button; in edit mode it shows the delete and sort icons and hides the edit button.
 * Subclasses decide what delete and edit clicks do, and editItem switches the mode and redraws
 * every row. Each holder finds its four child views by id when bound.
 */
package com.didi.soda.merchant.component.stock.main.category;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.stock.BaseExchangeAdapter;
import com.didi.soda.merchant.model.CategoryInfo;

abstract class StockCategoryAdapter extends BaseExchangeAdapter<CategoryInfo, StockCategoryAdapter.CategoryViewHolder> {


    private Context mContext;
    /**
     * Starts false, so rows first appear in view mode.
     */
    private boolean mIsEdit;

    StockCategoryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected CategoryViewHolder createViewHolder() {
        return new CategoryViewHolder(View.inflate(mContext, R.layout.merchant_item_stock_category, null));
    }

    @Override
    protected void bindData(CategoryViewHolder holder, CategoryInfo itemData, int position) {
        // Both branches set all three controls, so a reused row never keeps the visibility left by
        // the other mode.
        if (!mIsEdit) {
            ViewUtils.hide(holder.merchant_stock_cate_delete);
            ViewUtils.hide(holder.merchant_stock_iv_cate_sort);
            ViewUtils.show(holder.merchant_stock_btn_cate_edit);
        } else {
            ViewUtils.show(holder.merchant_stock_cate_delete);
            ViewUtils.show(holder.merchant_stock_iv_cate_sort);
            ViewUtils.hide(holder.merchant_stock_btn_cate_edit);
        }

        holder.merchant_stock_tv_cate_name.setText(itemData.getCateName());
        // Listeners are reassigned on every bind so a reused holder reports the item it now shows
        // rather than the one it first showed.
        holder.merchant_stock_cate_delete.setOnClickListener(v -> onDeleteClick(itemData));
        holder.merchant_stock_btn_cate_edit.setOnClickListener(v -> onEditClick(itemData));
    }

    void editItem(boolean isEdit) {
        mIsEdit = isEdit;
        // A full refresh is needed because every row's controls depend on the mode.
        notifyDataSetChanged();
    }

    /**
     * Receives the CategoryInfo of the row whose control was clicked.
     */
    abstract void onDeleteClick(CategoryInfo itemData);
    abstract void onEditClick(CategoryInfo itemData);

    final class CategoryViewHolder extends BaseExchangeAdapter.BaseViewHolder {
        ImageView merchant_stock_cate_delete;
        TextView merchant_stock_tv_cate_name;
        ImageView merchant_stock_iv_cate_sort;
        Button merchant_stock_btn_cate_edit;

        CategoryViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The four fields stay null until this runs; lookups are made on the holder's
         * mConvertView.
         */
        @Override
        protected void bindViewToHolder() {
            merchant_stock_cate_delete = (ImageView) mConvertView.findViewById(R.id.merchant_stock_cate_delete);
            merchant_stock_tv_cate_name = (TextView) mConvertView.findViewById(R.id.merchant_stock_tv_cate_name);
            merchant_stock_iv_cate_sort = (ImageView) mConvertView.findViewById(R.id.merchant_stock_iv_cate_sort);
            merchant_stock_btn_cate_edit = (Button) mConvertView.findViewById(R.id.merchant_stock_btn_cate_edit);
        }
    }
}
