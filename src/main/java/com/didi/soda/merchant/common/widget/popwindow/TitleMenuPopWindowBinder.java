/*
 * Binds MenuItem rows in the popup list: each row shows its text and, when present, an icon. The
 * item decoration passed to the super constructor draws separators, except where the draw type
 * carries flag 8. create inflates the row layout, the view holder caches the icon and text views,
 * and bind fills them for each item.
 */
package com.didi.soda.merchant.common.widget.popwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decoration.BaseItemDecoration;
import com.didi.soda.merchant.R;

/**
 * 列表中每个item显示图片和文本，中间有分割线
 */
public class TitleMenuPopWindowBinder extends ItemBinder<MenuItem, TitleMenuPopWindowBinder.PopWindowViewHolder> {
    private Context mContext;
    private boolean isShowIcon;

    TitleMenuPopWindowBinder(Context context) {
        mContext = context;
    }

    TitleMenuPopWindowBinder(Context context, BaseItemDecoration itemDecoration) {
        super(itemDecoration);
        mContext = context;
    }

    @Override
    public PopWindowViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new PopWindowViewHolder(inflater.inflate(R.layout.merchant_item_menu_pop_window, parent, false));
    }

    @Override
    public void bind(PopWindowViewHolder holder, MenuItem data) {
        holder.mText.setText(data.text);
        // Only positive resource ids show an icon; 0 or a negative id hides the image view with
        // GONE, so the text takes its space.
        if (data.iconResId > 0) {
            holder.mIcon.setVisibility(View.VISIBLE);
            holder.mIcon.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), data.iconResId, null));
        } else {
            holder.mIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public Class<MenuItem> bindDataType() {
        return MenuItem.class;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, View child, int position, int type) {
        // nothing is drawn when flag 8 is set
        int newType = type & 8;
        if (newType != 8) {
            super.onDraw(c, parent, child, position, newType);
        }
    }

    static class PopWindowViewHolder extends ItemViewHolder<MenuItem> {

        private ImageView mIcon;
        private TextView mText;

        public PopWindowViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.merchant_pop_window_iv_icon);
            mText = (TextView) itemView.findViewById(R.id.merchant_pop_window_tv_text);
        }
    }
}
