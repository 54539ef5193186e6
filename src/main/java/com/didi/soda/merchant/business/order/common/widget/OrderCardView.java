/*
 * Lays out a vertical card with a background, a title that stays hidden until a title is set, and
 * a replaceable group of body views below it. The title is added once during construction.
 * setBodyViews removes only the views it added itself, so the title always stays first and
 * survives every swap.
 */
package com.didi.soda.merchant.business.order.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class OrderCardView extends LinearLayout {

    /**
     * Tracks only the views added by setBodyViews, so the next call can remove exactly those and
     * leave the title in place.
     */
    private HashSet<View> bodyViews = new HashSet<>();
    private TextView titleView;

    public OrderCardView(Context context) {
        super(context);
        initViews();
    }

    public OrderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
        ViewUtils.show(titleView);
    }

    public void setTitleBold(@StringRes int resId) {
        titleView.setText(resId);
        // Keeps the current font family and adds bold; neither setTitle overload resets the
        // weight, so a later plain title stays bold.
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        ViewUtils.show(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        ViewUtils.show(titleView);
    }

    public void setBodyViews(View... views) {
        setBodyViews(Arrays.asList(views));
    }

    /**
     * Each passed view must have no parent yet, because addView throws for a view that is already
     * attached; an empty list just clears the body.
     */
    public void setBodyViews(List<View> views) {
        for (View view : bodyViews) {
            removeView(view);
        }
        bodyViews.clear();
        for (View view : views) {
            addView(view);
            bodyViews.add(view);
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.merchant_ic_card_bg_new);

        titleView = createTitleView(getContext());
        ViewUtils.hide(titleView);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp);
        titleParams.rightMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp);
        titleParams.bottomMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_14dp);
        addView(titleView, titleParams);

        // The card has vertical padding only; horizontal spacing comes from the title's 20dp
        // margins, and body views have to bring their own margins.
        setPadding(0, (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp), 0,
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_18dp));
    }

    private static TextView createTitleView(Context context) {
        TextView titleView = new TextView(context);
        ViewUtils.setTextSize(titleView, R.dimen.merchant_font_size_16);
        ViewUtils.setTextColor(titleView, R.color.merchant_333333);
        return titleView;
    }

}
