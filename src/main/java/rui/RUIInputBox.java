/*
 * Input field widget that inflates one of three layouts chosen by its type, then wires the inner
 * edit text, title, optional icon, optional operate button and optional clear icon to prop holders
 * and listeners. Construction loads colors and the cursor width, reads XML attributes, builds the
 * layout and then registers property bindings 2000–2004, which route outside values into the
 * per-view RUIProps. Events from the edit text become the widget's own actions: 2001 when the
 * max-length state flips, and 2002 carrying the limit when the edit text sends 1002. Clicks on the
 * operate button become action 2000. Every method that touches editText needs applyType to have
 * run first.
 */
package rui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.nova.rui.widget.R;

import rui.action.ActionListener;
import rui.prop.RUIProps;
import rui.prop.PropBinding;

public class RUIInputBox extends RUIFrameLayout {
    /**
     * True while the text length equals maxTextLength; only a flip of this flag triggers
     * recoloring and action 2001.
     */
    private boolean maxLengthReached = false;
    /**
     * Cached visibility of clearIcon, so updateClearIcon calls setVisibility only when the state
     * really changes.
     */
    private boolean clearIconVisible = false;

    /**
     * Child views are looked up again on every applyType, since each type switch removes and
     * re-inflates all children.
     */
    private RUIEditText editText;
    private RUIImage icon;
    private RUIText title;
    private RUIButton operateButton;
    private View clearIcon;

    private int alertRedColor;
    private int grey1Color;
    private int grey2Color;
    private int grey3Color;

    /**
     * Created and bound only when the current layout has an icon or a button, and null before
     * that, so the bindings for keys 2000 and 2004 check the type before using them.
     */
    private RUIProps iconProps;
    /**
     * Created once and rebound to the new title and edit text views on every applyType, so these
     * two holders outlive layout switches.
     */
    private RUIProps titleProps = RUIProps.create();
    private RUIProps editTextProps = RUIProps.create();
    private RUIProps buttonProps;

    private int type = Type.NORMAL;

    /**
     * -1 never equals a text length, so with no limit set the max-length state never turns on and
     * action 2001 is never sent.
     */
    private int maxTextLength = -1;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    /**
     * Right padding in pixels that updatePadding gives the edit text; it is loaded in init before
     * any layout is built.
     */
    private int cursorWidth = 0;

    public RUIInputBox(Context context) {
        this(context, null);
    }

