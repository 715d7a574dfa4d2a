/*
 * A wallpaper settings screen loaded from the settings XML resource. It adds a click handler to
 * the preference keyed "more", which opens a store search for the publisher's apps or shows a
 * toast when no app can handle that link.
 */
package com.games.live.wallpapers.Underwater;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class LiveWallpaperSettings extends PreferenceActivity{
	
	protected void onCreate(Bundle icicle)
	{
	    super.onCreate(icicle);
	    addPreferencesFromResource(R.xml.settings);
	    Preference itemmore = findPreference ("more");
	    // Returning true reports the click as handled whether the store opened or the toast was
	    // shown.
	    itemmore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		      public boolean onPreferenceClick(Preference preference) {
		    	  String url = "market://search?q=pub:Example Publisher";

		    	  Intent i = new Intent(Intent.ACTION_VIEW);
		    	  i.setData(Uri.parse(url));
		    	  try {
		    	      startActivity(i);
		    	  } catch (ActivityNotFoundException e) {
		    	      Toast.makeText(LiveWallpaperSettings.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
		    	  }
		        return true;
		      }
		    });
	    
	}
	
	 protected void onDestroy() {
		    super.onDestroy();
		 }
}
