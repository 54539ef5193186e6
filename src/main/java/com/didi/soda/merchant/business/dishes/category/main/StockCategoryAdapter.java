/*
 * Binds CategoryInfo rows of a stock-category list and switches each row between a browse look and
 * an edit look. The owning view toggles the mode through editItem, which stores the flag and
 * forces every visible row to rebind, so bindData picks the matching set of icons. In browse mode
 * a row tap goes to the subclass's onItemTouch. In edit mode taps are swallowed and only the
 * delete icon reacts, through onDeleteClick. Subclasses supply both callbacks.
 */
package com.didi.soda.merchant.business.dishes.category.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.BaseExchangeAdapter;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;

abstract class StockCategoryAdapter extends BaseExchangeAdapter<CategoryInfo, StockCategoryAdapter.CategoryViewHolder> implements
        AdapterView.OnItemClickListener {
    private Context mContext;
    private boolean mIsEdit;

    StockCategoryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected CategoryViewHolder createViewHolder() {
        // The row is inflated with no parent; its child views are looked up later by
        // CategoryViewHolder.bindViewToHolder.
        return new CategoryViewHolder(View.inflate(mContext, R.layout.merchant_item_stock_category, null));
    }

    @Override
    protected void bindData(CategoryViewHolder viewHolder, CategoryInfo data, int position, boolean isLast) {
        // Edit mode shows delete and sort handles instead of the edit arrow
        if (!mIsEdit) {
            ViewUtils.hide(viewHolder.merchant_stock_cate_delete);
            ViewUtils.hide(viewHolder.merchant_stock_iv_cate_sort);
            ViewUtils.show(viewHolder.merchant_stock_iv_cate_edit);
        } else {
            ViewUtils.show(viewHolder.merchant_stock_cate_delete);
            ViewUtils.show(viewHolder.merchant_stock_iv_cate_sort);
            ViewUtils.hide(viewHolder.merchant_stock_iv_cate_edit);
        }

        // Only the last row drops its divider, so the list does not end with a trailing line.
        viewHolder.merchant_stock_line.setVisibility(isLast ? View.GONE : View.VISIBLE);
        viewHolder.merchant_stock_tv_cate_name.setText(data.getNameWithTags(mContext));
        // A new listener is set on each bind because holders are reused. It captures this call's
        // data, so a recycled row deletes the category it now shows rather than one it showed
        // before.
        viewHolder.merchant_stock_cate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(data);
            }
        });
    }

    void editItem(boolean isEdit) {
        this.mIsEdit = isEdit;
        // Rebinding every row is what applies the new mode, since icon visibility is decided only
        // in bindData.
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Blocking taps while editing keeps a press on a row being sorted from also opening the
        // editor.
        if (!mIsEdit) {
            onItemTouch(parent, view, position, id);
        }
    }

    abstract void onItemTouch(AdapterView<?> parent, View view, int position, long id);

    abstract void onDeleteClick(CategoryInfo categoryInfo);

    /**
     * Holds the five row views, looked up once from the inflated row and reused on every bind.
     */
    final class CategoryViewHolder extends BaseViewHolder {

        ImageView merchant_stock_cate_delete;
        TextView merchant_stock_tv_cate_name;
        ImageView merchant_stock_iv_cate_sort;
        ImageView merchant_stock_iv_cate_edit;
        View merchant_stock_line;

        CategoryViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        protected void bindViewToHolder() {
            merchant_stock_cate_delete = mConvertView.findViewById(R.id.merchant_stock_cate_delete);
            merchant_stock_tv_cate_name = mConvertView.findViewById(R.id.merchant_stock_tv_cate_name);
            merchant_stock_iv_cate_sort = mConvertView.findViewById(R.id.merchant_stock_iv_cate_sort);
            merchant_stock_iv_cate_edit = mConvertView.findViewById(R.id.merchant_stock_iv_cate_edit);
            merchant_stock_line = mConvertView.findViewById(R.id.merchant_stock_line);
        }
    }
}
