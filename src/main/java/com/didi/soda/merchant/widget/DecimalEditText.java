/*
 * An EditText that limits how many digits can follow the decimal point. The limit comes from the
 * DecimalEditText styleable and defaults to 1. One InputFilter enforces it and replaces any
 * filters set before. Both constructors reach initAttributes, so the filter is installed in either
 * case.
 */
package com.didi.soda.merchant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.soda.merchant.R;

/**
 * 小数位数输入限制EditText
 */
public class DecimalEditText extends EditTextCompat {

    //小数点位数
    private int decimalNumber;


    public DecimalEditText(Context context){
        this(context, null);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecimalEditText);
        // Index 0 of the styleable, or 1 when the attribute is absent. setDecimalNumber can change
        // it later, and the filter reads the current value on each edit.
        decimalNumber = typedArray.getInt(0, 1);
        typedArray.recycle();

        setFilters(
                new InputFilter[]{
                        (source, start, end, dest, dstart, dend) -> {
                            return filterInput(source, start, end, dest, dstart, dend);
                        }
                }
        );
    }

    /**
     * Returns null to accept the edit, an empty string to drop it, or replacement text. Typing '.'
     * into an empty field yields '0.', and a second '.' is dropped.
     */
    final CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
        String dstStr = dest.toString();
        if(source.equals(".") && dstStr.length() == 0){
            return "0.";
        }else if(source.equals(".") && dstStr.length() > 0 && dstStr.contains(".")){
            return "";
        }else if (dstStr.contains(".")) {//如果dest中已经存在小数点，当前小数点后面的长度大于规定值的时候，不响应修改
            // Counts positions from the point to the end of the edit. With a limit of 2 and dest
            // '3.45', an insertion at dend 4 gives 4-1=3, which is at least 3, so it is rejected.
            // An insertion before the point gives zero or less and is accepted.
            int digits = dend - dstStr.indexOf(".");
            if (digits >= getDecimalNumber() + 1) {
                return "";
            }
        }
        return null;
    }

    public int getDecimalNumber() {
        return decimalNumber;
    }

    public void setDecimalNumber(int decimalNumber) {
        this.decimalNumber = decimalNumber;
    }
}
