/*
 * Shows a slide-to-confirm control whose look and text switch between a start state, a stop state
 * and a disabled start state. The button registers itself as its own slide listener during
 * construction. Only a confirmed slide is passed on, through the optional
 * MerchantSlideButtonListener.
 */
package com.didi.soda.merchant.widget.slidebutton;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.nova.assembly.widget.SlideButton;
import com.didi.soda.merchant.R;

public class MerchantSlideButton extends SlideButton implements SlideButton.OnSlideActionListener {

    public interface MerchantSlideButtonListener {
        void onConfirm();
    }

    /**
     * Both styles share the transparent foreground and differ only in background drawable and
     * color resource.
     */
    private CustomStyle activeStyle;
    private CustomStyle disabledStyle;
    private MerchantSlideButtonListener listener;

    public MerchantSlideButton(Context context) {
        this(context, null);
    }

    public MerchantSlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantSlideButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setListener(MerchantSlideButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Styles must be built before showStartState, which applies activeStyle; the button then
     * listens to itself before the slider is initialised.
     */
    private void init() {
        activeStyle = new CustomStyle(R.drawable.slide_button_foreground_transparent,
                R.drawable.merchant_slide_button_background,
                R.color.merchant_FF7A45);
        disabledStyle = new CustomStyle(R.drawable.slide_button_foreground_transparent,
                R.drawable.merchant_slide_button_background_gray,
                R.color.merchant_CCCCCC);

        showStartState();
        setOnSlideActionListener(this);
        initSlider();
    }

    public void showStartState() {
        setStyle(activeStyle);
        setText("右滑开始接单");
    }

    /**
     * The stop state reuses the gray disabledStyle with the stop text, while the start states
     * differ from each other only in style.
     */
    public void showStopState() {
        setStyle(disabledStyle);
        setText("右滑停止接单");
    }

    public void showDisabledStartState() {
        setStyle(disabledStyle);
        setText("右滑开始接单");
    }

    /**
     * Down, move and cancel events are ignored, so only a completed slide has any effect.
     */
    @Override
    public void onTouchActionDown(SlideButton slideButton) {

    }

    @Override
    public void onTouchActionMove(SlideButton slideButton) {

    }

    @Override
    public void onActionCancel(SlideButton slideButton) {

    }

    @Override
    public void onActionConfirmed(SlideButton slideButton) {
        // The slider is reset before the listener runs, so a state switch made inside onConfirm is
        // applied to a slider already back at its start; a null listener is skipped.
        resetSlider();
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
