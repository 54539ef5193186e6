/*
 * Splits a number into groups of 3, 4 and the rest by inserting a space before the characters at
 * positions 3 and 7, so "13812345678" becomes "138 1234 5678". Null or empty input yields "".
 */
package com.didi.one.login.util.phoneformat;

import android.text.TextUtils;

import com.didi.hotpatch.Hack;

public class GroupPhoneFormatter implements PhoneFormatter {

    public GroupPhoneFormatter() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public String format(String phoneNumber) {

        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        int SPLIT_WIDTH = 3;

        int posOfSplit = 0;

        StringBuffer formatPhoneNumber = new StringBuffer();

        char[] numChars = phoneNumber.toCharArray();
        for (char c : numChars) {

            // Only these two positions get a space, so every character from position 7 onward
            // stays in the last group.
            if (posOfSplit == SPLIT_WIDTH || posOfSplit == SPLIT_WIDTH + 4) {
                formatPhoneNumber.append(' ');
                formatPhoneNumber.append(c);
            } else {
                formatPhoneNumber.append(c);
            }

            posOfSplit++;
        }
        return formatPhoneNumber.toString();
    }
}
