/*
 * Vertical list of setting rows built from code. Each add method creates a SettingItemView,
 * appends it with a divider below, sets its type and wires up the given listener or controller.
 * Rows are remembered by title in a map, and every later setter or getter finds its row by that
 * title. The type-specific setters assume the title belongs to a row of the matching type, because
 * a row's other controls are never created.
 */
package com.didi.soda.merchant.business.setting.common.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.merchant.R;

import java.util.HashMap;

public class SettingLayout extends LinearLayout {

    /**
     * Index from title to row. A repeated title replaces the earlier entry, so both rows stay on
     * screen but only the newer one can be reached; an unknown title gives null.
     */
    private HashMap<String, SettingItemView> itemViews = new HashMap<String, SettingItemView>();


    public SettingLayout(Context context) {
        super(context);
        init();
    }

    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
    }

    public void addClickItem(String title, OnClickListener clickListener) {
        // Uses the thin inset divider below the row.
        addClickItemWithDivider(title, clickListener, false);
    }

    public void addClickItemWithDivider(String title, OnClickListener clickListener, boolean showBigDivider) {
        SettingItemView cell = createItem(title, showBigDivider);
        cell.initType(SettingItemView.SETTING_ITEM_TYPE_CLICK, title);
        // The listener is attached to the whole row, not to the arrow or the value text.
        cell.setOnClickListener(clickListener);
    }

    public void addCheckItem(String title, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Normal checkbox drawable and a thin divider by default.
        addCheckItemWithStyle(title, onCheckedChangeListener, SettingItemView.CHECK_BOX_STYLE_NORMAL);
    }

    public void addCheckItemWithStyle(String title, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, int checkStyle) {
        addCheckItemWithStyleAndDivider(title, onCheckedChangeListener, checkStyle, false);
    }

    public void addCheckItemWithStyleAndDivider(String title, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, int checkStyle, boolean showBigDivider) {
        SettingItemView cell = createItem(title, showBigDivider);
        // initType must come before the listener and style calls, because it creates the checkbox
        // they touch.
        cell.initType(SettingItemView.SETTING_ITEM_TYPE_CHECK, title);
        cell.setOnCheckedChangeListener(onCheckedChangeListener);
        cell.setCheckBoxStyle(checkStyle);
    }

    public void addQuantityItem(String title, QuantityOperateBar.QuantityOperateBarController controller, boolean showBigDivider) {
        SettingItemView cell = createItem(title, showBigDivider);
        cell.initType(SettingItemView.SETTING_ITEM_TYPE_QUANTITY, title);
        // The stepper's buttons were already refreshed without a controller, so both look enabled
        // until setItemQuantity or a click refreshes them.
        cell.setQuantityOperateBarController(controller);
    }

    public void addEditItem(String title, TextWatcher textWatcher,
                            String prefix, String suffix, String hint, int inputType) {
        addEditItemWithDivider(title, textWatcher, prefix, suffix, hint, inputType, false);
    }

    public void addEditItemWithDivider(String title, TextWatcher textWatcher,
                                       String prefix, String suffix, String hint, int inputType, boolean showBigDivider) {
        SettingItemView cell = createItem(title, showBigDivider);
        // initType must come first here as well, since it creates the edit row. A null watcher is
        // skipped by the edit row.
        cell.initType(SettingItemView.SETTING_ITEM_TYPE_EDIT, title);
        cell.setEditTextPrefix(prefix);
        cell.setEditTextSuffix(suffix);
        cell.setEditTextHint(hint);
        cell.setEditTextInputType(inputType);
        cell.addEditTextWatcher(textWatcher);
    }

    private SettingItemView createItem(String title, boolean showBigDivider) {
        SettingItemView cell = new SettingItemView(getContext());
        // The row is added before its divider, so every row, the last one included, is followed by
        // a divider.
        this.addView(cell);
        this.addView(createDivider(showBigDivider));
        itemViews.put(title, cell);
        return cell;
    }

    /**
     * 生成分隔线
     * @param showBigDivider 是否是大的分隔线
     * @return view
     */
    private View createDivider(boolean showBigDivider) {
        Context context = getContext();
        View divider = new View(context);
        if (showBigDivider) {
            // Big divider: full width, 6dp tall, filled with a solid color.
            divider.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getDimensionPixelSize(R.dimen.merchant_6dp)));
            divider.setBackgroundColor(getColor(R.color.merchant_F2F2F2));
        } else {
            LayoutParams dividerLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(context, 0.5f));
            dividerLayoutParams.leftMargin = DisplayUtils.dp2px(context, 20);
            dividerLayoutParams.rightMargin = DisplayUtils.dp2px(context, 20);
            divider.setLayoutParams(dividerLayoutParams);
            divider.setBackgroundColor(getColor(R.color.merchant_E5E5E5));
        }
        return divider;
    }

    public void setItemText(String title, String text) {
        // get returns null for a title that was never added, and the next call then throws
        // NullPointerException; the same holds for every lookup below.
        SettingItemView cell = itemViews.get(title);
        // Only click rows have value text.
        cell.setValue(text);
    }

    public void setItemStyle(String title, int style) {
        SettingItemView cell = itemViews.get(title);
        cell.setValueStyle(style);
    }

    public void setItemChecked(String title, boolean checked) {
        SettingItemView cell = itemViews.get(title);
        // The row's change listener fires when this actually changes the state.
        cell.setChecked(checked);
    }

    public void setItemQuantity(String title, int quantity) {
        SettingItemView cell = itemViews.get(title);
        // Does not reach the stepper controller's onQuantityChange.
        cell.setQuantity(quantity);
    }

    public void setItemEditText(String title, String editText) {
        SettingItemView cell = itemViews.get(title);
        cell.setEditText(editText);
    }

    public boolean isItemChecked(String title) {
        SettingItemView cell = itemViews.get(title);
        // Valid only for check rows.
        return cell.isChecked();
    }

    public String getItemEditText(String title) {
        SettingItemView cell = itemViews.get(title);
        // Current text of the edit row, empty when nothing was typed.
        return cell.getEditText();
    }

    private int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    private int getDimensionPixelSize(int res) {
        // Truncates the float dimension toward zero, as in SettingItemView.
        return (int) getContext().getResources().getDimension(res);
    }

}
