/*
 * Builds a slide-to-confirm control from two children added in the constructor: a full-size
 * centred TextView and a fixed-width thumb View at the start edge, which only ever moves through
 * its translationX. onTouchEvent drives the whole gesture. A down inside the thumb starts a drag
 * and stops the parent from intercepting, moves clamp the thumb to the track, and an up or cancel
 * either confirms or sends the thumb back to zero. The fields dragging and downX carry state
 * across the events of one gesture, and the listener, when set, hears each stage.
 */
package com.didi.nova.assembly.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A slide-to-confirm button: a thumb at the left of a track with a centred text. Dragging the thumb
 * past 80% of the track and letting go confirms; letting go earlier cancels and the thumb returns.
 * After a confirm the thumb stays at the end until resetSlider.
 */
public class SlideButton extends FrameLayout {

    /**
     * Share of maxTranslation the thumb must reach when released; with a 300 px track and a 244 px
     * range, the threshold is 195.2 px.
     */
    private static final float CONFIRM_FRACTION = 0.8f;

    private final TextView textView;
    private final View slider;
    private OnSlideActionListener listener;
    /**
     * Touch x minus the thumb's translation at the down event, so a move sets the translation to
     * event.getX() - downX and the thumb does not jump under the finger.
     */
    private float downX;
    /**
     * True from a down inside the thumb until up or cancel; moves and ups outside a drag are not
     * consumed.
     */
    private boolean dragging;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        slider = new View(context);
        // The thumb is 56 dp wide, converted to pixels for this display; its height follows the
        // track.
        int thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        addView(slider, new LayoutParams(thumbWidth, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void setOnSlideActionListener(OnSlideActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null style leaves the current look as it is.
     */
    public void setStyle(CustomStyle style) {
        if (style == null) {
            return;
        }
        setBackgroundResource(style.backgroundResId);
        slider.setBackgroundResource(style.foregroundResId);
        // The colour id is resolved through ContextCompat, so a resource id is expected here, not
        // a colour value.
        textView.setTextColor(ContextCompat.getColor(getContext(), style.textColorResId));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Puts the thumb at the start of the track.
     */
    public void initSlider() {
        dragging = false;
        slider.setTranslationX(0);
    }

    /**
     * Also clears dragging, so a gesture in progress is dropped; this is what brings a confirmed
     * thumb back to the start.
     */
    public void resetSlider() {
        initSlider();
    }

    /**
     * Track width minus thumb width, floored at zero, so an unmeasured or too-narrow view gives 0
     * rather than a negative range.
     */
    private float maxTranslation() {
        return Math.max(0, getWidth() - slider.getWidth());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the events unconsumed, so a disabled button never starts a drag.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb's current left edge is its layout left plus its translation; a down
                // outside that span returns false, so touching the text alone does nothing.
                float thumbLeft = slider.getLeft() + slider.getTranslationX();
                if (event.getX() < thumbLeft || event.getX() > thumbLeft + slider.getWidth()) {
                    return false;
                }
                dragging = true;
                downX = event.getX() - slider.getTranslationX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onTouchActionDown(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamped to [0, maxTranslation]; for example, downX 20 and x 400 on a 244 px
                    // range gives 244.
                    slider.setTranslationX(Math.max(0, Math.min(maxTranslation(), event.getX() - downX)));
                    if (listener != null) {
                        listener.onTouchActionMove(this);
                    }
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                float max = maxTranslation();
                // Only a real up can confirm, and a cancel always goes back; max > 0 stops a zero
                // range from confirming at translation 0, since 0 >= 0 * 0.8.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && max > 0
                        && slider.getTranslationX() >= max * CONFIRM_FRACTION) {
                    // Snaps the thumb to the end, where it stays until resetSlider.
                    slider.setTranslationX(max);
                    if (listener != null) {
                        listener.onActionConfirmed(this);
                    }
                } else {
                    resetSlider();
                    if (listener != null) {
                        listener.onActionCancel(this);
                    }
                }
                return true;
            default:
                // Other actions, such as extra pointers, go to FrameLayout's handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * The thumb drawable, the track drawable and the text colour.
     */
    public static class CustomStyle {
        final int foregroundResId;
        final int backgroundResId;
        final int textColorResId;

        public CustomStyle(int foregroundResId, int backgroundResId, int textColorResId) {
            this.foregroundResId = foregroundResId;
            this.backgroundResId = backgroundResId;
            this.textColorResId = textColorResId;
        }
    }

    public interface OnSlideActionListener {
        void onTouchActionDown(SlideButton slideButton);

        void onTouchActionMove(SlideButton slideButton);

        void onActionCancel(SlideButton slideButton);

        void onActionConfirmed(SlideButton slideButton);
    }
}
