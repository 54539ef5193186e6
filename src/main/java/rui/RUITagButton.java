/*
 * Implements a tag button that toggles between selected and unselected. A click sends action 2000,
 * and onAction turns that action into a flip of the selected state. The same id is bound as a
 * Boolean property, so property updates set the selection and reads return isSelected(). When
 * bold-when-selected is on, from the XML attribute or from Style, each setSelected call also sets
 * fake-bold text to match.
 */
package rui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.didi.hotpatch.Hack;
import com.didi.nova.rui.widget.R;

import rui.prop.PropBinding;

public class RUITagButton extends RUIButton {

    private interface PropDefault {
        /**
         * Used when a property update arrives with null, so null means unselected.
         */
        Boolean SELECTED = false;
        boolean initialized = initialize();

        static boolean initialize() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
            return true;
        }
    }

    /**
     * Starts false, which is also the value applyAttributes keeps when no attributes are given.
     */
    private boolean boldTextWhenSelected = false;

    public RUITagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUITagButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RUITagButton(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Runs once per instance, because the single-argument constructor delegates to the
     * two-argument one instead of calling init itself.
     */
    private void init(Context context, AttributeSet attrs) {
        applyAttributes(context, attrs);
        bindText();
        setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                // toggles the selected state, see onEvent
                sendAction(2000, new Object[0]);
            }
        });
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Starting from the current field means a missing attribute leaves the setting unchanged.
        boolean boldTextWhenSelected = this.boldTextWhenSelected;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RUITagButton);
            boldTextWhenSelected = ta.getBoolean(R.styleable.RUITagButton_rui_tb_boldTextWhenSelected, boldTextWhenSelected);
            ta.recycle();
        }

        setBoldTextWhenSelected(boldTextWhenSelected);
    }

    protected final void setBoldTextWhenSelected(boolean boldTextWhenSelected) {
        // Only a change touches the paint. For example, switching to true on an unselected tag
        // sets fake bold to false, and switching to false clears it even while selected.
        if (this.boldTextWhenSelected != boldTextWhenSelected) {
            this.boldTextWhenSelected = boldTextWhenSelected;
            if (this.boldTextWhenSelected) {
                getPaint().setFakeBoldText(isSelected());
            } else
                getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public void onAction(int eventId) {
        super.onAction(eventId);

        switch (eventId) {
            case 2000:
                // Goes through the overridden setSelected, so bold text follows: an unselected tag
                // becomes selected and turns bold if the option is on.
                setSelected(!isSelected());
                break;

            default:
                break;
        }
    }

    private void bindText() {
        bindProp(2000, new PropBinding<Boolean>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void update(Boolean selected) {
                Boolean value = selected == null ? PropDefault.SELECTED : selected;
                setSelected(value);
            }

            @Override
            public Boolean get() {
                return isSelected();
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // When the option is off the paint is left alone, since setBoldTextWhenSelected already
        // cleared it on switching off.
        if (boldTextWhenSelected)
            getPaint().setFakeBoldText(selected);
    }


    public static class Style<T extends RUITagButton> extends RUIButton.Style<T> {

        public boolean mBoldTextWhenSelected = false;

        public Style() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void updateView(T control) {
            super.updateView(control);
            // Runs after the base style. Because the setter acts only on change, a style with
            // false clears bold on a control that had it enabled.
            control.setBoldTextWhenSelected(mBoldTextWhenSelected);
        }

    }
}
