/*
 * Starts Listest under Robolectric and checks its reactions through shadows: the intents started
 * and the services stopped, as recorded by the application shadow, along with toasts, dialogs and
 * log lines. Each test builds a fresh activity. Static state such as myApplication.instances is
 * cleared where a test depends on it.
 */
package com.fensavo.TravelSicilyAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The table of contents' own jobs. */
@RunWith(RobolectricTestRunner.class)
public class ListestTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup runs create, start, postCreate, resume and visible, so onResume has already run when
	 * this returns.
	 */
	private Listest start() {
		return Robolectric.buildActivity(Listest.class).setup().get();
	}

	/**
	 * Takes the oldest started intent not yet consumed, so successive calls follow the order of
	 * the starts.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void showsTitleAndFourteenGroups() {
		Listest toc = start();
		assertEquals("Travel Sicily", ((TextView) toc.findViewById(R.id.topbarTitle)).getText().toString());
		assertEquals(14, toc.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void startMessageShowsOnlyOnFirstLaunch() {
		start();
		assertEquals(app.getString(R.string.toc_start_message), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// The first start stored the flag as false, so this second start shows no toast.
		start();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void menuOpensAboutAndHowToAndExitSendsTheExitIntent() {
		Listest toc = start();
		// clickMenuItem sends the item id to onOptionsItemSelected; each started intent is
		// consumed before the next click, so the checks stay in order.
		shadowOf(toc).clickMenuItem(R.id.about);
		assertEquals("iiAboutApp.htm", nextStarted().getStringExtra("url"));
		shadowOf(toc).clickMenuItem(R.id.howto);
		assertEquals("iiTravelInstructionsApps.htm", nextStarted().getStringExtra("url"));
		shadowOf(toc).clickMenuItem(R.id.exit);
		Intent exit = nextStarted();
		assertEquals(Listest.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("exit", false));
		// The flags are compared exactly, so any further flag added in killApp fails here.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags());
	}

	@Test
	public void backKeyBringsHomeForward() {
		// onKeyDown is called directly, skipping key dispatch; the test expects a start whose
		// intent carries the HOME category.
		start().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void longPressOnTopicShowsItsPositions() {
		Listest toc = start();
		ExpandableListView list = toc.getExpandableListView();
		list.expandGroup(5);
		// populateItems lays out the rows so getChildAt can return the row for the child.
		shadowOf(list).populateItems();
		// Group 5, child 2 becomes a flat position, then an index among the visible rows.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(5, 2));
		View row = list.getChildAt(flat - list.getFirstVisiblePosition());
		assertTrue(list.showContextMenuForChild(row));
		// Runs the pending main-looper tasks before the latest dialog is looked up.
		ShadowLooper.idleMainLooper();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Travel Sicily", shadowOf(menu).getTitle().toString());
		// Taps the first entry; the toast names both positions, group 5 and child 2.
		menu.getListView().performItemClick(null, 0, 0);
		assertEquals("History: Child 2 clicked in group 5", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeRecordsTracksAndStopsDownloadService() {
		// Cleared first because instances is static and can still hold activities from earlier
		// tests.
		myApplication.instances.clear();
		Intent intent = new Intent(app, Listest.class).putExtra("killservice", true);
		Listest toc = Robolectric.buildActivity(Listest.class, intent).setup().get();
		assertEquals(toc, myApplication.instances.get(0));
		// The tracker logs each page view under this tag; index 0 means the /TOC page view is the
		// first line logged.
		assertEquals("page view /TOC", ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg);
		// Non-null only if stopService was called with an intent for DownloadService.
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void rotationPinsPortrait() {
		ActivityController<Listest> controller = Robolectric.buildActivity(Listest.class).setup();
		Configuration landscape = new Configuration(app.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// After the landscape configuration arrives, the activity must still request portrait.
		controller.configurationChange(landscape);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
	}

	/**
	 * The large qualifier makes isLargeScreen true, so the button opens Favorites itself and not
	 * FavoritesPortrait.
	 */
	@Test
	@Config(qualifiers = "large")
	public void largeScreenOpensTheFullScreens() {
		start().findViewById(R.id.button5).performClick();
		assertEquals(Favorites.class.getName(), nextStarted().getComponent().getClassName());
	}
}
