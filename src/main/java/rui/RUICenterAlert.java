/*
 * A frame-layout alert body that inflates an icon, a title, a content text and a button container.
 * It exposes them through prop keys 2000 to 2005, which forward to per-child RUIProps bound to
 * those views. applyButtonType rebuilds the button area as either a single RUIButton, whose action
 * 1000 is dispatched as 2000, or a RUICombineButton, whose actions 2000 and 2001 become 2001 and
 * 2002; a horizontal divider is added after the buttons in both cases. The constructor order
 * matters: the divider resources and inflated views must exist before applyAttributes builds the
 * button area and sets the content layout. The bindings then write into the button props that
 * applyButtonType created.
 */
package rui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.nova.rui.widget.R;

import rui.action.ActionListener;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.RUIWidgetStyle;

public class RUICenterAlert extends RUIFrameLayout {

    /**
     * Any value other than COMBINE is built as NORMAL by applyButtonType.
     */
    public static class ButtonType {
        public static final int NORMAL = 0;
        public static final int COMBINE = 1;
    }

    /**
     * An unknown value is treated like NORMAL by applyContentStyle.
     */
    public static class ContentStyle {
        public static final int NORMAL = 0;
        public static final int CENTER_WHEN_ONE_LINE = 1;
        public static final int CENTER = 2;
    }

    private RUIImage iconView;
    private RUIText titleView;
    private RUIText contentView;
    private FrameLayout buttonContainer;

    private int buttonType = ButtonType.NORMAL;
    private int contentStyle = ContentStyle.CENTER_WHEN_ONE_LINE;

    /**
     * Recreated each time the button area is rebuilt. Only the one matching buttonType is written
     * or read by the bindings.
     */
    private RUIProps normalButtonProps;
    private RUIProps combineButtonProps;

    /**
     * Bound to the inflated children in inflateViews; key 1000 carries each child's image or text.
     */
    private RUIProps iconProps = RUIProps.create();
    private RUIProps titleProps = RUIProps.create();
    private RUIProps contentProps = RUIProps.create();

    /**
     * Read in init before the views are inflated, because every rebuild of the button area uses
     * these three values.
     */
    private int dividerColor;
    private int buttonDividerHeight;
    private int combineDividerWidth;

    public RUICenterAlert(Context context) {
        this(context, null);
    }

    public RUICenterAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUICenterAlert(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Must run before applyAttributes, since applyButtonType reads these values for its
        // dividers.
        dividerColor = getResources().getColor(R.color.rui_color_grey_4);
        buttonDividerHeight = getResources().getDimensionPixelOffset(R.dimen.rui_center_alert_dialog_view_button_decorator_height);
        combineDividerWidth = getResources().getDimensionPixelOffset(R.dimen.rui_center_alert_dialog_view_combine_button_decorator_width);

        inflateViews(context);
        applyAttributes(context, attrs);
        bindProps();
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        int buttonType = this.buttonType;
        int contentStyle = this.contentStyle;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RUICenterAlert);

