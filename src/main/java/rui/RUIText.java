/*
 * A TextView that joins the RUI prop and action system through a RUIViewDelegate. Props arrive
 * through applyProps, and init binds two keys to the text and the hint; actions leave through
 * dispatchAction. Its nested Style pushes size, colour, gravity, line count and typeface onto the
 * view whenever it updates it.
 */
package rui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import rui.action.ActionInterceptor;
import rui.action.ActionListener;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.BaseStyle;
import rui.style.Dimension;

/**
 * Text view whose text (key 1000) and hint (key 1001) come from props, with its style under
 * Integer.MAX_VALUE like every RUI view.
 */
@SuppressLint("AppCompatCustomView")
public class RUIText extends TextView implements RUIActionView {

    private RUIViewDelegate delegate;

    public RUIText(Context context) {
        super(context);
        init();
    }

    public RUIText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RUIText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each of the three constructors calls init, so every instance gets the delegate and both
     * bindings before any props are applied.
     */
    private void init() {
        delegate = new RUIViewDelegate(this);
        // The binding's get reads the TextView's live text, not a copy held by the binding.
        bindProperty(1000, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {
                setText(value);
            }

            @Override
            public CharSequence get() {
                return getText();
            }
        });
        bindProperty(1001, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {
                setHint(value);
            }

            @Override
            public CharSequence get() {
                return getHint();
            }
        });
    }

    /**
     * Protected final, so subclasses can bind their own keys beside 1000 and 1001 while bindings
     * always go through the delegate.
     */
    protected final void bindProperty(int key, PropBinding binding) {
        delegate.addBinding(key, binding);
    }

    protected final void unbindProp(int key) {
        delegate.removeBinding(key);
    }

    public final void setActionListener(ActionListener listener) {
        delegate.setActionListener(listener);
    }

    public final void setActionInterceptor(ActionInterceptor interceptor) {
        delegate.setActionInterceptor(interceptor);
    }

    /**
     * 0 normal, 1 bold, 2 the icon font (assets/rui_iconfont.ttf; normal where the app ships none).
     */
    public void setTypefaceType(int type) {
        // Any value other than 1 or 2 falls back to normal, e.g. 3 gives Typeface.DEFAULT.
        if (type == 1) {
            setTypeface(Typeface.DEFAULT_BOLD);
        } else if (type == 2) {
            try {
                // The font is read from assets again on each call with type 2; createFromAsset
                // throws a RuntimeException when the asset is missing, which is caught below.
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "rui_iconfont.ttf"));
            } catch (RuntimeException e) {
                setTypeface(Typeface.DEFAULT);
            }
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Empty hook; subclasses override it to react to the actions this view sends.
     */
    @Override
    public void onAction(int action) {
    }

    /**
     * params may be empty; the delegate decides who hears the action.
     */
    public final void dispatchAction(int action, Object... params) {
        delegate.sendAction(action, params);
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

    /**
     * mTypefaceType as setTypefaceType. A colour id of 0 keeps the current colour.
     */
    public static class Style<T extends RUIText> extends BaseStyle<T> {
        /**
         * Null keeps the view's current text size.
         */
        public Dimension mTextSize;
        public int mTextColorResId = 0;
        public int mGravity = Gravity.START | Gravity.CENTER_VERTICAL;
        public int mTypefaceType = 0;
        /**
         * Integer.MAX_VALUE leaves the line count unlimited.
         */
        public int mMaxLines = Integer.MAX_VALUE;

        @SuppressWarnings("deprecation")
        @Override
        public void updateView(T view) {
            // The base style is applied first, so the text settings below are set after it.
            super.updateView(view);
            Resources resources = view.getResources();
            if (mTextSize != null) {
                // Pixel units, because getDimenPixels has already converted the Dimension; sp or
                // dp here would scale the size a second time.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(mTextSize, resources));
            }
            if (mTextColorResId != 0) {
                // The theme-less, deprecated getColorStateList is used, hence the suppression on
                // updateView.
                ColorStateList color = resources.getColorStateList(mTextColorResId);
                view.setTextColor(color);
            }
            // Gravity, maxLines and typeface are set unconditionally, so a style left at its
            // defaults resets them; e.g. a view made bold earlier turns normal when mTypefaceType
            // stays 0.
            view.setGravity(mGravity);
            view.setMaxLines(mMaxLines);
            view.setTypefaceType(mTypefaceType);
        }
    }
}
