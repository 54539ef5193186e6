/*
 * Static factories for preset popups: confirm dialogs with orange and white button themes,
 * single-choice list popups, a free-text input popup, and a unit popup that pairs a text field
 * with radio buttons. The lambdas passed to each builder hand view wiring to the helper methods
 * below, which run when the popup binds its view, shows or dismisses. Input popups write the
 * current text into the popup bundle under "POPUP_KEY_INPUT_TEXT" and enable confirm only while
 * that text is non-empty. Selection listeners keep one item checked by unchecking the builder's
 * stored selection before checking the clicked item.
 */
package com.didi.soda.merchant.common.component.popup;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.nova.assembly.popup.PopupPresets;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.builder.list.Item;
import com.didi.nova.assembly.popup.builder.list.ListPopupBuilder;
import com.didi.nova.assembly.popup.builder.vconfirm.PopupVConfirmBuilder;
import com.didi.nova.assembly.popup.widget.ConfirmButtonThemes;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.component.popup.menu.binder.PopupMenuSelectionBinder;
import com.didi.soda.merchant.common.util.KeyboardUtil;
import com.didi.soda.merchant.common.widget.CommonRadioButton;

public class PopupDialogs {
    public static PopupVConfirmBuilder.Build newVConfirmBuilder() {
        return new PopupVConfirmBuilder.Build();
    }

    /**
     * A single orange confirm button, with the cancel button turned off.
     */
    public static PopupConfirm.Builder buildConfirmWithoutCancel() {
        return PopupPresets.createCancelBuilder()
                .hasCancel(false)
                .confirmTheme(ConfirmButtonThemes.createOrangeTheme());
    }

    /**
     * Keeps the cancel button, themed white next to an orange confirm button.
     */
    public static PopupConfirm.Builder buildConfirmDualTheme() {
        return PopupPresets.createCancelBuilder()
                .confirmTheme(ConfirmButtonThemes.createOrangeTheme())
                .cancelTheme(ConfirmButtonThemes.createWhiteTheme());
    }

    /**
     * The given item is marked selected and stored as the builder's selection, so confirm is
     * enabled from the start; selected must be non-null because it is written to directly.
     */
    public static <DataType> ListPopupBuilder<DataType> createSelectionPopup(Item<DataType> selected) {
        ListPopupBuilder<DataType> builder = new ListPopupBuilder<DataType>()
                .hasCloseIcon(true)
                .enableConfirm(true)
                .setBinder(new PopupMenuSelectionBinder(), (dataListManager, binder, popupListBuilder) -> {
                    bindToggleSelection(dataListManager, binder, popupListBuilder);
                });
        selected.selected = true;
        builder.setSelectedItem(selected);
        builder.confirmTheme(ConfirmButtonThemes.createOrangeTheme());
        return builder;
    }

    /**
     * A click on an item whose value equals the current selection's value does nothing. For
     * example, with "A" selected, clicking "A" changes nothing, while clicking "B" unchecks "A",
     * checks "B" and stores "B" as the selection. A null value on either side counts as different,
     * so that click always re-selects.
     */
    static final void bindToggleSelection(
            DiffListData dataListManager, PopupMenuSelectionBinder binder,
            ListPopupBuilder popupListBuilder) {
        binder.setListener(new PopupMenuSelectionBinder.MenuSelectionListener() {
            @Override
            public void onItemClicked(Item item) {
                Item selected = popupListBuilder.getSelectedItem();
                if (item == null || selected == null ||
                        item.value == null || selected.value == null ||
                        !item.value.equals(selected.value)) {
                    if (selected != null) {
                        checkItem(selected, false);
                    }

                    checkItem(item, true);
                    popupListBuilder.setSelectedItem(item);
                    popupListBuilder.enableConfirm(true);
                }
            }

            private void checkItem(Item item, boolean isCheck) {
                // Only items found in the list are changed; if the index is -1 the selected flag
                // is left alone. onChanged(idx, 1) refreshes just that one row.
                int idx = dataListManager.indexOf(item);
                if (idx >= 0) {
                    item.selected = isCheck;
                    //noinspection unchecked
                    dataListManager.onChanged(idx, 1, null);
                }
            }
        });
    }


