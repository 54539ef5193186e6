/*
 * 60dp setting row built in code: a title on the left and, on the right, a checkbox, quantity
 * stepper, edit row, or value text plus arrow, depending on the type passed to initType. Children
 * are layered in a FrameLayout, so the right-side views are pinned with end gravity and margins
 * rather than measured against the title. initType must run before any other setter, because it
 * creates the only child each setter reaches. A setter for a type the row was not given
 * dereferences a null field and throws NullPointerException.
 */
package com.didi.soda.merchant.business.setting.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.soda.merchant.R;

public class SettingItemView extends FrameLayout {

    /**
     * Row type codes for initType; any other value yields a row with only its title.
     */
    public static final int SETTING_ITEM_TYPE_CLICK = 0;

    public static final int SETTING_ITEM_TYPE_CHECK = 1;

    public static final int SETTING_ITEM_TYPE_QUANTITY = 2;

    public static final int SETTING_ITEM_TYPE_EDIT = 3;

    /**
     * Styles for setValueStyle; an unknown value leaves the current look unchanged.
     */
    public static final int VALUE_STYLE_NORMAL = 0;

    public static final int VALUE_STYLE_BUSINESS_OFF = 1;

    /**
     * Styles for setCheckBoxStyle, each mapped to a button drawable; an unknown value keeps the
     * current drawable.
     */
    public static final int CHECK_BOX_STYLE_NORMAL = 0;

    public static final int CHECK_BOX_STYLE_SWIPE = 1;

    private TextView valueText;

    private CheckBox checkBox;

    private QuantityOperateBar quantityBar;

    private SettingEditRow editRow;

    /**
     * Warning icon shown beside the value in the business-off style. It is loaded only for click
     * rows.
     */
    private Drawable icon;

