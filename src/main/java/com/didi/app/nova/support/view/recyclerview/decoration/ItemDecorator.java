package com.didi.app.nova.support.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Offsets and draws the rows of one binder. position is the row's index in its data list;
 * positionType holds edge flags: in a linear list 16 for the first row, 64 for the last, 32 for
 * one between and 80 for a row alone; in a grid 1 left, 2 top, 4 right and 8 bottom edge.
 */
public interface ItemDecorator {

    void getItemOffsets(Rect outRect, int position, int positionType);

    void onDraw(Canvas canvas, RecyclerView parent, View child, int position, int positionType);
}
