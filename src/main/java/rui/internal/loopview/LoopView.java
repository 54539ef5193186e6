package rui.internal.loopview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected item sits in the middle in the centre colour, the others
 * above and below it in the outer colours (the first for its neighbours, the last for the rest).
 * Dragging moves the wheel; on release it settles on the nearest item and tells the listener.
 */
public class LoopView extends View {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private float textSize;
    private int centerTextColor = Color.BLACK;
    private int[] outerTextColors = {Color.GRAY};
    private int dividerColor = Color.LTGRAY;
    private int itemsVisibleCount = 7;
    private Paint centerPaint;
    private Paint[] outerPaints;
    private Paint dividerPaint;
    private OnItemSelectedListener listener;
    /** Drag distance in pixels, positive when the wheel is pulled down. */
    private float dragOffset;
    private float lastY;

    public LoopView(Context context) {
        super(context);
        textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        initPaints();
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        initPaints();
    }

    public void setTextSize(float size) {
        if (size > 0) {
            textSize = size;
        }
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setOuterTextColor(int[] colors) {
        if (colors != null && colors.length > 0) {
            outerTextColors = colors;
        }
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        if (dividerPaint != null) {
            dividerPaint.setColor(color);
        }
    }

    /**
     * An even count is raised by one so the selected item has as many items above as below.
     */
    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    /**
     * Builds the paints from the current size and colours; call after changing them.
     */
    public void initPaints() {
        centerPaint = newPaint(centerTextColor);
        outerPaints = new Paint[outerTextColors.length];
        for (int i = 0; i < outerTextColors.length; i++) {
            outerPaints[i] = newPaint(outerTextColors[i]);
        }
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    private Paint newPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the selected index where it still fits, otherwise selects the first item.
     */
    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        dragOffset = 0;
        invalidate();
    }

    /**
     * Positions outside the items are ignored. The listener hears only the user's drags.
     */
    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            dragOffset = 0;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    private float itemHeight() {
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * itemsVisibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty() || centerPaint == null) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int half = itemsVisibleCount / 2 + 1;
        for (int offset = -half; offset <= half; offset++) {
            int index = selectedIndex + offset;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + offset * itemHeight + dragOffset;
            int distance = Math.round(Math.abs(y - centerY) / itemHeight);
            Paint paint = distance == 0 ? centerPaint : outerPaints[Math.min(distance, outerPaints.length) - 1];
            canvas.drawText(items.get(index), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the selection by the number of whole items dragged, clamped to the items.
     */
    private void settle() {
        if (items.isEmpty()) {
            dragOffset = 0;
            return;
        }
        int moved = Math.round(-dragOffset / itemHeight());
        int target = Math.max(0, Math.min(items.size() - 1, selectedIndex + moved));
        dragOffset = 0;
        selectedIndex = target;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(target);
        }
    }
}
