/*
 * Vendor-change listener that re-runs the passenger's init with the map's current context, the
 * same map, and the phone number captured when the listener was created.
 */
package com.didi.common.navigation;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.hotpatch.Hack;

class SctxPassenger$1 implements Map.OnMapVendorChangeListener
{

	SctxPassenger$1(SctxPassenger passenger, String phoneNumber)
	{
		outer = passenger;
		passengerPhoneNumber = phoneNumber;
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void onMapVendorChange(MapVendor v)
	{
		outer.init(outer.map.getContext(), outer.map, passengerPhoneNumber);
	}

	final SctxPassenger outer;
	private final String passengerPhoneNumber;
}
