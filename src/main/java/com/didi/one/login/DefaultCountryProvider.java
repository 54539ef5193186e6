/*
 * CountryProvider that always returns 86, which LocaleHelper.getLanguageTag maps to zh-CN.
 */
package com.didi.one.login;

import com.didi.one.login.locale.CountryProvider;

final class DefaultCountryProvider implements CountryProvider {
    @Override
    public int getLocCountry() {
        return 86;
    }
}
