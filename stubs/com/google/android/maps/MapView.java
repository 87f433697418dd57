package com.google.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the map renderer, which can't run here: a plain layout that places one labelled
 * marker per point, fitted to the points, with no map tiles under them.
 */
public class MapView extends FrameLayout {

	private final ArrayList<double[]> points = new ArrayList<double[]>();

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
	}

	/**
	 * The library's MapView has no addMarker; it draws markers through overlays. Here each marker
	 * is a plain label that onLayout places on a box fitted to all the points, with no tiles.
	 */
	public void addMarker(String label, double latitude, double longitude, int color) {
		TextView marker = new TextView(getContext());
		marker.setText(label);
		marker.setTextColor(Color.WHITE);
		marker.setBackgroundColor(color);
		marker.setPadding(4, 2, 4, 2);
		points.add(new double[] { latitude, longitude });
		addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		for (double[] p : points) {
			minLat = Math.min(minLat, p[0]);
			maxLat = Math.max(maxLat, p[0]);
			minLon = Math.min(minLon, p[1]);
			maxLon = Math.max(maxLon, p[1]);
		}
		for (int i = 0; i < points.size(); i++) {
			TextView marker = (TextView) getChildAt(i);
			int w = marker.getMeasuredWidth(), h = marker.getMeasuredHeight();
			int x = (int) (fraction(points.get(i)[1], minLon, maxLon) * (right - left - w));
			int y = (int) ((1 - fraction(points.get(i)[0], minLat, maxLat)) * (bottom - top - h));
			marker.layout(x, y, x + w, y + h);
		}
	}

	/** Where value stands between min and max, 0 to 1; the middle when they are the same. */
	private static double fraction(double value, double min, double max) {
		return max > min ? (value - min) / (max - min) : 0.5;
	}
}
