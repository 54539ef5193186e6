/*
 * Turns a raw phone number string into its displayed form.
 */
package com.didi.one.login.util.phoneformat;

public interface PhoneFormatter {

    public String format(String phoneNumber);
}
