/*
 * ListView whose rows can be dragged. On touch down it asks the DragListener whether the touched
 * row may move, takes a bitmap snapshot of that row and then draws the snapshot under the finger.
 * Each move maps the finger's y to a row, reports swaps through canExchange and onExchange, and
 * scrolls near the top or bottom edge, repeating through a posted runnable. Lift, cancel or
 * outside ends the drag, recycles the snapshot and calls onRelease. A non-null dragBitmap is the
 * shared signal that a drag is in progress; the list never reorders adapter data itself.
 */
package com.didi.soda.merchant.common.widget.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.didi.hotpatch.Hack;

/**
 * 具有拖拽效果的ListView控件
 */
public class DragListView extends ListView {

    // 可移动的item起始位置
    private int originalPosition;
    // 当前所处的位置
    private int currentPosition;
    // 顶部滚动范围
    private int topEdge;
    // 底部滚动范围
    private int bottomEdge;

    // 拖动view的截屏
    private Bitmap dragBitmap;

    /**
     * Latest finger coordinates; the snapshot's top is drawn at dragY minus touchOffsetY.
     */
    private int dragX;
    private int dragY;
    private int downX;
    private int downY;

    // 按下时手指距离view顶部的y坐标
    private int touchOffsetY;

    // 拖动是否已开始
    private boolean dragStarted = false;

    private DragListener dragListener;
    private View dragView;
    /**
     * Time of the last runnable-driven scroll, used to space repeated scrolls about 15 ms apart.
     */
    private long lastScrollTime;
    /**
     * Last clamped finger y, replayed by autoScrollRunnable so scrolling continues while the
     * finger holds still.
     */
    private float lastTouchY;

    /**
     * True while an autoScrollRunnable post is queued, so that autoScroll keeps at most one repeat
     * pending.
     */
    private boolean scrollPending = false;
    // touch斜率，大于这个值才会发生布局变化
    private int touchSlop;

