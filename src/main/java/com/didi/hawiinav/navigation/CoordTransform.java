/*
 * Shifts a longitude/latitude pair by a correction built from polynomial and sine terms around the
 * reference point (105, 35), and leaves points outside a fixed bounding box unchanged. transform
 * checks the box first. It then gets raw offsets from transformLat and transformLng and scales
 * them into degrees with latitude-dependent factors built from a and ee.
 */
package com.didi.hawiinav.navigation;

public class CoordTransform {

	static double pi = 3.1415926535897932384626;

	static double a = 6378245.0;

	static double ee = 0.00669342162296594323;

	protected static double[] transform(double wgLon, double wgLat) {
		// Example: lat 40, lon 150 is beyond the 137.8347 eastern bound, so the input comes back
		// as {150, 40}; results are always longitude first.
		if (isOutOfChina(wgLat, wgLon)) {
			return new double[]{wgLon, wgLat};
		}
		double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
		double dLon = transformLng(wgLon - 105.0, wgLat - 35.0);
		double radLat = wgLat / 180.0 * pi;
		double magic = Math.sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Both offsets are divided by latitude-dependent terms, and the longitude term also
		// contains cos(radLat), so the same raw offset gives a larger longitude shift at higher
		// latitudes.
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
		dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
		return new double[]{wgLon + dLon, wgLat + dLat};
	}

	static boolean isOutOfChina(double lat, double lon) {
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		// Math.abs keeps the square root defined west of 105 degrees, where x is negative.
		double ret = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y + 0.2D * Math.sqrt(Math.abs(x));
		ret = ret + (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(2.0D * x * Math.PI)) * 2.0D / 3.0D;
		ret = ret + (20.0D * Math.sin(y * Math.PI) + 40.0D * Math.sin(y / 3.0D * Math.PI)) * 2.0D / 3.0D;
		ret = ret + (160.0D * Math.sin(y / 12.0D * Math.PI) + 320.0D * Math.sin(y * Math.PI / 30.0D)) * 2.0D / 3.0D;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y + 0.1D * Math.sqrt(Math.abs(x));
		ret = ret + (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(2.0D * x * Math.PI)) * 2.0D / 3.0D;
		ret = ret + (20.0D * Math.sin(x * Math.PI) + 40.0D * Math.sin(x / 3.0D * Math.PI)) * 2.0D / 3.0D;
		ret = ret + (150.0D * Math.sin(x / 12.0D * Math.PI) + 300.0D * Math.sin(x / 30.0D * Math.PI)) * 2.0D / 3.0D;
		return ret;
	}
}
