/*
 * A radio button drawn as a 60x28dp rounded chip with no check mark, laid out with
 * RadioGroup.LayoutParams. Construction builds one params object and keeps it, and every margin
 * setter changes that same object and reapplies it. Check-state text coloring only runs after
 * setCheckStateListener, because that is where the button registers itself as its own
 * OnCheckedChangeListener.
 */
package com.didi.soda.merchant.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;

/**
 * 通用的圆角单选按钮
 */
public class CommonRadioButton extends AppCompatRadioButton implements CompoundButton.OnCheckedChangeListener {

    /**
     * Shared by applyStyle and the four margin setters. If a parent assigns other params when
     * adding the view, the next margin setter replaces them with this object.
     */
    private RadioGroup.LayoutParams layoutParams;

    public CommonRadioButton(Context context) {
        super(context);
        applyStyle(context);
    }

    public CommonRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public CommonRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    private void applyStyle(Context context) {
        // 60dp wide and 28dp tall, with a 10dp left margin and no margin on the other sides.
        layoutParams = new RadioGroup.LayoutParams(DisplayUtils.dip2px(context, 60.0F), DisplayUtils.dip2px(context,
                28.0F));
        layoutParams.leftMargin = DisplayUtils.dip2px(context, 10.0F);
        layoutParams.rightMargin = DisplayUtils.dip2px(context, 0.0F);
        layoutParams.topMargin = DisplayUtils.dip2px(context, 0.0F);
        layoutParams.bottomMargin = DisplayUtils.dip2px(context, 0.0F);
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, 0);
        // With no button drawable the radio circle is gone, so only the background selector shows
        // the checked state.
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        ViewUtils.setTextColor(this, R.color.merchant_color_text_dark);
        ViewUtils.setBackground(this, R.drawable.merchant_selector_common_rb_bg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ViewUtils.setTextColor(buttonView, R.color.merchant_FF7A45);
        } else {
            ViewUtils.setTextColor(buttonView, R.color.merchant_color_text_dark);
        }
        if (checkStateListener != null) {
            checkStateListener.onCheckedStateChanged(buttonView, isChecked);
        }
    }

    /**
     * Stays null until setCheckStateListener is called; onCheckedChanged checks for null before
     * forwarding.
     */
    private OnCheckStateListener checkStateListener;


    /**
     * Even with a null argument this view is registered as the change listener, so text recoloring
     * still works without forwarding. It replaces any OnCheckedChangeListener set earlier.
     */
    public void setCheckStateListener(OnCheckStateListener checkStateListener) {
        this.checkStateListener = checkStateListener;
        setOnCheckedChangeListener(this);
    }

    public interface OnCheckStateListener {
        void onCheckedStateChanged(CompoundButton checkedView, boolean isChecked);
    }

    /**
     * Margins here are in pixels, unlike the dp values in applyStyle; reapplying the shared params
     * makes the new margin take effect on the next layout.
     */
    public void setMarginLeft(int marginLeft) {
        layoutParams.leftMargin = marginLeft;
        setLayoutParams(layoutParams);
    }

    public void setMarginRight(int marginRight) {
        layoutParams.rightMargin = marginRight;
        setLayoutParams(layoutParams);
    }

    public void setMarginTop(int marginTop) {
        layoutParams.topMargin = marginTop;
        setLayoutParams(layoutParams);
    }

    public void setMarginBottom(int marginBottom){
        layoutParams.bottomMargin = marginBottom;
        setLayoutParams(layoutParams);
    }
}
