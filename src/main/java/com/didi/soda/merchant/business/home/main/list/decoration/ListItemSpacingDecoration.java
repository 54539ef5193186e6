/*
 * Adds space below each list item using the 5dp resource, and also adds the 8dp resource above the
 * item at position 0; it draws nothing. HomeListView attaches it to order card rows.
 */
package com.didi.soda.merchant.business.home.main.list.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecoration;
import com.didi.soda.merchant.R;

public class ListItemSpacingDecoration implements ItemDecoration {

    private int topMargin;

    private int bottomSpacing;

    public ListItemSpacingDecoration(Context ctx) {
        // Both values are resolved once here, and the int cast drops any fractional pixel.
        topMargin = (int) ViewUtils.getDimension(ctx, R.dimen.merchant_8dp);
        bottomSpacing = (int) ViewUtils.getDimension(ctx, R.dimen.merchant_5dp);
    }


    @Override
    public void getItemOffsets(Rect outRect, int position, int totalItemCount) {
        if (position == 0) {
            // The first item gets a top margin plus a bottom gap. Later items get only the bottom
            // gap, so consecutive cards sit one bottomSpacing apart: 5dp between items, and 8dp
            // above the first.
            outRect.set(0, topMargin, 0, bottomSpacing);
        } else {
            outRect.set(0, 0, 0, bottomSpacing);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, View child, int position, int totalItemCount) {

    }
}
