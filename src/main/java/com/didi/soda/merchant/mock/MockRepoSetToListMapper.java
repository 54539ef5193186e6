/*
 * Turns a HashSet handed through RxJava into a new ArrayList of the same elements, using one
 * shared stateless instance.
 */
package com.didi.soda.merchant.mock;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;

final class MockRepoSetToListMapper implements Function {
    static final Function instance = new MockRepoSetToListMapper();

    private MockRepoSetToListMapper() {
    }

    @Override
    public Object apply(Object repoEntities) {
        // The input must be a HashSet or the cast throws ClassCastException.
        return new ArrayList((HashSet) repoEntities);
    }
}