    public SettingItemView(Context context) {
        super(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initType(int type, String title) {
        // Each child gets this same height, so gravity alone centers its content vertically.
        int height = getDimensionPixelSize(R.dimen.merchant_60dp);
        // LinearLayout params assume the row is placed in a LinearLayout, as SettingLayout does.
        LinearLayout.LayoutParams selfLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
        );
        this.setLayoutParams(selfLayoutParams);
        this.addView(createTitleView(title, height));
        switch (type) {
            case SETTING_ITEM_TYPE_CHECK:
                checkBox = createCheckBox(height);
                this.addView(checkBox);
                break;
            case SETTING_ITEM_TYPE_QUANTITY:
                quantityBar = createQuantityBar(height);
                this.addView(quantityBar);
                break;
            case SETTING_ITEM_TYPE_CLICK:
                icon = getDrawable(R.drawable.merchant_setup_icon_prompting);
                // setCompoundDrawables draws with the drawable's existing bounds, so the icon gets
                // a fixed 14dp square here. Without these bounds it would have zero size.
                icon.setBounds(0, 0, getDimensionPixelSize(R.dimen.merchant_14dp), getDimensionPixelSize(R.dimen.merchant_14dp));
                valueText = createValueView(height);
                this.addView(valueText);
                // The arrow is added after the value, so it is drawn above it in the frame.
                this.addView(createArrowView(height));
                break;
            case SETTING_ITEM_TYPE_EDIT:
                editRow = createEditRow(height);
                this.addView(editRow);
                break;
            default:
                break;
        }
    }

    /**
     * 标题
     * @param text 文案
     * @param height 高
     * @return view
     */
    private TextView createTitleView(String text, int height) {
        FrameLayout.LayoutParams textViewLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                height);
        textViewLayoutParams.leftMargin = getDimensionPixelSize(R.dimen.merchant_20dp);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getColor(R.color.merchant_333333));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        textView.setLayoutParams(textViewLayoutParams);
        return textView;
    }

    /**
     * 赋值View
     * @param height 高
     * @return view
     */
    private TextView createValueView(int height) {
        LayoutParams valueTextLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                height);
        valueTextLayoutParams.gravity = Gravity.END;
        // 38dp on the right clears the arrow: 12dp of width plus its 20dp margin is 32dp, which
        // leaves a 6dp gap.
        valueTextLayoutParams.rightMargin = getDimensionPixelSize(R.dimen.merchant_38dp);
        // 128dp on the left leaves room for the title. Longer values are cut to one line ending in
        // an ellipsis.
        valueTextLayoutParams.leftMargin = getDimensionPixelSize(R.dimen.merchant_128dp);
        TextView valueText = new TextView(getContext());
        valueText.setTextColor(getColor(R.color.merchant_666666));
        valueText.setTextSize(16);
        valueText.setEllipsize(TextUtils.TruncateAt.END);
        valueText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        valueText.setLayoutParams(valueTextLayoutParams);
        valueText.setSingleLine();
        // Gap between the business-off icon and the value text.
        valueText.setCompoundDrawablePadding(getDimensionPixelSize(R.dimen.merchant_6dp));
        return valueText;
    }

    /**
     * 箭头
     * @param height 高
     * @return imageview
     */
    private ImageView createArrowView(int height) {
        LayoutParams arrowImageViewLayoutParams = new LayoutParams(
                getDimensionPixelSize(R.dimen.merchant_12dp),
                height);
        arrowImageViewLayoutParams.gravity = Gravity.END;
        arrowImageViewLayoutParams.rightMargin = getDimensionPixelSize(R.dimen.merchant_20dp);
        ImageView arrowImageView = new ImageView(getContext());
        arrowImageView.setImageResource(R.drawable.common_icon_right_arrow);
        arrowImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrowImageView.setLayoutParams(arrowImageViewLayoutParams);
        return arrowImageView;
    }

    /**
     * checkbox
     * @param height 高
     * @return checkbox
     */
    private CheckBox createCheckBox(int height) {
        LayoutParams checkBoxLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                height);
        checkBoxLayoutParams.gravity = Gravity.END;
        checkBoxLayoutParams.rightMargin = getDimensionPixelSize(R.dimen.merchant_20dp);
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setLayoutParams(checkBoxLayoutParams);
        return checkBox;
    }

    /**
     * QuantityOperateBar
     * @param height 高
     * @return QuantityOperateBar
     */
    private QuantityOperateBar createQuantityBar(int height) {
        LayoutParams quantityBarLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                height);
        quantityBarLayoutParams.gravity = Gravity.END;
        quantityBarLayoutParams.rightMargin = getDimensionPixelSize(R.dimen.merchant_20dp);
        // The one-argument constructor gives the stepper its default sizes: 22dp buttons, 10dp
        // spacing and 14sp text.
        QuantityOperateBar quantityBar = new QuantityOperateBar(getContext());
        quantityBar.setLayoutParams(quantityBarLayoutParams);
        return quantityBar;
    }

    private SettingEditRow createEditRow(int height) {
        LayoutParams editRowLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                height);
        editRowLayoutParams.gravity = Gravity.END;
        editRowLayoutParams.rightMargin = getDimensionPixelSize(R.dimen.merchant_20dp);
        SettingEditRow editRow = new SettingEditRow(getContext());
        // Caps the input field at 200dp.
        editRow.setEditTextMaxWidth(getDimensionPixelSize(R.dimen.merchant_200dp));
        editRow.setLayoutParams(editRowLayoutParams);
        return editRow;
    }

    public void setValue(String value) {
        // Valid only on click rows; other types leave valueText null.
        valueText.setText(value);
    }

    public void setValueStyle(int style) {
        switch (style) {
            case VALUE_STYLE_NORMAL:
                valueText.setTextColor(getColor(R.color.merchant_666666));
                // Passing nulls removes the icon that the business-off style adds.
                valueText.setCompoundDrawables(null, null, null, null);
                break;
            case VALUE_STYLE_BUSINESS_OFF:
                valueText.setTextColor(getColor(R.color.merchant_F84451));
                // Relies on the 14dp bounds given to icon in initType.
                valueText.setCompoundDrawables(icon, null, null, null);
                break;
            default:
                break;
        }
    }

    public void setCheckBoxStyle(int style) {
        switch (style) {
            case CHECK_BOX_STYLE_NORMAL:
                // Valid only on check rows.
                checkBox.setButtonDrawable(R.drawable.merchant_selector_common_checkbox);
                break;
            case CHECK_BOX_STYLE_SWIPE:
                checkBox.setButtonDrawable(R.drawable.merchant_selector_setting_checkbox_swipe);
                break;
            default:
                break;
        }
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setQuantity(int quantity) {
        // Forwards to the stepper, which refreshes its text and buttons but does not notify its
        // controller.
        quantityBar.setQuantity(quantity);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Replaces any earlier listener. The listener also fires when setChecked changes the state
        // from code.
        this.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setQuantityOperateBarController(QuantityOperateBar.QuantityOperateBarController quantityOperateBarController) {
        // The stepper only stores the controller, so its enable flags apply from the next
        // setQuantity or click.
        quantityBar.setQuantityOperateBarController(quantityOperateBarController);
    }

    public void setEditText(String editText) {
        this.editRow.setEditText(editText);
    }

    public String getEditText() {
        return this.editRow.getEditText();
    }

    public void addEditTextWatcher(TextWatcher textWatcher) {
        this.editRow.addTextWatcher(textWatcher);
    }

    public void setEditTextHint(String hint) {
        this.editRow.setHint(hint);
    }

    public void setEditTextInputType(int inputType) {
        this.editRow.setInputType(inputType);
    }

    public void setEditTextPrefix(String prefix) {
        this.editRow.setPrefix(prefix);
    }

    public void setEditTextSuffix(String suffix) {
        this.editRow.setSuffix(suffix);
    }

    private int getColor(int colorId) {
        // Resources.getColor without a theme, resolving the id to an ARGB int.
        return getContext().getResources().getColor(colorId);
    }

    private int getDimensionPixelSize(int res) {
        // Unlike Resources.getDimensionPixelSize, which rounds, this cast truncates: 14dp at
        // density 2.625 is 36.75, which becomes 36.
        return (int) getContext().getResources().getDimension(res);
    }

    private Drawable getDrawable(int res) {
        return getContext().getResources().getDrawable(res);
    }

}
