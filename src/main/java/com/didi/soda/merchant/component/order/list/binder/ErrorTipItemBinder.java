/*
 * Renders ErrorTip items in a recycler list as a message row with an optional action link and a
 * divider, and routes taps on that link. create inflates the row, and ViewHolder caches its three
 * views. bind then styles those views from the tip's dismissible flag, bgType, message and
 * actionText. It also attaches a click handler that picks a destination from the tip's type. The
 * keep-alive listener given to the constructor handles type 3 taps, while types 1 and 2 open
 * router paths directly.
 */
package com.didi.soda.merchant.component.order.list.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.config.ItemBinderConfig;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.model.ErrorTip;
import com.didi.soda.router.Router;

/**
 * notification data delegate
 */
public class ErrorTipItemBinder extends ItemBinder {
    /**
     * Supplied by the owner of the list and may be null, in which case type 3 taps do nothing.
     */
    private OnKeepAliveClickListener keepAliveListener;

    public ErrorTipItemBinder(ItemBinderConfig config, OnKeepAliveClickListener onKeepAliveClickListener) {
        super(config);
        keepAliveListener = onKeepAliveClickListener;
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ErrorTipItemBinder.ViewHolder(inflater.inflate(R.layout.merchant_item_error_tips, parent, false));
    }

    @Override
    public Class<ErrorTip> bindDataType() {
        return ErrorTip.class;
    }

    @Override
    public void bind(ItemViewHolder itemHolder, Object item) {
        // These casts rely on bindDataType returning ErrorTip.class and on create building this
        // binder's ViewHolder.
        ViewHolder holder = (ViewHolder) itemHolder;
        final ErrorTip tip = (ErrorTip) item;
        // Both branches set visibility explicitly because holders are reused and would otherwise
        // keep the previous tip's state.
        if (tip.dismissible) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // A bgType outside 0 to 3 sets no background, so the recycled view keeps whatever drawable
        // it was last given.
        switch (tip.bgType) {
            case 0:
                holder.itemView.setBackgroundResource(R.drawable.merchant_shape_pink_light_no_corner);
                break;
            case 1:
                holder.itemView.setBackgroundResource(R.drawable.merchant_shape_pink_light_top_corner);
                break;
            case 2:
                holder.itemView.setBackgroundResource(R.drawable.merchant_shape_pink_light_bottom_corner);
                break;
            case 3:
                holder.itemView.setBackgroundResource(R.drawable.merchant_shape_pink_light_corner);
                break;
        }
        holder.tvContent.setText(tip.message);

        // An empty or null actionText hides the action view; the click listener below is still
        // attached, but a gone view receives no taps.
        if (TextUtils.isEmpty(tip.actionText)) {
            holder.tvSetting.setVisibility(View.GONE);
        } else {
            holder.tvSetting.setText(tip.actionText);
            holder.tvSetting.setVisibility(View.VISIBLE);
        }

        holder.tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTipClick(tip, v);
            }
        });
    }

    private void handleTipClick(ErrorTip tip, View v) {
        // Any type other than 1, 2 or 3 makes the tap do nothing.
        switch (tip.type) {
            case 1:
                Router.getInstance().path("main/printer").open();
                break;
            case 2:
                Router.getInstance().path("main/settingGuidance").open();
                break;
            case 3:
                if (keepAliveListener != null) {
                    keepAliveListener.onKeepAliveClick();
                }
                break;
        }
    }

    public static final class ViewHolder extends ItemViewHolder<ErrorTip> {
        public View line;
        public TextView tvContent;
        public TextView tvSetting;

        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvSetting = (TextView) itemView.findViewById(R.id.tv_setting);
        }
    }

    public interface OnKeepAliveClickListener {
        void onKeepAliveClick();
    }
}
