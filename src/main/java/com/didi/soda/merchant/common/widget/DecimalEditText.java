/*
 * A numeric text field that limits how many digits follow the decimal point. The limit is read
 * from the first DecimalEditText styleable attribute, with 1 as default, and can be changed with
 * setDecimalNumber. One InputFilter sends every edit to filterInput, which returns null to accept,
 * "" to reject, or "0." to replace a leading point. Paste from the context menu does nothing.
 */
package com.didi.soda.merchant.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.soda.merchant.R;

/**
 * 数字的小数位数的输入框
 */
public class DecimalEditText extends EditTextCompat {

    public DecimalEditText(Context context) {
        this(context, null);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private int decimalNumber;
    private void init(Context context, AttributeSet attrs){
        final TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.DecimalEditText);
        // Index 0 is the first attribute of the styleable array; when it is absent, 1 is used.
        decimalNumber = attributeArray.getInt(0, 1);
        attributeArray.recycle();
        // setFilters replaces any filters set earlier, including ones from XML.
        setFilters(new InputFilter[]{
                new InputFilter(){
                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        return filterInput(source, start, end, dest, dstart, dend);
                    }
                }
        });
    }

    final CharSequence filterInput(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
        String oldDis = dest.toString();
        // A point typed into an empty field becomes "0.".
        if (source.equals(".") && oldDis.length() == 0) {
            return "0.";
        }
        // A second point is rejected.
        if (source.equals(".") && oldDis.length() > 0 && oldDis.contains(".")) {
            return "";
        }
        if (oldDis.contains(".")) {
            int index = oldDis.indexOf(".");
            // len is the number of digits after the point at the edit position. With a limit of 1,
            // typing at the end of "12.3" gives dend 4, index 2 and len 2 > 1, so it is rejected.
            // Typing before the point gives len 0 and is accepted.
            int len = dend - index;
            //最多输入decimalNumber位的小数
            if (len > (getDecimalNumber()) && oldDis.contains(".")) {
                return "";
            }
        }
        return null;
    }


    public int getDecimalNumber() {
        return decimalNumber;
    }

    /**
     * 小数点位数
     */
    public void setDecimalNumber(int decimalNumber) {
        this.decimalNumber = decimalNumber;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste is swallowed and reports not handled; every other menu action goes to the base
        // class.
        if (id == android.R.id.paste) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

}
