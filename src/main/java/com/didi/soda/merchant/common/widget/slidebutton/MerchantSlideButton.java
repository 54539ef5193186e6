/*
 * A slide button that swaps between an enabled style and a gray style for its start and stop
 * prompts, and reports each confirmed slide to an optional listener. It listens to its own slide
 * events and notifies the listener only on confirmation.
 */
package com.didi.soda.merchant.common.widget.slidebutton;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.nova.assembly.widget.SlideButton;
import com.didi.soda.merchant.R;

public class MerchantSlideButton extends SlideButton implements SlideButton.OnSlideActionListener {

    private CustomStyle enabledStyle;
    private CustomStyle disabledStyle;
    private MerchantSlideButtonListener listener;

    public MerchantSlideButton(Context context) {
        this(context, null);
    }

    public MerchantSlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantSlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyles();
    }
    public void setListener(MerchantSlideButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Both styles must exist before showStartState runs, since it applies enabledStyle; the button
     * then registers itself for slide events and sets up the slider.
     */
    private void initStyles() {
        enabledStyle = new CustomStyle(R.drawable.slide_button_foreground_transparent,
                R.drawable.merchant_slide_button_background, R.color.merchant_FF7A45);
        disabledStyle = new CustomStyle(R.drawable.slide_button_foreground_transparent,
                R.drawable.merchant_slide_button_background_gray, R.color.merchant_CCCCCC);

        showStartState();
        setOnSlideActionListener(this);
        initSlider();
    }

    public void showStartState() {
        setStyle(enabledStyle);
        setText("右滑开始接单");
    }

    /**
     * The stop prompt uses the gray style, the same one showDisabledStartState uses.
     */
    public void showStopState() {
        setStyle(disabledStyle);
        setText("右滑停止接单");
    }

    public void showDisabledStartState() {
        setStyle(disabledStyle);
        setText("右滑开始接单");
    }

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
        // The slider is reset before the listener runs, so a listener that switches state starts
        // from the rest position.
        resetSlider();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public interface MerchantSlideButtonListener {
        void onConfirm();
    }
}
