/*
 * Gives the item at position 0 a top offset from the 8dp resource and every other item no offset,
 * and draws nothing. HomeListView attaches it to the error tip binder.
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

public class FirstItemTopMarginDecoration implements ItemDecoration {
    private int topMargin;

    public FirstItemTopMarginDecoration(Context ctx) {
        // The dimension is resolved once, and the int cast drops any fractional pixel.
        topMargin = (int) ViewUtils.getDimension(ctx, R.dimen.merchant_8dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int totalItemCount) {
        // For example, at position 0 the rectangle becomes (0, topMargin, 0, 0); at position 3 it
        // becomes all zeros.
        if (position == 0) {
            outRect.set(0, topMargin, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, View child, int position, int totalItemCount) {

    }
}
