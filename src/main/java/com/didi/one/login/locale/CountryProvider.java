/*
 * Supplies a numeric location country code; LocaleHelper treats values of 0 or below as absent.
 */
package com.didi.one.login.locale;

public interface CountryProvider {

    public int getLocCountry();
}
