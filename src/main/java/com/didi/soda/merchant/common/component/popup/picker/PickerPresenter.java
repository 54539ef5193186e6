/*
 * Supplies the tab labels, confirm label, column data, selected positions and padding that
 * PickerPopup reads, and receives its tab, selection, confirm and cancel events. Padding defaults
 * to 0, and no close icon is shown.
 */
package com.didi.soda.merchant.common.component.popup.picker;

import com.didi.nova.assembly.popup.base.BasePopupPresenter;

import java.util.List;

public abstract class PickerPresenter extends BasePopupPresenter<PickerPopup> {

    public abstract String getLeftTabText();

    public abstract String getRightTabText();

    public abstract String getConfirmButtonText();

    /**
     * 构造Picker
     */
    public abstract List<List<String>> getPickerData();

    /**
     * 各列选中的位置
     */
    public abstract List<Integer> getPickerDataPosition();

    public int getPickerContainerLeftPadding() {
        return 0;
    }

    public int getPickerContainerRightPadding() {
        return 0;
    }

    /**
     * pickerIndex is the column, and i is the chosen row within that column.
     */
    public abstract void onItemSelected(int pickerIndex, int i);

    public abstract void onTabSwitch(boolean left);

    public abstract void onConfirm();

    public abstract void onCancel();

    @Override
    public boolean hasCloseIcon() {
        return false;
    }
}
