/*
 * Factory methods build button styles from private base helpers. The Button helper sets text
 * colour, background, normal text size, a minimum height and single-line text cut at the end.
 * combineHalf turns a style into one equal-width part of a row. CombineButton.centerAlert calls
 * Button's private helpers, which Java allows because both are nested in the same outer class.
 */
package rui.style;

import android.text.TextUtils;

import com.didi.nova.rui.widget.R;

import rui.RUIButton;
import rui.RUICombineButton;
import rui.RUITagButton;

/**
 * The styles that the composite RUI widgets give their inner buttons. Each call returns a new
 * style that the caller may change.
 */
public class RUIWidgetStyle {

    public static class Button {

        /**
         * Each call makes a new Style object, so a caller changing its result leaves every other
         * style as it was.
         */
        private static RUIButton.Style<RUIButton> base(int textColorResId, int backgroundResId) {
            RUIButton.Style<RUIButton> style = new RUIButton.Style<>();
            style.mTextColorResId = textColorResId;
            style.mBackgroundResId = backgroundResId;
            style.mTextSize = Dimension.fromResource(R.dimen.rui_text_normal);
            style.mMinHeight = Dimension.fromResource(R.dimen.rui_button_height);
            style.mMaxLines = 1;
            style.mEllipsize = TextUtils.TruncateAt.END;
            return style;
        }

        /**
         * The style is changed in place and returned, so it can wrap a base call.
         */
        private static RUIButton.Style<RUIButton> combineHalf(RUIButton.Style<RUIButton> style) {
            // Width 0 with weight 1 lets a horizontal LinearLayout share its width evenly. Two
            // such buttons each get half. BaseStyle.updateView applies the weight only with
            // LinearLayout params.
            style.mLayoutWidth = Dimension.of(0);
            style.mLayoutWeight = 1;
            return style;
        }

        public static RUIButton.Style<RUIButton> combinePrimaryDark() {
            return combineHalf(base(R.color.rui_color_white, R.drawable.rui_shape_button_dark));
        }

        public static RUIButton.Style<RUIButton> combinePrimaryOrange() {
            return combineHalf(base(R.color.rui_color_white, R.drawable.rui_shape_button_orange));
        }

        public static RUIButton.Style<RUIButton> combineSecondary() {
            return combineHalf(base(R.color.rui_color_grey_1, R.drawable.rui_shape_button_plain));
        }

        /**
         * The single full-width button under a centre alert: orange text on white.
         */
        public static RUIButton.Style<RUIButton> centerAlertNormalButton() {
            RUIButton.Style<RUIButton> style = base(R.color.rui_color_brands_orange, R.drawable.rui_shape_button_plain);
            // The MATCH_PARENT constant goes through Dimension.fromAuto, not through a size in
            // pixels.
            style.mLayoutWidth = Dimension.fromAuto(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            return style;
        }

        /**
         * A full-width row of an action picker: dark text on white, one line.
         */
        public static RUIButton.Style<RUIButton> actionPickerOption() {
            RUIButton.Style<RUIButton> style = base(R.color.rui_color_grey_1, R.drawable.rui_shape_button_plain);
            style.mLayoutWidth = Dimension.fromAuto(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            return style;
        }
    }

    public static class CombineButton {

        /**
         * Two plain halves: grey for the secondary (left), orange for the primary (right).
         */
        public static RUICombineButton.Style<RUICombineButton> centerAlert() {
            RUICombineButton.Style<RUICombineButton> style = new RUICombineButton.Style<>();
            style.mLayoutWidth = Dimension.fromAuto(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // This primary half has orange text on the plain background. combinePrimaryOrange
            // instead puts white text on the orange shape.
            style.mPrimaryButtonStyle = Button.combineHalf(Button.base(R.color.rui_color_brands_orange, R.drawable.rui_shape_button_plain));
            // The secondary half uses the grey_2 text colour, not the grey_1 that combineSecondary
            // uses.
            style.mSecondaryButtonStyle = Button.combineHalf(Button.base(R.color.rui_color_grey_2, R.drawable.rui_shape_button_plain));
            return style;
        }
    }

    public static class TagButton {

        /**
         * This helper is like Button.base, but it sets no minimum height and makes the text bold
         * while the button is selected.
         */
        private static RUITagButton.Style<RUITagButton> base(int textColorResId, int backgroundResId) {
            RUITagButton.Style<RUITagButton> style = new RUITagButton.Style<>();
            style.mTextColorResId = textColorResId;
            style.mBackgroundResId = backgroundResId;
            style.mTextSize = Dimension.fromResource(R.dimen.rui_text_normal);
            style.mMaxLines = 1;
            style.mEllipsize = TextUtils.TruncateAt.END;
            style.mBoldTextWhenSelected = true;
            return style;
        }

        public static RUITagButton.Style<RUITagButton> dark() {
            return base(R.color.rui_color_grey_1, R.drawable.rui_shape_tag_button_dark);
        }

        public static RUITagButton.Style<RUITagButton> orange() {
            return base(R.color.rui_color_brands_orange, R.drawable.rui_shape_tag_button_orange);
        }
    }
}