    /**
     * Unlike createSelectionPopup, no item is preselected, and bindSingleSelection leaves confirm
     * disabled until the first click.
     */
    public static <DataType> ListPopupBuilder<DataType> createSelectionPopupDefault() {
        return new ListPopupBuilder<DataType>()
                .hasCloseIcon(true)
                .setBinder(new PopupMenuSelectionBinder(), (dataListManager, binder, popupListBuilder) -> {
                    bindSingleSelection(dataListManager, binder, popupListBuilder);
                })
                .confirmTheme(ConfirmButtonThemes.createOrangeTheme());
    }

    /**
     * 绑定单选
     * Binder Manager for selection items
     */
    static final void bindSingleSelection(
            DiffListData dataListManager, PopupMenuSelectionBinder binder,
            ListPopupBuilder popupListBuilder) {

        binder.setListener(new PopupMenuSelectionBinder.MenuSelectionListener() {
            @Override
            public void onItemClicked(Item item) {
                // Re-clicking the already selected item unchecks it and then checks it again, so
                // it ends up selected as before.
                if (popupListBuilder.getSelectedItem() != null) {
                    checkItem(popupListBuilder.getSelectedItem(), false);
                }

                checkItem(item, true);
                popupListBuilder.setSelectedItem(item);
                popupListBuilder.enableConfirm(true);
            }

            private void checkItem(Item item, boolean isCheck) {
                int idx = dataListManager.indexOf(item);
                if (idx >= 0) {
                    item.selected = isCheck;
                    //noinspection unchecked
                    dataListManager.onChanged(idx, 1, null);
                }
            }
        });
        // Runs at binding time, before any click, so the popup opens with confirm disabled.
        popupListBuilder.enableConfirm(false);
    }

    public static PopupConfirm.Builder createSimpleInputPopup(String hint, int maxLength) {
        // An empty digits string means no restriction on which keys are accepted.
        return createInputPopup(hint, maxLength, "");
    }

    public static PopupConfirm.Builder createInputPopup(
            String hint,
            int maxLength, String digits) {
        // Confirm starts disabled. View binding applies the initial text and length cap, onShow
        // applies the digit restriction and opens the keyboard, and onDismiss hides the keyboard.
        return PopupPresets.createCustomInputBuilder()
                .hasCloseIcon(true)
                .enableConfirm(false)
                .customViewBinder((popupBuilder, view, bundle) -> {
                    setupTextInput(hint, maxLength, popupBuilder, view, bundle);
                }).confirmTheme(ConfirmButtonThemes.createOrangeTheme())
                .onShow((popupBuilder) -> {
                    setupDigitsInput(digits, popupBuilder);
                })
                .onDismiss(popupBuilder ->
                        showSoftKeyboard(popupBuilder));
    }

    /**
     * hide Soft keyboard on dismiss
     *
     * @param popupBuilder
     */
    static final void showSoftKeyboard(PopupBuilder popupBuilder) {
        // Hides the keyboard for the input field when the popup is dismissed. The custom view
        // itself is cast to EditText, and the keyboard is hidden only when the view's context is
        // an Activity.
        EditText editText = (EditText) popupBuilder.getCustomView();
        if (editText.getContext() instanceof Activity) {
            KeyboardUtil.hideKeyboardInView((Activity) editText.getContext(), editText);
        }
    }

    /**
     * setup input digits and show the keyboard
     *
     * @param digits
     * @param popupBuilder
     */
    static final void setupDigitsInput(String digits, PopupBuilder popupBuilder) {
        EditText editText = (EditText) popupBuilder.getCustomView();
        // A DigitsKeyListener limits typed characters to those in digits; it is skipped when
        // digits is empty.
        if (!TextUtils.isEmpty(digits)) {
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        KeyboardUtil.showKeyboard(editText);
    }

    /**
     * setup Text Input
     *
     * @param hint
     * @param maxLength
     * @param popupConfirm
     * @param view
     * @param bundle
     */
    static final void setupTextInput(String hint, int maxLength, PopupConfirm.Builder popupConfirm, View view, Bundle bundle) {
        EditText et = (EditText) view;
        if (!(hint == null || hint.isEmpty())) {
            // The hint argument is placed as real text in the field, so the popup opens prefilled
            // with it.
            et.setText(hint);
        }
        // A cap applies only for lengths between 1 and Integer.MAX_VALUE - 1; for example, 20
        // stops input at 20 characters. setFilters replaces any existing filters on the field.
        if (maxLength > 0 && maxLength != Integer.MAX_VALUE) {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // The watcher is added after the initial setText, so prefilled text is not stored in the
        // bundle and does not enable confirm until the user edits the field.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the whole current text on every change, so the bundle always holds the
                // latest input.
                bundle.putString("POPUP_KEY_INPUT_TEXT", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                popupConfirm.enableConfirm(!TextUtils.isEmpty(s.toString()));
            }
        });

    }

