/*
 * Provides a frame layout that slides up from a collapsed peek position to fully shown, tracking
 * its state as a progress value from 0 (collapsed) to 1 (expanded). setProgress turns progress
 * into a vertical translation and notifies the progress listener; drags, animations and
 * refreshProgress all go through it. An inner touch listener maps finger movement to progress
 * while dragging. On release it either toggles, settles to one end through animateSettle, or lets
 * a tap pass through. Translation set from outside is stored separately and added on top, so it
 * does not fight the sheet position.
 */
package com.didi.soda.merchant.common.widget.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class MerchantBottomSheetLayout extends FrameLayout {
    /**
     * peekHeight is the part of the sheet still visible when collapsed, read from the first
     * attribute of the MerchantBottomSheetLayout styleable.
     */
    private int peekHeight = 0;
    private float progress = 0f;
    private ValueAnimator animator;
    /**
     * startedCollapsed is captured on each single-pointer ACTION_DOWN; expanding records the
     * direction chosen by onDrag and then picks the settle threshold and the onExpandStart
     * callback in animateSettle.
     */
    private boolean startedCollapsed = true, expanding;
    /**
     * offsetY is the sheet's own translation derived from progress, translationOffset is the
     * translation set by callers, and the view's real translation is their sum.
     */
    private float offsetY = 0f;
    private float translationOffset = 0f;
    private BottomSheetListener listener;
    private OnProgressListener progressListener = null;
    private TouchToDragListener touchListener = new TouchToDragListener(true);
    private long animDuration = 300;

    public MerchantBottomSheetLayout(Context context) {
        super(context);
        init(null);
        // Hotpatch class reference, never executed
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public MerchantBottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MerchantBottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MerchantBottomSheetLayout);
        peekHeight = a.getDimensionPixelSize(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setMinimumHeight(Math.max(getMinimumHeight(), peekHeight));
        }
        a.recycle();
        animator = ValueAnimator.ofFloat(0, 1);
        setOnTouchListener(touchListener);
        // Progress maps to a translation through getHeight(), so before the first layout there is
        // nothing to compute; the one-shot listener waits for that layout and removes itself
        // before applying the collapsed position.
        if (getHeight() == 0) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
                    removeOnLayoutChangeListener(this);
                    setProgress(0);
                }
            });
        } else {
            setProgress(0);
        }
    }

    /**
     * Animates to the opposite end: above 0.5 it collapses, otherwise it expands. Duration scales
     * with the distance left, so at progress 0.25 expanding takes 300 * 0.75 = 225 ms.
     */
    public void animateToggle() {
        // Cancelling first stops the old animator from writing progress while the new one runs.
        if (animator.isRunning()) {
            animator.cancel();
        }
        long duration;
        if (progress > 0.5f) {
            duration = (long) (animDuration * progress);
            animator = ValueAnimator.ofFloat(progress, 0);
        } else {
            duration = (long) (animDuration * (1 - progress));
            animator = ValueAnimator.ofFloat(progress, 1);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // progress still holds the starting value here, so onExpandStart fires only when
                // the toggle heads toward expanded.
                if (listener != null && progress < .5f) {
                    listener.onExpandStart();
                }
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * True only when progress is exactly 1, which an expand animation or a drag clamped at the top
     * reaches.
     */
    public boolean isExpanded() {
        return progress == 1f;
    }

    @Override
    public void setTranslationY(float translationY) {
        // Stores the caller's translation and re-adds the sheet offset, so moving the whole view
        // from outside keeps the current slide position.
        translationOffset = translationY;
        super.setTranslationY(offsetY + translationOffset);
    }

    public void setBottomSheetListener(BottomSheetListener listener) {
        this.listener = listener;
    }

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Posting defers the re-apply until after pending layout, so a changed height is used when the
     * offset is recalculated for the same progress.
     */
    public void refreshProgress() {
        post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void run() {
                MerchantBottomSheetLayout.this.setProgress(MerchantBottomSheetLayout.this.progress);
            }
        });
    }

    private void setProgress(float progress) {
        this.progress = progress;
        // The hidden distance shrinks linearly with progress: with height 800 and peekHeight 200,
        // progress 0 gives offsetY 600 (200 px showing), 0.5 gives 300 and 1 gives 0.
        this.offsetY = (getHeight() - peekHeight) * (1 - progress);
        super.setTranslationY(offsetY + translationOffset);
        if (progressListener != null) progressListener.onProgress(progress);
    }

    /**
     * Converts the vertical finger movement since ACTION_DOWN into progress over the travel
     * distance, height minus peekHeight. From collapsed, moving up 300 px with a 600 px travel
     * gives 300/600 = 0.5; from expanded, moving down 150 px gives 1 - 150/600 = 0.75. The result
     * is clamped to 0..1, so overshooting a limit holds the sheet there.
     */
    private void onDrag(float start, float end) {
        float distance = end - start;
        int height = getHeight() - peekHeight;
        float value;
        if (startedCollapsed) {
            expanding = true;
            value = Math.min(1f, -distance / height);
        } else {
            expanding = false;
            value = Math.max(0f, 1f - distance / height);
        }
        setProgress(Math.max(0f, Math.min(1f, value)));
    }

    private class TouchToDragListener implements OnTouchListener {
        /**
         * Maximum movement in raw pixels on either axis for a release to count as a tap; the time
         * limit of 400 ms sits in isAClick.
         */
        private int CLICK_ACTION_THRESHOLD = 200;
        private float startX = 0f, startY = 0f;
        private long startTime = 0l;
        private boolean mTouchToDrag;

        public TouchToDragListener(boolean touchToDrag) {
            mTouchToDrag = touchToDrag;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean eventHandled = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (event.getPointerCount() != 1) {
                        break;
                    }
                    startX = event.getRawX();
                    startY = event.getRawY();
                    startTime = System.currentTimeMillis();
                    // Below the midpoint the whole gesture is treated as an expand, otherwise as a
                    // collapse.
                    startedCollapsed = progress < 0.5;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = event.getRawY();
                    onDrag(startY, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release while fully collapsed, such as a tap on the peek area, starts the
                    // expand animation.
                    if (progress == 0f) {
                        animateToggle();
                    } else {
                        float xDiff, yDiff;
                        xDiff = event.getRawX();
                        yDiff = event.getRawY();
                        // A tap on a sheet that is not fully collapsed returns false, reporting
                        // the event as not handled by this listener; any other release settles the
                        // sheet to one end.
                        if (isAClick(startX, xDiff, startY, yDiff, System.currentTimeMillis())) {
                            eventHandled = false;
                        } else {
                            animateSettle();
                        }
                    }
                    break;
                default:
                    break;
            }
            return eventHandled;
        }

        private boolean isAClick(float startX, float endX, float startY, float endY, long timeEnd) {
            float differenceX = Math.abs(startX - endX);
            float differenceY = Math.abs(startY - endY);
            float differenceTime = Math.abs(timeEnd - startTime);
            startTime = timeEnd;
            if (differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD || differenceTime > 400) {
                return false;
            }
            return true;
        }

    }

    private void animateSettle() {
        if (animator.isRunning()) {
            animator.cancel();
        }
        // The thresholds favor the drag direction: an expanding drag that passes 0.2 finishes at
        // 1, and a collapsing drag that falls to 0.8 or below finishes at 0. At progress 0.7
        // heading to 1, duration is 300 * 0.3 = 90 ms.
        float threshold = expanding ? 0.2f : 0.8f;
        long duration;
        if (progress > threshold) {
            duration = (long) (animDuration * (1 - progress));
            animator = ValueAnimator.ofFloat(progress, 1);
        } else {
            duration = (long) (animDuration * progress);
            animator = ValueAnimator.ofFloat(progress, 0);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setProgress(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null && expanding) {
                    listener.onExpandStart();
                }
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Callers subclass this to react when an animation toward the expanded state starts; the
     * default does nothing.
     */
    public static class BottomSheetListener {

        public BottomSheetListener() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public void onExpandStart() {

        }
    }

    /**
     * Receives each progress value that setProgress applies, whether from drags, animations or
     * refreshes.
     */
    public interface OnProgressListener {
        void onProgress(float progress);
    }
}
