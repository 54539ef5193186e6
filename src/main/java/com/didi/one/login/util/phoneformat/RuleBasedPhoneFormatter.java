/*
 * Delegates to PhoneUtils.formatPhoneNumber with the stored context, so the pattern is read from
 * the current country rule on every call rather than fixed at construction.
 */
package com.didi.one.login.util.phoneformat;

import android.content.Context;

import com.didi.hotpatch.Hack;
import com.didi.one.login.util.PhoneUtils;

public class RuleBasedPhoneFormatter implements PhoneFormatter {


    Context context;

    public RuleBasedPhoneFormatter(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public String format(String phoneNumber) {

        return PhoneUtils.formatPhoneNumber(phoneNumber, this.context);
    }
}
