/*
 * Reformats a phone field as the user types. afterTextChanged strips spaces, reports validity
 * through an optional CheckCallBack, then rewrites the text with the formatter chosen for the
 * context. The formatting flag stops the rewrite from recursing, and applyLengthFilter sizes the
 * field to fit the country's digits plus the format's spaces.
 */
package com.didi.one.login.util.phoneformat;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.didi.hotpatch.Hack;
import com.didi.one.login.model.CountryRule;
import com.didi.one.login.store.CountryManager;
import com.didi.one.login.util.PhoneUtils;

public class PhoneFormattingTextWatcher implements TextWatcher {

    /**
     * Set during replace, which fires afterTextChanged again. The nested call still validates but
     * skips reformatting.
     */
    boolean formatting = false;

    private PhoneFormatter formatter;
    private CheckCallBack callback;
    private Context context;

    public PhoneFormattingTextWatcher(Context context) {
        this.context = context;
        this.formatter = PhoneFormatterFactory.create(this.context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public void setCallBack(CheckCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String phone = s.toString().replaceAll(" ","");
        if (callback != null) {
            callback.hideErr();
        }

        // An empty field reports failure without showing an error.
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.isSuccess(false);
            }
        } else {
            if (callback != null) {

                CountryRule countryRule = CountryManager.getInstance().getCountryRule(context);
                if (!PhoneUtils.isValidPhoneNumber(phone, context)) {
                    callback.isSuccess(false);
                    callback.showErr();
                } else {
                    // With a positive max_len, exactly that many digits succeeds. Fewer digits
                    // report false without an error, and more digits also show the error. For
                    // max_len 11, 10 digits stay silent and 12 digits show the error.
                    if (countryRule != null && countryRule.max_len > 0) {
                        if (countryRule.max_len == phone.length()) {
                            callback.isSuccess(true);
                        } else {
                            callback.isSuccess(false);
                            if (phone.length() > countryRule.max_len) {
                                callback.showErr();
                            }
                        }
                    } else {
                        callback.isSuccess(true);
                    }
                }
            }
            // Formatting runs even when no callback is set, because it sits outside the callback
            // check.
            if (!formatting) {
                Log.d("PhoneFormatTextWatcher", "normal :" + phone);
                phone = formatter.format(phone);
                Log.d("PhoneFormatTextWatcher", "formatted :" + phone);
                formatting = true;
                s.replace(0, s.length(), phone, 0, phone.length());
                formatting = false;
            }
        }
    }

    public interface CheckCallBack{
        void hideErr();
        void showErr();
        void isSuccess(boolean isSuccess);
    }

    public static void applyLengthFilter(EditText etPhone, Context context) {

        CountryRule countryRule = CountryManager.getInstance().getCountryRule(context);
        if (countryRule != null && etPhone != null && countryRule.max_len > 0 && countryRule.format != null) {
            char[] formats = countryRule.format.toCharArray();
            int spaceNums = 0;
            for (int i = 0; i < formats.length; i++) {
                if (' ' == formats[i]) {
                    spaceNums++;
                }
            }
            // Adds one slot per space in the format, so the spaces inserted by formatting do not
            // use up the digit limit. max_len 11 with "xxx xxxx xxxx" gives 13.
            int maxLength = countryRule.max_len + spaceNums;
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }
}
