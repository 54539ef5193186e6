/*
 * Shows a two-tab popup of scrolling picker columns. The presenter supplies all texts, column
 * data, selected positions and padding, and it receives every tab switch, wheel selection, confirm
 * and cancel. inflateContent builds the views and calls switchTab once, so the presenter gets
 * onTabSwitch(true) and the columns are filled before any user action. Each tab change runs
 * switchTab, and refreshPickers then rereads the data, rebuilding the LoopView columns only when
 * their count changes. The throttled confirm and cancel subscriptions live in one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.didi.soda.merchant.common.component.popup.picker;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nova.assembly.popup.base.BasePopupView;
import com.didi.nova.assembly.popup.widget.PopupCloseLayout;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.util.ViewClickUtils;
import com.didi.soda.merchant.common.widget.loopview.LoopView;
import com.didi.soda.merchant.common.widget.loopview.OnItemSelectedListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class PickerPopup<P extends PickerPresenter> extends BasePopupView<P> {

    private LinearLayout pickerContainer;

    private TextView leftTab;

    private TextView rightTab;

    private Button confirmButton;

    /**
     * Starts on the left tab. The tab listeners flip this only on a real change, so clicking the
     * tab that is already selected does nothing.
     */
    private boolean leftSelected = true;

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void inflateContent(LayoutInflater inflater, PopupCloseLayout contentView) {
        inflater.inflate(R.layout.merchant_component_popup_picker, contentView, true);
        leftTab = contentView.findViewById(R.id.tv_left_tab);
        rightTab = contentView.findViewById(R.id.tv_right_tab);
        pickerContainer = contentView.findViewById(R.id.ll_picker_container);
        confirmButton = contentView.findViewById(R.id.merchant_popup_btn_confirm);
        Button cancelButton = contentView.findViewById(R.id.merchant_popup_btn_cancel);
        leftTab.setText(getPresenter().getLeftTabText());
        rightTab.setText(getPresenter().getRightTabText());
        confirmButton.setText(getPresenter().getConfirmButtonText());
        // Only horizontal padding comes from the presenter, and both sides default to 0 there.
        pickerContainer.setPadding(getPresenter().getPickerContainerLeftPadding(), 0, getPresenter().getPickerContainerRightPadding(), 0);
        switchTab();
        leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!leftSelected) {
                    leftSelected = true;
                    switchTab();
                }
            }
        });
        rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftSelected) {
                    leftSelected = false;
                    switchTab();
                }
            }
        });
        // Throttling keeps a quick double tap from confirming twice. The returned subscription is
        // kept so onDestroy can dispose it.
        disposables.add(ViewClickUtils.throttleClick(confirmButton, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getPresenter().onConfirm();
            }
        }));

        disposables.add(ViewClickUtils.throttleClick(cancelButton, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getPresenter().onCancel();
            }
        }));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends the click subscriptions, so the buttons no longer call the presenter once
        // the popup is destroyed.
        disposables.dispose();
    }

    private void switchTab() {
        // The presenter hears of the switch before refreshPickers calls getPickerData, so it can
        // move its data to the new tab first.
        getPresenter().onTabSwitch(leftSelected);
        leftTab.setSelected(leftSelected);
        rightTab.setSelected(!leftSelected);
        refreshPickers();
    }

    /**
     * 创建pickers
     */
    private void createPickers() {
        //移除所有pickers
        pickerContainer.removeAllViews();
        List<List<String>> pickersData = getPresenter().getPickerData();
        int pickerSize = pickersData.size();
        // With weightSum equal to the column count and each LoopView weighted 1, the columns share
        // the width equally; three columns take a third each.
        pickerContainer.setWeightSum(pickerSize);
        for (int i = 0; i < pickerSize; i++) {
            LoopView theLoopView = createLoopView(i);
            theLoopView.setItems(pickersData.get(i));
            pickerContainer.addView(theLoopView);
        }
    }

    private void refreshPickers() {
        List<List<String>> pickersData = getPresenter().getPickerData();
        int pickerSize = pickersData.size();
        // Existing columns are reused when the count matches and all are recreated otherwise;
        // going from two columns to three rebuilds all three.
        if (pickerContainer.getChildCount() != pickerSize) {
            createPickers();
        }
        List<Integer> lastData = getPresenter().getPickerDataPosition();
        // A null position list counts as empty. Positions are applied only to the columns the list
        // covers, so with three columns and two positions the third column keeps its current
        // position.
        int lastSize = lastData != null ? lastData.size() : 0;
        for (int i = 0; i < pickerSize; i++) {
            LoopView theLoopView = (LoopView) pickerContainer.getChildAt(i);
            theLoopView.setItems(pickersData.get(i));
            if (lastSize > i) {
                theLoopView.setCurrentPosition(lastData.get(i));
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private LoopView createLoopView(final int pickerIndex) {
        LoopView loopView = new LoopView(getContext());
        loopView.setTextSize(20);
        loopView.setCenterTextColor(getContext().getResources().getColor(R.color.merchant_333333));
        loopView.setOuterTextColor(getContext().getResources().getColor(R.color.merchant_999999));
        loopView.initStyle();
        loopView.setDividerColor(getContext().getResources().getColor(R.color.merchant_color_transparent));
        loopView.setItemsVisibleCount(7);
        loopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down on a wheel disables confirm until onItemSelected enables it again,
                // so the user cannot confirm while a wheel is still spinning. Returning false
                // leaves the touch to the LoopView for scrolling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    confirmButton.setEnabled(false);
                }
                return false;
            }
        });
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                confirmButton.setEnabled(true);
                getPresenter().onItemSelected(pickerIndex, index);
                // The confirm label is read again after each selection, so the presenter can show
                // the choice in the button text.
                confirmButton.setText(getPresenter().getConfirmButtonText());
            }
        });
        LinearLayout.LayoutParams loopLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loopLP.weight = 1;
        loopView.setLayoutParams(loopLP);
        return loopView;
    }


}
