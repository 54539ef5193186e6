/*
 * Single-section adapter: the constructor adds one DiffListData, built with this adapter, as its
 * only section, and setData passes each new list of items to that section.
 */
package com.didi.app.nova.support.view.recyclerview.adapter;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.hotpatch.Hack;

import java.util.List;

/**
 * 简单直接的单类型Adapter
 *
 * @param <T> T 项目类型
 * @param <B> B 绑定器
 */
public final class TypedListAdapter<T, B extends ItemBinder> extends MultiTypeAdapter {

    private final DiffListData<T> dataHolder = new DiffListData<>(this);

    public TypedListAdapter() {
        // Registered in the constructor, so the section is in place before any setData call.
        addDataItem(dataHolder);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public final void setData(final List<T> items) {
        dataHolder.setItems(items);
    }
}
