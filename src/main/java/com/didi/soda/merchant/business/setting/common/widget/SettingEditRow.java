/*
 * Single-line input row laid out from left to right as a prefix label, an input field and a suffix
 * label, each filling the row's height. Styling is fixed in init. The public setters forward text,
 * hint, input type, watchers and a width limit to the inner views.
 */
package com.didi.soda.merchant.business.setting.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.merchant.R;

/**
 * 设置页 输入类型的行 支持前缀和后缀
 */

public class SettingEditRow extends LinearLayout {

    private EditText editText;
    private TextView prefixText;
    private TextView suffixText;


    /**
     * SettingEditRow
     * @param context 上下文
     */
    public SettingEditRow(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * SettingEditRow
     * @param context 上下文
     * @param attrs  attributeset
     */
    public SettingEditRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * SettingEditRow
     * @param context 上下文
     * @param attrs attributeset
     * @param defStyleAttr def style
     */
    public SettingEditRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.setOrientation(HORIZONTAL);
        editText = new EditText(context);
        prefixText = new TextView(context);
        suffixText = new TextView(context);
        int padding = DisplayUtils.dp2px(getContext(), 5);
        editText.setPadding(padding, 0, padding, 0);
        // A null background drops the default underline, so the field shows only its text.
        editText.setBackground(null);
        // End gravity keeps typed text against the suffix side.
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        prefixText.setGravity(Gravity.CENTER_VERTICAL);
        suffixText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setSingleLine();
        prefixText.setSingleLine();
        suffixText.setSingleLine();
        // setTextSize without a unit is in sp, so all three labels scale with the user's font
        // setting.
        editText.setTextSize(15);
        prefixText.setTextSize(15);
        suffixText.setTextSize(15);
        Resources resources = context.getResources();
        editText.setTextColor(resources.getColor(R.color.merchant_333333));
        prefixText.setTextColor(resources.getColor(R.color.merchant_666666));
        suffixText.setTextColor(resources.getColor(R.color.merchant_666666));
        editText.setHintTextColor(resources.getColor(R.color.merchant_CCCCCC));
        // Each child is as wide as its content, so the field widens as its text grows until
        // setEditTextMaxWidth limits it.
        addView(prefixText, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(editText, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(suffixText, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setEditText(String editText) {
        this.editText.setText(editText);
    }

    public String getEditText() {
        // Returns the current contents, or an empty string when nothing is entered.
        return this.editText.getText().toString();
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        // A null watcher is ignored. Each non-null watcher is added alongside any earlier ones
        // rather than replacing them.
        if (textWatcher != null) {
            this.editText.addTextChangedListener(textWatcher);
        }
    }

    public void setHint(String hint) {
        this.editText.setHint(hint);
    }

    public void setInputType(int inputType) {
        // Takes android.text.InputType flags, such as those for number or decimal entry.
        this.editText.setInputType(inputType);
    }

    public void setPrefix(String prefix) {
        this.prefixText.setText(prefix);
    }

    public void setSuffix(String suffix) {
        this.suffixText.setText(suffix);
    }

    public void setEditTextMaxWidth(int maxWidth) {
        // The width is in pixels; past it, the single-line field scrolls its text horizontally.
        this.editText.setMaxWidth(maxWidth);
    }
}
