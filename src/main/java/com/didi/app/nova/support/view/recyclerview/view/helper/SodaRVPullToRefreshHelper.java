/*
 * Implements pull-to-refresh by intercepting touches and growing a refresh header while the user
 * drags down from the top of the list. A pull starts past touch slop, in an allowed direction,
 * while the list is enabled, not being dragged and at its top; the header then grows by half the
 * finger distance. The state goes from normal (0) to pulling (1), and to ready (2) once the header
 * is as tall as the content view. On release a ValueAnimator either collapses the header or holds
 * it open and enters refreshing (3). Lifecycle events go to the content view and the listener.
 */
package com.didi.app.nova.support.view.recyclerview.view.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.didi.app.nova.support.view.recyclerview.view.RefreshHeaderLayout;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;

public class SodaRVPullToRefreshHelper extends BaseTouchHelper implements SodaRecyclerView.PullToRefreshLifeCallBack {
    /**
     * 当前状态：0 正常，1 下拉中，2 可刷新，3 刷新中
     */
    private int state = 0;

    /**
     * Off by default; setPullEnabled(true) is needed before any pull can start.
     */
    private boolean pullEnabled;
    /**
     * True while a header height animation runs; settlePull ignores moves during that time.
     */
    private boolean animating;

    /**
     * 允许的拖动方向，位标记：1 向上，2 向下，4 向左，8 向右
     */
    private int allowedDirections = 2;

    /**
     * INVALID_POINTER_ID means no gesture is tracked, and onTouchEvent then ignores all events.
     */
    private int activePointerId;

    /**
     * Header height when the pull began; finger offsets are added to it, so a pull that starts
     * with the header already open continues from that height.
     */
    private int startHeaderHeight;

    /**
     * Must be set before touch events arrive, since setState, isAtTop and settlePull read it
     * without a null check.
     */
    private RefreshHeaderLayout header;
    /**
     * Its measured height is both the refresh threshold and the height the header is held at;
     * every lifecycle method casts it to SodaRecyclerView.PullToRefreshLifeCallBack.
     */
    private View contentView;
    /**
     * The current height animator, replaced on each animateHeight call.
     */
    private ValueAnimator animator;
    private SodaRecyclerView.PullToRefreshListener listener;

