/*
 * A horizontal stepper widget made of a subtract button, a centered count text and an add button,
 * holding a quantity kept between a minimum and a maximum. Construction builds the children first,
 * then applies styling from XML attributes through applyStyle, then binds three integer
 * properties: 2000 is the minimum, 2001 the maximum and 2002 the quantity. Button clicks dispatch
 * action codes 2000 and 2001, which onAction handles as bounded increments and decrements. Every
 * change of a bound or of the quantity ends in refreshState, which recomputes button enablement
 * and the shown number. setQuantity also dispatches 2003 or 2002 when the quantity lands on a
 * limit, and the Style subclass reapplies the same styling from Dimension values.
 */
package rui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.didi.nova.rui.widget.R;

import rui.config.DebugConfig;
import rui.prop.PropBinding;
import rui.style.Dimension;

public class RUICounter extends RUILinearLayout {
    private Button addButton;
    private Button subtractButton;
    private RUIText countText;
    /**
     * All three values start at 0 from PropDefault, so a fresh counter shows 0 with both buttons
     * disabled until the bounds are bound.
     */
    private int quantity = PropDefault.QUANTITY;
    private int maxQuantity = PropDefault.MAX_QUANTITY;
    private int minQuantity = PropDefault.MIN_QUANTITY;

    public RUICounter(Context context) {
        this(context, null);
    }

    public RUICounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUICounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The order is required: initViews must create the children before readAttributes, because
     * applyStyle sets their layout params and backgrounds, and properties are bound last, once the
     * views exist.
     */
    private void init(Context context, AttributeSet attrs) {
        initViews(context);
        readAttributes(context, attrs);
        bindProperties();
    }

