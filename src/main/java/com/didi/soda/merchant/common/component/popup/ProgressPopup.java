/*
 * Confirm popup whose content is a horizontal progress bar with a centered message laid over it.
 * onCreateContent builds a FrameLayout holding the bar and the text, then adds it to the host at
 * full width and a fixed height. A click on the bar is forwarded to clickBuilder with this popup
 * and its current mState, but only if clickBuilder was set before the content was created.
 */
package com.didi.soda.merchant.common.component.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.view.PopupContentHost;
import com.didi.soda.merchant.R;

public class ProgressPopup extends PopupConfirm<ProgressPopup> {

    /**
     * Public so callers can update progress after content creation; both fields are null until
     * onCreateContent runs.
     */
    public FrameLayout container;
    public ProgressBar progressBar;
    private TextView messageView;
    private PopupClickListener<ProgressPopup> clickBuilder;

    @Override
    public void onCreateContent(Context context, PopupContentHost host) {
        container = new FrameLayout(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a max of 100, progress values act as percentages; for example, setProgress(40)
        // fills 40% of the bar.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.merchant_progressbar_orange));
        // The listener is bound only when the content is created, so a clickBuilder set afterwards
        // is never called.
        if (clickBuilder != null) {
            progressBar.setOnClickListener(this::onBarClicked);
        }
        container.addView(progressBar);

        messageView = new TextView(context);
        ViewUtils.setTextSizeRes(messageView, R.dimen.merchant_font_size_15);
        ViewUtils.setTextColorRes(messageView, R.color.merchant_color_white);
        // FrameLayout stacks its children, so the centered message is drawn on top of the bar.
        FrameLayout.LayoutParams msgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgLp.gravity = Gravity.CENTER;
        container.addView(messageView, msgLp);

        ViewUtils.applyStyle(container);
        // The container fills the host's width at a fixed 50dp height, converted to pixels, with a
        // 20dp bottom margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 50.0F));
        lp.bottomMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_20dp);
        host.addView(container, lp);
    }

    final void onBarClicked(View view) {
        clickBuilder.onClick(this, mState);
    }
}
