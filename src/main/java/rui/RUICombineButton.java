/*
 * Lays out two RUIButton children, secondary first and primary second, under a weight sum of 2,
 * and turns their clicks into actions 2000 for primary and 2001 for secondary. Each button is
 * driven through its own RUIProps object: key 1000 holds the button text and Integer.MAX_VALUE
 * holds the button style. init must add and bind the buttons before reading attributes, since
 * readAttributes writes into those props. Props 2000 and 2001 on this view read and write the
 * primary and secondary text.
 */
package rui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.didi.nova.rui.widget.R;

import rui.prop.RUIProps;
import rui.prop.PropBinding;
import rui.style.RUIWidgetStyle;

/**
 * 一个按钮组合
 */
public class RUICombineButton extends RUILinearLayout {

    /**
     * Each holds one child button's text under key 1000 and its style under Integer.MAX_VALUE;
     * addButtons binds each to its button.
     */
    private RUIProps primaryButtonProps = RUIProps.create();
    private RUIProps secondaryButtonProps = RUIProps.create();

    public RUICombineButton(Context context) {
        this(context, null);
    }

    public RUICombineButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public RUICombineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWeightSum(2f);

        addButtons(context);
        readAttributes(context, attrs);
        registerProps();
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        String primaryButtonText = null;
        String secondaryButtonText = null;
        // NONE is the default and matches neither case of the switch below, so the primary button
        // then gets no style here, while the secondary always has combineSecondary from
        // addButtons.
        int primaryButtonStyle = PrimaryButtonStyle.NONE;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RUICombineButton);

            primaryButtonStyle = a.getInt(R.styleable.RUICombineButton_rui_cb_primaryButtonStyle, primaryButtonStyle);
            primaryButtonText = a.getString(R.styleable.RUICombineButton_rui_cb_primaryButtonText);
            secondaryButtonText = a.getString(R.styleable.RUICombineButton_rui_cb_secondaryButtonText);

            a.recycle();
        }

        switch (primaryButtonStyle) {
            case PrimaryButtonStyle.DARK:
                setPrimaryButtonStyle(RUIWidgetStyle.Button.combinePrimaryDark());
                break;
            case PrimaryButtonStyle.ORANGE:
                setPrimaryButtonStyle(RUIWidgetStyle.Button.combinePrimaryOrange());
                break;
        }

        // Text is written even when null, which happens when the attribute is absent or attrs is
        // null.
        primaryButtonProps.put(1000, primaryButtonText);
        secondaryButtonProps.put(1000, secondaryButtonText);
    }

    /**
     * 添加Button
     */
    private void addButtons(Context context) {
        RUIButton primaryButton = new RUIButton(context);
        RUIButton secondaryButton = new RUIButton(context);

        // Secondary is added first, so it precedes the primary button in child order.
        addView(secondaryButton);
        addView(primaryButton);

        primaryButtonProps.bindView(primaryButton);
        secondaryButtonProps.bindView(secondaryButton);

        primaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks carry no arguments; only the action id tells listeners which button was
                // pressed.
                dispatchAction(2000, new Object[0]);
            }
        });
        secondaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(2001, new Object[0]);
            }
        });

        // Calls setEnabled with the current enabled state once both children have been added.
        setEnabled(isEnabled());

        setSecondaryButtonStyle(RUIWidgetStyle.Button.combineSecondary());


    }

    /**
     * Style.updateView calls this and setSecondaryButtonStyle with its fields as they are,
     * replacing whatever style was stored before.
     */
    protected final void setPrimaryButtonStyle(RUIButton.Style<RUIButton> style) {
        primaryButtonProps.put(Integer.MAX_VALUE, style);
    }

    protected final void setSecondaryButtonStyle(RUIButton.Style<RUIButton> style) {
        secondaryButtonProps.put(Integer.MAX_VALUE, style);
    }

    /**
     * 注册所有的Prop变化
     */
    private void registerProps() {
        // Reads and writes go straight to key 1000 of the button props, so this view keeps no
        // separate copy of the text.
        bindPropListener(2000, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence newP) {
                primaryButtonProps.put(1000, newP);
            }

            @Override
            public CharSequence get() {
                return (CharSequence) primaryButtonProps.get(1000);
            }
        });

        bindPropListener(2001, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence newP) {
                secondaryButtonProps.put(1000, newP);
            }

            @Override
            public CharSequence get() {
                return (CharSequence) secondaryButtonProps.get(1000);
            }
        });
    }

    public static class Style<T extends RUICombineButton> extends RUILinearLayout.Style<T> {
        public RUIButton.Style<RUIButton> mPrimaryButtonStyle;
        public RUIButton.Style<RUIButton> mSecondaryButtonStyle;

        @Override
        public void updateView(T view) {
            super.updateView(view);

            view.setPrimaryButtonStyle(mPrimaryButtonStyle);
            view.setSecondaryButtonStyle(mSecondaryButtonStyle);
        }
    }

    /**
     * Integer values of the primaryButtonStyle attribute; the private constructor keeps the holder
     * from being instantiated.
     */
    private static class PrimaryButtonStyle {
        private static final int DARK = 1;
        private static final int NONE = 0;
        private static final int ORANGE = 2;

        private PrimaryButtonStyle() {
        }
    }
}
