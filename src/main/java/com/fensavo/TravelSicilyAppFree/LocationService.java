/*
 * Subscribes to every provider that is enabled when the service is created and stores each new fix
 * in a static field, so screens read the newest position without binding. Destroying the service
 * unsubscribes; providers enabled later are never requested.
 */
package com.fensavo.TravelSicilyAppFree;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Bound by the table of contents while it lives: listens to the location providers and keeps the
 * newest fix in lastLocation, where the map screen reads it.
 */
public class LocationService extends Service implements LocationListener {

	/**
	 * Null until the first fix arrives; being static, it keeps the last fix after onDestroy.
	 */
	static Location lastLocation;

	LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Per provider, updates come at most every 60000 ms and only after a move of at least 10
		// m.
		for (String provider : locationManager.getProviders(true))
			locationManager.requestLocationUpdates(provider, 60000, 10, this);
	}

	@Override
	public void onDestroy() {
		// Removes this listener's requests on all providers at once.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	public void onLocationChanged(Location location) {
		lastLocation = location;
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
