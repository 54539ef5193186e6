/*
 * Supplies the shared animations and visibility handling for dragging list items, and leaves
 * dragViewID and canExchange to subclasses. Starting a drag hides the start view. Each exchange
 * slides the view that gains a slot in from one row height away and hides the view now under the
 * drag. Release restores visibility and fades the view in when the drop lands far from where the
 * view sits. The selected flag is saved in beforeDrawingCache and restored in afterDrawingCache,
 * so the two calls must run as a pair.
 */
package com.didi.soda.merchant.common.widget.listview;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

public abstract class AnimatedDragListener implements DragListener {

    /**
     * Hit rectangle that is created on the first canDrag call and reused after that.
     */
    private Rect mRect;

    /**
     * Holds the item's own selected state between beforeDrawingCache and afterDrawingCache.
     */
    private boolean mIsSelected;

    @Override
    public void onExchange(int startPos, int endPos, View startView, View endView) {
        if (startView != null) {
            int offset;
            // Moving upward (startPos greater than endPos) starts the slide one row above the
            // final spot. For example, a height of 120 gives an offset of -120, which animates to
            // 0.
            if (startPos > endPos) {
                offset = -startView.getHeight();
            } else {
                offset = startView.getHeight();
            }
            TranslateAnimation animation = new TranslateAnimation(0, 0, offset, 0);
            animation.setDuration(200);
            startView.clearAnimation();
            startView.startAnimation(animation);
            startView.setVisibility(View.VISIBLE);
        }

        if (endView != null) {
            endView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRelease(int startPos, View contentView, int curPos, int contentYOffset, int offset) {
        contentView.setVisibility(View.VISIBLE);
        // The view fades in only when the drop point is off by more than a fifth of the view's
        // height. For example, a height of 100 needs a gap of over 20 pixels.
        if (Math.abs(contentYOffset - contentView.getTop()) > contentView.getHeight() / 5) {
            AlphaAnimation animation = new AlphaAnimation(0.5f, 1);
            animation.setDuration(150);
            contentView.clearAnimation();
            contentView.startAnimation(animation);
        }
    }

    @Override
    public boolean canDrag(View itemView, int itemX, int itemY) {
        if (mRect == null) {
            mRect = new Rect();
        }
        View dragView = itemView.findViewById(dragViewID());
        if (dragView == null || dragView.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            // getHitRect gives coordinates relative to itemView, so itemX and itemY must use that
            // same frame.
            dragView.getHitRect(mRect);
            return mRect.contains(itemX, itemY);
        }
    }

    @Override
    public void startDrag(int startPos, View startView) {
        if (startView != null) {
            startView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeDrawingCache(View itemView) {
        mIsSelected = itemView.isSelected();
        itemView.setSelected(true);
    }

    @Override
    public Bitmap afterDrawingCache(View itemView, Bitmap drawingCache) {
        itemView.setSelected(mIsSelected);
        return drawingCache;
    }
}
