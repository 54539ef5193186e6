/*
 * Gives every recycler item a bottom gap of the merchant_6dp dimension and draws nothing.
 */
package com.didi.soda.merchant.business.dishes.details.favor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.soda.merchant.R;

public class FavorItemDecoration implements ItemDecorator {

    private int spacing;

    public FavorItemDecoration(Context context) {
        // The dimension is read once, at construction, and truncated to whole pixels.
        spacing = (int) ViewUtils.getDimension(context, R.dimen.merchant_6dp);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, View view, int itemCount, int position) {
        
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemCount, int position) {
        // Every position, including the last, gets the same bottom gap and no left, top or right
        // offset.
        outRect.set(0, 0, 0, spacing);
    }
}
