/*
 * Scope built on a content view, with no behaviour of its own beyond what Scope provides.
 */
package com.didi.soda.merchant.common.component.search.init;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Scope;

public class SearchInitComponent extends Scope {
    public SearchInitComponent(ViewGroup contentView) {
        super(contentView);
    }
}
