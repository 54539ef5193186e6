/*
 * Picks a background drawable and a text colour resource for the tag, then applies both to the
 * Button with the normal text size. The tag is the argument to equals on each literal, so a null
 * tag falls through to the plain case.
 */
package rui.widget.button;

import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.widget.Button;

import com.didi.nova.rui.widget.R;

/**
 * Styles a popup button by its tag: "BUTTON_MAIN_ORANGE" (white on orange), "BUTTON_MAIN_DARK"
 * (white on dark), "BUTTON_GHOST_DARK" (dark outline); any other tag gets the plain white button.
 */
public class ButtonStyles {

    public static void apply(String tag, Button button) {
        int background;
        int textColor;
        if ("BUTTON_MAIN_ORANGE".equals(tag)) {
            background = R.drawable.rui_shape_button_orange;
            textColor = R.color.rui_color_white;
        } else if ("BUTTON_MAIN_DARK".equals(tag)) {
            background = R.drawable.rui_shape_button_dark;
            textColor = R.color.rui_color_white;
        } else if ("BUTTON_GHOST_DARK".equals(tag)) {
            background = R.drawable.rui_shape_button_ghost_dark;
            textColor = R.color.rui_color_brands_dark;
        } else {
            background = R.drawable.rui_shape_button_plain;
            textColor = R.color.rui_color_grey_1;
        }
        // All caps is turned off so the label shows as given, because button themes may set it on.
        button.setAllCaps(false);
        button.setBackgroundResource(background);
        button.setTextColor(ResourcesCompat.getColor(button.getResources(), textColor, null));
        // getDimension already returns pixels, so the unit is PX; giving the value as SP would
        // scale it a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getResources().getDimension(R.dimen.rui_text_normal));
    }
}
