/*
 * Holds a display name, an attached value and a selected flag that starts false.
 */
package com.didi.nova.assembly.popup.builder.list;

public class Item<T> {

    public boolean selected = false;
    public String name;
    public T value;

    public Item(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
