/*
 * A Button that routes its clicks and text through a RUIViewDelegate. Each click sends action 1000
 * to the delegate before any listener the caller sets, and prop key 1000 is bound to the button
 * text, so applyProps can change the text. An optional maximum text length is kept as a
 * TextLengthFilter appended after the caller's input filters. setFilters remembers the caller's
 * array, so the combined array can be rebuilt whenever either the filters or the limit changes.
 * The nested Style pushes line limits, sizes, text colour, ellipsize and the length limit onto a
 * button.
 */
package rui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.didi.nova.rui.R;

import java.util.Arrays;
import java.util.List;

import rui.action.ActionInterceptor;
import rui.action.ActionListener;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.BaseStyle;
import rui.style.Dimension;
import rui.support.TextLengthFilter;

@SuppressLint("AppCompatCustomView")
public class RUIButton extends Button implements RUIActionView {

    /**
     * The caller's filters without the length filter, kept so setMaxTextLength can rebuild the
     * combined array with the limit appended.
     */
    private InputFilter[] filters;
    private TextLengthFilter lengthFilter;
    private RUIViewDelegate delegate;
    /**
     * -1 means no length limit and is the value applyAttributes and Style fall back to.
     */
    private int maxTextLength = -1;

    public RUIButton(Context context) {
        super(context);
        init(context, null);
    }

    public RUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        delegate = new RUIViewDelegate(this);
        // Starts from the filters the superclass already installed, so the length filter is
        // appended to them rather than replacing them.
        filters = getFilters();
        disableAllCaps(context);
        // Must follow the filters assignment, because a non-default length makes setMaxTextLength
        // call setFilters(filters), which copies that array.
        applyAttributes(context, attrs);
        bindText();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clears any state-list animator the theme attached to the button.
            setStateListAnimator(null);
        }

        // Clicks are reported as action 1000
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAction(1000);
            }
        });
    }

    private void disableAllCaps(Context context) {
        setAllCaps(false);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Starting from the current value means a missing attribute keeps -1, which makes
        // setMaxTextLength a no-op.
        int maxTextLength = this.maxTextLength;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RUIButton);

            maxTextLength = typedArray.getInt(R.styleable.RUIButton_rui_button_maxTextLength, maxTextLength);
            typedArray.recycle();
        }
        setMaxTextLength(maxTextLength);
    }

    private void bindText() {
        // get reads the live text, so a text change made directly through setText is still
        // reported.
        bindProp(1000, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence text) {
                setText(text);
            }

            @Override
            public CharSequence get() {
                return getText();
            }
        });
    }

    /**
     * Lets subclasses register further prop keys on the same delegate.
     */
    protected final void bindProp(int key, PropBinding<?> binding) {
        delegate.addBinding(key, binding);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        this.filters = filters;
        if (lengthFilter != null) {
            // Example: with two caller filters, the new array has three slots and the length
            // filter goes in slot index 2, so it runs last.
            InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
            newFilters[filters.length] = lengthFilter;
            super.setFilters(newFilters);
        } else {
            super.setFilters(filters);
        }
    }

    /**
     * Calling it with the current value does nothing. Otherwise it swaps the length filter,
     * reinstalls the filters, and re-submits the current text so the new filter set is applied to
     * it.
     */
    public void setMaxTextLength(int maxTextLength) {
        if (this.maxTextLength != maxTextLength) {
            this.maxTextLength = maxTextLength;
            if (this.maxTextLength == -1) {
                lengthFilter = null;
            } else {
                lengthFilter = new TextLengthFilter(this.maxTextLength);
            }
            setFilters(filters);
            setText(getText());
        }
    }

    /**
     * Wraps the given listener so action 1000 is still sent first, even when null is passed. This
     * replaces the wrapper installed in init.
     */
    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAction(1000);
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    public final void setActionListener(ActionListener listener) {
        delegate.setActionListener(listener);
    }

    public final void setActionInterceptor(ActionInterceptor interceptor) {
        delegate.setActionInterceptor(interceptor);
    }

    @Override
    public void onAction(int event) {
    }

    /**
     * The extra args are forwarded to the delegate unchanged.
     */
    public final void sendAction(int action, Object... args) {
        delegate.sendAction(action, args);
    }

    @Override
    public final void applyProps(RUIProps props) {
        delegate.setProps(props);
    }

    @Override
    public final void applyPropsWithKeys(RUIProps props, List<Integer> keys) {
        delegate.setPropsForKeys(props, keys);
    }

    @Override
    public final <T> T getProp(int key) {
        return delegate.getProp(key);
    }

    @Override
    public final void release() {
        delegate.detach();
    }

    public static class Style<T extends RUIButton> extends BaseStyle<T> {
        public TextUtils.TruncateAt mEllipsize;
        public int mMaxLines = Integer.MAX_VALUE;
        /**
         * 0 means no colour resource, in which case updateView makes the text transparent.
         */
        public int mTextColorResId = 0;
        public int mMaxTextLength = -1;
        public Dimension mMinWidth = Dimension.fromPixels(0);
        public Dimension mMinHeight = Dimension.fromPixels(0);
        public Dimension mTextSize = Dimension.fromPixels(0);


        @SuppressWarnings("deprecation")
        @Override
        public void updateView(T button) {
            super.updateView(button);

            Resources resources = button.getResources();

            button.setMaxLines(mMaxLines);
            button.setMaxTextLength(mMaxTextLength);
            // getDimenPixels converts the Dimension to pixels, and the int cast drops any
            // fraction, for example 12.7 becomes 12.
            button.setMinWidth((int) getDimenPixels(mMinWidth, resources));
            button.setMinHeight((int) getDimenPixels(mMinHeight, resources));
            // The pixel unit is used because the size has already been converted to pixels.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(mTextSize, resources));

            ColorStateList color = null;
            if (mTextColorResId != 0) {
                color = resources.getColorStateList(mTextColorResId);
            }
            // With no colour resource, or when the lookup yields null, the text is set to fully
            // transparent rather than left at its previous colour.
            button.setTextColor(color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color);
            button.setEllipsize(mEllipsize);
        }
    }
}
