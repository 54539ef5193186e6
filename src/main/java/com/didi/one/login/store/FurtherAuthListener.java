/*
 * Callback for an extra verification step during sign-in, given a fingerprint string and a
 * LoginMarker; Serializable so serialized objects can hold it.
 */
package com.didi.one.login.store;

import java.io.Serializable;

public interface FurtherAuthListener extends Serializable {

	public void onFurtherAuth(String fingerPrint, LoginMarker authMarker);

}
