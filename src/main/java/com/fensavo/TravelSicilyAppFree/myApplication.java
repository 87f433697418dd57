/*
 * Keeps process-wide state for the screens. On creation it checks that the A-Z index asset opens
 * and loads favorites from a private file, one page per line, recording failures in
 * loadingErrorCode. addFavorite appends to both the in-memory list and the file, so a later load
 * sees the same entries. The first-launch flag lives in the settings preferences, and killApp
 * restarts Listest with an exit extra.
 */
package com.fensavo.TravelSicilyAppFree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds what the screens share: the opened screens, the first launch flag, the favorites and the
 * loading error code, which onCreate computes (0 fine, 1 pages unreadable, 2 favorites unreadable).
 */
public class myApplication extends Application {

	/**
	 * Static, so they outlive any one activity; Listest adds itself to instances on resume, as
	 * ListestTest checks.
	 */
	static ArrayList<Activity> instances = new ArrayList<Activity>();
	static ArrayList<Activity> allInstances = new ArrayList<Activity>();

	private static final String FAVORITES_FILE = "favorites.txt";

	private int loadingErrorCode;
	private ArrayList<String> favorites;
	private GoogleAnalyticsTracker tracker;
	private String id, anchor, someVariable;
	private boolean isInForeground;

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = GoogleAnalyticsTracker.getInstance();
		// Reset first so a repeated onCreate starts from 0; a favorites failure after an index
		// failure leaves 2, not 1.
		loadingErrorCode = 0;
		try {
			// Opening and closing the asset only checks that it is there; no content is read.
			getAssets().open(getIndexAZFile()).close();
		} catch (IOException e) {
			loadingErrorCode = 1;
		}
		// Rebuilt on every onCreate, so a second load never doubles the entries.
		favorites = new ArrayList<String>();
		File file = new File(getFilesDir(), FAVORITES_FILE);
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String line;
				// Each line is one page name as addFavorite wrote it; duplicate lines give
				// duplicate entries.
				while ((line = reader.readLine()) != null)
					favorites.add(line);
				reader.close();
			} catch (IOException e) {
				// A directory in the file's place passes exists() but fails to open here, before
				// any line is read.
				loadingErrorCode = 2;
			}
		}
	}

	public static boolean isLargeScreen(Context context) {
		// Masks out the size bits and compares them: LARGE and XLARGE pass, SMALL and NORMAL do
		// not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public boolean getFirstLaunch() {
		// Gives true until setFirstLaunch has stored a value.
		return getSharedPreferences("settings", MODE_PRIVATE).getBoolean("firstLaunch", true);
	}

	public void setFirstLaunch(boolean firstLaunch) {
		// commit writes synchronously, so the value is stored before this returns.
		getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("firstLaunch", firstLaunch).commit();
	}

	public int getloadingErrorCode() {
		return loadingErrorCode;
	}

	public ArrayList<String> getFavorites() {
		return favorites;
	}

	public void addFavorite(String page) {
		// The list grows even if the write below fails, so the page stays listed until the next
		// load.
		favorites.add(page);
		try {
			// true opens the file in append mode; adding the same page twice writes it twice.
			FileWriter writer = new FileWriter(new File(getFilesDir(), FAVORITES_FILE), true);
			writer.write(page + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e("myApplication", "favorites not saved", e);
		}
	}

	public String getIndexAZFile() {
		return "iiIndexAZ.htm";
	}

	public GoogleAnalyticsTracker getTracker() {
		return tracker;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public void setSomeVariable(String someVariable) {
		this.someVariable = someVariable;
	}

	public void setIsInForeground(boolean isInForeground) {
		this.isInForeground = isInForeground;
	}

	/**
	 * Brings the table of contents forward with the exit extra; its onResume then ends the app.
	 */
	public void killApp() {
		Intent intent = new Intent(this, Listest.class);
		// NEW_TASK is required to start an activity from an Application context; CLEAR_TOP removes
		// the activities above Listest in its task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("exit", true);
		startActivity(intent);
	}
}