    public DragListView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public DragListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 滚动
     */
    private Runnable autoScrollRunnable = new Runnable() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void run() {
            // Cleared first so the dragToY call below can queue the next repeat, which keeps
            // scrolling going while the finger stays near an edge.
            scrollPending = false;
            if (dragBitmap != null) {
                lastScrollTime = System.currentTimeMillis();
                dragToY((int) lastTouchY);
                invalidate();
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                // Clears any earlier drag first, which also reports onRelease if a snapshot was
                // still held.
                endDrag();
                downX = (int) event.getX();
                downY = (int) event.getY();
                int position = pointToPosition(downX, downY);
                // A touch outside every row gets normal ListView handling.
                if (position == INVALID_POSITION) {
                    return super.dispatchTouchEvent(event);
                }
                currentPosition = originalPosition = position;
                // getChildAt counts only on-screen rows, so the child index is the adapter
                // position minus the first visible position.
                ViewGroup item = (ViewGroup) getChildAt(currentPosition - getFirstVisiblePosition());
                // 触摸点相对此item的上边界的偏移
                touchOffsetY = downY - item.getTop();
                // 判断是否可拖动
                if (item == null || dragListener == null
                        || !dragListener.canDrag(item, downX, touchOffsetY)) {
                    // A row that cannot be dragged falls through to the normal dispatch at the
                    // end, so the list still scrolls and clicks as usual.
                    break;
                }
                dragListener.beforeDrawingCache(item);
                item.setDrawingCacheEnabled(true);
                // The cache is copied before it is disabled, because disabling the drawing cache
                // destroys the bitmap the copy was taken from.
                dragBitmap = Bitmap.createBitmap(item.getDrawingCache());
                item.setDrawingCacheEnabled(false);
                // 在这里进行截屏操作，可以返回覆盖过的bitmap，否则仍然用原图
                Bitmap overlayBitmap = dragListener.afterDrawingCache(item, dragBitmap);
                dragBitmap = overlayBitmap == null ? dragBitmap : overlayBitmap;

                // The drag is armed but not started, and startDrag fires on the first move.
                // Returning true without calling super keeps the ListView from handling this
                // gesture.
                dragStarted = false;
                dragY = downY;
                dragX = downX;
                dragView = item;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragBitmap == null) {
                    break;
                }
                if (!dragStarted) {
                    // 拖动开始
                    dragListener.startDrag(currentPosition, dragView);
                    dragStarted = true;
                }
                int y = (int) event.getY();
                // Clamping keeps a finger that leaves the view at 0 or at the view height, so row
                // lookup and edge scrolling still work inside the list.
                if (y < 0) {
                    y = 0;
                } else if (y > getHeight()) {
                    y = getHeight();
                }
                lastTouchY = y;
                dragToY(y);
                dragY = y;
                dragX = (int) event.getX();
                invalidate();
                return true;
            // 抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (dragBitmap == null) {
                    break;
                }
                // The final coordinates are recorded before endDrag so that onRelease reports
                // where the finger lifted.
                dragX = (int) event.getX();
                dragY = (int) event.getY();
                endDrag();
                invalidate();
                return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null && !dragBitmap.isRecycled()) {
            // Drawn after the children, so the snapshot sits above them; it is offset by
            // touchOffsetY so the row keeps its grab point under the finger, and x stays 0, so it
            // moves only vertically.
            canvas.drawBitmap(dragBitmap, 0, dragY - touchOffsetY, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 边缘距离上下 80dp
        topEdge = dpToPx(getContext(), 80);
        // Example: with a height of 800 px at density 2, topEdge is 160 and bottomEdge is 640.
        bottomEdge = h - topEdge;
    }

    /**
     * 根据当前y坐标重排布局
     *
     * @param y 坐标
     */
    public void dragToY(int y) {
        // 当前y坐标对应的item
        int toPosition = pointToPosition(getWidth() / 2, y);
        // 无效区域
        if (toPosition == INVALID_POSITION) {
            // Between rows or past the last row no swap is attempted, only edge scrolling.
            autoScroll(y);
            return;
        }
        // Steps one row at a time from originalPosition toward the target. Example: from 2 to 4,
        // i=2 is a no-op, i=3 swaps 2 and 3, and i=4 swaps 3 and 4, because each swap moves
        // originalPosition forward.
        int start = originalPosition > toPosition ? -1 : 1;
        for (int i = originalPosition; start > 0 ? i <= toPosition : i >= toPosition; i += start) {
            int index = i - getFirstVisiblePosition();
            // Rows that have scrolled off screen have no child view and are skipped.
            if (index >= getChildCount() || index < 0) {
                continue;
            }
            int top = getChildAt(index).getTop();
            int newPosition = pointToPosition(0, top);
            if (newPosition != INVALID_POSITION) {
                currentPosition = newPosition;
            }
            if (top < getChildAt(0).getTop()) {
                currentPosition = 0;
            } else if (top > getChildAt(getChildCount() - 1).getBottom()) {
                currentPosition = getAdapter().getCount() - 1;
            }
            swapItems();
        }
        autoScroll(y);
    }

    /**
     * 自动滚动
     */
    public void autoScroll(int y) {
        // Each scroll step is 6 dp, which is 12 px at density 2.
        int pointHei = 6;
        int scroll = 0;
        // The touchSlop checks require the finger to have moved past the slop toward that edge
        // from where it went down, so a row pressed inside an edge zone does not scroll until it
        // is dragged further that way.
        if (y < topEdge) {
            // 向下滑动
            if (y <= downY - touchSlop) {
                scroll = dpToPx(getContext(), pointHei);
            }
        } else if (y > bottomEdge) {
            if (y >= downY + touchSlop) {
                scroll = -dpToPx(getContext(), pointHei);
            }
        }
        if (scroll == 0) {
            return;
        }
        View item = getChildAt(currentPosition - getFirstVisiblePosition());
        if (item != null) {
            // Moves the current row's top by scroll: a positive value moves it down to reveal rows
            // above, and a negative one moves it up to reveal rows below.
            setSelectionFromTop(currentPosition, item.getTop() + scroll);
            if (!scrollPending) {
                scrollPending = true;
                // Example: 4 ms since the last scroll posts the next one after 11 ms, and 40 ms
                // since posts it after 15 ms.
                long delay = System.currentTimeMillis() - lastScrollTime;
                long minDelay = 15L;
                postDelayed(autoScrollRunnable, delay > minDelay ? minDelay : minDelay
                        - delay);
            }
        }
    }

    public void endDrag() {
        // When no drag is active, this only clears dragView and cancels any queued scroll.
        if (dragBitmap != null) {
            // Recycling makes dispatchDraw skip the snapshot, and setting it to null tells the
            // touch and scroll paths that the drag is over.
            dragBitmap.recycle();
            dragBitmap = null;
            if (dragListener != null) {
                // Reports the final row position and the snapshot's top, followed by the finger
                // coordinates.
                dragListener.onRelease(currentPosition, dragView, dragY - touchOffsetY, dragX, dragY);
            }
        }
        if (dragView != null) {
            dragView = null;
        }
        scrollPending = false;
        removeCallbacks(autoScrollRunnable);
    }

    /**
     * 交换位置
     */
    private void swapItems() {
        // 是否可交换位置
        if (currentPosition == originalPosition || dragListener == null
                || !dragListener.canExchange(originalPosition, currentPosition)) {
            return;
        }
        // The previously dragged row becomes the source, dragView points at the row now at
        // currentPosition, and then originalPosition advances so the next swap starts from here.
        View item = dragView;
        dragView = getChildAt(currentPosition - getFirstVisiblePosition());
        // 交换位置
        dragListener.onExchange(originalPosition, currentPosition, item, dragView);
        originalPosition = currentPosition;
    }

    /**
     * 设置拖动监听
     */
    public void setDragItemListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public DragListener getDragListener() {
        return dragListener;
    }

    public int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5, which gives 17.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
