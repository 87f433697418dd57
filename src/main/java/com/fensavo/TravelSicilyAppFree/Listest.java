/*
 * Shows the guide's two-level table of contents as an expandable list. The list is built from
 * parallel arrays of group titles, group icons, child titles and page file names. Tapping a child
 * reads the page name at the same group and child index, then opens either a page viewer or a map
 * screen. The large-screen or portrait activity class is chosen through
 * myApplication.isLargeScreen. onCreate builds the adapter, shows first-launch and loading-error
 * messages, wires five toolbar buttons and binds to LocationService, and onDestroy releases that
 * binding. onResume records the activity in myApplication's instance lists and reads exit flags
 * from the launching intent.
 */
package com.fensavo.TravelSicilyAppFree;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Listest extends ExpandableListActivity {

	static AssetManager assetManager;
	
	LayoutInflater layoutInflater;

	/**
	 * Created in onCreate before doBindService uses it, and handed to unbindService in onDestroy.
	 * Its callbacks do nothing, so the binding only keeps the service alive while this screen
	 * exists.
	 */
	ServiceConnection mConnection;
	
	private static final int RESULT_QUIT = 0;
	
	/**
	 * Fetched from the application on every onResume and may be null, so the page view is only
	 * sent when a tracker exists.
	 */
	GoogleAnalyticsTracker tracker;	
    
    /**
     * Icon for each group, read by getGroupView at the group's position. It must keep the same
     * length and order as groups (14 entries), or a row gets the wrong icon or an index error.
     */
    private int[] groupsIMGID = { R.drawable.toc_essentials, R.drawable.toc_general, R.drawable.toc_transport, R.drawable.toc_byarea,
			R.drawable.toc_attractions, R.drawable.toc_palermo, R.drawable.toc_agrigento,
			R.drawable.toc_syracuse, R.drawable.toc_catania, R.drawable.toc_taormina, R.drawable.toc_aeolian, R.drawable.toc_europe,
			R.drawable.toc_reference_map, R.drawable.toc_appendix
	};
	
	/**
	 * Group titles. createGroupList turns each one into one list row, and getGroupView writes it
	 * into the row again by position.
	 */
	private String[] groups = { "Essentials", "General", "Transport", "By Area", "Attractions", "Palermo",
			"Agrigento", "Syracuse", "Catania", "Taormina", "Aeolian Islands", "Italy",
			"Reference Maps", "Appendix"};
	
	/**
	 * Row i holds the child titles of group i. Its shape must match childrenURL entry for entry,
	 * because onChildClick uses the clicked positions to index that table.
	 */
	private String[][] children = { { "Phrasebook", "Eat", "Drink", "Sleep", "Stay safe", "Stay healthy",  "Respect", "Driving in Europe", "Units Conversion" },
			{ "General", "History", "Geography", "Climate", "Economy", "Politics", "Culture", "Buy"},
			{ "Get in", "Get Around", "Roads", "Railways", "Airports", "Ports"},
			{ "Provinces", "Cities", "Other Destinations", "Mount Etna"},
			{"Nearby Attractions on GPS Map", "Top 10", "Sights", "Itinerary", "World Heritage Sites", "Archeological sites"},
			{"Palermo Overview", "Map", "History", "Geography", "Get in & around", "See", "Eat", "Nightlife", "Sleep", "Cope", "Stay Safe", "Get Out"},
			{ "Agrigento Overview", "History", "Get in", "Get Around", "See", "Eat", "Sleep" },
			{ "Syracuse", "History", "Get in & Around", "See", "Do & Buy", "Eat", "Sleep"},
			{ "Catania", "History", "Geography", "Transportation", "Get in & around", "Eat & Drink", "See", "Do & Buy", "Sleep", "Get Out"},
			{ "Taormina", "History", "Culture", "Events", "Get in & Around", "See, Do & Buy", "Eat", "Sleep", "Get out"},
			{ "Aeolian Islands", "Lipari", "Vulcano", "Salina", "Stromboli", "Filicudi", "Alicudi",
				"Panarea", "Basiluzzo"},
			{ "Italy", "History", "Regions & Cities", "Get around", "Buy"},	
			{"Provinces", "Sicilian Rail Network", "Itinerary  & Cities", "Palermo", "Aeolian Islands", "Italy & Surroundings"},
			{ "How to Use This Travel Guide", "Useful Websites", "About"}
	};	
	
	/**
	 * Page opened for each child, at the same [group][child] index as its title. "[[[nearby]]]"
	 * opens the map in nearby mode instead of a page. A "#" splits off an anchor: Agrigento's
	 * "History" maps to "city_Agrigento_overview.htm#his", which opens that page with anchor
	 * "his".
	 */
	private String[][] childrenURL = {
		 	{ "Italian_3phrase.htm", "about_eat.htm", "about_drink.htm", "Italy_sleep.htm", 
				"about_staysafe.htm", "Italy_stayHealthy.htm", "Italy_respect.htm", "driving_in_europe_0index.htm",
				 "iiConversion_of_common_units.htm"
			},
			{ "about.htm", "about_history.htm", "about_geography.htm", "about_climate.htm",
				"about_economy.htm", "about_politics.htm", "culture.htm", "Italy_buy.htm"
			},
			{ "transport_getin.htm", "transport_getaround.htm", "transport_roads.htm", "transport_railways.htm",
					"transport_airports.htm", "transport_ports.htm"
			},
			{ "Regions.htm", "cities.htm", "otherdestinations.htm", "geo_Mount_Etna.htm"},
			
			{ "[[[nearby]]]", "attractions_top10_Sicily.htm", "about_tourism.htm", "attractions_itinerary.htm", "attractions_WorldHeritageSites.htm", "attractions_ArcheologicalSites.htm"},
			
			{ 
				"city_Palermo_Overview.htm", "Map_Palermo.htm", "city_Palermo_history.htm",	"city_Palermo_geo.htm",
				"city_Palermo_GetInandAround.htm", "city_Palermo_See.htm", "city_Palermo_Eat.htm",
				"city_Palermo_nightlife.htm", "city_Palermo_sleep.htm", "city_Palermo_cope.htm",
				"city_Palermo_StaySafe.htm", "city_Palermo_GetOut.htm"

			},
			{ 	
				"city_Agrigento_overview.htm", "city_Agrigento_overview.htm#his", 
				"city_Agrigento_overview.htm#hd11942x2995n1", "city_Agrigento_overview.htm#hd11942x2995n5", 
				"city_Agrigento_overview.htm#see", "city_Agrigento_overview.htm#eat", "city_Agrigento_overview.htm#sleep" 
			},
			{
				"city_Syracuse_Overview.htm", "city_Syracuse_history.htm", "city_Syracuse_GetinandAround.htm",
				"city_Syracuse_See.htm", "city_Syracuse_DoandBuy.htm", "city_Syracuse_Eat.htm", "city_Syracuse_Sleep.htm"	
				},
			{ 			"city_Catania.htm", "city_Catania_History.htm", "city_Catania_Geo.htm", 
						"city_Catania_transport.htm", "city_Catania_getinAndAround.htm", "city_Catania_EatDrink.htm", 
						"city_Catania_See.htm", "city_Catania_Do_Buy.htm", "city_Catania_Sleep.htm",
						"city_Catania_GetOut.htm"
			},
			{ 		"city_Taormina_Overview.htm", "city_Taormina_history.htm", "city_Taormina_culture.htm", 
					"city_Taormina_events.htm", "city_Taormina_GetInandAround.htm", "city_Taormina_SeeDoBuy.htm",
					"city_Taormina_Eat.htm", "city_Taormina_Sleep.htm", "city_Taormina_GetOut.htm"
			},
			{ "islands_Aeolian_Islands.htm", "islands_Aeolian_Lipari.htm", "islands_Aeolian_Vulcano.htm", 
				"islands_Aeolian_Salina_Island.htm", "islands_Aeolian_Stromboli.htm", "islands_Aeolian_Filicudi.htm", "islands_Aeolian_Alicudi.htm",
				"islands_Aeolian_Panarea.htm", "islands_Aeolian_Basiluzzo.htm"
			},
			{
				"Italy.htm", "Italy_history.htm", "Italy_cities.htm", "Italy_getaround.htm", "Italy_buy.htm"
			},
			{ "Map_Provinces.htm", "Map_SicilianRailNetwork.htm",  "map_Itinerary_citiies.htm", "Map_Palermo.htm", "Map_islands.htm", "Map_ItalyandSurroundings.htm" },
			{ "iiTravelInstructionsApps.htm", "iiWebsites.htm", "iiAboutApp.htm"}
						
		};
    
	/**
	 * The activity itself. It is used inside the anonymous listener and dialog classes, where
	 * "this" would mean the inner object.
	 */
	private final Context context = this;
	/**
	 * Set by doBindService and cleared by doUnbindService, so onDestroy only unbinds after a bind
	 * has been made.
	 */
	boolean mIsBound = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below for the title bar and the
        // toolbar buttons.
        setContentView(R.layout.index);
		TextView tv = (TextView) findViewById(R.id.topbarTitle);
		tv.setText(getString(R.string.app_name));

     // Kept in a field because newGroupView, which runs later inside the adapter, inflates rows
     // with it.
     layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
     // Group maps show their "groupname" value in R.id.groupname, and child maps show their
     // "childname" value in R.id.childname. Both lists come from the arrays above, in the same
     // order.
     SimpleExpandableListAdapter expListAdapter =
         new SimpleExpandableListAdapter(
     	        this,
     	        createGroupList(),            // groupData describes the first-level entries
     	        R.layout.group_row,            // Layout for the first-level entries
     	        new String[] { "groupname" },    // Key in the groupData maps to display
                new int[] {R.id.groupname},        // Data under "groupname" key goes into this TextView
                createChildList(),    // childData describes second-level entries
                R.layout.child_row,    	        // Layout for second-level entries
                new String[] {"childname"},    // Keys in childData maps to display
                new int[] {R.id.childname}        // Data under the keys above go into these TextViews
              ) {
     	     	            @Override
     	   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
     	            // Lets the adapter fill the row first, then overwrites the title from groups
     	            // and sets the icon from groupsIMGID at the same position.
     	            View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
     	            	TextView tv = (TextView) v.findViewById(R.id.groupname);
     	            	tv.setText(groups[groupPosition]);
     	            	ImageView iv = (ImageView) v.findViewById(R.id.image);
     	            	iv.setImageDrawable(getResources().getDrawable(groupsIMGID[groupPosition]));
     	            	return v;
     	   }

     	   // Inflates a fresh group row with no parent attached; getGroupView fills in its title
     	   // and icon afterwards.
     	   public View newGroupView(boolean isLastChild, ViewGroup parent) {
     	            return layoutInflater.inflate(R.layout.group_row, null, false);
     	   }
     	};

     setListAdapter(expListAdapter);
      
     // The hint toast appears only while the application's first-launch flag is set. Clearing the
     // flag means later creations of this screen skip it.
     if (((myApplication)getApplication()).getFirstLaunch()) {
	       Toast toast = Toast.makeText(context, getString(R.string.toc_start_message), Toast.LENGTH_LONG);
	       toast.show();
	       ((myApplication)getApplication()).setFirstLaunch(false);
     }

     // A code of 0 or below shows nothing. Code 1 shows the filesystem message and 2 the favorites
     // message. Any other positive code still shows the dialog, with an empty message.
     int loadingErrorCode = ((myApplication) getApplication()).getloadingErrorCode();		 
	 if (loadingErrorCode > 0) {
		 String errormsg = "";
		 switch (loadingErrorCode) {
		 	case 1:	errormsg = getString(R.string.toc_wrong_filesystem);
		 			break;
		 	case 2: errormsg = getString(R.string.toc_wrong_loading_favorites);
		 			break;
		 }
	     // Not cancelable, so back or an outside tap cannot dismiss it; only the OK button closes
	     // it.
	     new AlertDialog.Builder(context)     
	 		.setMessage(errormsg)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
			     // nothing to do, the dialog just closes
			 }
		 })
		 .setCancelable(false)
		 .create().show();
	}

     mConnection = new ServiceConnection() {

    	    //Called when the connection is made.
    	    public void onServiceConnected(ComponentName className, 
    	            IBinder service) {
    	    }

    	    //Called when the connection with the service disconnects 
    	    //unexpectedly.
    	    public void onServiceDisconnected(ComponentName className) {
    	    }
    	};
     
     // Toolbar buttons
     findViewById(R.id.button1).setOnClickListener(mToolbarListener);
     findViewById(R.id.button2).setOnClickListener(mToolbarListener);
     findViewById(R.id.button3).setOnClickListener(mToolbarListener);
     findViewById(R.id.button4).setOnClickListener(mToolbarListener);
     findViewById(R.id.button5).setOnClickListener(mToolbarListener);
     
     // A long press on any group or child row opens the menu built in onCreateContextMenu.
     registerForContextMenu(getExpandableListView());
     // BIND_AUTO_CREATE starts LocationService if it is not already running. The binding lasts
     // until onDestroy.
     doBindService();
    }
      
	/**
	 * Does not call super, so the framework keeps no view state such as which groups are expanded.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		// no state is saved for this screen
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, 
			int childPosition, long id) {
				
				// The clicked positions index straight into childrenURL, so its rows must line up
				// with children.
				String url = childrenURL[groupPosition][childPosition];
				Intent intent;	

				if (url.equals("[[[map]]]")) {
						
					// Large screens get MapScreen and other screens the portrait class. The same
					// choice is repeated for every launch in this class.
					if (myApplication.isLargeScreen(getApplicationContext()))
						intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.MapScreen.class);
					else
						intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.MapScreenPortrait.class);
					// The "type" extra selects plain map mode. The application id is cleared so
					// that no earlier selection carries over.
					intent.putExtra("type", "map");
					((myApplication)getApplication()).setId("");
					startActivity(intent);
				} else if (url.equals("[[[nearby]]]")) {
						if (myApplication.isLargeScreen(getApplicationContext()))
							intent = new Intent(Listest.this, MapScreen.class);
						else
							intent = new Intent(Listest.this, MapScreenPortrait.class);

						// Nearby mode is marked twice: in the "type" extra and as the application
						// id "nearby".
						intent.putExtra("type", "nearby");
						((myApplication)getApplication()).setId("nearby");
						startActivity(intent);
				} else {
					if (myApplication.isLargeScreen(getApplicationContext()))
						intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.TravelApp.class);
					else
						intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.TravelAppPortrait.class);

					// Splits at "#": the part before it becomes the page name and the part after
					// it becomes the anchor. The anchor is passed both as an extra and through the
					// application.
					if (url.contains("#")) {
						String arUrl[] = url.split("#");
						url = arUrl[0];
						String anchor = arUrl[1];
						intent.putExtra("anchor", anchor);
						((myApplication)getApplication()).setAnchor(anchor);
				    }
					intent.putExtra("url", url);
					// Launched with request code 0; onActivityResult ignores whatever the page
					// viewer returns.
					startActivityForResult(intent, 0);
				}
				// Returning true tells the list the child click is handled.
				return true;
	}
		
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// requestCode is the value given when launching the child activity
		// resultCode is the value set by setResult() in the child activity
		// intent is the data provided from the child activity
	}
	
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change delivered here locks the screen back to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
    
    /**
     * Builds one map per group with the single key "groupname", in array order, so list position i
     * always shows groups[i].
     */
    private List<HashMap<String, String>> createGroupList() {
   	     ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
   	           for( int i = 0 ; i < groups.length ; ++i ) {
   	              HashMap<String, String> m = new HashMap<String, String>();
   	            m.put( "groupname", groups[i] ); // the key and it's value.
   	             result.add( m );
   	           }
   	     return result;
   	     }
    
    /**
     * Builds, for each group, a list of maps keyed "childname", one per child title. The outer
     * order matches groups.
     */
    private List<ArrayList<HashMap<String, String>>> createChildList() {
   	     ArrayList<ArrayList<HashMap<String, String>>> result = new ArrayList<ArrayList<HashMap<String, String>>>();
   	       for( int i = 0 ; i < children.length ; ++i ) {
   	             // Second-level lists
   	             ArrayList<HashMap<String, String>> secList = new ArrayList<HashMap<String, String>>();
   		             for( int n = 0 ; n < children[i].length ; ++n ) {
   		                  HashMap<String, String> child = new HashMap<String, String>();
   		                  child.put( "childname", children[i][n] );
   		                  secList.add( child );
   		               }
   		         result.add( secList );
   		         }
   	       return result;
   	    }
     
    /**
     * The menu always has the same header and one item, whichever row was long-pressed.
     */
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(getString(R.string.toc_app_menu));
        menu.add(R.string.toc_show_position);
}
    
    /**
     * The title comes from the pressed row's text, and packedPosition is decoded into a row type
     * and positions. Long-pressing Palermo's "History" gives group 5, child 2 and the toast
     * "History: Child 2 clicked in group 5". Any other type returns false.
     */
    public boolean onContextItemSelected(MenuItem item) {
    	boolean returnValue = false;
        ExpandableListContextMenuInfo info =
                (ExpandableListContextMenuInfo) item.getMenuInfo();

        String title =
            ((TextView) info.targetView).getText().toString();

        int type =
            ExpandableListView.getPackedPositionType(info.packedPosition);

        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int groupPos =
                ExpandableListView.getPackedPositionGroup(info.packedPosition);
            int childPos =
                ExpandableListView.getPackedPositionChild(info.packedPosition);
            Toast.makeText(this, title + ": Child " + childPos +
                    " clicked in group " + groupPos,
                    Toast.LENGTH_SHORT).show();
            returnValue = true;
        } else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            int groupPos =
                ExpandableListView.getPackedPositionGroup(info.packedPosition);
            Toast.makeText(this, title + ": Group " + groupPos
                    + " clicked", Toast.LENGTH_SHORT).show();
            returnValue =  true;
        }
        return returnValue;
    }
    
    // Start TOC menu option handler ---------------------------------------
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    // The items come from R.menu.menu; onOptionsItemSelected handles the about, exit and howto
	    // ids.
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Starts as true so that the about and howto branches report the item as handled. The exit
		// branch and unknown items take super's answer instead.
		boolean returnValue = true;	
		Intent intent;	
		
		if (item.getItemId() == R.id.about) {
			if (myApplication.isLargeScreen(getApplicationContext()))
				intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.TravelApp.class);
			else
				intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.TravelAppPortrait.class);

			// About and How-to both open a fixed page in the page viewer, chosen by screen size
			// like the list pages.
			intent.putExtra("url", "iiAboutApp.htm");
			startActivityForResult(intent, 0);
		} else if (item.getItemId() == R.id.exit) {
				((myApplication) getApplication()).killApp();
				returnValue = super.onOptionsItemSelected(item);		    
		}
		else if (item.getItemId() == R.id.howto) {
			if (myApplication.isLargeScreen(getApplicationContext()))
				intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.TravelApp.class);
			else
				intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.TravelAppPortrait.class);

			intent.putExtra("url", "iiTravelInstructionsApps.htm");
			startActivityForResult(intent, 0);
		}
		else
				returnValue = super.onOptionsItemSelected(item);		    
		return returnValue;
	}
	// End TOC menu option handler ---------------------------------------



	 void doBindService() {
			 Log.d(null,"dobindservice()");
		 bindService(new Intent(this, 
	                 LocationService.class), mConnection, Context.BIND_AUTO_CREATE);
	     // Marks the connection as bound so that doUnbindService releases it later.
	     mIsBound = true;
	 }

	/**
	 * Safe to call more than once: after the first unbind the flag is false, so later calls do
	 * nothing.
	 */
	void doUnbindService() {
	 if (mIsBound) {
	     // Detach our existing connection.
	     unbindService(mConnection);
	     mIsBound = false;
	 }
	}
	
    //Handle KEYDOWN events
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean returnValue;
          // The search key opens the A-Z index file from the application in the page viewer, with
          // "findOnPage" set so the viewer starts a find.
          if (keyCode == KeyEvent.KEYCODE_SEARCH) {

   			Intent intent; 
   			if (myApplication.isLargeScreen(getApplicationContext()))
				intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.TravelApp.class);
   			else
   				intent = new Intent(Listest.this, com.fensavo.TravelSicilyAppFree.TravelAppPortrait.class);
   			  
   	    	intent.putExtra("findOnPage", true);
   	    	intent.putExtra("url", ((myApplication)getApplication()).getIndexAZFile());
   			startActivityForResult(intent, 0);
   			returnValue = true;
          }
          else {
        	  
              // Back first brings up the home screen in a new task. The key still goes to the
              // default handling afterwards.
              if (keyCode == KeyEvent.KEYCODE_BACK) {
      	        Intent startMain = new Intent(Intent.ACTION_MAIN);
      	        startMain.addCategory(Intent.CATEGORY_HOME);
      	        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      	        startActivity(startMain);
              }
              returnValue = super.onKeyDown(keyCode, event);
    
          }
          return returnValue;
    }


    @Override
    protected void onStart() {
            // Marks the app as visible. onPause clears the flag again.
            super.onStart();

	((myApplication)getApplication()).setIsInForeground(true);

    }

    
	@Override
	protected void onResume() {
		super.onResume();
		
		// Adds this screen to instances only when the list is empty or its last entry belongs to a
		// different component. Returning to the same screen therefore does not add it twice in a
		// row.
		if (myApplication.instances.size() == 0 || 
				(myApplication.instances.get(myApplication.instances.size() - 1) != null && 
						!myApplication.instances.get(myApplication.instances.size() - 1).getComponentName().equals(this.getComponentName())))
		    myApplication.instances.add(this);

	  // Unlike instances, allInstances gets this activity on every resume, with no duplicate
	  // check.
	  myApplication.allInstances.add(this);
	  
	  ((myApplication) getApplication()).setSomeVariable("");
	  
	  ((myApplication)getApplication()).setIsInForeground(true);

	  // With extras, both flags come from the launching intent ("killservice" and "exit"). Without
	  // extras, only the service flag is set, taken from DownloadService.killService.
	  boolean killservice = false;
	  boolean killapp = false;
	  Bundle extras = this.getIntent().getExtras();
	  if (extras != null) {
	    	killservice = extras.getBoolean("killservice", false);
	    	killapp = extras.getBoolean("exit", false);
	  }
	  else
	    	killservice = DownloadService.killService;
		    
	  // Checked before the service flag. killApp ends the process, so nothing after it runs when
	  // "exit" is true.
	  if (killapp)
	    	killApp();
	    
	  if (killservice)
	    	stopService(new Intent(this, DownloadService.class));
	  
	  // Each resume counts as one "/TOC" page view, but only when a tracker exists.
	  tracker = ((myApplication)getApplication()).getTracker();   
	  if (tracker != null) 
	      tracker.trackPageView("/TOC");


	}
	
	/**
	 * Clears the download notification and stops DownloadService before System.exit ends the whole
	 * process. Without those first two steps the notification and service would be left behind.
	 */
	private void killApp() {
		  	DownloadService.killNotif();
			stopService(new Intent(this, DownloadService.class));

			System.exit(0);
	};

    
    @Override
	protected void onPause() {
		super.onPause();
		
	    ((myApplication)getApplication()).setIsInForeground(false);

		// Only logs when the activity is finishing rather than just going to the background.
		if(isFinishing())
		        Log.d("Listest onPause", "isFinishing");
	}
	    
    @Override
    protected void onStop() {
            super.onStop();
    }
      
    @Override
    protected void onDestroy() {
	        super.onDestroy();
	        // Releases the LocationService binding made in onCreate, guarded by mIsBound.
	        doUnbindService();
	}
    
	private OnClickListener mToolbarListener = new OnClickListener() {
		
		public void onClick(View v) {
			
			Intent intent;
			
		    // Dispatches on the clicked view's id. button1 does nothing, and an unknown id falls
		    // through with no action.
		    switch(v.getId()) {
		    
		    case R.id.button1: // nothing
		       break;
		    case R.id.button2: // index A-Z

		  		if (myApplication.isLargeScreen(getApplicationContext()))
		  			intent = new Intent(Listest.this, IndexScreen.class);
		  		else
		  			intent = new Intent(Listest.this, IndexScreenPortrait.class);
		  		// The index screen receives the same A-Z file name that the search key opens.
		  		intent.putExtra("url", ((myApplication)getApplication()).getIndexAZFile());
		  		context.startActivity(intent);
		  		break;
		    case R.id.button3: // map
		  		if (myApplication.isLargeScreen(getApplicationContext())) 
		  			intent = new Intent(Listest.this, MapScreen.class);
		  		else
		  			intent = new Intent(Listest.this, MapScreenPortrait.class);
		  		
		  		// Same map-mode setup as a map entry in the list: type "map" and an empty
		  		// application id.
		  		intent.putExtra("type", "map");
		  		((myApplication)getApplication()).setId("");
		  		context.startActivity(intent);
		  		break;
		    case R.id.button4: // nearby 
		  		if (myApplication.isLargeScreen(getApplicationContext())) 
		  			intent = new Intent(Listest.this, MapScreen.class);
		  		else
		  			intent = new Intent(Listest.this, MapScreenPortrait.class);
		  		
		  		// Same nearby setup as the "[[[nearby]]]" list entry.
		  		intent.putExtra("type", "nearby");
		  		((myApplication)getApplication()).setId("nearby");
		  		context.startActivity(intent);
		  		break;
		    case R.id.button5: // favorites
		  		if (myApplication.isLargeScreen(getApplicationContext())) 
		  			intent = new Intent(Listest.this, Favorites.class);
		  		else
		  			intent = new Intent(Listest.this, FavoritesPortrait.class);
		  		
		  		// Favorites opens with no extras.
		  		context.startActivity(intent);
		    	break;
		    
		    }
		}
	};
}
