/*
 * Called with the list data, the binder and the builder, so callers can fill and wire a built
 * list.
 */
package com.didi.nova.assembly.popup.builder.list;

import com.didi.app.nova.support.view.recyclerview.data.DiffListData;

/**
 * 处理列表的具体逻辑
 */
public interface ItemBindCallback<T extends com.didi.app.nova.support.view.recyclerview.binder.ItemBinder, DataType> {
    void bind(DiffListData diffListData, T binder, ListPopupBuilder<DataType> builder);
}
