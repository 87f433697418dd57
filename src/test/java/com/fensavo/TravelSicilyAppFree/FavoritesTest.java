/*
 * Robolectric tests of favorites. One saves a page from the reader's menu, reloads the
 * application, opens Favorites through the table of contents and taps the entry. The other puts a
 * directory where the favorites file goes and checks the error code and Listest's dialog.
 */
package com.fensavo.TravelSicilyAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Favorites saved from the reader, and the loading error codes. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	private final myApplication app = (myApplication) RuntimeEnvironment.getApplication();

	@Test
	public void pageAddedFromTheReaderIsListedKeptAndOpens() {
		Intent page = new Intent(app, TravelAppPortrait.class).putExtra("url", "city_Palermo_See.htm");
		TravelApp reader = Robolectric.buildActivity(TravelAppPortrait.class, page).setup().get();
		Menu menu = new RoboMenu(reader);
		reader.onCreateOptionsMenu(menu);
		// The first menu item is the only one TravelApp adds, add-to-favorites.
		reader.onOptionsItemSelected(menu.getItem(0));

		// Running onCreate again rebuilds the list from the file, so the assertions below prove
		// the page was written and not only held in memory.
		app.onCreate();
		Listest toc = Robolectric.buildActivity(Listest.class).setup().get();
		toc.findViewById(R.id.button5).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Built as FavoritesPortrait because the default qualifiers are not a large screen, so the
		// button asked for the portrait class.
		Favorites favorites = Robolectric.buildActivity(FavoritesPortrait.class, intent).setup().get();
		// Exactly one entry shows that the reload replaced the list rather than adding to it.
		assertEquals(1, favorites.getListAdapter().getCount());
		favorites.getListView().performItemClick(null, 0, 0);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(TravelAppPortrait.class.getName(), opened.getComponent().getClassName());
		assertEquals("city_Palermo_See.htm", opened.getStringExtra("url"));
	}

	@Test
	public void unreadableFavoritesShowTheNonCancelableDialog() {
		// The directory exists but can't be read as a file, which drives loadingErrorCode to 2.
		new File(app.getFilesDir(), "favorites.txt").mkdir();
		app.onCreate();
		assertEquals(2, app.getloadingErrorCode());
		Robolectric.buildActivity(Listest.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.toc_wrong_loading_favorites), shadowOf(dialog).getMessage().toString());
		// A non-cancelable dialog can't be dismissed with the back key.
		assertFalse(shadowOf(dialog).isCancelable());
	}
}
