/*
 * Shows an order's state in one centered spot, either as a circular minute countdown or as a text
 * message. Both children start hidden: updateCountdown shows the ring and hides the text,
 * showMessage does the reverse, and applyStatusStyle only changes the text's color and weight. The
 * ring's appearance is fixed once in initProgress, and each countdown update reads the current
 * time from ServerClock.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.net.ServerClock;
import com.didi.soda.merchant.common.widget.MerchantCircleProgress;

public class OrderStatusView extends FrameLayout {

    private MerchantCircleProgress progress;
    private TextView statusText;

    public OrderStatusView(Context context) {
        super(context);
        initViews();
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    // Styles 1-3 use regular weight, 4-6 the same colors in bold.
    public void applyStatusStyle(int status) {
        // Passing null as the typeface resets the font to the default family with the requested
        // weight; a status outside 1 to 6 keeps the previous color and weight.
        switch (status) {
            case 1:
                ViewUtils.setTextColor(statusText, R.color.merchant_999999);
                statusText.setTypeface(null, Typeface.NORMAL);
                break;
            case 2:
                ViewUtils.setTextColor(statusText, R.color.merchant_DB2A36);
                statusText.setTypeface(null, Typeface.NORMAL);
                break;
            case 3:
                ViewUtils.setTextColor(statusText, R.color.merchant_FF7A45);
                statusText.setTypeface(null, Typeface.NORMAL);
                break;
            case 4:
                ViewUtils.setTextColor(statusText, R.color.merchant_999999);
                statusText.setTypeface(null, Typeface.BOLD);
                break;
            case 5:
                ViewUtils.setTextColor(statusText, R.color.merchant_DB2A36);
                statusText.setTypeface(null, Typeface.BOLD);
                break;
            case 6:
                ViewUtils.setTextColor(statusText, R.color.merchant_FF7A45);
                statusText.setTypeface(null, Typeface.BOLD);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        initProgress();
        // The ring is a 48dp square centered in the frame; the text, added after it, is centered
        // in the same spot and is only shown when the ring is hidden.
        LayoutParams progressParams = new LayoutParams((int) getResources().getDimension(R.dimen.merchant_48dp),
                (int) getResources().getDimension(R.dimen.merchant_48dp));
        progressParams.gravity = Gravity.CENTER;
        addView(progress, progressParams);

        initText();
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        addView(statusText, textParams);
    }

    private void initProgress() {
        progress = new MerchantCircleProgress(getContext());
        progress.setVisibility(GONE);
        // The value and unit text sizes are converted from dp to pixels, while the stroke widths
        // are passed as raw 6.0 values.
        progress.setUnitText("分钟")
                .setStartAngle(70)
                .setBackgroundStrokeWidth(6.0f)
                .setProgressStrokeWidth(6.0f)
                .setValueTextSize((float) com.didi.app.nova.support.util.DisplayUtils.dp2px(getContext(), 14.0f))
                .setValueTextColor(ViewUtils.getColor(getContext(), R.color.merchant_333333))
                .setUnitTextSize((float) com.didi.app.nova.support.util.DisplayUtils.dp2px(getContext(), 10.0f))
                .setUnitTextColor(ViewUtils.getColor(getContext(), R.color.merchant_333333))
                .setBackgroundRingColor(ViewUtils.getColor(getContext(), R.color.merchant_F5F5F5))
                .setProgressRingColor(ViewUtils.getColor(getContext(), R.color.merchant_FF7A45))
                .setGapRatio(0.25f);
    }

    private void initText() {
        statusText = new TextView(getContext());
        ViewUtils.setTextSize(statusText, R.dimen.merchant_font_size_16);
        statusText.setVisibility(GONE);
    }

    // Shows the remaining minutes out of the total, never less than one.
    public void updateCountdown(long orderTime, long deadline) {
        // A -1 for either time means there is nothing to count; the call returns and leaves both
        // children as they were.
        if (orderTime == -1 || deadline == -1) {
            return;
        }
        long now = ServerClock.getServerTime();
        // The total is the window length rounded up to whole minutes, while elapsed time is
        // truncated, and the remainder is clamped to at least 1. For orderTime 0, deadline 1800
        // and now 650, total is 30, elapsed is 10 and current is 20; at now 1800 current would be
        // 0 and is raised to 1.
        int total = (int) Math.ceil((deadline - orderTime) / 60f);
        int current = total - (int) ((now - orderTime) / 60f);
        if (current < 1) {
            current = 1;
        }
        progress.setMax((float) total);
        progress.setProgress((float) current);
        statusText.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
    }

    public void showMessage(String message) {
        statusText.setText(message);
        statusText.setVisibility(VISIBLE);
        progress.setVisibility(GONE);
    }

}
