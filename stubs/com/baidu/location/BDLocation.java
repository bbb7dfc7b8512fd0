/*
 * Stand-in for Baidu location's com.baidu.location.BDLocation, written for this project: only the
 * members the app calls.
 */
package com.baidu.location;

/** A fix: WGS84 degrees as Android reports them, and an address line when one was found. */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address, or null. */
	public String getAddrStr() {
		return addrStr;
	}
}
