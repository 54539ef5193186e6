/*
 * BusinessIdProvider that always returns an empty array, so no business ids are reported.
 */
package com.didi.one.login;

import com.didi.sdk.dependency.BusinessIdProvider;

final class DefaultBusinessIdProvider implements BusinessIdProvider {
    @Override
    public String[] getBusinessIds() {
        return new String[0];
    }
}
