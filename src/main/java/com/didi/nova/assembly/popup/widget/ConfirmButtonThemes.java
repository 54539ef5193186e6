/*
 * Static factories for three ConfirmButton themes, each applying a text colour and a background
 * drawable to a button when bound. Every call returns a new anonymous Theme, and the themes keep
 * no state of their own.
 */
package com.didi.nova.assembly.popup.widget;

import android.view.View;
import android.widget.Button;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.support.util.ViewUtils;

public class ConfirmButtonThemes {

    /**
     * White text on the orange background.
     */
    public static ConfirmButton.Theme createOrangeTheme() {
        return new ConfirmButton.Theme() {
            @Override
            public void bind(Button button) {
                ViewUtils.setTextColor(button, R.color.white);
                ViewUtils.setBackgroundResource((View) button, R.drawable.nova_assembly_popup_confirm_button_bg_orange);
            }
        };
    }

    /**
     * Dark text on the white background; the typeface is left unchanged.
     */
    public static ConfirmButton.Theme createWhiteTheme() {
        return new ConfirmButton.Theme() {
            @Override
            public void bind(Button button) {
                ViewUtils.setTextColor(button, R.color.assembly_unit_color_333740);
                ViewUtils.setBackgroundResource((View) button, R.drawable.nova_assembly_popup_confirm_button_bg_white);
            }
        };
    }

    public static ConfirmButton.Theme createWhiteNoTypefaceTheme() {
        return new ConfirmButton.Theme() {
            @Override
            public void bind(Button button) {
                ViewUtils.setTextColor(button, R.color.assembly_unit_color_333740);
                ViewUtils.setBackgroundResource((View) button, R.drawable.nova_assembly_popup_confirm_button_bg_white);
                // Passing null sets the typeface back to the default, so an earlier custom
                // typeface is dropped.
                button.setTypeface(null);
            }
        };
    }
}
