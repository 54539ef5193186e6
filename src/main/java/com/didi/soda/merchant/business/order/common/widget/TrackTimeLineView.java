/*
 * Draws one step of a timeline as a horizontal row made of a start label, a line graphic and an
 * end label. setStatus chooses the line drawable for the step's position along with the label
 * colors, while setStartText and setEndText fill in the labels. Both labels start empty and dark,
 * and the view sets its own LinearLayout margins during setup.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

public class TrackTimeLineView extends LinearLayout {

    private TextView startText;
    private ImageView lineImage;
    private TextView endText;

    public TrackTimeLineView(Context context) {
        super(context);
        initViews();
    }

    public TrackTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TrackTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        // Both labels are created with isActive true and empty text, so they stay dark until
        // setStatus picks a color.
        startText = createStartText(getContext(), true, "");
        addView(startText);
        lineImage = createLineImage(getContext());
        addView(lineImage);
        endText = createEndText(getContext(), true, "");
        addView(endText);

        // The 20dp side margins apply when the view is added in code to a LinearLayout without
        // params; params given at add time or from XML replace them.
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootParams.leftMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp);
        rootParams.rightMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp);
        setLayoutParams(rootParams);
    }

    public void setStartText(String text) {
        startText.setText(text);
    }

    public void setEndText(String text) {
        endText.setText(text);
    }

    // 1: start, 2: middle, 3: end, 4: single step (start and end).
    public void setStatus(int showStatus) {
        // Only the start step keeps both labels dark; the middle, end and single steps all turn
        // them grey. A value outside 1 to 4 keeps the drawable and colors from the previous call.
        if (showStatus == 1) {
            lineImage.setBackgroundResource(R.drawable.merchant_ic_widget_order_detail_track_time_line_strat);
            ViewUtils.setTextColor(startText, R.color.merchant_333333);
            ViewUtils.setTextColor(endText, R.color.merchant_333333);
        } else if (showStatus == 2) {
            lineImage.setBackgroundResource(R.drawable.merchant_ic_widget_order_detail_track_time_line_middle);
            ViewUtils.setTextColor(startText, R.color.merchant_999999);
            ViewUtils.setTextColor(endText, R.color.merchant_999999);
        } else if (showStatus == 3) {
            lineImage.setBackgroundResource(R.drawable.merchant_ic_widget_order_detail_track_time_line_end);
            ViewUtils.setTextColor(startText, R.color.merchant_999999);
            ViewUtils.setTextColor(endText, R.color.merchant_999999);
        }else if (showStatus == 4) {
            lineImage.setBackgroundResource(R.drawable.merchant_ic_widget_order_detail_track_time_line_strat_single);
            ViewUtils.setTextColor(startText, R.color.merchant_999999);
            ViewUtils.setTextColor(endText, R.color.merchant_999999);
        }
    }

    /**
     * isActive picks the dark color when true and grey otherwise; the only caller passes true.
     */
    private static TextView createStartText(Context context, boolean isActive, String text) {
        TextView startText = new TextView(context);
        ViewUtils.setTextColor(startText, isActive ? R.color.merchant_333333 : R.color.merchant_999999);
        ViewUtils.setTextSize(startText, R.dimen.merchant_font_size_14);
        startText.setText(text);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        startText.setLayoutParams(params);
        return startText;
    }

    private static ImageView createLineImage(Context context) {
        ImageView imageView = new ImageView(context);
        // The line is 12dp wide with a 30dp gap after the start label, and its height follows the
        // drawable.
        LayoutParams lineParams = new LayoutParams((int) ViewUtils.getDimension(context, R.dimen.merchant_12dp), LayoutParams.WRAP_CONTENT);
        lineParams.leftMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_30dp);
        lineParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lineParams);
        return imageView;
    }

    /**
     * Same as createStartText except for the 30dp left margin, which spaces the end label away
     * from the line.
     */
    private static TextView createEndText(Context context, boolean isActive, String text) {
        TextView startText = new TextView(context);
        ViewUtils.setTextColor(startText, isActive ? R.color.merchant_333333 : R.color.merchant_999999);
        ViewUtils.setTextSize(startText, R.dimen.merchant_font_size_14);
        startText.setText(text);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_30dp);
        params.gravity = Gravity.CENTER_VERTICAL;
        startText.setLayoutParams(params);
        return startText;
    }

}