    /**
     * A confirm-only popup with a close icon, using a layout that holds a unit text field and a
     * radio group; setupUnitInput does the wiring.
     */
    public static PopupConfirm<?> createUnitPopup(String selected, String hint, String[] array) {
        return PopupPresets.createCancelBuilder()
                .hasCloseIcon(true)
                .title("计价单位")
                .hasConfirm(true)
                .hasCancel(false)
                .confirmTheme(ConfirmButtonThemes.createOrangeTheme())
                .customView(R.layout.merchant_component_popup_unit)
                .customViewBinder((popupBuilder, view, bundle) -> {
                    setupUnitInput(hint, selected, array,
                            popupBuilder, view, bundle);
                })
                .onShow(popupBuilder -> {
                    hideUnitKeyboard(popupBuilder);
                })
                .onDismiss(popupBuilder -> {
                    showUnitKeyboard(popupBuilder);
                });

    }

    /**
     * Here the watcher is attached before setText(selected), so a non-empty preset value is
     * written to the bundle and enables confirm at once. One radio button is added per unit, and
     * checking one copies its label into the field, which goes back through the watcher. Emptying
     * the field clears the radio selection.
     */
    static final void setupUnitInput(String hint, String selected, String[] array,
                                     PopupConfirm.Builder popupBuilder, View view, Bundle bundle) {
        final EditTextCompat editText = view.findViewById(R.id.merchant_popup_et_unit);
        RadioGroup rg = view.findViewById(R.id.merchant_popup_rg_unit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bundle.putString("POPUP_KEY_INPUT_TEXT", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() <= 0) {
                    rg.clearCheck();
                    popupBuilder.enableConfirm(false);
                } else {
                    popupBuilder.enableConfirm(true);
                }
            }
        });
        editText.setHint(hint);
        editText.setText(selected);

        // Moves the cursor to the end of the preset text.
        editText.setSelection(editText.getText().length());
        for (String unit : array) {
            CommonRadioButton cr = new CommonRadioButton(view.getContext());
            cr.setText(unit);
            ViewUtils.setTextSizeRes(cr, R.dimen.merchant_text_size_small_12);
            cr.setOnCheckStateListener((buttonView, isChecked) -> onUnitRadioChecked(editText, buttonView, isChecked));
            rg.addView(cr);
            // The check listener is set before setChecked, so checking the preset button also
            // writes its label into the field, which already holds the same text.
            if (TextUtils.equals(unit, selected)) {
                cr.setChecked(true);
            }
        }
    }

    static final void onUnitRadioChecked(final EditTextCompat editText, CompoundButton buttonView, boolean isChecked) {
        // Only checked events copy the label, so when the previous button is unchecked during a
        // switch the field is not overwritten.
        if (isChecked) {
            editText.setText(buttonView.getText().toString());
        }
    }

    static final void showUnitKeyboard(PopupBuilder popupBuilder) {
        // Runs on dismiss and hides the keyboard for the unit field, only when its context is an
        // Activity.
        EditText editText = (EditText) popupBuilder.getCustomView().findViewById(R.id.merchant_popup_et_unit);
        if (editText.getContext() instanceof Activity) {
            KeyboardUtil.hideKeyboardInView((Activity) editText.getContext(), editText);
        }
    }

    static final void hideUnitKeyboard(PopupBuilder popupBuilder) {
        // Runs on show and opens the keyboard for the unit field.
        EditText editText = (EditText) popupBuilder.getCustomView().findViewById(R.id.merchant_popup_et_unit);
        KeyboardUtil.showKeyboard(editText);
    }
}
