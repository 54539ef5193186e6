package com.didi.nova.assembly.popup.menulist;

/**
 * One row of a menu list popup, wrapping the caller's item.
 */
@Deprecated
public class MenuListItem<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
