/*
 * Callback for popup clicks that receives the popup and its shared state bundle.
 */
package com.didi.nova.assembly.popup.builder;

import android.os.Bundle;

public interface PopupClickListener<T extends PopupBuilder> {

    void onClick(T popup, Bundle state);

}
