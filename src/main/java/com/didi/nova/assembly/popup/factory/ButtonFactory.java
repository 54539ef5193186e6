/*
 * Makes the two buttons of a confirm bar, a cancel and a confirm, through one shared create method
 * that differs only in the theme and the default text.
 */
package com.didi.nova.assembly.popup.factory;

import android.content.Context;
import android.widget.LinearLayout;

import com.didi.app.nova.assemblyunit.R;
import com.didi.nova.assembly.popup.widget.ConfirmButton;
import com.didi.nova.assembly.popup.widget.ConfirmButtonThemes;

/**
 * The buttons of a confirm bar; each takes an equal share of the bar's width. Cancel is white,
 * confirm orange.
 */
public class ButtonFactory {

    public static ConfirmButton createCancelButton(Context context) {
        return create(context, ConfirmButtonThemes.createWhiteTheme(), R.string.assembly_unit_cancel);
    }

    public static ConfirmButton createConfirmButton(Context context) {
        return create(context, ConfirmButtonThemes.createOrangeTheme(), R.string.assembly_unit_confirm);
    }

    /**
     * The theme is bound before the default text is set, so any text the theme sets is replaced by
     * defaultText; callers can still call setText afterwards.
     */
    private static ConfirmButton create(Context context, ConfirmButton.Theme theme, int defaultText) {
        ConfirmButton button = new ConfirmButton(context);
        theme.bind(button);
        button.setText(defaultText);
        // Width 0 with weight 1 shares the bar's free width equally: two buttons in a 600px bar
        // with no padding get 300px each.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
