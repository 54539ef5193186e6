/*
 * Shows a list of texts as tag buttons laid out two per row, and tracks which of them are
 * selected. Property 2000 takes the texts and rebuilds every row and button. Property 2001 takes
 * the selected positions and pushes a checked value into each button's props. A button's own
 * action 2000 adds or removes its position in the same selectedIndexes list. The button style,
 * from XML or from Style.updateView, is given zero width and weight 1 and stored in each button's
 * props under key Integer.MAX_VALUE, so two buttons share a row.
 */
package rui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.nova.rui.widget.R;

import java.util.ArrayList;
import java.util.List;

import rui.action.ActionListener;
import rui.config.DebugConfig;
import rui.util.ObjectUtils;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.Dimension;
import rui.style.RUIWidgetStyle;

public class RUITagButtonGroup extends RUILinearLayout {

    /**
     * Values of the rui_tbg_tagButtonStyle attribute; NONE, the default, leaves no button style
     * set.
     */
    private static class TagButtonStyle {
        private static final int NONE = 0;
        private static final int DARK = 1;
        private static final int ORANGE = 2;


        private TagButtonStyle() {
        }
    }

    public static class Style<T extends RUITagButtonGroup> extends RUILinearLayout.Style<T> {

        /**
         * Passed to setTagButtonStyle after the base style is applied, which also rewrites this
         * object's layout width and weight.
         */
        public RUITagButton.Style<RUITagButton> mTagButtonStyle;

        @Override
        public void updateView(T view) {
            super.updateView(view);
            view.setTagButtonStyle(mTagButtonStyle);
        }
    }

    private RUITagButton.Style<RUITagButton> tagButtonStyle;
    /**
     * Drawn between the two buttons of a row; its intrinsic width also sizes the right margin of a
     * lone last button.
     */
    private Drawable dividerDrawable;
    private List<CharSequence> tagTexts;
    /**
     * Positions into tagButtonProps, filled by property 2001 and changed by button taps; the
     * property's get() returns this same list, not a copy.
     */
    private List<Integer> selectedIndexes;


    /**
     * One entry per button in text order, so entry i holds the props bound to the button for text
     * i.
     */
    private List<RUIProps> tagButtonProps;

    public RUITagButtonGroup(Context context) {
        this(context, null);
    }

    public RUITagButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUITagButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The lists must exist before applyAttributes runs, since setTagButtonStyle walks
     * tagButtonProps.
     */
    private void init(Context context, AttributeSet attrs) {
        dividerDrawable = getResources().getDrawable(R.drawable.rui_shape_tag_button_group_button_divider);
        tagTexts = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        tagButtonProps = new ArrayList<>();

        setupLayout(context);

        applyAttributes(context, attrs);

        bindProps();
    }

    private void setupLayout(Context context) {
        // Rows stack vertically, with a line divider only between rows, not before the first row
        // or after the last.
        setOrientation(VERTICAL);
        setDividerDrawable(getResources().getDrawable(R.drawable.rui_shape_tag_button_group_line_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        int style = TagButtonStyle.NONE;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RUITagButtonGroup);
            style = a.getInt(R.styleable.RUITagButtonGroup_rui_tbg_tagButtonStyle, TagButtonStyle.NONE);
            a.recycle();
        }
        // There is no default branch, so any other attribute value leaves tagButtonStyle null and
        // buttons get a null style entry.
        switch (style) {
            case TagButtonStyle.DARK: {
                setTagButtonStyle(RUIWidgetStyle.TagButton.dark());
            }
            break;
            case TagButtonStyle.ORANGE: {
                setTagButtonStyle(RUIWidgetStyle.TagButton.orange());
            }
            break;
        }
    }

    protected final void setTagButtonStyle(RUITagButton.Style<RUITagButton> tagButtonStyle) {
        // On a change, the style object itself gets width 0 and weight 1, so inside a row with
        // weight sum 2 each button takes half the width. The style is then pushed into the props
        // of buttons already built; a null style only replaces the field.
        if (!ObjectUtils.isEqual(this.tagButtonStyle, tagButtonStyle)) {
            this.tagButtonStyle = tagButtonStyle;
            if (this.tagButtonStyle != null) {
                this.tagButtonStyle.mLayoutWidth = Dimension.of(0);
                this.tagButtonStyle.mLayoutWeight = 1;

                final int length = tagButtonProps.size();
                for (int i = 0; i < length; i++) {
                    RUIProps props = tagButtonProps.get(i);
                    // style key
                    props.put(Integer.MAX_VALUE, this.tagButtonStyle);
                }
            }
        }
    }

