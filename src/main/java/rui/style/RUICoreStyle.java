package rui.style;

import android.view.Gravity;

import com.didi.nova.rui.widget.R;

import rui.RUIText;

/**
 * The base styles of the plain RUI views. Each call returns a new style that the caller may change.
 */
public class RUICoreStyle {

    public static class Text {

        /**
         * Wrapped size, centred vertically, no colour or size of its own.
         */
        public static RUIText.Style<RUIText> base() {
            RUIText.Style<RUIText> style = new RUIText.Style<>();
            style.mGravity = Gravity.START | Gravity.CENTER_VERTICAL;
            return style;
        }

        /**
         * Body text: normal size in the dark text colour.
         */
        public static RUIText.Style<RUIText> normal() {
            RUIText.Style<RUIText> style = base();
            style.mTextSize = Dimension.fromResource(R.dimen.rui_text_normal);
            style.mTextColorResId = R.color.rui_color_grey_1;
            return style;
        }
    }
}
