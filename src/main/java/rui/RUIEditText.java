/*
 * An EditText wired to RUIViewDelegate: clicks, every text change and reaching the length limit
 * are sent as actions 1000, 1001 and 1002, and the text and hint are exposed as bound properties
 * 1000 and 1001. An optional maximum length is enforced by a TextLengthFilter that setFilters
 * appends after the caller's filters. Changing the limit therefore rebuilds the filter chain and
 * sets the current text again through it. Every property and action call goes through the
 * delegate, which init creates first. Style pushes bold, single-line, length, size and color
 * settings onto the view.
 */
package rui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.nova.rui.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import rui.action.ActionInterceptor;
import rui.action.ActionListener;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.BaseStyle;
import rui.style.Dimension;
import rui.support.TextLengthFilter;

/**
 * RUI edit text view.
 * <p>
 * Available attributes: <br><br>
 * <b>rui_editText_maxTextLength</b> string length limit, -1 for no limit.
 * <p>
 * Android property mapping: <br>
 * <b>text</b> string content of EditText.<br>
 * <b>hint</b> string hint content of EditText.
 */
@SuppressLint("AppCompatCustomView")
public class RUIEditText extends EditText implements RUIActionView {
    private RUIViewDelegate dispatcher;
    /**
     * -1 means unlimited. readAttributes relies on this starting value, so a view without the
     * attribute skips the work in setMaxTextLength.
     */
    private int maxTextLength = -1;
    /**
     * The filters last given to setFilters, without the length filter, kept so the length filter
     * can be appended again when the limit changes.
     */
    private InputFilter[] filters;
    private TextLengthFilter lengthFilter;
    private TextLengthFilter.MaxTextLengthCallback maxLengthCallback;

    public RUIEditText(Context context) {
        super(context);
        init(context, null);
    }

