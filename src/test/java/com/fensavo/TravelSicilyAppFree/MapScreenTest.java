/*
 * Drives MapScreen through the table of contents' buttons. Each test taps a button, checks that
 * the portrait map class was asked for, builds it from that intent and reads the marker labels
 * back as the MapView's TextView children. The nearby test first creates LocationService from the
 * intent Listest issued and feeds it a simulated fix near Catania.
 */
package com.fensavo.TravelSicilyAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The map and nearby screens, opened from the table of contents' buttons. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A fresh Listest for each test; building it issues the LocationService intent that the nearby
	 * test reads.
	 */
	private final Listest toc = Robolectric.buildActivity(Listest.class).setup().get();

	/** Taps a TOC button, starts the map screen it asked for and gives the marker labels. */
	private List<String> labelsAfter(int button) {
		toc.findViewById(button).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MapScreenPortrait.class.getName(), intent.getComponent().getClassName());
		MapScreen map = Robolectric.buildActivity(MapScreenPortrait.class, intent).setup().get();
		List<String> labels = new ArrayList<String>();
		// Each child is one marker from addMarker, in the order MapScreen added them.
		for (int i = 0; i < map.mapView.getChildCount(); i++)
			labels.add(((TextView) map.mapView.getChildAt(i)).getText().toString());
		return labels;
	}

	@Test
	public void mapShowsEveryAttraction() {
		List<String> labels = labelsAfter(R.id.button3);
		// 11 is the length of MapScreen's attractions array, so no attraction was filtered out.
		assertEquals(11, labels.size());
		assertTrue(labels.contains("Palermo Cathedral"));
		assertTrue(labels.contains("Stromboli"));
	}

	@Test
	public void nearbyShowsTheFixAndTheAttractionsNearIt() {
		Intent bound = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), bound.getComponent().getClassName());
		// create runs onCreate, which registers the service for location updates.
		Robolectric.buildService(LocationService.class, bound).create();
		Location catania = new Location(LocationManager.GPS_PROVIDER);
		// 37.50, 15.08 is under a kilometre from Catania Cathedral and about 30 km from Mount Etna
		// at 37.7510, 14.9934, but more than 150 km from Palermo, so only the first two pass the
		// 50 km limit.
		catania.setLatitude(37.50);
		catania.setLongitude(15.08);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(catania);
		// Lets the simulated fix reach onLocationChanged before the map reads lastLocation.
		ShadowLooper.idleMainLooper();
		List<String> labels = labelsAfter(R.id.button4);
		assertTrue(labels.contains(app.getString(R.string.map_you_are_here)));
		assertTrue(labels.contains("Catania Cathedral"));
		assertTrue(labels.contains("Mount Etna"));
		assertFalse(labels.contains("Palermo Cathedral"));
	}

	@Test
	public void nearbyWithoutFixSaysSo() {
		// lastLocation is static and could hold a fix from another test, so it is cleared here.
		LocationService.lastLocation = null;
		// Empty because MapScreen returns before adding even the you-are-here marker.
		assertTrue(labelsAfter(R.id.button4).isEmpty());
		assertEquals(app.getString(R.string.map_no_fix), ShadowToast.getTextOfLatestToast());
	}
}
