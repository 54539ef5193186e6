/*
 * The layout-manager methods the sticky header helper relies on: child and visible-position
 * queries, plus hooks to bind the wrapper adapter, report visible data positions and drop pinned
 * headers. Both Soda managers implement it.
 */
package com.didi.app.nova.support.view.recyclerview.view.layoutmanager;

import android.view.View;

import com.didi.app.nova.support.view.recyclerview.adapter.WrapperAdapter;

public interface WrapperLayoutManager {
    void setWrapperAdapter(WrapperAdapter wrapperAdapter);

    int findFirstVisibleItemPosition();

    int findFirstCompletelyVisibleItemPosition();

    int findLastVisibleItemPosition();

    View getChildAt(int index);

    int getChildCount();

    int getPosition(View view);

    int getFirstVisibleHeaderPosition();

    int getLastVisibleHeaderPosition();

    /** Layout orientation, as used for the sticky header. */
    int getOrientation();

    void detachStickyHeaders();
}
