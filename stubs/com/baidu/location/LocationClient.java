/*
 * Stand-in for Baidu location's com.baidu.location.LocationClient, written for this project: only
 * the members the app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() reports the device's newest last known location from Android's LocationManager, once,
 * to every registered listener on the main thread; with setIsNeedAddress(true) the address line
 * comes from Android's Geocoder. Nothing is reported when no provider knows a location or the
 * location permission is missing.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		final Location location = lastKnownLocation();
		if (location == null) {
			return;
		}
		final boolean needAddress = option.isNeedAddress;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String address = needAddress ? address(location) : null;
				final BDLocation bd = new BDLocation(location.getLatitude(),
						location.getLongitude(), address);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							return;
						}
						for (BDLocationListener listener : listeners) {
							listener.onReceiveLocation(bd);
						}
					}
				});
			}
		}).start();
	}

	/** A fix still on its way when the client stops is not reported. */
	public void stop() {
		started = false;
	}

	private Location lastKnownLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getProviders(true)) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException e) {
				// No location permission for this provider.
			}
		}
		return best;
	}

	private String address(Location location) {
		try {
			List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
				return list.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			// No geocoder service or no network: the fix goes without an address.
		}
		return null;
	}
}
