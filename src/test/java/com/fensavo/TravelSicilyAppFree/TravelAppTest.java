/*
 * Checks what the table of contents opens in the reader. Each test triggers a topic, the search
 * key or the A-Z button, builds the activity that was asked for from its intent and reads the URL
 * its WebView loaded. The last test reads Listest's private childrenURL table by reflection and
 * checks every page and anchor against the assets and the A-Z index.
 */
package com.fensavo.TravelSicilyAppFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader and the A-Z index, opened from the table of contents. */
@RunWith(RobolectricTestRunner.class)
public class TravelAppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private final Listest toc = Robolectric.buildActivity(Listest.class).setup().get();

	/** Starts the screen that the TOC asked for, as Android would, and gives the URL it loaded. */
	private String loadedUrl(Class<?> expected) throws Exception {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The cast holds because every expected class extends TravelApp.
		TravelApp reader = (TravelApp) Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
		// Gives the string last passed to loadUrl, anchor included.
		return shadowOf(reader.webView).getLastLoadedUrl();
	}

	private void tapTopic(int group, int child) {
		ExpandableListView list = toc.getExpandableListView();
		list.expandGroup(group);
		// expandGroup must come first, because a child of a collapsed group has no flat position
		// to click.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	@Test
	public void topicOpensItsPage() throws Exception {
		// Group 5, child 5 leads to city_Palermo_See.htm in Listest's table.
		tapTopic(5, 5);
		assertEquals("file:///android_asset/city_Palermo_See.htm", loadedUrl(TravelAppPortrait.class));
	}

	@Test
	public void anchoredTopicJumpsToTheAnchor() throws Exception {
		tapTopic(6, 1);
		// The #his part comes from the anchor extra, which TravelApp appends after a #.
		assertEquals("file:///android_asset/city_Agrigento_overview.htm#his", loadedUrl(TravelAppPortrait.class));
	}

	@Test
	public void searchKeyOpensTheIndexWithFindOnPage() throws Exception {
		toc.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		// peek leaves the intent queued, so loadedUrl can still take it.
		assertTrue(shadowOf(app).peekNextStartedActivity().getBooleanExtra("findOnPage", false));
		assertEquals("file:///android_asset/iiIndexAZ.htm", loadedUrl(TravelAppPortrait.class));
	}

	@Test
	public void azButtonOpensTheIndex() throws Exception {
		toc.findViewById(R.id.button2).performClick();
		assertEquals("file:///android_asset/iiIndexAZ.htm", loadedUrl(IndexScreenPortrait.class));
	}

	private String asset(String page) throws Exception {
		// open throws when the page is not among the assets, which fails the test.
		return new String(app.getAssets().open(page).readAllBytes());
	}

	@Test
	public void everyTopicPageAndAnchorIsInTheAssetsAndThePageInTheIndex() throws Exception {
		String index = asset("iiIndexAZ.htm");
		Field field = Listest.class.getDeclaredField("childrenURL");
		field.setAccessible(true);
		for (String[] urls : (String[][]) field.get(toc))
			for (String url : urls)
				if (!url.startsWith("[[[")) {
					String[] pageAndAnchor = url.split("#");
					String page = asset(pageAndAnchor[0]);
					// Only the page part must be linked from the index as href="page"; the anchor
					// is looked up as id="anchor" in the page itself.
					assertTrue(url, index.contains("href=\"" + pageAndAnchor[0] + "\""));
					if (pageAndAnchor.length > 1)
						assertTrue(url, page.contains("id=\"" + pageAndAnchor[1] + "\""));
				}
	}
}