    private void bindProps() {
        // tag texts
        bindPropListener(2000, new PropBinding<List<CharSequence>>() {
            @Override
            public void update(List<CharSequence> texts) {
                // A null list always rebuilds and leaves no buttons, while an equal list is
                // ignored. The selection is cleared because old positions would otherwise point at
                // the new buttons.
                if (texts == null || !ObjectUtils.isEqual(tagTexts, texts)) {
                    selectedIndexes.clear();
                    tagTexts.clear();
                    if (texts != null) {
                        tagTexts.addAll(texts);
                    }

                    buildTagButtons(RUITagButtonGroup.this, tagButtonProps, tagTexts);
                }
            }

            @Override
            public List<CharSequence> get() {
                return tagTexts;
            }
        });

        // selected indexes
        bindPropListener(2001, new PropBinding<List<Integer>>() {
            @Override
            public void update(List<Integer> indexes) {
                // Null clears every selection; a new list replaces the old one rather than merging
                // with it.
                if (indexes == null || !ObjectUtils.isEqual(selectedIndexes, indexes)) {
                    selectedIndexes.clear();
                    if (indexes != null) {
                        selectedIndexes.addAll(indexes);
                    }
                    updateSelection(tagButtonProps, selectedIndexes);
                }
            }

            @Override
            public List<Integer> get() {
                return selectedIndexes;
            }
        });
    }

    private void buildTagButtons(LinearLayout container, List<RUIProps> tagButtonProps, List<CharSequence> texts) {
        // Old rows and their props are dropped first, so after an empty list the group has no
        // children and no props.
        container.removeAllViews();
        tagButtonProps.clear();

        final int textCount = texts.size();
        if (textCount == 0) {
            return;
        }

        LinearLayout row = null;
        for (int i = 0; i < textCount; i++) {
            if (i % 2 == 0) { // new row
                row = new LinearLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(2);
                row.setDividerDrawable(dividerDrawable);
                row.setShowDividers(SHOW_DIVIDER_MIDDLE);
                // This is only true for the last text when the count is odd. With 3 texts, i is 2,
                // 3 - 2 is 1, and the margin is (2 + 2 - 3) times the divider width, so one
                // divider width. The lone button then ends up as wide as a button that shares its
                // row with a divider.
                if (textCount - i < 2) {
                    layoutParams.rightMargin = ((i + 2) - textCount) * dividerDrawable.getIntrinsicWidth();
                }
                container.addView(row, layoutParams);
            }
            // boxed so that remove() removes the value, not the position
            final Integer index = i;

            RUITagButton button = new RUITagButton(getContext());
            row.addView(button);

            // These are the same adjustments setTagButtonStyle makes, applied again before the
            // style goes into each button's props.
            if (tagButtonStyle != null) {
                tagButtonStyle.mLayoutWidth = Dimension.of(0);
                tagButtonStyle.mLayoutWeight = 1;
            }

            // 1000: text, Integer.MAX_VALUE: style
            RUIProps props = RUIProps.create()
                    .put(1000, texts.get(i))
                    .put(Integer.MAX_VALUE, tagButtonStyle);
            props.bindView(button);
            // Props are added in loop order, so a list position equals the text index that
            // updateSelection uses.
            tagButtonProps.add(props);

            button.setActionListener(new ActionListener() {
                @Override
                public void onAction(int action, RUIActionView view, Object... extras) {
                    switch (action) {
                        // The button's prop 2000 is its checked state; null or false removes this
                        // button's position. This path changes selectedIndexes directly and does
                        // not call updateSelection.
                        case 2000: {
                            Boolean checked = (Boolean) view.getProp(2000);
                            if (checked != null && checked) {
                                selectedIndexes.add(index);
                            } else {
                                selectedIndexes.remove(index);
                            }
                        }
                        break;
                    }
                }
            });
        }
    }

    /**
     * Sets every button unchecked, then checks each listed position. With 3 buttons and indexes
     * [0, 5], button 0 is checked, and 5 throws in debug builds or is skipped otherwise.
     */
    private void updateSelection(List<RUIProps> tagButtonProps, List<Integer> selectedTagButtonIndexes) {
        final int tagButtonLength = tagButtonProps.size();
        for (int i = 0; i < tagButtonLength; i++) {
            RUIProps tagButtonProp = tagButtonProps.get(i);
            tagButtonProp.put(2000, false);
        }

        final int selectedTagButtonLength = selectedTagButtonIndexes.size();
        for (int i = 0; i < selectedTagButtonLength; i++) {
            final int selectedTagButtonIndex = selectedTagButtonIndexes.get(i);
            if (selectedTagButtonIndex >= tagButtonLength) {
                if (DebugConfig.isDebug()) {
                    throw new IllegalStateException("selectedTagButtonIndex must be smaller than tagButton " +
                            "length selectedTagButtonIndex: " + selectedTagButtonIndex + " tagButtonLength: " + tagButtonLength);
                }
                continue;
            }
            RUIProps tagButtonProp = tagButtonProps.get(selectedTagButtonIndex);
            tagButtonProp.put(2000, true);
        }
    }
}
