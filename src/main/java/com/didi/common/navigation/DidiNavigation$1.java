package com.didi.common.navigation;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.hotpatch.Hack;

/**
 * 当地图内核改变，需要重置{@link com.didi.common.navigation.delegate.navigation.NavigationDelegate}对象，这样才能使用当地图对应的导航内核
 * @see com.didi.common.map.Map#getMapVendor
 */
class DidiNavigation$1 implements Map.OnMapVendorChangeListener
{

	DidiNavigation$1(DidiNavigation didinavigation)
	{
		outer = didinavigation;
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * v is ignored, because the factory reads the vendor from the map itself.
	 */
	@Override
	public void onMapVendorChange(MapVendor v)
	{
		if (outer.delegate != null)
		{
			// The old delegate is destroyed before it is replaced. If no delegate exists yet,
			// nothing is created. The replacement can be null when the factory fails.
			outer.delegate.onDestroy();
			outer.delegate = NavigationDelegateFactory.create(outer.map.getContext().getApplicationContext(), outer.map);
		}
	}

	final DidiNavigation outer;
}
