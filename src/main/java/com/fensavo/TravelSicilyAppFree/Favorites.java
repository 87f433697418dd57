/*
 * Shows the favorites list kept by myApplication. A tap starts the reader with the tapped entry as
 * its url extra, choosing the full or the portrait reader by screen size.
 */
package com.fensavo.TravelSicilyAppFree;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the pages saved from the reader's menu; a tap opens the page in the reader.
 */
public class Favorites extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ArrayAdapter uses the application's list itself, not a copy; each entry is a page name
		// relative to the asset folder.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				((myApplication) getApplication()).getFavorites()));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent;
		// Large and extra-large screens get TravelApp; all others get the portrait-pinned
		// subclass.
		if (myApplication.isLargeScreen(getApplicationContext()))
			intent = new Intent(Favorites.this, TravelApp.class);
		else
			intent = new Intent(Favorites.this, TravelAppPortrait.class);
		intent.putExtra("url", (String) getListAdapter().getItem(position));
		startActivity(intent);
	}
}
