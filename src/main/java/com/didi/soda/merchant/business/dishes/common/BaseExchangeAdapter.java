/*
 * Backs an Android list with an in-memory item list that subclasses render, and lets two positions
 * be swapped to reorder it. Every mutator changes the list and then calls notifyDataSetChanged so
 * the view redraws. getView recycles rows: a new row comes from createViewHolder, whose
 * BaseViewHolder constructor stores itself as the row view's tag, and a recycled row gets its
 * holder back from that tag before bindData fills it. exchangeItem swaps two items and reports the
 * new order through onItemExchanged before the redraw.
 */
package com.didi.soda.merchant.business.dishes.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseExchangeAdapter<T, V extends BaseExchangeAdapter.BaseViewHolder> extends BaseAdapter {

    private List<T> mData = new ArrayList<>();

    public BaseExchangeAdapter() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * A null item is dropped without a redraw, so this path never puts null into the list.
     */
    public void addDta(T obj) {
        if (obj != null) {
            mData.add(obj);
            notifyDataSetChanged();
        }
    }

    public void addData(int position, T obj) {
        if (obj != null) {
            mData.add(position, obj);
            notifyDataSetChanged();
        }
    }

    public void addData(List<T> list) {
        if (list != null) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(int positon, List<T> list) {
        if (list != null) {
            mData.addAll(positon, list);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list keeps the current items; an empty list clears them all and redraws.
     */
    public void refresh(List<T> list) {
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V viewHolder;
        if (convertView == null) {
            viewHolder = createViewHolder();
            convertView = viewHolder.mConvertView;
        } else {
            viewHolder = (V) convertView.getTag();
        }
        // isLast is true only for the final item; with 3 items it is true at position 2 alone.
        bindData(viewHolder, mData.get(position), position, position == mData.size() - 1);
        return convertView;
    }

    public boolean exchangeItem(final int from, final int to) {
        // -1 on either side means no position, returns false and leaves the list untouched; any
        // other out-of-range index makes Collections.swap throw IndexOutOfBoundsException.
        if (from != -1 && to != -1) {
            Collections.swap(mData, from, to);
            onItemExchanged(mData);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    protected abstract void bindData(V holder, T data, int position, boolean isLast);

    protected abstract V createViewHolder();

    protected abstract void onItemExchanged(List<T> list);

    public static abstract class BaseViewHolder {
        public View mConvertView;

        public BaseViewHolder(View convertView) {
            mConvertView = convertView;
            // Subclasses find their child views here, before the holder becomes the tag that
            // getView reads back; it runs inside the super constructor, so the subclass's own
            // field initializers have not run yet.
            bindViewToHolder();
            mConvertView.setTag(this);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        protected abstract void bindViewToHolder();
    }
}