    public SodaRVPullToRefreshHelper() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The first pointer's down position is the origin for slop checks and for all
                // offsets.
                activePointerId = event.getPointerId(0);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Release or cancel ends the pull; from pulling or ready this starts the collapse
                // or hold animation.
                setState(0);
                break;
            default:
                if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                    int pointerIndex = event.findPointerIndex(this.activePointerId);
                    tryStartDrag(action, event, pointerIndex);
                }
        }
        // The return value tells whether this helper wants the gesture: true only in states 1 and
        // 2.
        return isPulling();
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
            int action = MotionEventCompat.getActionMasked(event);
            int offset;
            int pointerIndex = event.findPointerIndex(activePointerId);
            // Checked again here so a pull can also begin on moves that reach onTouchEvent.
            tryStartDrag(action, event, pointerIndex);
            if (isPulling()) {
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        setState(0);
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pointerIndex >= 0) {
                            // Recomputes the clamped offsets from the down point, then resizes the
                            // header and updates the state.
                            applyDirectionLimits(event, allowedDirections, pointerIndex);
                            settlePull();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        offset = MotionEventCompat.getActionIndex(event);
                        if (event.getPointerId(offset) == activePointerId) {
                            // When the tracked pointer lifts, tracking passes to another of the
                            // first two pointers: index 0 lifting hands over to index 1, any other
                            // index to index 0.
                            int newPointerIndex = offset == 0 ? 1 : 0;
                            activePointerId = event.getPointerId(newPointerIndex);
                            applyDirectionLimits(event, allowedDirections, offset);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child taking over the gesture ends the pull just as a release does.
        if (disallowIntercept) {
            setState(0);
        }
    }

    private boolean isPulling() {
        // Refreshing (3) is not pulling, so during a refresh touches are claimed only if a new
        // pull starts.
        return state == 1 || state == 2;
    }

    /**
     * Stores the pointer's distance from the down point in lastX and lastY, clamping away any sign
     * whose direction bit is missing. With the default allowedDirections of 2 (down), lastX is
     * forced to 0 by both clamps and lastY is never negative.
     */
    private void applyDirectionLimits(MotionEvent event, int allowedDirections, int pointerIndex) {
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        lastX = x - downX;
        lastY = y - downY;
        if ((allowedDirections & 4) == 0) {
            lastX = Math.max(0, lastX);
        }
        if ((allowedDirections & 8) == 0) {
            lastX = Math.min(0, lastX);
        }
        if ((allowedDirections & 1) == 0) {
            lastY = Math.max(0, lastY);
        }
        if ((allowedDirections & 2) == 0) {
            lastY = Math.min(0, lastY);
        }
    }

    private boolean tryStartDrag(int action, MotionEvent event, int pointerIndex) {
        if (pointerIndex < 0) {
            return false;
        }

        // Only a move made while not already pulling can start a pull.
        if (!isPulling() && action == MotionEvent.ACTION_MOVE) {
            if (!canStartPull()) {
                return false;
            } else {
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);
                float dx = x - downX;
                float dy = y - downY;
                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);
                if (absDx < touchSlop && absDy < touchSlop) {
                    return false;
                } else {
                    // The larger axis decides the direction, and that direction's bit must be set
                    // in allowedDirections.
                    if (absDx > absDy) {
                        if (dx < 0 && (allowedDirections & 4) == 0) {
                            return false;
                        }
                        if (dx > 0 && (allowedDirections & 8) == 0) {
                            return false;
                        }
                    } else {
                        if (dy < 0 && (allowedDirections & 1) == 0) {
                            return false;
                        }
                        if (dy > 0 && (allowedDirections & 2) == 0) {
                            return false;
                        }
                    }
                    // Offsets restart from zero and tracking moves to the event's first pointer;
                    // state 1 then records the starting header height and calls onStart.
                    lastY = lastX = 0;
                    activePointerId = event.getPointerId(0);
                    setState(1);
                    return true;
                }
            }
        } else {
            return false;
        }
    }


    /**
     * 是否可以开始下拉
     */
    private boolean canStartPull() {
        // No pull while the list itself is being dragged, is disabled, pulling is off or no
        // content view is set.
        if (recyclerView.getScrollState() == SodaRecyclerView.SCROLL_STATE_DRAGGING
                || !recyclerView.isEnabled()
                || !(pullEnabled)
                || contentView == null) {
            return false;
        }
        if (!isAtTop()) {
            return false;
        }
        return true;
    }

    /**
     * 判断第一个view是不是header，并向下滚动到了顶部
     *
     * @return true 表示到顶
     */
    private boolean isAtTop() {
        // An empty or missing adapter counts as at the top; otherwise the first child must be
        // adapter position 0 with its top equal to the header's top.
        boolean isTop = true;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            View child = recyclerView.getChildAt(0);
            // 如果第一个可见view不是第一个，或者没有滚到顶部
            int index = recyclerView.getChildAdapterPosition(child);
            if (index != 0 || child.getTop() != header.getTop()) {
                return false;
            }
        }
        return isTop;
    }

    private void settlePull() {
        if (animating) {
            return;
        }
        getOffsets(tempLocation);
        float currentOffset = tempLocation[1];
        int headerHeight = header.getMeasuredHeight();
        int contentHeight = contentView.getMeasuredHeight();
        // An upward move in state 1 before the header has any measured height ends the pull.
        if (currentOffset < 0 && state == 1 && headerHeight <= 0) {
            // 下拉有距离，并向上滑，header还没有展开的时候，恢复正常状态
            setState(0);
        } else {
            // The header reaching the content view's measured height makes the pull ready (2), and
            // dropping below it returns to 1; the height compared is the one measured before this
            // move's resize.
            if (headerHeight >= contentHeight) {
                // 转入可刷新状态
                setState(2);
            } else {
                setState(1);
            }
            if (currentOffset != 0) {
                // The header grows by half the finger distance, rounded: an offset of 101 adds
                // (int)(0.5 + 50.5) = 51 pixels to startHeaderHeight.
                int newHeight = (int) (0.5f + currentOffset * 0.5f);
                int height = startHeaderHeight + newHeight;
                setHeaderHeight(height);
                onMove(false, false, height);
            }
        }
    }

    /**
     * 获取拖动距离
     *
     * @param offsetValues 用于返回值的数组
     */
    private void getOffsets(float[] offsetValues) {
        // Bits 4|8 (0xc) mean horizontal moves are allowed and bits 1|2 (3) vertical ones; a
        // disallowed axis reports 0.
        if ((allowedDirections & 0xc) != 0) {
            offsetValues[0] = lastX;
        } else {
            offsetValues[0] = 0;
        }
        if ((allowedDirections & 3) != 0) {
            offsetValues[1] = lastY;
        } else {
            offsetValues[1] = 0;
        }
    }

    private void setState(int state) {
        // Asking for the current state does nothing, so onStart fires once per pull.
        if (this.state != state) {
            switch (state) {
                case 0:// normal
                    // Leaving a pull with an open header does not change the state here; the
                    // animation started by collapseHeader applies the final state when it ends.
                    if (header.getLayoutParams().height != 0) {
                        collapseHeader();
                        return;
                    }
                    break;
                case 1:// nomral->pull
                    startHeaderHeight = header.getMeasuredHeight();
                    onStart(false, startHeaderHeight);
                    break;
                case 2:// pull ->refresh
                    break;
            }
            this.state = state;
        }
    }

    private void collapseHeader() {
        // Chooses by the state being left: a plain pull animates back to 0 over 300 ms, a ready
        // pull holds the header open and moves on to refreshing; in any other state nothing is
        // animated and the state stays unchanged.
        switch (state) {
            case 1:// pull:restore
                animateCollapse(300);
                break;
            case 2:// refresh:keep
                animateHold();
                break;
        }
    }

    private void animateCollapse(int duration) {
        int headerHeight = header.getMeasuredHeight();
        animateHeight(duration, new DecelerateInterpolator(), headerHeight, 0, 0);
    }

    private void animateHold() {
        // onRelease is sent first; after the 300 ms animation to the content height, the end
        // listener sets state 3 and calls onRefresh.
        onRelease();
        int contentHeight = contentView.getMeasuredHeight();
        int start = header.getMeasuredHeight();
        animateHeight(300, new DecelerateInterpolator(), start, contentHeight, 3);
    }

    private void animateHeight(int duration, Interpolator interpolator, int from, int to,
                               int postAnimateState) {
        animating = true;
        // Listeners are removed before cancel, so the replaced animation's end callback, which
        // cancel fires, does not apply its target state or height.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = new ValueAnimator();
        animator.setIntValues(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animatorUpdateListener);
        animator.addListener(new ScrollAnimatorListener(postAnimateState));
        animator.start();
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        // A new layout-params height takes effect only after requestLayout.
        header.requestLayout();
    }

    public void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }

    public void setHeader(RefreshHeaderLayout header) {
        this.header = header;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public boolean isIdle() {
        // Idle means no pull is in progress: normal or refreshing.
        return state == 0 || state == 3;
    }

    public void setPullToRefreshListener(SodaRecyclerView.PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        // onComplete is sent first, then the header collapses over 400 ms; the end listener sends
        // onReset if still refreshing and returns to state 0.
        onComplete();
        animateCollapse(400);
    }

    /**
     * 高度动画的监听，动画结束后进入目标状态。
     */
    private class ScrollAnimatorListener implements Animator.AnimatorListener {
        private int mTargetState;

        public ScrollAnimatorListener(int mTargetState) {
            this.mTargetState = mTargetState;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            switch (mTargetState) {
                case 0:
                    // Only the end of a refresh sends onReset; collapsing a plain pull does not.
                    if (state == 3) {
                        onReset();
                    }
                    // The height is zeroed before setState, so setState(0) sees a zero height and
                    // switches state directly instead of starting another collapse.
                    header.getLayoutParams().height = 0;
                    header.requestLayout();
                    break;
                case 3:
                    // 进入刷新状态，并开始刷新
                    header.getLayoutParams().height = contentView.getMeasuredHeight();
                    header.requestLayout();
                    onRefresh();
                    break;
            }
            setState(mTargetState);
            // Cleared only after the target state is applied, so moves stay ignored until then.
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * 动画过程中更新header高度
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            setHeaderHeight(value);
            // Animated heights count as moves only while pulling or ready, so the collapse after a
            // refresh sends no onMove.
            if (state == 1 || state == 2) {
                onMove(false, true, value);
            }
        }
    };

    @Override
    public void onStart(boolean fromTouch, int offset) {
        // Every lifecycle callback is forwarded to the content view, which must implement
        // PullToRefreshLifeCallBack or the cast throws ClassCastException.
        if (contentView != null) {
            ((SodaRecyclerView.PullToRefreshLifeCallBack) contentView).onStart(fromTouch, offset);
        }
    }

    @Override
    public void onMove(boolean fromTouch, boolean fromAnim, int offset) {
        if (contentView != null) {
            ((SodaRecyclerView.PullToRefreshLifeCallBack) contentView).onMove(fromTouch, fromAnim, offset);
        }
    }

    @Override
    public void onRefresh() {
        if (contentView != null) {
            ((SodaRecyclerView.PullToRefreshLifeCallBack) contentView).onRefresh();
        }
        // The refresh listener is notified after the content view.
        if (listener != null) {
            listener.onPullToRefresh();
        }
    }

    @Override
    public void onRelease() {
        if (contentView != null) {
            ((SodaRecyclerView.PullToRefreshLifeCallBack) contentView).onRelease();
        }
    }

    @Override
    public void onComplete() {
        if (contentView != null) {
            ((SodaRecyclerView.PullToRefreshLifeCallBack) contentView).onComplete();
        }
    }

    @Override
    public void onReset() {
        if (contentView != null) {
            ((SodaRecyclerView.PullToRefreshLifeCallBack) contentView).onReset();
        }
    }
}
