/*
 * Stand-in for Baidu navigation's com.baidu.navisdk.BNaviPoint, written for this project: only the
 * members the app calls, and the getters BaiduNaviManager reads.
 */
package com.baidu.navisdk;

/** A named point in degrees; the coordinate type is not kept. */
public class BNaviPoint {
	public enum CoordinateType {
		GCJ02
	}

	private final double longitude;
	private final double latitude;
	private final String name;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	/** The name, or null. */
	public String getName() {
		return name;
	}
}
