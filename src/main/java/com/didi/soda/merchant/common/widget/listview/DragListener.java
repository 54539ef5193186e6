/*
 * Callback contract a drag-to-reorder list uses to ask whether an item may be dragged or
 * exchanged. It also reports drag start, each exchange and the release, with hooks around
 * capturing the item's drawing cache.
 */
package com.didi.soda.merchant.common.widget.listview;

import android.graphics.Bitmap;
import android.view.View;

public interface DragListener {

    int dragViewID();

    Bitmap afterDrawingCache(View itemView, Bitmap drawingCache);

    void beforeDrawingCache(View itemView);

    void startDrag(int startPos, View startView);

    void onExchange(int startPos, int endPos, View startView, View endView);

    void onRelease(int startPos, View contentView, int curPos, int contentYOffset, int offset);

    boolean canDrag(View dragView, int x, int y);

    boolean canExchange(int curPos, int newPos);
}
