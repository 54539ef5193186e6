/*
 * Supplies the current highlight key; SearchResultView answers it from its presenter.
 */
package com.didi.soda.merchant.common.component.search.result;

public interface HighLightKeyProvider {
    String getHighLightKey();
}
