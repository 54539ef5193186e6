/*
 * Lets a single list item be swiped by dragging it. A gesture is claimed when the finger moves
 * past touch slop along an axis the layout manager cannot scroll, over a movable ItemViewHolder,
 * in a direction that holder allows. That holder becomes activeHolder, and each move passes its
 * clamped direction and distance to the holder's onMove. Release, cancel, a child's disallow
 * request or the holder's view detaching ends the swipe with onMoveFinished. The helper listens
 * for child detach events between onAttached and onDetached.
 */
package com.didi.app.nova.support.view.recyclerview.view.helper;

import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;

public class SwipeTouchHelper extends BaseTouchHelper implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * The holder being swiped, or null when idle; whether the gesture is claimed depends on it
     * being non-null.
     */
    public ItemViewHolder activeHolder;

    /**
     * Item view position when the swipe started, used to cancel out layout shifts in offsets and
     * to hit-test the moved view.
     */
    private float startViewLeft, startViewTop;
    // 0 空闲，1 滑动中
    private int activeState = 0;
    // 方向位：1 上，2 下，4 左，8 右
    private int moveDirections;
    /**
     * INVALID_POINTER_ID means no gesture is tracked, and onTouchEvent then ignores events.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public SwipeTouchHelper() {
        super();
    }

    @Override
    public void onAttached(SodaRecyclerView recyclerView) {
        // Registers on the inherited recyclerView field so that a detaching active view can end
        // the swipe.
        this.recyclerView.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetached(SodaRecyclerView recyclerView) {
        this.recyclerView.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Release or cancel ends any swipe and lets the parent intercept again.
                setActiveHolder(null, 0);
                break;
            default:
                if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    tryStartSwipe(action, event, pointerIndex);
                }
        }
        // The gesture is claimed only once a holder is active.
        return activeHolder != null;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
            int action = MotionEventCompat.getActionMasked(event);
            int offset;
            int pointerIndex = event.findPointerIndex(activePointerId);
            // Tried again here so a swipe can also begin on moves that reach onTouchEvent; it
            // returns at once if a holder is already active.
            tryStartSwipe(action, event, pointerIndex);
            if (activeHolder != null) {
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        setActiveHolder(null, 0);
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pointerIndex >= 0) {
                            // Recomputes the clamped finger offset and reports it to the holder.
                            applyDirectionLimits(event, moveDirections, pointerIndex);
                            updateSwipe();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        offset = MotionEventCompat.getActionIndex(event);
                        if (event.getPointerId(offset) == activePointerId) {
                            // When the tracked pointer lifts, tracking passes to index 1 if index
                            // 0 lifted, otherwise to index 0.
                            int newPointerIndex = offset == 0 ? 1 : 0;
                            activePointerId = event.getPointerId(newPointerIndex);
                            applyDirectionLimits(event, moveDirections, offset);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            // A child claiming the gesture ends the swipe.
            setActiveHolder(null, 0);
        }
    }

    private void setActiveHolder(RecyclerView.ViewHolder holder, int state) {
        // Acts only when the holder or state changes. The old holder gets onMoveFinished before
        // being dropped, the new one's start position and allowed directions are captured, and the
        // parent is told not to intercept while a holder is active.
        if (activeHolder != holder || this.activeState != state) {
            if (activeHolder != null) {
                activeHolder.onMoveFinished();
                activeHolder = null;
            }
            this.activeState = state;
            if (holder != null) {
                startViewLeft = holder.itemView.getLeft();
                startViewTop = holder.itemView.getTop();
                // The holder must be an ItemViewHolder or this cast throws.
                activeHolder = (ItemViewHolder) holder;
                moveDirections = activeHolder.getMoveDirections();
            }
            ViewParent parent = recyclerView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(activeHolder != null);
            }
        }

    }

    private void updateSwipe() {
        getOffsets(tempLocation);
        float swipeValue;
        float swipeLength;
        int direction;
        int verticalDirection = 1;
        swipeValue = tempLocation[0];
        swipeLength = tempLocation[1];
        float absX = Math.abs(swipeValue);
        float absY = Math.abs(swipeLength);
        // Horizontal direction is 4 (left) for a negative offset and 8 (right) for a positive one,
        // or 4 with distance 0 when there is none. A max of -1 means no limit; otherwise the
        // distance is capped, e.g. an offset of -150 with getMaxMoveX 100 gives direction 4 and
        // distance 100.
        if (absX > 0) {
            direction = swipeValue < 0 ? 4 : 8;
            int clampX = activeHolder.getMaxMoveX();
            if (clampX != -1 && absX > clampX) {
                absX = clampX;
            }
        } else {
            absX = 0;
            direction = 4;
        }
        if (absY > 0) {
            // Vertical direction is 1 (up) or 2 (down), staying 1 with distance 0 when there is no
            // vertical offset.
            verticalDirection = swipeLength < 0 ? 1 : 2;
            int clampY = activeHolder.getMaxMoveY();
            if (clampY != -1 && absY > clampY) {
                absY = clampY;
            }
        } else {
            absY = 0;
        }
        activeHolder.onMove(direction, absX, verticalDirection, absY);
    }

    private boolean tryStartSwipe(int action, MotionEvent event, int pointerIndex) {
        // Only a move with a tracked pointer and no active swipe can start one.
        if (pointerIndex < 0 || activeHolder != null || action != MotionEvent.ACTION_MOVE) {
            return false;
        }

        // 列表正在拖动时不处理
        if (recyclerView.getScrollState() == SodaRecyclerView.SCROLL_STATE_DRAGGING) {
            return false;
        }
        // 查找可滑动的holder
        RecyclerView.ViewHolder holder = findSwipeHolder(event);
        if (holder == null) {
            return false;
        }
        ItemViewHolder childHolder = (ItemViewHolder) holder;
        if (!childHolder.isMovable()) {
            return false;
        }

        int directionFlags = childHolder.getMoveDirections();
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        float dx = x - downX;
        float dy = y - downY;
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);
        if (absDx < touchSlop && absDy < touchSlop) {
            return false;
        }

        // The larger axis decides the direction, whose bit must be set in the holder's
        // getMoveDirections.
        if (absDx > absDy) {
            if (dx < 0 && (directionFlags & 4) == 0) {
                return false;
            }
            if (dx > 0 && (directionFlags & 8) == 0) {
                return false;
            }
        } else {
            if (dy < 0 && (directionFlags & 1) == 0) {
                return false;
            }

            if (dy > 0 && (directionFlags & 2) == 0) {
                return false;
            }
        }
        // Offsets restart from zero and tracking moves to the first pointer before the holder
        // becomes active.
        lastY = lastX = 0;
        activePointerId = event.getPointerId(0);
        setActiveHolder(holder, 1);
        return true;
    }

    /**
     * 判断符合滑动事件的holder
     *
     * @return 负责处理事件的holder
     */
    private RecyclerView.ViewHolder findSwipeHolder(MotionEvent event) {
        final View child = findTouchedView(event);
        if (child == null) {
            return null;
        }

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
            int pointerIndex = event.findPointerIndex(activePointerId);
            final float x = event.getX(pointerIndex) - downX;
            final float y = event.getY(pointerIndex) - downY;
            final float absDx = Math.abs(x);
            final float absDy = Math.abs(y);

            if (absDx < touchSlop && absDy < touchSlop) {
                return null;
            }
            // A move along an axis the layout manager scrolls is left to the list, so in a
            // vertically scrolling list only horizontal or diagonal moves reach items.
            if (absDx > absDy && lm.canScrollHorizontally()) {
                return null;
            } else if (absDy > absDx && lm.canScrollVertically()) {
                return null;
            }
            RecyclerView.ViewHolder vh;
            vh = recyclerView.getChildViewHolder(child);
            return vh;
        }
        return null;
    }

    /**
     * Checks for child under given pointer.
     */
    View findTouchedView(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // While a swipe is active, its view is hit-tested at its start position shifted by the
        // current offset, so the moved item still counts as touched; otherwise the child under the
        // point, or null, is returned.
        if (activeHolder != null) {
            final View view = activeHolder.itemView;
            if (isPointInView(view, x, y, startViewLeft + lastX, startViewTop + lastY)) {
                return view;
            }
        }
        View view = recyclerView.findChildViewUnder(x, y);

        return view;
    }

    private static boolean isPointInView(View view, float x, float y, float viewLeft, float viewTop) {
        // The bounds are inclusive on all four sides.
        return x >= viewLeft && x <= viewLeft + view.getWidth() && y >= viewTop
                && y <= viewTop + view.getHeight();
    }

    /**
     * Stores the offset from the down point in lastX and lastY; a missing direction bit clamps
     * that sign away, e.g. without bit 4 (left) lastX cannot go below 0.
     */
    void applyDirectionLimits(MotionEvent event, int allowedDirections, int pointerIndex) {
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);

        lastX = x - downX;
        lastY = y - downY;
        /*
         * Limit drag direction to allowed directions.
         */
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

    /**
     * 获取拖动距离
     *
     * @param offsetValues 用于返回值的数组
     */
    private void getOffsets(float[] offsetValues) {
        // For an axis the holder may move along, the offset is finger distance plus start position
        // minus current position, which removes any layout shift: start left 0, current left 20
        // and lastX -50 give -70. For other axes the view's current translation is reported.
        if ((moveDirections & 0xc) != 0) {
            offsetValues[0] = lastX + startViewLeft - activeHolder.itemView.getLeft();
        } else {
            offsetValues[0] = ViewCompat.getTranslationX(activeHolder.itemView);
        }
        if ((moveDirections & 3) != 0) {
            offsetValues[1] = lastY + startViewTop - activeHolder.itemView.getTop();
        } else {
            offsetValues[1] = ViewCompat.getTranslationY(activeHolder.itemView);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder == null) {
            return;
        }
        // If the active holder's view leaves the window, the swipe ends and the holder gets
        // onMoveFinished.
        if (activeHolder != null && holder == activeHolder) {
            setActiveHolder(null, 0);
        }
    }
}
