/*
 * Pairs a route vertex index with a geographic point for equality checks.
 */
package com.didi.hawiinav.navigation;

import com.didi.map.core.point.GeoPoint;

public class IndexedPoint {
	public int index;
	public GeoPoint point;

	@Override
	public boolean equals(Object o)
	{
		if(o instanceof IndexedPoint){
			IndexedPoint other = (IndexedPoint)o;
			// Equal only when the index and the points match; a null point on this side never
			// matches.
			if(other == null || this.index != other.index || this.point == null){
				return false;
			}else{
				return this.point.equals(other.point);
			}
		}else{
			return false;
		}
	}
}
