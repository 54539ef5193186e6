/*
 * Returns a country-rule formatter when given a context, else the fixed 3-4-4 grouping.
 */
package com.didi.one.login.util.phoneformat;

import android.content.Context;

public class PhoneFormatterFactory {

    public static PhoneFormatter create(Context context) {
        if(context != null) {
            return new RuleBasedPhoneFormatter(context);
        } else {
            return new GroupPhoneFormatter();
        }
    }
}
