/*
 * Builds a picker panel from an inflated layout: a title area, an option area, and a cancel button
 * appended last. The option area is filled either with buttons in rows or with image-and-text
 * cells in a four-column grid. Property 2000 shows or hides the title. Property 2001 copies the
 * given Option list into the shared options field and redraws the option area with the renderer
 * chosen by optionType. setOptionType redraws the same list when the type changes, either from XML
 * attributes during construction or from Style.updateView, and clicks leave through
 * dispatchAction: 2000 with the option's list index, 2001 for cancel.
 */
package rui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.hotpatch.Hack;
import com.didi.nova.rui.widget.R;

import java.util.ArrayList;
import java.util.List;

import rui.action.ActionListener;
import rui.config.DebugConfig;
import rui.util.ObjectUtils;
import rui.prop.RUIProps;
import rui.prop.PropBinding;
import rui.style.RUIWidgetStyle;

/**
 * 选择视图，展示标题、多个选项以及取消按钮
 *
 * 可绑定属性：2000 标题，2001 选项内容
 * 可派发事件：2000 选项点击（参数为选项索引），2001 取消
 */
public class RUIActionPicker extends RUIFrameLayout {

    /**
     * Starts as LINEAR; setOptionType compares against this value, so a requested type equal to it
     * triggers no redraw.
     */
    private int      optionType = OptionType.LINEAR;
    private int      dividerColor;
    private int      dividerHeight;
    /**
     * Holds the title text under key 1000 and is bound to the title RUIText in setupViews;
     * property 2000 writes into it and reads back from it.
     */
    private RUIProps props = RUIProps.create();
    private FrameLayout titleContainer;
    private LinearLayout optionContainer;
    /**
     * Internal copy of the last list passed to property 2001; both renderers and setOptionType
     * draw from it, and it is cleared and refilled rather than replaced.
     */
    private List<Option> options;

    public RUIActionPicker(Context context) {
        this(context, null);
        // Boolean.FALSE unboxes to false, so this block and the identical blocks below never
        // execute.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }


    public RUIActionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIActionPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Order matters: options must exist and setupViews must have found optionContainer before
     * readAttributes, because setOptionType may render the option list into that container at
     * once; bindProps comes last.
     */
    private void init(Context context, AttributeSet attrs) {
        dividerColor = getResources().getColor(R.color.rui_color_grey_5);
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.rui_action_picker_normal_decorator_height);
        options = new ArrayList<>();
        setupViews(context);
        readAttributes(context, attrs);
        bindProps();
    }


