package com.didi.app.nova.support.view.recyclerview.util;

/**
 * Tells whether two versions of an item show the same, and what changed between them.
 */
public interface ItemDiffCallback<T> {

    boolean areContentsTheSame(T newItem, T oldItem);

    Object getChangePayload(T newItem, T oldItem);
}
