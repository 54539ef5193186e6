/*
 * Text button whose underline can be set from the rui_tcb_showUnderline XML attribute, from
 * Style.updateView or from setShowUnderline. Each of these ends by toggling the underline flag on
 * the text paint.
 */
package rui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.didi.nova.rui.widget.R;

public class RUITextChainButton extends RUIButton {

    public static class Style<T extends RUITextChainButton> extends RUIButton.Style<T> {

        /**
         * Defaults to false, so applying a Style that leaves this unset turns an existing
         * underline off.
         */
        public boolean mShowUnderline;

        @Override
        public void updateView(T view) {
            super.updateView(view);
            view.setShowUnderline(mShowUnderline);
        }
    }

    private boolean showUnderline;

    public RUITextChainButton(Context context) {
        this(context, null);
    }

    public RUITextChainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUITextChainButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The field starts false, so a missing attribute keeps the underline off and
        // setShowUnderline changes nothing.
        boolean showUnderline = this.showUnderline;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RUITextChainButton);
            showUnderline = a.getBoolean(R.styleable.RUITextChainButton_rui_tcb_showUnderline, showUnderline);
            a.recycle();
        }
        setShowUnderline(showUnderline);
    }

    /**
     * Turning the underline off after it was on updates the field and clears the paint's underline flag.
     */
    protected final void setShowUnderline(boolean showUnderline) {
        // Equal values return early, so the paint is only touched when the value changes.
        if (this.showUnderline != showUnderline) {
            this.showUnderline = showUnderline;
            if (this.showUnderline) {
                // Add the underline flag to the paint's existing flag set.
                getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                // Clears only the underline bit and keeps every other paint flag.
                getPaint().setFlags(getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    }
}
