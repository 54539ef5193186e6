/*
 * A Toast with a custom centered layout holding an optional icon and a message line; the icon
 * stays hidden until setIcon gets a non-zero id.
 */
package com.didi.soda.merchant.common.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.soda.merchant.R;

public class CustomToast extends Toast {
    private View contentView;
    private ImageView iconView;
    private TextView messageView;

    public CustomToast(Context context, int duration) {
        super(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.nova_assembly_common_toast, null);
        iconView = (ImageView) contentView.findViewById(R.id.iv_icon);
        messageView = (TextView) contentView.findViewById(R.id.tv_msg);
        iconView.setVisibility(View.GONE);

        super.setView(contentView);
        // Gravity CENTER with zero offsets places the toast in the middle of the screen instead of
        // at the default position.
        super.setGravity(Gravity.CENTER, 0, 0);
        super.setDuration(duration);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setIcon(int iconResId) {
        // A zero id hides the icon view; any other id shows it.
        iconView.setVisibility(iconResId != 0 ? View.VISIBLE : View.GONE);
        iconView.setImageResource(iconResId);
    }
}
