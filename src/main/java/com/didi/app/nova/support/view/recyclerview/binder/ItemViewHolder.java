package com.didi.app.nova.support.view.recyclerview.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder of an ItemBinder; it keeps the item it shows.
 */
public class ItemViewHolder<M> extends RecyclerView.ViewHolder {

    private M item;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public final M getItem() {
        return item;
    }

    public final void setItem(M item) {
        this.item = item;
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }

    public final Context getContext() {
        return itemView.getContext();
    }

    // ---- swiping (SwipeTouchHelper); rows do not swipe unless their holder says so ----

    public boolean isMovable() {
        return false;
    }

    /**
     * The directions the row may be swiped in: 4 left, 8 right, 1 up, 2 down.
     */
    public int getMoveDirections() {
        return 0;
    }

    /**
     * The farthest the row goes sideways, in pixels; -1 for no limit.
     */
    public int getMaxMoveX() {
        return -1;
    }

    public int getMaxMoveY() {
        return -1;
    }

    /**
     * The row is being swiped: direction 4 or 8 by distanceX, vertical direction 1 or 2 by
     * distanceY.
     */
    public void onMove(int direction, float distanceX, int verticalDirection, float distanceY) {
    }

    public void onMoveFinished() {
    }
}
