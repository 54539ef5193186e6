/*
 * render fills the container in order: the tabs with a close handler, a split layout holding four
 * equal-width wheels, then a row with the confirm button. The wheels and the model are kept in
 * fields, so the listeners made during render read all four wheels' current items whenever any
 * wheel settles or confirm is clicked. setConfirmText changes the button only after render has
 * made it.
 */
package rui.widget.popup.type.startend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import rui.internal.loopview.LoopView;
import rui.internal.loopview.OnItemSelectedListener;
import rui.widget.popup.PopupContainer;
import rui.widget.popup.core.PopupRenderer;
import rui.widget.popup.core.PopupViews;

/**
 * 起止时间弹窗视图渲染: the label tabs with the close button, the four wheels side by side, then the
 * confirm button.
 */
public class PopupStartEndRenderer implements PopupRenderer<PopupStartEnd> {

    private LoopView startHourView;
    private LoopView startMinuteView;
    private LoopView endHourView;
    private LoopView endMinuteView;
    private Button confirmButton;
    private PopupStartEnd model;

    @Override
    public void render(PopupContainer contentCt, final PopupStartEnd model) {
        // Stored so the listeners made in addWheel can reach model.listener. They read it when
        // they fire, not when they are made.
        this.model = model;
        Context context = contentCt.getContext();

        View tabs = PopupViews.createTabs(context, model.startLabel, model.endLabel, true);
        tabs.findViewById(com.didi.nova.rui.widget.R.id.rui_ct_roller_picker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.listener != null) {
                    model.listener.onCloseClicked();
                }
            }
        });
        contentCt.addView(tabs);

        View split = PopupViews.createSplitContentLayout(context);
        // The wheels go into the child tagged "content"; the cast throws if that child is not a
        // LinearLayout.
        LinearLayout wheels = (LinearLayout) split.findViewWithTag("content");
        startHourView = addWheel(context, wheels, model.startHours, model.selectedStartHour);
        startMinuteView = addWheel(context, wheels, model.startMinutes, model.selectedStartMinute);
        endHourView = addWheel(context, wheels, model.endHours, model.selectedEndHour);
        endMinuteView = addWheel(context, wheels, model.endMinutes, model.selectedEndMinute);
        contentCt.addView(split);

        LinearLayout buttonRow = PopupViews.createHorizontalLayout(context);
        // The text comes from the model, because setConfirmText may have run before this button
        // existed.
        confirmButton = PopupViews.createButton(context, model.getConfirmText(), "BUTTON_MAIN_ORANGE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.listener != null) {
                    model.listener.onConfirm(item(startHourView, model.startHours), item(startMinuteView, model.startMinutes),
                            item(endHourView, model.endHours), item(endMinuteView, model.endMinutes));
                }
            }
        });
        buttonRow.addView(confirmButton);
        contentCt.addView(buttonRow);
    }

    private LoopView addWheel(Context context, LinearLayout wheels, List<String> items, String selected) {
        LoopView wheel = PopupViews.createLoopView(context);
        wheel.setItems(items);
        // indexOf matches by equals. A null or missing selection gives -1, and the wheel keeps the
        // index setItems left it on. Example: items ["08","09","10"] with "09" selected give
        // position 1.
        int position = items != null && selected != null ? items.indexOf(selected) : -1;
        if (position >= 0) {
            wheel.setCurrentPosition(position);
        }
        // Every wheel gets the same listener. Whichever wheel settles, onUpdate reports the
        // current items of all four wheels, not only the one that moved.
        wheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (model.listener != null) {
                    model.listener.onUpdate(item(startHourView, model.startHours), item(startMinuteView, model.startMinutes),
                            item(endHourView, model.endHours), item(endMinuteView, model.endMinutes));
                }
            }
        });
        // Width 0 with weight 1 shares the row evenly, so each of the four wheels gets a quarter.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        wheels.addView(wheel, lp);
        return wheel;
    }

    private static String item(LoopView wheel, List<String> items) {
        int index = wheel.getSelectedItem();
        // The index is checked against the list, so a null or too-short list gives null instead of
        // throwing.
        return items != null && index >= 0 && index < items.size() ? items.get(index) : null;
    }

    void setConfirmText(String text) {
        // Before render there is no button; the model's stored text is used when render creates
        // it.
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }
}
