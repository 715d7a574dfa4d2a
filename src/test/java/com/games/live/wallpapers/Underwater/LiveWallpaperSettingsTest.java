/*
 * Checks that tapping the "more" settings entry starts a VIEW intent for the publisher's store
 * search.
 */
package com.games.live.wallpapers.Underwater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {

	@Test
	public void moreOpensThePublishersStorePage() {
		LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		ListView list = settings.getListView();
		// The preference's order is used as its row index, which holds only while the two match.
		int position = settings.getPreferenceScreen().findPreference("more").getOrder();

		// Clicking the adapter's view for the row mimics a tap, which routes it to the
		// preference's click handling.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));

		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://search?q=pub:Example Publisher", started.getDataString());
	}
}
