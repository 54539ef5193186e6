/*
 * A PopupClickListener bound to one HomeListView that casts the builder to PopupConfirm.Builder
 * and forwards it with the bundle to onConfirmClick; a builder of any other type throws
 * ClassCastException.
 */
package com.didi.soda.merchant.business.home.main.list;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.builder.PopupBuilder;

final class HomeListView$$Lambda$2 implements PopupClickListener {
    private final HomeListView arg$1;

    HomeListView$$Lambda$2(HomeListView $this) {
        this.arg$1 = $this;
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        this.arg$1.onConfirmClick((PopupConfirm.Builder) popupBuilder, bundle);
    }
}
