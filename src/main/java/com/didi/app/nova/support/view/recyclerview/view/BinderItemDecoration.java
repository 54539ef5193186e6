/*
 * Supplies per-item offsets and drawing for a RecyclerView by handing both to the ItemBinder of
 * each data item, together with the item's index inside its group and a set of edge flags. Each
 * child's list position is mapped through the WrapperAdapter to a data position, and positions
 * that are not data items get no binder and so no decoration. Edge flags depend on the layout
 * manager: grid flags mark the left, top, right and bottom cells of a group, linear flags mark the
 * top, middle and bottom items, and reverse layout swaps the vertical edges.
 */
package com.didi.app.nova.support.view.recyclerview.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.app.nova.support.view.recyclerview.adapter.WrapperAdapter;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.data.BaseDataList;

public class BinderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Maps list positions to data positions and gives access to the inner adapter's binders, group
     * indices and raw items.
     */
    private final WrapperAdapter adapter;

    public BinderItemDecoration(WrapperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView kit, RecyclerView.State state) {
        final boolean reversed = isReversedLinear(kit);
        final int childPosition = kit.getChildAdapterPosition(view);
        // A negative adapter position means the view has no current adapter position; nothing is
        // written to outRect for it.
        if (childPosition >= 0) {
            ItemBinder binder = getItemBinder(childPosition);
            if (binder != null && binder.isItemDecorationEnabled()) {
                final int groupIndex = getGroupIndex(kit.getChildAdapterPosition(view));
                // The group size comes from the BaseDataList returned as the raw item at this data
                // position, so that raw item must be a BaseDataList or the cast throws.
                binder.getItemOffsets(outRect, groupIndex, getEdgeFlags(kit, childPosition, groupIndex, getItemData(childPosition).size(), reversed));
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Reverse layout is read once per pass and applied to the flags of every child.
        final boolean reversed = isReversedLinear(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(view);
            // A negative position skips only this child; the remaining children are still drawn in
            // this pass.
            if (childPosition < 0) {
                continue;
            }
            ItemBinder binder = getItemBinder(childPosition);
            if (binder != null && binder.isItemDecorationEnabled()) {
                final int groupIndex = getGroupIndex(childPosition);
                binder.onDraw(c, parent, view, groupIndex, getEdgeFlags(parent, childPosition, groupIndex, getItemData(childPosition).size(), reversed));
            }
        }
    }

    private boolean isReversedLinear(RecyclerView parent) {
        return parent.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout();
    }

    private int getEdgeFlags(RecyclerView parent, int childPosition, int groupIndex, int groupCount, boolean reversed) {
        // Edge flags to return
        int result = 0;
        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first; any
        // other layout manager yields 0 flags.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            result = getGridEdgeFlags(parent, groupIndex, childPosition, groupCount, reversed);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            return getLinearEdgeFlags(groupIndex, groupCount, reversed);
        }
        return result;
    }

    /**
     * 获得Grid的边界标记：1 左，2 上，4 右，8 下
     *
     * @param groupIndex    组内索引
     * @param childPosition item的列表索引
     * @param groupCount    组的大小
     */
    private int getGridEdgeFlags(RecyclerView parent, int groupIndex, int childPosition, int groupCount, boolean reversed) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanSizeLookup = gridLayoutManager.getSpanCount();
        int result = 0;
        int currentLineSpanSize = 0;
        boolean isSingleOfLine = true;
        // The walk starts at the group's first list position, so rows are counted from the start
        // of the group, not from the start of the list.
        int startGroupIndex = childPosition - groupIndex;
        // Example: span count 3, every span size 1, a group of 5 items, child with groupIndex 4.
        // The line fills to 1, 2, 3, the fourth item wraps to 1 and clears isSingleOfLine, and the
        // fifth makes 2; the child is neither left, right nor first row, no items follow it in the
        // group, so the result is 8, or 2 when reversed.
        for (int i = startGroupIndex; i <= childPosition; i++) {
            int thisSpanGroupSpanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(i);
            // An item that would overflow the span count starts a new line, and any wrap means the
            // child is no longer in the group's first row.
            if (currentLineSpanSize + thisSpanGroupSpanSize > spanSizeLookup) {
                // 换行
                currentLineSpanSize = thisSpanGroupSpanSize;
                isSingleOfLine = false;
            } else {
                currentLineSpanSize += thisSpanGroupSpanSize;
            }
            if (i == childPosition) {
                // The line held nothing before this item, so it starts the row.
                if (currentLineSpanSize - thisSpanGroupSpanSize == 0) {
                    // 是每行的最左为 Grid item的 左边缘
                    result |= 1;
                }
                // The item fills the row exactly to the span count; a row left partly empty gets
                // no right flag.
                if (currentLineSpanSize == spanSizeLookup) {
                    // 是每行的最右为 Grid item的 右边缘
                    result |= 4;
                }
                if (isSingleOfLine) {
                    // 在组的第一行
                    result |= reversed ? 8 : 2;
                }
                // The threshold is one past the group's last list position, so only items of the
                // same group are tested.
                if (fitsRemainingSpans(gridLayoutManager, childPosition, startGroupIndex + groupCount, currentLineSpanSize, spanSizeLookup)) {
                    //组内剩余的item都可以放入该行的剩余位置
                    // 是底部
                    result |= reversed ? 2 : 8;
                }
            }
        }
        return result;
    }

    private boolean fitsRemainingSpans(GridLayoutManager gridLayoutManager, int childPosition, int updateLineThreshold, int currentLineSpanSize, int spanSizeLookup) {
        boolean fitsRemainingSpans = true;
        // Keeps filling the child's current line with the following items of the group; any item
        // that would overflow means the group has a later row, so the child is not on the bottom
        // row.
        for (int i = childPosition + 1; i < updateLineThreshold; i++) {
            int thisSpanGroupSpanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(i);
            if (currentLineSpanSize + thisSpanGroupSpanSize > spanSizeLookup) {
                fitsRemainingSpans = false;
                break;
            }
            currentLineSpanSize += thisSpanGroupSpanSize;
        }
        return fitsRemainingSpans;
    }

    /**
     * 获得Linear的边界标记：16 顶部，64 底部，32 中间，80 顶部且底部
     */
    private int getLinearEdgeFlags(int groupIndex, int groupCount, boolean reversed) {
        // A single-item group is both top and bottom: 80 is 16 | 64.
        if (groupCount == 1) {
            return 80;
        } else {
            final boolean isLastIndex = groupIndex == groupCount - 1;
            // In reverse layout the group's last item is on top, so top and bottom swap: with 3
            // items reversed, index 2 gives 16 and index 0 gives 64.
            final boolean isTop = reversed ? isLastIndex : groupIndex == 0;
            final boolean isBottom = reversed ? groupIndex == 0 : isLastIndex;
            return isTop ? 16 : isBottom ? 64 : 32;
        }
    }

    /**
     * 将列表position 转化为 数据集的position
     */
    private int toDataPosition(int position) {
        return adapter.toDataPosition(position);
    }

    /**
     * 获取item在组内的index
     *
     * @param position 列表position
     */
    private int getGroupIndex(int position) {
        // Asks the inner adapter for the item's index inside its group, after converting the list
        // position to a data position.
        return adapter.getAdapter().getDataIndex(toDataPosition(position));
    }

    private BaseDataList getItemData(int position) {
        return (BaseDataList) adapter.getAdapter().getRawItem(toDataPosition(position));
    }

    private ItemBinder getItemBinder(int position) {
        // Positions that are not data items get a null binder, which turns decoration off for them
        // in both callers.
        boolean isDataItem = adapter.isDataPosition(position);
        return isDataItem ? adapter.getAdapter().getBinder(toDataPosition(position)) : null;
    }


}
