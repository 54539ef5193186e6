package com.didi.app.nova.support.view.recyclerview.util;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.data.BaseDataList;

import java.util.List;

/**
 * Maps adapter positions to the sections of a MultiTypeAdapter and back.
 */
public final class DataListUtil {

    private DataListUtil() {
    }

    /**
     * The section holding the adapter position, or null past the end.
     */
    public static BaseDataList getDataList(List<BaseDataList> dataLists, int position) {
        int offset = 0;
        for (BaseDataList list : dataLists) {
            if (position < offset + list.size()) {
                return list;
            }
            offset += list.size();
        }
        return null;
    }

    /**
     * The adapter position's index inside its section, or -1.
     */
    public static int getIndexInDataList(List<BaseDataList> dataLists, int position) {
        int offset = 0;
        for (BaseDataList list : dataLists) {
            if (position < offset + list.size()) {
                return position - offset;
            }
            offset += list.size();
        }
        return -1;
    }

    public static Object getItem(List<BaseDataList> dataLists, int position) {
        BaseDataList list = getDataList(dataLists, position);
        return list == null ? null : list.get(getIndexInDataList(dataLists, position));
    }

    /**
     * The first binder that takes the item at the position, or null.
     */
    public static ItemBinder getBinder(List<BaseDataList> dataLists, List<ItemBinder> binders, int position) {
        Object item = getItem(dataLists, position);
        for (ItemBinder binder : binders) {
            if (binder.canBindData(item)) {
                return binder;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static int indexOf(List<BaseDataList> dataLists, Object item) {
        int offset = 0;
        for (BaseDataList list : dataLists) {
            int index = list.indexOf(item);
            if (index >= 0) {
                return offset + index;
            }
            offset += list.size();
        }
        return -1;
    }

    /**
     * The adapter position of a section's index.
     */
    public static int getAdapterPosition(List<BaseDataList> dataLists, BaseDataList dataList, int index) {
        int offset = 0;
        for (BaseDataList list : dataLists) {
            if (list == dataList) {
                return offset + index;
            }
            offset += list.size();
        }
        return index;
    }
}
