/*
 * Builds a MapView, then adds one red marker per attraction from three parallel arrays. In nearby
 * mode it first adds a blue marker at LocationService.lastLocation and skips attractions farther
 * than NEARBY_DISTANCE. With no fix in nearby mode it shows a toast and leaves the map empty.
 */
package com.fensavo.TravelSicilyAppFree;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.MapView;

/**
 * Puts the attractions on a map. Type "map" shows them all; type "nearby" shows the user's
 * newest fix from LocationService and the attractions within NEARBY_DISTANCE metres of it.
 */
public class MapScreen extends Activity {

	/**
	 * In metres, compared with Location.distanceBetween results; 50000 is 50 km.
	 */
	static final float NEARBY_DISTANCE = 50000;

	/**
	 * These three arrays run in parallel: attraction i has its name, latitude and longitude at
	 * index i of each.
	 */
	private String[] attractions = { "Palermo Cathedral", "Monreale Cathedral", "Segesta", "Cefalu Cathedral",
			"Valley of the Temples", "Villa Romana del Casale", "Mount Etna", "Catania Cathedral",
			"Greek Theatre of Taormina", "Greek Theatre of Syracuse", "Stromboli" };

	private double[] attractionsLat = { 38.1144, 38.0820, 37.9414, 38.0397,
			37.2900, 37.3656, 37.7510, 37.5027,
			37.8524, 37.0764, 38.7890 };

	private double[] attractionsLon = { 13.3563, 13.2923, 12.8328, 14.0228,
			13.5850, 14.3347, 14.9934, 15.0874,
			15.2920, 15.2753, 15.2130 };

	MapView mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView(this);
		setContentView(mapView);

		// Read once at creation, so later fixes do not move the markers.
		Location here = LocationService.lastLocation;
		boolean nearby = "nearby".equals(getIntent().getStringExtra("type"));
		if (nearby) {
			if (here == null) {
				Toast.makeText(this, getString(R.string.map_no_fix), Toast.LENGTH_LONG).show();
				// Returning here leaves the map with no markers and keeps the loop below from
				// reading a null fix.
				return;
			}
			mapView.addMarker(getString(R.string.map_you_are_here), here.getLatitude(), here.getLongitude(), Color.BLUE);
		}
		float[] distance = new float[1];
		for (int i = 0; i < attractions.length; i++) {
			if (nearby) {
				// distanceBetween writes the distance in metres into distance[0]. From 37.50,
				// 15.08, Catania Cathedral is under a kilometre away and is kept. Palermo
				// Cathedral is over 150 km away and is skipped.
				Location.distanceBetween(here.getLatitude(), here.getLongitude(), attractionsLat[i], attractionsLon[i], distance);
				if (distance[0] > NEARBY_DISTANCE)
					continue;
			}
			mapView.addMarker(attractions[i], attractionsLat[i], attractionsLon[i], Color.RED);
		}
	}
}
