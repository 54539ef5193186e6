/*
 * Maps an item to the string shown and matched for its selection.
 */
package com.didi.soda.merchant.common.component.selection;

@FunctionalInterface
public interface ItemValueAssigner<T> {
    String assignItemValue(T item);
}
