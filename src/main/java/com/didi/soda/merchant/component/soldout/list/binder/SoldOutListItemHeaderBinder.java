/*
 * Shows a category title row of the sold-out list, built in code rather than inflated: a
 * FrameLayout holding a single bold TextView. createHeaderViewHolder builds and styles that view,
 * and the ViewHolder finds the text view again as the frame's first child, so the two must keep
 * the same structure. bind copies the item's title into the text view.
 */
package com.didi.soda.merchant.component.soldout.list.binder;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.soldout.list.model.SoldOutHeaderItem;

/**
 * DESC：断货管理列表分类Header Binder
 */
public class SoldOutListItemHeaderBinder extends ItemBinder<SoldOutHeaderItem, SoldOutListItemHeaderBinder.ViewHolder> {

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return createHeaderViewHolder(inflater, parent);
    }

    @Override
    public void bind(ViewHolder holder, SoldOutHeaderItem data) {
        bindHeaderItem(holder, data);
    }

    @Override
    public Class<SoldOutHeaderItem> bindDataType() {
        return SoldOutHeaderItem.class;
    }

    public ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Each header created also sets the parent list's background to white, a change to the
        // shared parent that outlives this row.
        ViewUtils.setBackgroundColor(parent, R.color.merchant_color_white);
        FrameLayout view = new FrameLayout(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins come from dimension resources, and the int cast drops any fractional pixel.
        params.leftMargin = (int) ViewUtils.getDimension(parent.getContext(), R.dimen.merchant_20dp);
        params.bottomMargin = (int) ViewUtils.getDimension(parent.getContext(), R.dimen.merchant_15dp);
        params.topMargin = (int) ViewUtils.getDimension(parent.getContext(), R.dimen.merchant_14dp);
        view.setLayoutParams(params);
        TextView textView = new TextView(parent.getContext());
        ViewUtils.setTextSize(textView, R.dimen.merchant_font_size_22);
        ViewUtils.setTextColor(textView, R.color.merchant_333333);
        textView.setTypeface(null, Typeface.BOLD);
        view.addView(textView);
        return new ViewHolder(view);
    }

    public void bindHeaderItem(ViewHolder holder, SoldOutHeaderItem item) {
        holder.text.setText(item.title);
    }

    static class ViewHolder extends ItemViewHolder<SoldOutHeaderItem> {

        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast and getChildAt(0) hold only for views made by createHeaderViewHolder; any
            // other view throws ClassCastException or leaves text null here.
            FrameLayout frameLayout = (FrameLayout) itemView;
            text = (TextView) frameLayout.getChildAt(0);
        }
    }
}
