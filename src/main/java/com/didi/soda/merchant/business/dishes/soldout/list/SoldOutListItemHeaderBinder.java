/*
 * Builds the category title rows of the sold-out list in code: a FrameLayout holding one bold
 * TextView, filled from DishesTitleItem.title. The holder finds the TextView by its position, so
 * create and ViewHolder must keep the single-child layout in step.
 */
package com.didi.soda.merchant.business.dishes.soldout.list;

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
import com.didi.soda.merchant.business.dishes.common.model.DishesTitleItem;

public class SoldOutListItemHeaderBinder extends ItemBinder<DishesTitleItem, SoldOutListItemHeaderBinder.ViewHolder>
{
    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent)
    {
        // This paints the whole parent RecyclerView white, and it runs again each time a header
        // holder is created.
        ViewUtils.setBackgroundColorRes(parent, R.color.merchant_color_white);

        FrameLayout view = new FrameLayout(parent.getContext());
        // The title spans the full width, is indented 20dp, and has 14dp above and 15dp below.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) ViewUtils.getDimension(parent.getContext(), R.dimen.merchant_20dp);
        layoutParams.bottomMargin = (int) ViewUtils.getDimension(parent.getContext(), R.dimen.merchant_15dp);
        layoutParams.topMargin = (int) ViewUtils.getDimension(parent.getContext(), R.dimen.merchant_14dp);
        view.setLayoutParams(layoutParams);

        TextView text = new TextView(parent.getContext());
        ViewUtils.setTextSizeRes(text, R.dimen.merchant_font_size_22);
        ViewUtils.setTextColorRes(text, R.color.merchant_333333);
        // A null typeface with BOLD makes the TextView use the default font family in bold.
        text.setTypeface(null, Typeface.BOLD);
        view.addView(text);
        return new ViewHolder(view);
    }

    @Override
    public void bind(ViewHolder holder, DishesTitleItem item)
    {
        holder.text.setText(item.title);
    }

    @Override
    public Class<DishesTitleItem> bindDataType()
    {
        return DishesTitleItem.class;
    }

    static class ViewHolder extends ItemViewHolder<DishesTitleItem>
    {

        private TextView text;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // Assumes the TextView added in create is child 0; adding another child ahead of it
            // would break this cast.
            text = (TextView) ((FrameLayout) itemView).getChildAt(0);
        }
    }
}
