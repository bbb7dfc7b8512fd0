/*
 * Stand-in for Baidu location's com.baidu.location.LocationClientOption, written for this project:
 * only the members the app calls. LocationClient reads the address flag only: it reports the
 * last known location once, as Android gives it.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
