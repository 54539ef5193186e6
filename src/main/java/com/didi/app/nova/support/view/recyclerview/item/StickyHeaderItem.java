package com.didi.app.nova.support.view.recyclerview.item;

/**
 * An item that sticks to the top of the list while its section scrolls under it.
 */
public interface StickyHeaderItem {
}