    private void initViews(Context context) {
        addButton = new Button(context);
        subtractButton = new Button(context);
        countText = new RUIText(context);
        countText.setGravity(Gravity.CENTER);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Added in this order so the horizontal layout reads subtract, number, add from left to
        // right; the margins set in applyStyle depend on this order.
        addView(subtractButton);
        addView(countText);
        addView(addButton);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the state list animator removes the default animator that changes the
            // buttons' elevation on press, leaving their backgrounds to show state.
            addButton.setStateListAnimator(null);
            subtractButton.setStateListAnimator(null);
        }

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 2000 is the code that onAction handles as an increment; no parameters are
                // passed.
                dispatchAction(2000, new Object[0]);
            }
        });

        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 2001 matches the decrement case in onAction.
                dispatchAction(2001, new Object[0]);
            }
        });
        //force update of the enabled state
        setEnabled(isEnabled());
    }

    /**
     * When attrs is null, as from the one-argument constructor, every value keeps its default: the
     * large add and subtract backgrounds, zero sizes and margins, and no text color. With a zero
     * buttonSize the buttons get 0 by 0 layout params.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        int addButtonBackground = R.drawable.rui_selector_counter_large_add;
        int subtractButtonBackground = R.drawable.rui_selector_counter_large_subtract;

        int buttonSize = 0;
        int viewMargin = 0;
        int countTextSize = 0;
        int countTextMinWidth = 0;
        ColorStateList colorStateList = null;

        boolean protrudeNumber = false;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RUICounter);
            protrudeNumber = a.getBoolean(R.styleable.RUICounter_rui_counter_protrudeNumber, false);
            countTextSize = a.getDimensionPixelSize(R.styleable.RUICounter_rui_counter_textSize, countTextSize);
            buttonSize = a.getDimensionPixelSize(R.styleable.RUICounter_rui_counter_buttonSize, buttonSize);
            viewMargin = a.getDimensionPixelSize(R.styleable.RUICounter_rui_counter_viewMargin, viewMargin);
            countTextMinWidth = a.getDimensionPixelSize(R.styleable.RUICounter_rui_counter_textMinWidth, countTextMinWidth);
            addButtonBackground = a.getResourceId(R.styleable.RUICounter_rui_counter_addButtonBackground, addButtonBackground);
            subtractButtonBackground = a
                    .getResourceId(R.styleable.RUICounter_rui_counter_subtractButtonBackground, subtractButtonBackground);
            // getColorStateList returns null when the attribute is absent, and applyStyle then
            // keeps the current text color.
            colorStateList = a.getColorStateList(R.styleable.RUICounter_rui_counter_textColor);
            a.recycle();
        }

        applyStyle(protrudeNumber, countTextSize, buttonSize, viewMargin,
                countTextMinWidth, addButtonBackground, subtractButtonBackground, colorStateList);
    }

    /**
     * Sizes are in pixels. Each call replaces the layout params, backgrounds, text size and min
     * width. The typeface changes only when protrudeNumber is true, and the text color only when
     * colorStateList is non-null, so false or null leave those as they were.
     */
    protected final void applyStyle(boolean protrudeNumber,
                                    int countTextSize,
                                    int buttonSize,
                                    int viewMargin,
                                    int countTextMinWidth,
                                    int addButtonBackground,
                                    int subtractButtonBackground,
                                    ColorStateList colorStateList) {
        // buttons are square, separated from the count text by viewMargin
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        // The add button sits right of the text, so its left margin is the gap, and the subtract
        // button gets a right margin. Each button gets its own params object, because one shared
        // instance would carry both margins to both buttons.
        lp.leftMargin = viewMargin;
        addButton.setLayoutParams(lp);
        lp = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        lp.rightMargin = viewMargin;
        subtractButton.setLayoutParams(lp);

        addButton.setBackgroundResource(addButtonBackground);
        subtractButton.setBackgroundResource(subtractButtonBackground);

        if (protrudeNumber) {
            countText.setTypefaceType(1);
        }
        // COMPLEX_UNIT_PX keeps the already resolved pixel size from being scaled again as sp.
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
        countText.setMinWidth(countTextMinWidth);
        if (colorStateList != null) {
            countText.setTextColor(colorStateList);
        }
    }

    private void bindProperties() {
        // max quantity
        bindPropListener(2001, new PropBinding<Integer>() {
            @Override
            public void update(Integer integer) {
                // Null resets the maximum to the default 0. The Integer is unboxed in the
                // comparisons, so they compare values, not references.
                if (integer == null) {
                    integer = PropDefault.MAX_QUANTITY;
                }
                if (maxQuantity != integer) {
                    // A maximum below the current minimum throws in debug builds; otherwise it is
                    // raised to the minimum, e.g. min 5 with max 3 requested gives max 5. The
                    // quantity is not re-clamped here: refreshState only recomputes the buttons
                    // and the text.
                    if (integer < minQuantity) {
                        if (DebugConfig.isDebug()) {
                            throw new IllegalStateException("mMaxQuantity must be larger than mMinQuantity");
                        }
                        integer = minQuantity;
                    }
                    maxQuantity = integer;
                    refreshState();
                }
            }

            @Override
            public Integer get() {
                return maxQuantity;
            }
        });

        // min quantity
        bindPropListener(2000, new PropBinding<Integer>() {
            @Override
            public void update(Integer integer) {
                if (integer == null) {
                    integer = PropDefault.MIN_QUANTITY;
                }
                if (minQuantity != integer) {
                    // A minimum above the maximum drags the maximum up with it outside debug
                    // builds, e.g. max 3 with min 5 requested leaves both at 5.
                    if (maxQuantity < integer) {
                        if (DebugConfig.isDebug()) {
                            throw new IllegalStateException("mMaxQuantity must be larger than mMinQuantity");
                        }
                        maxQuantity = integer;
                    }
                    minQuantity = integer;
                    refreshState();
                }
            }

            @Override
            public Integer get() {
                return minQuantity;
            }
        });

        // current quantity
        bindPropListener(2002, new PropBinding<Integer>() {
            @Override
            public void update(Integer integer) {
                if (integer == null) {
                    integer = PropDefault.QUANTITY;
                }
                if (quantity != integer) {
                    // Out-of-range values throw in debug builds; otherwise they are clamped, e.g.
                    // with bounds 0..10 a request of 15 becomes 10 and -2 becomes 0.
                    if (integer < minQuantity || integer > maxQuantity) {
                        if (DebugConfig.isDebug()) {
                            throw new IllegalArgumentException("Illegal argument " + integer);
                        } else {
                            if (integer > maxQuantity) {
                                integer = maxQuantity;
                            }
                            if (integer < minQuantity) {
                                integer = minQuantity;
                            }
                        }
                    }
                    // setQuantity runs only when the value changed, so binding the same quantity
                    // again dispatches no limit action.
                    setQuantity(integer);
                }
            }

            @Override
            public Integer get() {
                return quantity;
            }
        });
    }

    /**
     * The minimum is tested first, so when min equals max, landing on that value dispatches only
     * 2003, never 2002. The limit actions fire every time the quantity lands on a bound, including
     * through the buttons.
     */
    private void setQuantity(int quantity) {
        this.quantity = quantity;
        refreshState();
        if (this.quantity == minQuantity) {
            dispatchAction(2003, new Object[0]);
        } else if (this.quantity == maxQuantity) {
            dispatchAction(2002, new Object[0]);
        }
    }

    private void refreshState() {
        // Each button is enabled only while one step in its direction stays in range: with bounds
        // 0..3 and quantity 3, subtract is enabled and add is disabled.
        subtractButton.setEnabled(this.quantity > minQuantity);
        addButton.setEnabled(this.quantity < maxQuantity);
        countText.setText(String.valueOf(this.quantity));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling then recomputes the buttons from the bounds, so a button at its limit stays
        // disabled; disabling does nothing here beyond the super call.
        super.setEnabled(enabled);
        if (enabled) {
            refreshState();
        }
    }

    @Override
    public void onAction(int type) {
        super.onAction(type);
        switch (type) {
            case 2000: {
                // Steps are by one and only while inside the bounds, so a click at a limit leaves
                // the quantity unchanged and dispatches nothing.
                if (quantity < maxQuantity) {
                    setQuantity(quantity + 1);
                }
                break;
            }
            case 2001: {
                if (quantity > minQuantity) {
                    setQuantity(quantity - 1);
                }
                break;
            }
        }
        // This runs for every action type, including those not handled above.
        refreshState();
    }

    /**
     * Callers set the public fields. updateView converts each Dimension to pixels with
     * getDimenPixels and truncates it to int before calling applyStyle.
     */
    public static class Style<T extends RUICounter> extends RUILinearLayout.Style<T> {
        public int mAddButtonResourceId;
        public int mSubtractButtonResourceId;
        public Dimension mCountTextSize;
        public Dimension mButtonSize;

        /**
         * View margin between count text and add button/ subtract button
         */
        public Dimension mViewMargin;
        public Dimension mCountTextMinWidth;
        public int mCountTextColorResId;
        public boolean mProtrudeNumber = false;

        @Override
        public void updateView(T view) {
            super.updateView(view);
            Resources resources = view.getResources();
            // A zero color resource id gives a transparent text color rather than null, so unlike
            // the XML path the color is always replaced.
            view.applyStyle(mProtrudeNumber,
                    (int) getDimenPixels(mCountTextSize, resources),
                    (int) getDimenPixels(mButtonSize, resources),
                    (int) getDimenPixels(mViewMargin, resources),
                    (int) getDimenPixels(mCountTextMinWidth, resources),
                    mAddButtonResourceId,
                    mSubtractButtonResourceId,
                    mCountTextColorResId == 0
                            ? ColorStateList.valueOf(Color.TRANSPARENT)
                            : resources.getColorStateList(mCountTextColorResId)
            );
        }
    }

    /**
     * Defaults for the three integer properties, also used when a bound property is updated with
     * null.
     */
    private interface PropDefault {
        Integer MIN_QUANTITY = 0;
        Integer MAX_QUANTITY = 0;
        Integer QUANTITY = 0;
    }
}
