package rui.widget.popup.type.startend;

import java.util.ArrayList;
import java.util.List;

import rui.widget.popup.core.PopupBase;

/**
 * 起止时间弹窗数据模型: four wheels (start hour and minute, end hour and minute) under the start and
 * end labels, and a confirm button whose text the caller sets. A selected value missing from its
 * list leaves that wheel on its first item.
 */
public class PopupStartEnd extends PopupBase<PopupStartEndRenderer> {

    public String startLabel;
    public String endLabel;
    public List<String> startHours = new ArrayList<>();
    public List<String> startMinutes = new ArrayList<>();
    public List<String> endHours = new ArrayList<>();
    public List<String> endMinutes = new ArrayList<>();
    public String selectedStartHour;
    public String selectedStartMinute;
    public String selectedEndHour;
    public String selectedEndMinute;
    public Listener listener;

    private String confirmText;

    public PopupStartEnd() {
        this.content = new PopupStartEndRenderer();
    }

    /**
     * Shown at once when the popup is already rendered.
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        content.setConfirmText(confirmText);
    }

    public String getConfirmText() {
        return confirmText;
    }

    public interface Listener {
        void onCloseClicked();

        /**
         * A wheel settled; the values are the four wheels' current items.
         */
        void onUpdate(String startHour, String startMinute, String endHour, String endMinute);

        void onConfirm(String startHour, String startMinute, String endHour, String endMinute);
    }
}
