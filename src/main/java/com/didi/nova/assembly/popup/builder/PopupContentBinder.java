/*
 * Callback that wires custom content to a popup and its state bundle.
 */
package com.didi.nova.assembly.popup.builder;

import android.os.Bundle;
import android.view.View;

public interface PopupContentBinder<B extends PopupBuilder> {

    void bind(B popupBuilder, View content, Bundle state);

}
