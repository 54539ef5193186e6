/*
 * Sets the spacing below shop list items and paints their dividers, keyed on bit flags in the item
 * view type. getItemOffsets reserves space below each item. onDraw paints a thin divider inset
 * from both sides and, for some flag combinations, puts a card background on the child. Colours
 * and sizes are read once in the constructor, and the Rect field is reused on every draw.
 */
package com.didi.soda.merchant.business.account.shop.select.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.soda.merchant.R;

final class DividerDecoration implements ItemDecorator {

    private final Rect bounds = new Rect();
    private Paint dividerPaint;
    private Paint backgroundPaint;

    private int dividerHeight;
    private int groupSpacing;
    private int edgePadding;

    public DividerDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.soda_color_E5E5E5));
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.soda_color_FFFFFF));
        dividerHeight = (int) ViewUtils.getDimension(context, R.dimen.merchant_0_5dp);
        groupSpacing = (int) ViewUtils.getDimension(context, R.dimen.merchant_20dp);
        edgePadding = (int) ViewUtils.getDimension(context, R.dimen.merchant_16dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, int itemViewType) {
        // With bit 0x40 clear the item gets a divider-height gap; with it set it gets the larger
        // group spacing. For example, type 0x10 yields dividerHeight and type 0x50 yields
        // groupSpacing.
        if ((itemViewType & 0x40) != 64) {
            outRect.set(0, 0, 0, dividerHeight);
        } else if ((itemViewType & 0x40) != 0) {
            outRect.set(0, 0, 0, groupSpacing);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, View child, int itemPosition, int itemViewType) {
        // Without a layout manager nothing is drawn and the background is not changed.
        if (parent.getLayoutManager() == null) {
            return;
        }
        drawDivider(canvas, parent, child, itemViewType);
        // Items with both 0x10 and 0x40 set get the card background drawable, applied again on
        // every draw pass.
        if ((itemViewType & 0x10) != 0
                && (itemViewType & 0x40) != 0) {
            child.setBackground(ViewUtils.getDrawable(child.getContext(), R.drawable.merchant_ic_card_bg_new));
        }
    }

    private void drawDivider(Canvas canvas, RecyclerView parent, View child, int itemViewType) {
        // A divider is drawn only for items with 0x20 or 0x10 set and 0x40 clear, so items given
        // group spacing get no line.
        if (((itemViewType & 0x20) != 0 || (itemViewType & 0x10) != 0)
                && (itemViewType & 0x40) == 0) {
            canvas.save();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The bottom follows the child's decorated bounds plus its translation, so the line
            // moves with animated items. The line is dividerHeight tall and sits in the gap
            // reserved by getItemOffsets.
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom - dividerHeight;
            // The divider stops edgePadding short of each side, and the two background strips
            // drawn next fill those ends in the background colour.
            canvas.drawRect(left + edgePadding, top, right - edgePadding, bottom, dividerPaint);
            //画边角遮盖
            canvas.drawRect(left, top, edgePadding + left, bottom, backgroundPaint);
            canvas.drawRect(right - edgePadding, top, right, bottom, backgroundPaint);
            canvas.restore();
        }

    }

}