            buttonType = typedArray.getInt(R.styleable.RUICenterAlert_rui_ca_buttonType, buttonType);
            contentStyle = typedArray.getInt(R.styleable.RUICenterAlert_rui_ca_contentStyle, contentStyle);
            typedArray.recycle();
        }
        // forceUpdate is true so the button area is built even when the type equals the field's
        // default.
        applyButtonType(buttonType, true);
        applyContentStyle(contentStyle, true);
    }

    private void inflateViews(Context context) {
        // The children are attached to this view. An overriding getViewLayoutId must supply views
        // with these ids and types, because the casts and later calls depend on them.
        LayoutInflater.from(context).inflate(getViewLayoutId(), this, true);
        iconView = (RUIImage) findViewById(R.id.rui_i_center_alert_dialog_icon);
        titleView = (RUIText) findViewById(R.id.rui_t_center_alert_dialog_title);
        contentView = (RUIText) findViewById(R.id.rui_t_center_alert_dialog_content);
        buttonContainer = (FrameLayout) findViewById(R.id.fl_center_alert_dialog_button_container);

        iconProps.bindView(iconView);
        titleProps.bindView(titleView);
        contentProps.bindView(contentView);
    }

    // Keys 2000-2005: icon, title, content, normal button text, combine button texts
    private void bindProps() {
        // A null image hides the icon, and a non-null one shows it.
        bindProperty(2000, new PropBinding<RUIImage.ImageLoadData>() {
            @Override
            public void update(RUIImage.ImageLoadData imageLoadData) {
                iconProps.put(1000, imageLoadData);
                if (imageLoadData == null) {
                    iconView.setVisibility(GONE);
                } else {
                    iconView.setVisibility(VISIBLE);
                }
            }

            @Override
            public RUIImage.ImageLoadData get() {
                return (RUIImage.ImageLoadData) iconProps.get(1000);
            }
        });

        bindProperty(2001, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence text) {
                titleProps.put(1000, text);
                // A null or empty title hides the title view.
                if (TextUtils.isEmpty(text)) {
                    titleView.setVisibility(GONE);
                } else {
                    titleView.setVisibility(VISIBLE);
                }
            }

            @Override
            public CharSequence get() {
                return (CharSequence) titleProps.get(1000);
            }
        });

        // Unlike the title, the content view's visibility is never changed here.
        bindProperty(2002, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence text) {
                contentProps.put(1000, text);
            }

            @Override
            public CharSequence get() {
                return (CharSequence) contentProps.get(1000);
            }
        });

        // Ignored while the type is COMBINE, and get then returns null. Text is not carried across
        // a type change because applyButtonType creates fresh props.
        bindProperty(2003, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence text) {
                if (buttonType == ButtonType.NORMAL) {
                    normalButtonProps.put(1000, text);
                }
            }

            @Override
            public CharSequence get() {
                return buttonType == ButtonType.NORMAL ? (CharSequence) normalButtonProps.get(1000) : null;
            }
        });

        // Keys 2004 and 2005 write the combine button's keys 2000 and 2001 and are ignored while
        // the type is NORMAL.
        bindProperty(2004, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence text) {
                if (buttonType == ButtonType.COMBINE) {
                    combineButtonProps.put(2000, text);
                }
            }

            @Override
            public CharSequence get() {
                return buttonType == ButtonType.COMBINE ? (CharSequence) combineButtonProps.get(2000) : null;
            }
        });

        bindProperty(2005, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence text) {
                if (buttonType == ButtonType.COMBINE) {
                    combineButtonProps.put(2001, text);
                }
            }

            @Override
            public CharSequence get() {
                return buttonType == ButtonType.COMBINE ? (CharSequence) combineButtonProps.get(2001) : null;
            }
        });
    }

    protected int getViewLayoutId() {
        return R.layout.rui_view_center_alert;
    }

    /**
     * Does nothing when the type is unchanged.
     */
    public void setButtonType(int type) {
        applyButtonType(type, false);
    }

    private void applyButtonType(int type, boolean forceUpdate) {
        if (this.buttonType != type || forceUpdate) {
            this.buttonType = type;
            // Drops the previous buttons and dividers. Their old props object is replaced below
            // and is no longer updated by the bindings.
            buttonContainer.removeAllViews();
            switch (this.buttonType) {
                case ButtonType.COMBINE:
                    RUICombineButton combineButton = new RUICombineButton(getContext());
                    buttonContainer.addView(combineButton);
                    combineButton.setActionListener(new ActionListener() {
                        @Override
                        public void onAction(int action, RUIActionView sender, Object... params) {
                            switch (action) {
                                // Re-maps the combine button's actions: 2000 becomes 2001 and 2001
                                // becomes 2002 on this alert. Any other action is dropped.
                                case 2000:
                                    dispatchAction(2001);
                                    break;
                                case 2001:
                                    dispatchAction(2002);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // The widget style is stored under key Integer.MAX_VALUE before the props are
                    // bound to the button.
                    combineButtonProps = RUIProps.create()
                            .put(Integer.MAX_VALUE, RUIWidgetStyle.CombineButton.centerAlert());
                    combineButtonProps.bindView(combineButton);

                    View combineDividerView = new View(getContext());
                    combineDividerView.setBackgroundColor(dividerColor);
                    buttonContainer.addView(combineDividerView);

                    // The vertical divider is combineDividerWidth wide, spans the container's full
                    // height and is centred over the two buttons.
                    FrameLayout.LayoutParams dividerLp = new FrameLayout.LayoutParams(combineDividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    dividerLp.gravity = Gravity.CENTER;
                    combineDividerView.setLayoutParams(dividerLp);
                    break;
                case ButtonType.NORMAL:
                default:
                    RUIButton button = new RUIButton(getContext());
                    buttonContainer.addView(button);
                    button.setActionListener(new ActionListener() {
                        @Override
                        public void onAction(int action, RUIActionView sender, Object... params) {
                            switch (action) {
                                // Only the button's click action 1000 is forwarded, as 2000; other
                                // actions are dropped.
                                case 1000:
                                    dispatchAction(2000);
                                    break;
                            }
                        }
                    });
                    normalButtonProps = RUIProps.create()
                            .put(Integer.MAX_VALUE, RUIWidgetStyle.Button.centerAlertNormalButton());
                    normalButtonProps.bindView(button);
                    break;
            }

            View buttonDividerView = new View(getContext());
            buttonDividerView.setBackgroundColor(dividerColor);
            // Added last, so this full-width divider of height buttonDividerHeight is drawn above
            // the buttons.
            buttonContainer.addView(buttonDividerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonDividerHeight));
        }
    }

    public void setContentStyle(int style) {
        applyContentStyle(style, false);
    }

    /**
     * Public, unlike applyButtonType, so callers can force a re-layout with an unchanged style.
     */
    public void applyContentStyle(int style, boolean forceUpdate) {
        if (this.contentStyle != style || forceUpdate) {
            this.contentStyle = style;
            // Fresh params on every call, so the width and gravity from a previous style never
            // linger.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (this.contentStyle) {
                case ContentStyle.CENTER_WHEN_ONE_LINE:
                    // Wrap-content width centred horizontally: a single line appears centred,
                    // while text that wraps grows to the available width and reads left-aligned.
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    contentView.setGravity(Gravity.NO_GRAVITY);
                    break;
                case ContentStyle.CENTER:
                    // Keeps full width and centres the text within it.
                    contentView.setGravity(Gravity.CENTER);
                    break;
                case ContentStyle.NORMAL:
                default:
                    contentView.setGravity(Gravity.NO_GRAVITY);
                    break;
            }
            contentView.setLayoutParams(lp);
        }
    }

    /**
     * Its default content style is NORMAL, which differs from the view's own default of
     * CENTER_WHEN_ONE_LINE, so applying a default Style changes the content layout.
     */
    public static class Style<T extends RUICenterAlert> extends RUIFrameLayout.Style<T> {
        public int mButtonType = ButtonType.NORMAL;
        public int mContentStyle = ContentStyle.NORMAL;

        @Override
        public void updateView(T view) {
            super.updateView(view);

            // Both setters skip the rebuild when the value is unchanged.
            view.setButtonType(mButtonType);
            view.setContentStyle(mContentStyle);
        }
    }
}
