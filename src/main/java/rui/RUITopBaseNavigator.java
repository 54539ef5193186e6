/*
 * Top navigation bar that inflates a layout holding a title and two button containers, then
 * registers three prop bindings on itself. Prop 2000 carries the title text into a props object
 * bound to the title view under key 1000. Props 2001 and 2002 carry the left and right ButtonData
 * lists: a changed list is copied into the held list, and that side's container is rebuilt as one
 * RUIText per entry. Clicking any button dispatches action 2000 with the button's shown string.
 * Each constructor inflates before binding, because the bindings use the containers and props
 * found during inflation.
 */
package rui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.nova.rui.widget.R;

import java.util.ArrayList;
import java.util.List;

import rui.config.DebugConfig;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.Dimension;
import rui.style.RUICoreStyle;
import rui.util.ObjectUtils;

public class RUITopBaseNavigator extends RUIFrameLayout {

    private LinearLayout leftButtonContainer;
    private LinearLayout rightButtonContainer;

    /**
     * Held copies of the last applied lists; each binding compares against them to skip redraws,
     * and get returns these lists themselves.
     */
    private List<ButtonData> leftButtons = new ArrayList<ButtonData>();
    private List<ButtonData> rightButtons = new ArrayList<ButtonData>();

    /**
     * Bound to the title view in inflateViews; the title binding reads and writes key 1000 here.
     */
    private RUIProps props = RUIProps.create();

    /**
     * Plain-text buttons on the left take normalTextColorRes and those on the right take
     * accentTextColorRes; icon buttons ignore both.
     */
    private int normalTextColorRes;
    private int accentTextColorRes;

    public RUITopBaseNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RUITopBaseNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Passes a null AttributeSet, which initView does not read.
     */
    public RUITopBaseNavigator(Context context) {
        this(context, null);
    }

