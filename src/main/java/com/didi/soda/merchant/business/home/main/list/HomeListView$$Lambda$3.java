/*
 * A shared, stateless PopupClickListener that casts the builder to PopupConfirm.Builder and
 * forwards it with the bundle to the static HomeListView.onCancelClick; a builder of any other
 * type throws ClassCastException.
 */
package com.didi.soda.merchant.business.home.main.list;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.builder.PopupBuilder;

final class HomeListView$$Lambda$3 implements PopupClickListener {
    static final PopupClickListener $instance = new HomeListView$$Lambda$3();

    private HomeListView$$Lambda$3() {
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        HomeListView.onCancelClick((PopupConfirm.Builder) popupBuilder, bundle);
    }
}
