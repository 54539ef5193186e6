/*
 * Applies preset text sizes from dimension resources to a TextView, and the large title form also
 * switches the typeface to bold.
 */
package rui.style;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.didi.nova.rui.widget.R;

public class TextStyles {
    public static void setTitleLarge(TextView view) {
        applyTextSize(view, R.dimen.rui_text_title_large, true);
    }

    public static void setNormalText(TextView view) {
        applyTextSize(view, R.dimen.rui_text_normal, false);
    }

    private static void applyTextSize(TextView view, int rid, boolean bold) {
        // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getContext().getResources().getDimension(rid));
        if (bold) {
            view.setTypeface(null, Typeface.BOLD);
        }
    }
}