    /**
     * inflateViews must run first so that containers and the title binding exist before the
     * bindings that use them are registered.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflateViews(context);
        bindProps();
    }

    private void inflateViews(Context context) {
        normalTextColorRes = R.color.rui_color_grey_3;
        accentTextColorRes = R.color.rui_color_brands_orange;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the layout's views children of this view, so the findViewById
        // calls below can reach them.
        inflater.inflate(R.layout.rui_view_top_base_navigator_view, this, true);

        RUIText titleView = (RUIText) findViewById(R.id.rui_t_top_base_navigator_title);
        leftButtonContainer = (LinearLayout) findViewById(R.id.ll_top_base_navigator_left_button_container);
        rightButtonContainer = (LinearLayout) findViewById(R.id.ll_top_base_navigator_right_button_container);

        props.bindView(titleView);
    }

    private void bindProps() {
        bindProperty(2000, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {
                props.put(1000, value);
            }

            @Override
            public CharSequence get() {
                return (CharSequence) props.get(1000);
            }
        });

        bindProperty(2001, new PropBinding<List<ButtonData>>() {
            @Override
            public void update(List<ButtonData> value) {
                // A null value always clears and re-renders, even when already empty; a non-null
                // list equal to the held one is skipped. For example, setting the same two buttons
                // again rebuilds nothing. The value is copied, so later changes to the caller's
                // list do not show.
                if (value == null || !ObjectUtils.isEqual(leftButtons, value)) {
                    leftButtons.clear();
                    if (value != null) {
                        leftButtons.addAll(value);
                    }
                    renderButtons(leftButtonContainer, leftButtons, true);
                }
            }

            @Override
            public List<ButtonData> get() {
                return leftButtons;
            }
        });

        bindProperty(2002, new PropBinding<List<ButtonData>>() {
            @Override
            public void update(List<ButtonData> value) {
                // Same rule as the left side, but rendered with isLeft false, so plain-text
                // buttons get the accent color.
                if (value == null || !ObjectUtils.isEqual(rightButtons, value)) {
                    rightButtons.clear();
                    if (value != null) {
                        rightButtons.addAll(value);
                    }
                    renderButtons(rightButtonContainer, rightButtons, false);
                }
            }

            @Override
            public List<ButtonData> get() {
                return rightButtons;
            }
        });
    }

    /**
     * Rebuilds the container from scratch, so an empty list leaves it empty and a changed list
     * never keeps stale buttons.
     */
    private void renderButtons(LinearLayout container, List<ButtonData> buttons, boolean isLeft) {
        container.removeAllViews();
        int buttonCount = buttons.size();
        if (buttonCount == 0) {
            return;
        }

        Context context = getContext();
        for (int i = 0; i < buttonCount; i++) {
            final ButtonData element = buttons.get(i);
            // A null entry throws in debug builds and is skipped otherwise, so the remaining
            // buttons still render.
            if (element == null) {
                if (DebugConfig.isDebug()) {
                    throw new IllegalStateException("buttonData should not be null");
                }
                continue;
            }

            // An icon text takes precedence over the plain text
            boolean useIconValue = !TextUtils.isEmpty(element.mIconText);
            // Example: icon text "x" with text "Back" shows "x", and clicks report "x"; an empty
            // icon text falls back to the text.
            final String realValue = useIconValue ? element.mIconText : element.mText;
            RUIText button = new RUIText(context);

            RUIText.Style baseStyle;
            if (useIconValue) {
                // Icon buttons get a fixed width from resources, full height, centered text and a
                // fixed dark color.
                baseStyle = RUICoreStyle.Text.base();
                baseStyle.mLayoutWidth = Dimension.fromResource(R.dimen.rui_top_navigator_icon_button_view_width);
                baseStyle.mLayoutHeight = Dimension.fromAuto(ViewGroup.LayoutParams.MATCH_PARENT);
                baseStyle.mTextSize = Dimension.fromResource(R.dimen.rui_text_icon_small);
                baseStyle.mTextColorResId = R.color.rui_color_brands_dark;
                baseStyle.mGravity = Gravity.CENTER;
                baseStyle.mTypefaceType = 2;
            } else {
                // Text buttons size to their text plus horizontal padding on both sides, at full
                // height.
                baseStyle = RUICoreStyle.Text.normal();
                baseStyle.mLayoutHeight = Dimension.fromAuto(ViewGroup.LayoutParams.MATCH_PARENT);
                baseStyle.mLeftPadding = Dimension.fromResource(R.dimen.rui_top_navigator_text_button_horizontal_padding);
                // copy gives the right padding its own Dimension object instead of sharing the
                // left one.
                baseStyle.mRightPadding = baseStyle.mLeftPadding.copy();
                baseStyle.mGravity = Gravity.CENTER;
                if (isLeft) {
                    baseStyle.mTextColorResId = normalTextColorRes;
                } else {
                    baseStyle.mTextColorResId = accentTextColorRes;
                }
            }
            container.addView(button);
            // Key 1000 holds the text and Integer.MAX_VALUE holds the style, the key
            // RUIViewDelegate binds to BaseStyle.updateView.
            button.applyProps(RUIProps.create().put(1000, realValue)
                .put(Integer.MAX_VALUE, baseStyle));

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left and right buttons send the same action, so the shown string is the only
                    // thing that tells them apart.
                    dispatchAction(2000, realValue);
                }
            });
        }
    }

    public static class Style<T extends RUITopBaseNavigator> extends RUIFrameLayout.Style<T> {
    }

    /**
     * Equality compares both strings, which is what lets the list bindings skip an unchanged list.
     */
    public static class ButtonData {
        private String mIconText;
        private String mText;

        /**
         * The private constructor makes create the only way to build an instance.
         */
        private ButtonData() {
        }

        public static ButtonData create() {
            return new ButtonData();
        }

        public ButtonData setIconText(String iconText) {
            mIconText = iconText;
            return this;
        }

        public ButtonData setText(String text) {
            mText = text;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ButtonData)) {
                return false;
            }

            ButtonData that = (ButtonData) o;
            return ObjectUtils.isEqual(mIconText, that.mIconText) && ObjectUtils.isEqual(mText, that.mText);
        }
    }
}
