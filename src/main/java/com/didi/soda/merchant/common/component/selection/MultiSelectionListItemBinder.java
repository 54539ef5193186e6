/*
 * Binds SelectableItem rows to a checkbox and a label. The label text comes from
 * assignItemContent, and whether the box is checked is decided by looking that text up in
 * getCheckedStringSet, so rows are matched by string, not by item identity. Toggling a box records
 * the state on the item and reports it, with the row string, to onItemCheckedChanged, which the
 * subclass implements.
 */
package com.didi.soda.merchant.common.component.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.soda.merchant.R;

import java.util.Set;

public abstract class MultiSelectionListItemBinder
        extends ItemBinder<SelectableItem, MultiSelectionListItemBinder.ViewHolder> {

    public MultiSelectionListItemBinder(ItemDecorator config) {
        super(config);
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.merchant_item_multi_selection, parent, false));
    }

    @Override
    public void bind(ViewHolder holder, SelectableItem item) {
        String itemString = assignItemContent(item.getItem());
        Set<String> checkedStringSet = getCheckedStringSet();
        // For a row whose string is already in the set, the box is forced to unchecked with no
        // listener attached. This makes initCheckState's setChecked(true) below a real change that
        // fires the new listener, recording the item as checked, for example for strings added
        // through addSelectedStrings.
        if (checkedStringSet != null && checkedStringSet.contains(itemString)) {
            holder.mCheckBox.setOnCheckedChangeListener(null);
            holder.mCheckBox.setChecked(false);
        }
        holder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setChecked(isChecked);
            onItemCheckedChanged(isChecked, item, itemString);
        });
        initCheckState(holder, itemString);
        holder.mSelectedItem.setText(itemString);
    }

    @Override
    public Class bindDataType() {
        return SelectableItem.class;
    }

    private void initCheckState(ViewHolder holder, String itemStirng) {
        Set<String> checkedStringSet = getCheckedStringSet();
        // When the set is null or empty, the checkbox state is left as it is.
        if (checkedStringSet != null && checkedStringSet.size() > 0) {
            if (checkedStringSet.contains(itemStirng)) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }
        }
    }

    protected abstract String assignItemContent(Object item);

    protected abstract void onItemCheckedChanged(boolean isChecked, SelectableItem item,
                                                 String selectedItem);

    protected abstract Set<String> getCheckedStringSet();

    static final class ViewHolder extends ItemViewHolder<SelectableItem> {

        CheckBox mCheckBox;
        TextView mSelectedItem;

        ViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) findViewById(R.id.merchant_multi_select_cb_multi);
            mSelectedItem = (TextView) findViewById(R.id.merchant_multi_select_tv_ms);
        }

    }
}
