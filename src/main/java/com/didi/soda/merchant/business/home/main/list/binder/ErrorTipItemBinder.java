/*
 * Binds ErrorTip models into a tip row with a message, an optional action link and a separator
 * line, and turns a click on that link into a route or a callback. bindTip sets the line,
 * background, text and link from the tip. The click handler switches on tip.type: types 1 and 2
 * open routes, and type 3 goes to the OnKeepAliveClickListener given at construction.
 */
package com.didi.soda.merchant.business.home.main.list.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecoration;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.model.ErrorTip;
import com.didi.soda.router.Router;

public class ErrorTipItemBinder extends ItemBinder {

    /**
     * May be null; a type 3 click then does nothing.
     */
    private OnKeepAliveClickListener listener;

    public ErrorTipItemBinder(ItemDecoration itemDecoration, OnKeepAliveClickListener listener) {
        super(itemDecoration);
        this.listener = listener;
    }

    @Override
    public ItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_error_tips, parent, false));
    }

    @Override
    public Class<ErrorTip> bindDataType() {
        return ErrorTip.class;
    }

    @Override
    public void bind(ItemViewHolder holder, Object model) {
        // The cast relies on bindDataType declaring ErrorTip as this binder's model type.
        ErrorTip errorTip = (ErrorTip) model;
        bindTip((ViewHolder)holder, errorTip);
    }

    public void bindTip(ViewHolder vh, ErrorTip tip) {
        // The separator line is hidden for dismissable tips and shown for all others.
        if (tip.dismissable) {
            vh.line.setVisibility(View.GONE);
        } else {
            vh.line.setVisibility(View.VISIBLE);
        }

        // background shape by corner type
        switch (tip.bgType) {
            // A bgType outside 0 to 3 sets no background, so a recycled row keeps the drawable
            // from the tip it showed before.
            case 0:
                vh.itemView.setBackgroundResource(R.drawable.merchant_shape_pink_light_no_corner);
                break;
            case 1:
                vh.itemView.setBackgroundResource(R.drawable.merchant_shape_pink_light_top_corner);
                break;
            case 2:
                vh.itemView.setBackgroundResource(R.drawable.merchant_shape_pink_light_bottom_corner);
                break;
            case 3:
                vh.itemView.setBackgroundResource(R.drawable.merchant_shape_pink_light_corner);
                break;
        }

        vh.tvContent.setText(tip.message);
        // A null or empty actionText hides the link; its text is only set when it will be shown.
        if (TextUtils.isEmpty(tip.actionText)) {
            vh.tvSetting.setVisibility(View.GONE);
        } else {
            vh.tvSetting.setText(tip.actionText);
            vh.tvSetting.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind, so the click uses the tip currently bound to this
        // recycled holder.
        vh.tvSetting.setOnClickListener(v -> {
            onSettingClicked(tip, v);
        });

    }

    final void onSettingClicked(ErrorTip tip, View v){
        // 1: printer, 2: notification, 3: keep alive
        switch (tip.type) {
            // Any other type value leaves the click with no effect.
            case 1:
                Router.request()
                        .path("/printer")
                        .open();
                break;
            case 2:
                Router.request()
                        .path("/notification")
                        .open();
                break;
            case 3:
                if (listener != null) {
                    listener.onKeepAliveClick();
                }
                break;
        }
    }

    public interface OnKeepAliveClickListener {
        void onKeepAliveClick();
    }

    public static final class ViewHolder extends ItemViewHolder<ErrorTip> {

        public View line;

        public TextView tvContent;

        public TextView tvSetting;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on each bind.
            line = itemView.findViewById(R.id.line);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvSetting = (TextView) itemView.findViewById(R.id.tv_setting);
        }
    }
}
