/*
 * Loads an asset page into a WebView, building the URL from ASSET_PREFIX, the url extra and an
 * optional #anchor. One menu item saves the current page name to myApplication's favorites. The
 * default WebViewClient keeps link taps inside this WebView.
 */
package com.fensavo.TravelSicilyAppFree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page reader: shows the asset page named by the "url" extra, at the "anchor" extra when
 * given, and opens find-on-page when "findOnPage" is set. Its menu adds the page to the favorites.
 */
public class TravelApp extends Activity {

	static final String ASSET_PREFIX = "file:///android_asset/";

	static final int MENU_ADD_FAVORITE = 1;

	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());

		// With no url extra the concatenation yields the prefix followed by null.
		String url = ASSET_PREFIX + getIntent().getStringExtra("url");
		if (getIntent().hasExtra("anchor"))
			url += "#" + getIntent().getStringExtra("anchor");
		webView.loadUrl(url);

		// A null text opens an empty find box; true also raises the soft keyboard.
		if (getIntent().getBooleanExtra("findOnPage", false))
			webView.showFindDialog(null, true);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ADD_FAVORITE, Menu.NONE, R.string.add_favorite);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != MENU_ADD_FAVORITE)
			return super.onOptionsItemSelected(item);
		String page = webView.getUrl().substring(ASSET_PREFIX.length()).split("#")[0];
		((myApplication) getApplication()).addFavorite(page);
		return true;
	}
}
