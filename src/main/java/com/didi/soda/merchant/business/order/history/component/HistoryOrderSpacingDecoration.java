/*
 * Adds vertical gaps between history rows and draws nothing. The spacing is read once from a
 * dimension. The first row gets it above and below, and every later row only below, so three rows
 * give four equal gaps: top, two between, and bottom.
 */
package com.didi.soda.merchant.business.order.history.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.decoration.SodaItemDecoration;
import com.didi.soda.merchant.R;

public class HistoryOrderSpacingDecoration implements SodaItemDecoration {

    private int spacing;

    public HistoryOrderSpacingDecoration(Context context) {
        spacing = (int) ViewUtils.getDimension(context, R.dimen.merchant_10dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int adapterCount) {
        if (position == 0) {
            outRect.set(0, spacing, 0, spacing);
        } else {
            outRect.set(0, 0, 0, spacing);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, View child, int position, int adapterCount) {

    }
}