    public RUIInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Colors and cursorWidth must be loaded before readAttributes, because building the layout
     * calls updatePadding, and updateTextColor later reads the colors.
     */
    private void init(Context context, AttributeSet attrs) {

        Resources resources = getResources();

        alertRedColor = resources.getColor(R.color.rui_color_alert_red);
        grey1Color = resources.getColor(R.color.rui_color_grey_1);
        grey2Color = resources.getColor(R.color.rui_color_grey_2);
        grey3Color = resources.getColor(R.color.rui_color_grey_3);

        cursorWidth = resources.getDimensionPixelOffset(R.dimen.rui_edit_text_cursor_width);

        readAttributes(context, attrs);

        bindProps();
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Defaults come from the field initializers, and each XML attribute overrides one only if
        // it is present.
        int type = this.type;
        int gravity = this.gravity;
        int maxTextLength = this.maxTextLength;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RUIInputBox);
            type = typedArray.getInt(R.styleable.RUIInputBox_rui_lb_inputBoxType, type);
            gravity = typedArray.getInt(R.styleable.RUIInputBox_rui_lb_editTextGravity, gravity);
            maxTextLength = typedArray.getInt(R.styleable.RUIInputBox_rui_lb_maxTextLength, maxTextLength);
            typedArray.recycle();
        }

        // force=true makes the first inflation happen even though the type equals the field
        // default; it must come before applyGravity and setMaxTextLength, which both dereference
        // editText.
        applyType(type, true);
        applyGravity(gravity, true);
        setMaxTextLength(maxTextLength);
    }

    /**
     * Each binding maps an outside property key to one child's props under key 1000 or 1001, and
     * its get side returns what was last stored there.
     */
    private void bindProps() {
        bindProperty(2000, new PropBinding<RUIImage.ImageLoadData>() {
            @Override
            public void update(RUIImage.ImageLoadData value) {
                // Only the NORMAL and WITH_BUTTON layouts have an icon; in DISPLAY_NUMBER the
                // value is dropped and get returns null.
                switch (type) {
                    case Type.NORMAL:
                    case Type.WITH_BUTTON:
                        iconProps.put(1000, value);

                        if (value == null) {
                            icon.setVisibility(View.GONE);
                        } else {
                            icon.setVisibility(View.VISIBLE);
                        }

                        break;
                }
            }

            @Override
            public RUIImage.ImageLoadData get() {
                switch (type) {
                    case Type.NORMAL:
                    case Type.WITH_BUTTON:
                        return (RUIImage.ImageLoadData) iconProps.get(1000);
                }

                return null;
            }
        });

        bindProperty(2001, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {

                // A null or empty title hides the view and leaves titleProps unchanged, so get
                // still returns the previous title.
                if (TextUtils.isEmpty(value)) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    titleProps.put(1000, value);
                }
            }

            @Override
            public CharSequence get() {
                return (CharSequence) titleProps.get(1000);
            }
        });

        bindProperty(2002, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {
                // Keys 1000 and 1001 of editTextProps carry the values of properties 2002 and 2003
                // to the edit text.
                editTextProps.put(1000, value);
            }

            @Override
            public CharSequence get() {
                return (CharSequence) editTextProps.get(1000);
            }
        });

        bindProperty(2003, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {
                editTextProps.put(1001, value);
            }

            @Override
            public CharSequence get() {
                return (CharSequence) editTextProps.get(1001);
            }
        });

        bindProperty(2004, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {
                // Button text is kept only in the WITH_BUTTON layout, the only layout in which
                // buttonProps gets created.
                switch (type) {
                    case Type.WITH_BUTTON:
                        buttonProps.put(1000, value);
                        break;
                }
            }

            @Override
            public CharSequence get() {
                switch (type) {
                    case Type.WITH_BUTTON:
                        return (CharSequence) buttonProps.get(1000);
                }

                return null;
            }
        });
    }

    /**
     * Gravity is forced and the length limit is reapplied because a newly inflated edit text
     * starts without them; applyType itself returns early when the type is unchanged.
     */
    public void setInputBoxType(int type) {
        applyType(type, false);
        applyGravity(gravity, true);
        setMaxTextLength(maxTextLength);
    }

    /**
     * Tears down all children and rebuilds in a fixed order: the outer layout, then the edit-text
     * variant inserted at index 0 of its container, then child lookup, prop binding and listeners.
     * Unknown type values get the normal layouts but match no type-specific case, so no icon is
     * looked up for them.
     */
    private void applyType(int type, boolean force) {

        if (this.type == type && !force) {
            return;
        }

        this.removeAllViews();

        this.type = type;

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        switch (this.type) {
            case Type.NORMAL:
                layoutInflater.inflate(R.layout.rui_view_input_box_normal, this, true);
                break;
            case Type.DISPLAY_NUMBER:
                layoutInflater.inflate(R.layout.rui_view_input_box_display_number, this, true);
                break;
            case Type.WITH_BUTTON:
                layoutInflater.inflate(R.layout.rui_view_input_box_with_button, this, true);
                break;
            default:
                layoutInflater.inflate(R.layout.rui_view_input_box_normal, this, true);
                break;
        }

        // Each outer layout must contain this container, because the edit text view is inflated
        // separately and added into it.
        LinearLayout llInputBoxEditTextContainer = (LinearLayout) findViewById(R.id.rui_ll_input_box_edit_text_container);

        switch (type) {
            case Type.DISPLAY_NUMBER:
                llInputBoxEditTextContainer.addView(
                        layoutInflater.inflate(R.layout.rui_view_input_box_edit_text_display_number, llInputBoxEditTextContainer, false),
                        0);
                break;
            default:
                llInputBoxEditTextContainer.addView(
                        layoutInflater.inflate(R.layout.rui_view_input_box_edit_text_normal, llInputBoxEditTextContainer, false),
                        0);
                break;
        }

        editText = ((RUIEditText) findViewById(R.id.rui_et_input_box_content));

        title = ((RUIText) findViewById(R.id.rui_t_input_box_title));
        clearIcon = findViewById(R.id.rui_ct_input_box_clear_icon);

        // Rebinding moves these long-lived holders onto the newly inflated title and edit text.
        titleProps.bindView(title);
        editTextProps.bindView(editText);

        // DISPLAY_NUMBER uses the secondary text size and WITH_BUTTON the title size, while NORMAL
        // keeps the size set in its layout.
        switch (type) {
            case Type.NORMAL:
                icon = ((RUIImage) findViewById(R.id.rui_i_input_box_icon));
                break;
            case Type.DISPLAY_NUMBER:
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.rui_text_secondary));
                break;
            case Type.WITH_BUTTON:
                icon = ((RUIImage) findViewById(R.id.rui_i_input_box_icon));
                operateButton = ((RUIButton) findViewById(R.id.rui_b_input_box_operate));

                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.rui_text_title));

                break;
        }

        // A fresh iconProps starts empty, replacing any holder bound to an earlier icon view.
        if (icon != null) {
            iconProps = RUIProps.create();
            iconProps.bindView(icon);
        }

        if (operateButton != null) {
            buttonProps = RUIProps.create();
            buttonProps.bindView(operateButton);

            // Clicks on the operate button are reported as this widget's action 2000.
            operateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchAction(2000);
                }
            });
        }

        // The clear icon follows both focus changes and text changes, and tapping it empties the
        // edit text.
        if (clearIcon != null) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    updateClearIcon(editText.getText().length(), hasFocus);
                }
            });

            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
        }

        editText.setActionListener(new ActionListener() {
            @Override
            public void onAction(final int action, RUIActionView sender, Object... params) {
                switch (action) {
                    // On action 1001 from the edit text, the clear icon is refreshed first, then
                    // the max-length state is tracked.
                    case 1001:

                        Editable text = editText.getText();

                        if (clearIcon != null) {
                            updateClearIcon(text.length(), editText.isFocused());
                        }

                        // With maxTextLength 10, reaching 10 characters sets the flag, turns the
                        // text red and sends 2001. Dropping to 9 clears the flag, restores the
                        // color and sends 2001 again, while changes between other lengths return
                        // early with nothing sent.
                        int length = text.length();

                        // dispatch only when the max-length state toggles
                        if (length == maxTextLength) {
                            if (!maxLengthReached) {
                                maxLengthReached = true;
                                updateTextColor();
                            } else {
                                return;
                            }
                        } else {
                            if (maxLengthReached) {
                                maxLengthReached = false;
                                updateTextColor();
                            } else {
                                return;
                            }
                        }

                        dispatchAction(2001);

                        break;

                    // Action 1002 is forwarded as 2002 with the current limit as its parameter.
                    case 1002:
                        dispatchAction(2002, maxTextLength);
                        break;
                }
            }
        });

        // Padding is applied to each freshly inflated edit text.
        updatePadding();
    }

    /**
     * In NORMAL with right-aligned text the warning color goes on the title instead of the edit
     * text. DISPLAY_NUMBER casts editText, so its edit-text layout must inflate a
     * RUIDisplayNumberEditText.
     */
    private void updateTextColor() {
        switch (type) {
            case Type.NORMAL:

                if (isNotRightGravity()) {
                    if (maxLengthReached) {
                        editText.setTextColor(alertRedColor);
                    } else {
                        editText.setTextColor(grey1Color);
                    }
                } else {
                    if (maxLengthReached) {
                        title.setTextColor(alertRedColor);
                    } else {
                        title.setTextColor(grey2Color);
                    }
                }

                break;
            case Type.DISPLAY_NUMBER:
                if (maxLengthReached) {
                    ((RUIDisplayNumberEditText) editText).setCurrentNumberColor(alertRedColor);
                } else {
                    ((RUIDisplayNumberEditText) editText).setCurrentNumberColor(grey3Color);
                }

                break;
            case Type.WITH_BUTTON:
                if (maxLengthReached) {
                    editText.setTextColor(alertRedColor);
                } else {
                    editText.setTextColor(grey1Color);
                }
                break;
        }
    }

    private boolean isNotRightGravity() {
        // Both bits of Gravity.RIGHT (5) must be set: LEFT is 3 and 3 & 5 = 1, so left, centered
        // and the default LEFT|CENTER_VERTICAL all count as not right.
        return (gravity & Gravity.RIGHT) != Gravity.RIGHT;
    }

    public void setEditTextGravity(int gravity) {
        applyGravity(gravity, false);
    }

    /**
     * Skips the work when the gravity is unchanged unless forced; editText must already exist, and
     * padding is refreshed after each change.
     */
    private void applyGravity(int gravity, boolean force) {

        if (this.gravity == gravity && !force) {
            return;
        }

        this.gravity = gravity;

        editText.setGravity(this.gravity);

        updatePadding();
    }

    /**
     * Stored so that setInputBoxType can reapply it and the action 1001 handler can compare
     * lengths against it; the limit is also handed to the edit text.
     */
    public void setMaxTextLength(int maxTextLength) {
        this.maxTextLength = maxTextLength;
        editText.setMaxTextLength(maxTextLength);
    }

    /**
     * Only NORMAL and WITH_BUTTON get cursorWidth pixels of right padding; DISPLAY_NUMBER keeps
     * its layout's padding.
     */
    private void updatePadding() {
        switch (type) {
            case Type.NORMAL:
            case Type.WITH_BUTTON:
                editText.setPadding(0, 0, cursorWidth, 0);
                break;
        }
    }

    /**
     * Only NORMAL shows the clear icon, and only while the field is focused and non-empty. The
     * icon is hidden with INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void updateClearIcon(int textLength, boolean isFocused) {
        switch (type) {
            case Type.NORMAL:
                if (textLength > 0 && isFocused) {

                    if (!clearIconVisible) {
                        clearIconVisible = true;
                        clearIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (clearIconVisible) {
                        clearIconVisible = false;
                        clearIcon.setVisibility(View.INVISIBLE);
                    }
                }

                break;
        }
    }

    public static class Style<T extends RUIInsidePush> extends RUIFrameLayout.Style<T> {
    }

    /**
     * Values read from the rui_lb_inputBoxType attribute or passed to setInputBoxType.
     */
    public static class Type {
        public static final int NORMAL = 0;

        public static final int DISPLAY_NUMBER = 1;

        public static final int WITH_BUTTON = 2;
    }
}
