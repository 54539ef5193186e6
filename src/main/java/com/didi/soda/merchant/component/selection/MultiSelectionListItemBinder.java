/*
 * Binds MultiSelectionItem rows to a checkbox-and-label layout and leaves three choices to
 * subclasses: the label for an item's data, the set of labels currently checked, and what to do
 * when a box changes. On bind the label is computed, the checkbox gets a fresh listener that
 * updates the item and calls onItemCheckedChanged, and initCheckState then sets the box from the
 * checked set. Because the listener is attached before initCheckState runs, setting the initial
 * state fires it whenever the box's state actually changes.
 */
package com.didi.soda.merchant.component.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

import java.util.Set;

public abstract class MultiSelectionListItemBinder
        extends ItemBinder<MultiSelectionItem, MultiSelectionListItemBinder.ViewHolder> {
    public MultiSelectionListItemBinder() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    static final class ViewHolder extends ItemViewHolder<MultiSelectionItem> {
        CheckBox mCheckBox;
        TextView mSelectedItem;

        ViewHolder(View view) {
            super(view);
            this.mCheckBox = (CheckBox) findViewById(R.id.merchant_multi_select_cb_multi);
            this.mSelectedItem = (TextView) findViewById(R.id.merchant_multi_select_tv_ms);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Returns the text shown for an item's data; the same string is the key looked up in the
     * checked set, so items with equal labels share check state.
     */
    protected abstract String assignItemContent(Object data);

    /**
     * May return null; both bind and initCheckState then skip their check-state handling.
     */
    protected abstract Set<String> getCheckedStringSet();

    /**
     * Called from the checkbox listener after item.setChecked, so the item already holds the new
     * state when this runs.
     */
    protected abstract void onItemCheckedChanged(boolean checked, MultiSelectionItem item, String label);

    @Override
    public ViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.merchant_item_multi_selection, viewGroup, false));
    }

    @Override
    public void bind(ViewHolder viewHolder, final MultiSelectionItem item) {
        // Computed once per bind and captured by the listener, so later callbacks report this
        // row's label.
        final String label = assignItemContent(item.getData());
        Set checkedStringSet = getCheckedStringSet();
        // For a label already in the checked set, the old listener is removed before the box is
        // unchecked, so this reset does not reach a listener left from an earlier item.
        // initCheckState below checks the box again, and that change fires the new listener with
        // true.
        if (checkedStringSet != null && checkedStringSet.contains(label)) {
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            viewHolder.mCheckBox.setChecked(false);
        }
        // Replacing the listener before initCheckState matters for unchecked labels: a recycled
        // box still checked from an earlier row is set to false, firing this listener with false
        // for the current item.
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                MultiSelectionListItemBinder.this.onItemCheckedChanged(isChecked, item, label);
            }
        });
        initCheckState(viewHolder, label);
        viewHolder.mSelectedItem.setText(label);
    }

    @Override
    public Class bindDataType() {
        return MultiSelectionItem.class;
    }

    private void initCheckState(ViewHolder viewHolder, String label) {
        Set checkedStringSet = getCheckedStringSet();
        // With a null or empty set the box is not touched, so it keeps whatever state the view
        // already had. For example, a row reused from a checked item stays checked.
        if (checkedStringSet != null && checkedStringSet.size() > 0) {
            if (checkedStringSet.contains(label)) {
                viewHolder.mCheckBox.setChecked(true);
            } else {
                viewHolder.mCheckBox.setChecked(false);
            }
        }
    }
}
