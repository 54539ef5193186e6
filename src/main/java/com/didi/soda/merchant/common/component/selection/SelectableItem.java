/*
 * Wraps a list item with a checked flag that the row binder updates whenever its checkbox toggles.
 */
package com.didi.soda.merchant.common.component.selection;

public class SelectableItem<T> {

    private T item;

    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
