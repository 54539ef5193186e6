/*
 * Adapts the platform-neutral same-route proxy to Tencent's DidiSameRouteProxy. The constructor
 * creates the Tencent object, and each update converts common types to Tencent types before
 * forwarding. The start point goes through NavConverter, while the destination and pass-way points
 * go through MapConverter. An update is skipped only when the wrapped object is absent.
 */
package com.didi.common.navigation.adapter.tencentadapter;

import android.support.annotation.Keep;

import com.didi.common.map.adapter.tencentadapter.converter.MapConverter;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.adapter.tencentadapter.converter.NavConverter;
import com.didi.common.navigation.base.sameroute.AbstractSameRouteProxy;
import com.didi.common.navigation.data.NavPoint;
import com.didi.hotpatch.Hack;
import com.didi.map.DidiSameRouteProxy;

import java.util.List;

@Keep
public class TencentSameRouteProxy extends AbstractSameRouteProxy {
    /**
     * Created in the constructor and never reassigned in this class.
     */
    private DidiSameRouteProxy mDidiSameRouteProxy;
    
    public TencentSameRouteProxy() {
    	mDidiSameRouteProxy = new DidiSameRouteProxy();
    	// Keeps a reference to the hotpatch Hack class; never runs.
    	if (Boolean.FALSE) {
    		try {
    			System.out.println(Hack.class);
    		} catch (Throwable e) {
    		}
    	}
    }

    /**
     * Returns the same instance the update methods write to, so callers can use it directly.
     */
    public DidiSameRouteProxy getProxy() {
    	return mDidiSameRouteProxy;
    }
    
    @Override
    public void updateStartPoint(NavPoint startPoint) {
    	if(mDidiSameRouteProxy != null) {
    		// Only the point is converted. If the wrapped object were null, the update would be
    		// dropped without any signal.
    		mDidiSameRouteProxy.updateStartPoint(NavConverter.convertNavPoint(startPoint));
    	}
    }

    @Override
    public void updateDestinationPoint(LatLng destPoint) {
    	if(mDidiSameRouteProxy != null) {
    		mDidiSameRouteProxy.updateDestinationPoint(MapConverter.toTencentLatLng(destPoint));
    	}
    }

    @Override
    public void updatePassWayPoints(List<LatLng> pointList) {
    	if(mDidiSameRouteProxy != null) {
    		mDidiSameRouteProxy.updatePassWayPoints(MapConverter.toTencentLatLngList(pointList));
    	}
    }
}
