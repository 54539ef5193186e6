/*
 * Holds the rows of a list view and lets callers append, insert, replace and swap them, redrawing
 * the view after each change that goes ahead. getView reuses row views. A new row gets its holder
 * from createViewHolder, and the BaseViewHolder constructor stores that holder as the view's tag.
 * A recycled row reads the holder back from the tag before bindData fills it. After a swap,
 * onItemExchanged receives the whole reordered list before the redraw.
 */
package com.didi.soda.merchant.bizs.stock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支持拖动排序的基础adapter，实现了BaseAdapter中部分方法，其中包括数据处理
 * 与填充、两条Item数据内容的交换，具体业务adapter需要继承此adapter。
 *
 * @param <T> 数据泛型
 * @param <V> ViewHolder的泛型，ViewHolder继承自BaseAdapter的抽象内部类BaseViewHolder
 */
public abstract class BaseExchangeAdapter<T, V extends BaseExchangeAdapter.BaseViewHolder> extends BaseAdapter {
    // 数据列表
    private List<T> mData = new ArrayList<>();

    /**
     * 添加一条数据
     *
     * @param dataItem 数据内容
     */
    public void addDta(T dataItem) {
        // A null item is ignored, and the view is not redrawn.
        if (null != dataItem) {
            mData.add(dataItem);
            notifyDataSetChanged();
        }
    }

    /**
     * 在指定位置添加一条数据
     *
     * @param index    数据添加位置
     * @param dataItem 数据内容
     */
    public void addData(int index, T dataItem) {
        if (null != dataItem) {
            // The index must lie between 0 and the current size inclusive, or List.add throws
            // IndexOutOfBoundsException.
            mData.add(index, dataItem);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加多条数据
     *
     * @param data 多条数据列表
     */
    public void addData(List<T> data) {
        if (null != data) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 从指定位置添加多条数据
     *
     * @param index 数据添加位置
     * @param data  多条数据列表
     */
    public void addData(int index, List<T> data) {
        if (null != data) {
            mData.addAll(index, data);
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     *
     * @param data 多条数据列表
     */
    public void refresh(List<T> data) {
        if (null != data) {
            // A null list leaves the old data in place. An empty list clears every row.
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after an insert or a swap an id no longer follows the same item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V holder;

        // 复用convertview
        if (null == convertView) {
            holder = createViewHolder();
            // The holder owns the row view it was built with. Returning that view lets later calls
            // recycle it with the holder still attached as its tag.
            convertView = holder.mConvertView; // 注意，这里返回holder中的convertview
        } else {
            // This relies on the tag that the BaseViewHolder constructor set when this row was
            // first created.
            holder = (V) convertView.getTag();
        }

        // 绑定数据
        bindData(holder, mData.get(position), position);

        // 将convertview返回
        return convertView;
    }

    /**
     * 创建viewholder
     *
     * @return viewholder
     */
    protected abstract V createViewHolder();

    /**
     * 绑定数据
     *
     * @param holder     ViewHolder
     * @param item       数据
     * @param dataIndex 数据索引
     */
    protected abstract void bindData(V holder, T item, int dataIndex);

    /**
     * 完成数据交换之后的callback，不同类型的adapter对于数据交换处理后续操作不一样，子类实现此方法进行定制处理
     *
     * @param datas 所有数据
     */
    protected abstract void onItemExchanged(List<T> datas);

    /**
     * 数据项交换
     *
     * @param originIndex 初始索引
     * @param targetIndex 目标索引
     * @return true-交换成功，false-交换失败
     */
    public boolean exchangeItem(int originIndex, int targetIndex) {
        boolean isExchanged = false;
        // Only -1 is treated as "no position". Other indexes go straight to Collections.swap,
        // which throws if either is out of range.
        if (originIndex != -1 && targetIndex != -1) {
            // For example, exchangeItem(0, 2) on [a, b, c] leaves [c, b, a], and that list goes to
            // onItemExchanged before notifyDataSetChanged.
            Collections.swap(mData, originIndex, targetIndex);
            // 触发数据交换成功后回调
            onItemExchanged(mData);
            notifyDataSetChanged();
            isExchanged = true;
        }
        return isExchanged;
    }

    /**
     * 抽象基础viewholder，所有viewholder都必须继承此viewholder
     */
    public static abstract class BaseViewHolder {
        // 基础view
        public View mConvertView;

        /**
         * bindViewToHolder runs inside this constructor, before the subclass's own field
         * initializers and constructor body have run.
         */
        public BaseViewHolder(View convertView) {
            // The view is stored first so bindViewToHolder can look up child views inside it.
            mConvertView = convertView;
            // 绑定view到viewholder中的成员变量
            bindViewToHolder();
            // 将viewholder绑定到convertview
            mConvertView.setTag(this);
        }

        /**
         * 绑定view到子viewholder中的成员变量
         */
        protected abstract void bindViewToHolder();
    }
}