    public RUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Created before anything that binds or dispatches, since every action and property call
        // goes through it.
        dispatcher = new RUIViewDelegate(this);
        // This callback must exist before readAttributes, which may build a TextLengthFilter and
        // attach it. It passes the reached length as the single parameter of action 1002.
        maxLengthCallback = new TextLengthFilter.MaxTextLengthCallback() {
            @Override
            public void onMaxTextLength(int length) {
                dispatchAction(1002, length);
            }
        };
        readAttributes(context, attrs);
        bindProperties();
        setCursorDrawable();
        // Installed through super. A click listener set later replaces it, and then action 1000 is
        // no longer dispatched.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(1000, new Object[0]);
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including programmatic ones from the text property and
                // from the setText call in setMaxTextLength.
                dispatchAction(1001, new Object[0]);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        int maxTextLength = this.maxTextLength;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RUIEditText);
            maxTextLength = a.getInt(R.styleable.RUIEditText_rui_editText_maxTextLength, maxTextLength);
            a.recycle();
        }

        setMaxTextLength(maxTextLength);
    }

    private void bindProperties() {
        // text
        bindProperty(1000, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence val) {
                // Goes through setText, so the length filter and the text watcher also apply to
                // bound values.
                setText(val);
            }

            @Override
            public CharSequence get() {
                return getText();
            }
        });

        // hint
        bindProperty(1001, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence val) {
                setHint(val);
            }

            @Override
            public CharSequence get() {
                return getHint();
            }
        });
    }

    /**
     * Bindings are keyed by an integer property name, and the delegate routes applyProps and
     * getProp to them.
     */
    protected final void bindProperty(int propName, PropBinding prop) {
        dispatcher.addBinding(propName, prop);
    }

    /**
     * use the RUI cursor drawable, set through reflection
     */
    private void setCursorDrawable() {
        try {
            // mCursorDrawableRes is a private TextView field. Any failure to find or write it is
            // caught and printed, leaving the platform cursor.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.drawable.rui_shape_edit_text_cursor);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * set max text length
     *
     * @param maxTextLength set to -1 to remove length limit
     */
    public void setMaxTextLength(int maxTextLength) {
        // Equal values return early, so repeated calls rebuild no filters and reset no text. After
        // the filters are rebuilt, the current text is set again so it passes through the new
        // chain.
        if (this.maxTextLength != maxTextLength) {
            this.maxTextLength = maxTextLength;
            if (maxTextLength == -1) {
                // With the filter dropped, the following setFilters call installs only the
                // caller's filters.
                lengthFilter = null;
            } else {
                // A new filter is built for each limit, with ellipsis disabled and the shared
                // callback attached.
                lengthFilter = new TextLengthFilter(this.maxTextLength);
                lengthFilter.disableEllipsis();
                lengthFilter.setCallback(maxLengthCallback);
            }
            // refresh filters
            setFilters(this.filters);
            // refresh text value
            setText(getText());
        }
    }

    protected int getMaxTextLength() {
        return maxTextLength;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        this.filters = filters;
        if (lengthFilter != null) {
            // Copies the caller's array into one a slot longer and puts the length filter last, so
            // it sees the output of the other filters: [A, B] becomes [A, B, L].
            InputFilter[] inputFilters = Arrays.copyOf(filters, filters.length + 1);
            inputFilters[filters.length] = lengthFilter;
            super.setFilters(inputFilters);
        } else {
            super.setFilters(filters);
        }
    }

    public final void setActionListener(ActionListener listener) {
        dispatcher.setActionListener(listener);
    }

    public final void setActionInterceptor(ActionInterceptor interceptor) {
        dispatcher.setActionInterceptor(interceptor);
    }

    /**
     * Does nothing by default; subclasses override it to react to actions.
     */
    @Override
    public void onAction(int action) {

    }

    public final void dispatchAction(int action, Object... params) {
        dispatcher.sendAction(action, params);
    }

    @Override
    public final void applyProps(RUIProps props) {
        dispatcher.setProps(props);
    }

    @Override
    public final void applyPropsWithKeys(RUIProps props, List<Integer> keys) {
        dispatcher.setPropsForKeys(props, keys);
    }

    @Override
    public final <T> T getProp(int propName) {
        return dispatcher.getProp(propName);
    }

    @Override
    public final void release() {
        dispatcher.detach();
    }

    public static class Style<T extends RUIEditText> extends BaseStyle<T> {
        public boolean mIsBold = false;
        public boolean mIsSingleLine = false;
        public int mTextColorResId = 0;
        public int mHintTextColorResId = 0;
        public int mMaxTextLength = -1;
        public Dimension mMinWidth = Dimension.fromPixels(0);
        public Dimension mMinHeight = Dimension.fromPixels(0);
        public Dimension mTextSize = Dimension.fromPixels(0);

        @Override
        public void updateView(T view) {
            super.updateView(view);
            Resources resources = view.getResources();
            // Fake bold is changed only when it differs from the paint's current state.
            if (view.getPaint().isFakeBoldText() != mIsBold) {
                view.getPaint().setFakeBoldText(mIsBold);
            }
            view.setSingleLine(mIsSingleLine);
            // The default -1 removes any length limit set earlier.
            view.setMaxTextLength(mMaxTextLength);
            view.setMinWidth((int) getDimenPixels(mMinWidth, resources));
            view.setMinHeight((int) getDimenPixels(mMinHeight, resources));
            // The size is already in pixels, so COMPLEX_UNIT_PX prevents a second sp scaling.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(mTextSize, resources));

            // A zero resource id gives a transparent color, not the previous color; the hint color
            // below follows the same rule.
            ColorStateList csl = mTextColorResId != 0 ? resources.getColorStateList(mTextColorResId) : null;
            view.setTextColor(csl == null ? ColorStateList.valueOf(Color.TRANSPARENT) : csl);

            csl = mHintTextColorResId != 0 ? resources.getColorStateList(mHintTextColorResId) : null;
            view.setHintTextColor(csl == null ? ColorStateList.valueOf(Color.TRANSPARENT) : csl);
        }
    }
}