    /**
     * 构建ActionPicker的内视图基本框架，包括，标题，取消按钮，具体的选项区域的视图在各个选项类型的渲染中进一步构建
     */
    private void setupViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this frame and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.rui_view_action_picker, this, true);

        LinearLayout contentLl = (LinearLayout) findViewById(R.id.ll_action_picker_container);
        titleContainer = (FrameLayout) contentLl.findViewById(R.id.fl_action_picker_title);
        RUIText titleTv = (RUIText) contentLl.findViewById(R.id.rui_t_action_picker_title);
        optionContainer = (LinearLayout) findViewById(R.id.ll_action_picker_option_container);

        // Later puts into props, such as the title under key 1000, reach this text view through
        // this binding.
        props.bindView(titleTv);

        // Created in code rather than in the layout, with the cancel string under key 1000 and the
        // option button style under Integer.MAX_VALUE.
        RUIButton cancelButton = new RUIButton(getContext());
        // 1000：按钮文字，Integer.MAX_VALUE：按钮样式
        cancelButton.applyProps(RUIProps.create()
                        .put(1000, getResources().getString(R.string.rui_cancel))
                        .put(Integer.MAX_VALUE, RUIWidgetStyle.Button.actionPickerOption())
        );
        // Translates the button's own click action 1000 into this picker's action 2001, sent with
        // no arguments.
        cancelButton.setActionListener(new ActionListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onAction(int action, RUIActionView v, Object... args) {
                switch (action) {
                    case 1000: // 按钮点击
                        RUIActionPicker.this.dispatchAction(2001); // 派发取消事件
                        break;
                    default:
                        break;
                }
            }
        });
        // Added last to the vertical content container, so the cancel button sits after the title
        // and the option area.
        contentLl.addView(cancelButton);
    }


    /**
     * Without attrs the current type is passed back, and setOptionType returns early because it
     * matches. Example: rui_ap_optionType set to 1 gives setOptionType(1), which differs from
     * LINEAR, so renderGridOptions runs on the still empty list, clears the container and returns.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        int optionType = this.optionType;

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RUIActionPicker);
            optionType = attributes.getInt(R.styleable.RUIActionPicker_rui_ap_optionType, optionType);
            attributes.recycle();
        }

        setOptionType(optionType);
    }


    private void bindProps() {
        // 标题
        bindProperty(2000, new PropBinding<CharSequence>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void update(CharSequence title) {
                // An empty or null title hides the whole title container and leaves props
                // unchanged; a non-empty title is stored and the container shown.
                if (TextUtils.isEmpty(title)) {
                    titleContainer.setVisibility(View.GONE);
                } else {
                    props.put(1000, title);
                    titleContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public CharSequence get() {
                return (CharSequence) props.get(1000);
            }
        });


        // 选项内容
        bindProperty(2001, new PropBinding<List<Option>>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void update(List<Option> options) {
                // An equal list, compared element by element through Option.equals, skips the
                // clear and redraw. A null list is never treated as equal, so it clears the
                // options and empties the option container.
                if (options != null && ObjectUtils.isEqual(RUIActionPicker.this.options, options)) {
                    return;
                }

                // The caller's list is copied into the field rather than kept, so later changes to
                // it have no effect until it is passed again.
                RUIActionPicker.this.options.clear();
                if (options != null) {
                    RUIActionPicker.this.options.addAll(options);
                }
                switch (optionType) {
                    case OptionType.GRID:
                        renderGridOptions(optionContainer, RUIActionPicker.this.options);
                        break;
                    case OptionType.LINEAR:
                    default:
                        renderLinearOptions(optionContainer, RUIActionPicker.this.options);
                        break;
                }
            }

            @Override
            public List<Option> get() {
                // Here options is the picker's field, so the same list instance the renderers use
                // is returned.
                return options;
            }
        });
    }



    /**
     * Redraws only on a real change of type; the switch renders any value other than GRID as
     * LINEAR.
     */
    protected final void setOptionType(int type) {
        if (this.optionType == type) {
            return;
        }
        this.optionType = type;
        switch (this.optionType) {
            case OptionType.GRID:
                renderGridOptions(optionContainer, options);
                break;
            case OptionType.LINEAR:
            default:
                renderLinearOptions(optionContainer, options);
                break;
        }
    }

    /**
     * 渲染标准选项类型
     * @param optionContainer 选项视图容器
     * @param optionList 选项数据列表
     */
    private void renderLinearOptions(LinearLayout optionContainer, List<Option> optionList) {
        // Every call rebuilds from scratch: previous option buttons and dividers are removed
        // first, and an empty list leaves the area empty.
        optionContainer.removeAllViews();

        int count = optionList.size();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            final Option option = optionList.get(i);
            // A null entry throws in debug builds; otherwise it is skipped, and later options keep
            // their original list index.
            if (option == null) {
                if (DebugConfig.isDebug()) {
                    throw new IllegalStateException("mOptionList should not has null element");
                }
                continue;
            }
            // Captured per iteration so each listener reports its own position. Example: for
            // options A, B, C, clicking C dispatches action 2000 with index 2.
            final Integer index = i;
            RUIButton optionButton = new RUIButton(getContext());
            optionContainer.addView(optionButton);
            RUIButton.Style optionButtonStyle = RUIWidgetStyle.Button.actionPickerOption();
            // Special options get the brand orange text color and mMaxTextLength -1 on the style
            // applied to this button.
            if (option.mIsSpecial) {
                optionButtonStyle.mTextColorResId = R.color.rui_color_brands_orange;
                optionButtonStyle.mMaxTextLength = -1;
            }

            optionButton.applyProps(RUIProps.create()
                            .put(1000, option.mText)
                            .put(Integer.MAX_VALUE, optionButtonStyle)
            );

            optionButton.setActionListener(new ActionListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void onAction(int action, RUIActionView v, Object... args) {
                    switch (action) {
                        case 1000: // 按钮点击
                            RUIActionPicker.this.dispatchAction(2000, index); // 派发选项点击事件
                            break;
                        default:
                            break;
                    }
                }
            });

            // Dividers go only between entries: three options yield button, divider, button,
            // divider, button. Each divider fills the width and is dividerHeight pixels tall.
            if (i != count - 1) {
                View dividerView = new View(getContext());
                dividerView.setBackgroundColor(dividerColor);
                optionContainer.addView(
                        dividerView,
                        new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                dividerHeight));
            }

        }
    }

    /**
     * 渲染网格选项类型
     * @param optionContainer 选项视图容器
     * @param optionList 选项数据列表
     */
    private void renderGridOptions(LinearLayout optionContainer, List<Option> optionList) {
        // As in the linear renderer, old cells are removed first and an empty list leaves the area
        // empty.
        optionContainer.removeAllViews();
        int count = optionList.size();
        if (count == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout rowContainer = null;
        for (int i = 0; i < count; i++) {
            final Option option = optionList.get(i);
            if (option == null) {
                if (DebugConfig.isDebug()) {
                    throw new IllegalStateException("mOptionList should not has null element");
                }
                continue;
            }
            // A new horizontal row with weight sum 4 starts at each index divisible by four, or
            // when no row exists yet because the first entries were null. Example: six options
            // make one row with indices 0 to 3 and one with 4 and 5.
            if (i % 4 == 0 || rowContainer == null) {
                rowContainer = new LinearLayout(getContext());
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                rowContainer.setWeightSum(4f);
                //noinspection ConstantConditions
                optionContainer.addView(rowContainer);
            }
            final Integer index = i;
            RUIProps textProps = RUIProps.create();
            RUIProps imageProps = RUIProps.create();
            textProps.put(1000, option.mText);
            imageProps.put(1000, option.mImageLoadData);
            // Inflated with the row as parent but not attached, so it takes the row's layout
            // params, then added to the row explicitly.
            ViewGroup optionLayout = (ViewGroup) inflater.inflate(R.layout.rui_view_action_picker_option_grid, rowContainer, false);
            //noinspection ConstantConditions
            rowContainer.addView(optionLayout);
            RUIText optionText = (RUIText) optionLayout.findViewById(R.id.rui_t_action_picker_option);
            RUIImage optionImage = (RUIImage) optionLayout.findViewById(R.id.rui_i_action_picker_option);
            optionText.applyProps(textProps);
            optionImage.applyProps(imageProps);
            // Clicks are handled on the inner fl_action_picker_option view and dispatch action
            // 2000 with the option's list index, matching the linear layout.
            optionLayout.findViewById(R.id.fl_action_picker_option).setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void onClick(View v) {
                    RUIActionPicker.this.dispatchAction(2000, index); // 派发选项点击事件
                }
            });
        }


    }



    /**
     * Applies the generic frame style first, then the option type, which re-renders the current
     * options only if mOptionType differs from the view's type.
     */
    public static class Style<T extends RUIActionPicker> extends RUIFrameLayout.Style<T> {
        /**
         * 选项类型，取值见 {@link RUIActionPicker.OptionType}
         */
        public int mOptionType = OptionType.LINEAR;

        public Style() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void updateView(T view) {
            super.updateView(view);
            view.setOptionType(mOptionType);
        }
    }


    /**
     * Integer constants for optionType; any other value renders as LINEAR.
     */
    public static class OptionType {
        /**
         * 网格Picker，每个选项span 1列
         */
        public static final int GRID = 1;
        /**
         * 标准Picker，每个选项占一行
         */
        public static final int LINEAR = 0;

        public OptionType() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }


    /**
     * {@link RUIActionPicker.Option} 生成器
     */
    public static class Option {
        private RUIImage.ImageLoadData mImageLoadData;
        private CharSequence mText;
        private boolean mIsSpecial = false;

        /**
         * Only reachable through create(); instances are filled through chained setters that each
         * return this.
         */
        private Option() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public static Option create() {
            return new Option();
        }

        public Option setIsSpecial(boolean isSpecial) {
            mIsSpecial = isSpecial;
            return this;
        }

        /**
         * Accepts a String, while the field and getter use CharSequence.
         */
        public Option setText(String text) {
            mText = text;
            return this;
        }

        public Option setImageLoadData(RUIImage.ImageLoadData imageLoadData) {
            mImageLoadData = imageLoadData;
            return this;
        }

        public boolean isSpecial() {
            return mIsSpecial;
        }

        public CharSequence getText() {
            return mText;
        }

        public RUIImage.ImageLoadData getImageLoadData() {
            return mImageLoadData;
        }

        /**
         * Compares all three fields; the list equality check in the property 2001 binding relies
         * on it to skip redundant redraws.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Option)) {
                return false;
            }

            Option option = (Option) o;
            return mIsSpecial == option.mIsSpecial
                    && ObjectUtils.isEqual(mText, option.mText)
                    && ObjectUtils.isEqual(mImageLoadData, option.mImageLoadData)
                    ;
        }
    }

}
