/*
 * Checks, under Robolectric, a promotion dialog that is gated by launch count and elapsed days. A
 * local HTTP server serves the stubs/site folder for the whole class. The http proxy system
 * properties send every plain HTTP request in the JVM to that server, which answers absolute promo
 * URLs by their path. Each test builds a fresh activity through start, drives the dialog with
 * click, and then checks the started intent, the toast and the default SharedPreferences keys.
 */
package com.dortero.android.ratemyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import promo.PromoSite;

@RunWith(RobolectricTestRunner.class)
public class DownloadMyAppTest {

	/**
	 * Resolved against the working directory, so the tests must run where stubs/site exists.
	 */
	private static final Path SITE = Paths.get("stubs/site");
	private static HttpServer promoSite;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Activity activity;

	@BeforeClass
	public static void startPromoSite() throws Exception {
		// Port 0 lets the OS pick a free port, which is then read back through getAddress.
		promoSite = PromoSite.start(SITE, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(promoSite.getAddress().getPort()));
	}

	@AfterClass
	public static void stopPromoSite() {
		promoSite.stop(0);
	}

	/**
	 * Each call overwrites the activity field, so later assertions inspect the latest launch.
	 * Color and size are set before start so the checkbox can pick them up.
	 */
	private DownloadMyApp start(int days, int launches) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DownloadMyApp app = new DownloadMyApp(activity, days, launches);
		app.setTextColor(Color.RED);
		app.setTextSize(20);
		app.start();
		return app;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Idling the main looper runs the work the click posted before the caller asserts.
	 */
	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls the static link up to 100 times at 100 ms, about 10 seconds, then asserts so that a
	 * timeout shows both values.
	 */
	private static void awaitLink(String link) throws InterruptedException {
		for (int i = 0; i < 100 && !Objects.equals(link, DownloadMyApp.DOWNLOAD_LINK); i++) {
			Thread.sleep(100);
		}
		assertEquals(link, DownloadMyApp.DOWNLOAD_LINK);
	}

	@Test
	public void downloadOpensTheLinkFromThePromoSite() throws Exception {
		// The expected link is the first line of the served file.
		String link = Files.readAllLines(SITE.resolve("promosite/linktornadoapp.php")).get(0);
		AlertDialog dialog = start(0, 1).getDialog();
		awaitLink(link);
		assertTrue(dialog.isShowing());
		WebView page = dialog.findViewById(R.id.webView1);
		assertEquals("http://www.wallpaper-promo.example/promosite/promotornadoapp.php", shadowOf(page).getLastLoadedUrl());
		CheckBox box = dialog.findViewById(R.id.do_not_show);
		assertEquals(Color.RED, box.getCurrentTextColor());
		assertEquals(20f, box.getTextSize(), 0.01f);

		// The positive button is expected to open the link as a VIEW intent, set not_show_again
		// and finish.
		click(dialog, AlertDialog.BUTTON_POSITIVE);

		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(link, market.getDataString());
		assertTrue(prefs().getBoolean("not_show_again", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadOpensNothingButAStoreLink() throws Exception {
		// Two bodies must not be opened. An empty body should leave DOWNLOAD_LINK null, and the
		// other is a plain http page URL rather than a store link.
		for (String body : new String[] {"", "http://www.wallpaper-promo.example/promosite/promotornadoapp.php"}) {
			Path site = folder.newFolder().toPath();
			Files.createDirectories(site.resolve("promosite"));
			Files.write(site.resolve("promosite/linktornadoapp.php"), body.getBytes());
			HttpServer server = PromoSite.start(site, 0);
			// Only the port changes, which switches the proxy to this server. The finally block
			// restores the shared port for later tests.
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			try {
				AlertDialog dialog = start(0, 1).getDialog();
				awaitLink(body.isEmpty() ? null : body);
				click(dialog, AlertDialog.BUTTON_POSITIVE);
			} finally {
				server.stop(0);
				System.setProperty("http.proxyPort", String.valueOf(promoSite.getAddress().getPort()));
			}
			// A refused link starts nothing and leaves not_show_again false, but the activity
			// still finishes.
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(prefs().getBoolean("not_show_again", false));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void downloadWithoutAStoreToastsAndFinishes() {
		// With checkActivities on, startActivity fails when no activity resolves the intent, as on
		// a device without a store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(start(0, 1).getDialog(), AlertDialog.BUTTON_POSITIVE);

		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gateFinishesWithoutDialogUntilLaunchesAndDaysAreDue() {
		// One launch of the two required finishes without a dialog and counts 1.
		start(0, 2);
		assertTrue(activity.isFinishing());
		assertEquals(1, prefs().getInt("launch_counter", 0));

		// The count reaches 2, but a day has not passed since the first launch.
		start(1, 2);
		assertTrue(activity.isFinishing());
		assertEquals(2, prefs().getInt("launch_counter", 0));

		// With not_show_again set, nothing is counted and no dialog appears in the whole test.
		prefs().edit().putBoolean("not_show_again", true).commit();
		start(0, 1);
		assertTrue(activity.isFinishing());
		assertEquals(2, prefs().getInt("launch_counter", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void remindMeLaterResetsTheCountAndKeepsTheBoxChoice() {
		for (boolean checked : new boolean[] {false, true}) {
			// The high count and a first_launch of 1 make the reset visible: the count must drop
			// to 0 and first_launch must move later. The checkbox choice must carry into
			// not_show_again.
			prefs().edit().putInt("launch_counter", 5).putLong("first_launch", 1).commit();
			AlertDialog dialog = start(0, 1).getDialog();
			dialog.<CheckBox>findViewById(R.id.do_not_show).setChecked(checked);

			click(dialog, AlertDialog.BUTTON_NEGATIVE);

			assertEquals(checked, prefs().getBoolean("not_show_again", false));
			assertEquals(0, prefs().getInt("launch_counter", -1));
			assertTrue(prefs().getLong("first_launch", 1) > 1);
			assertFalse(dialog.isShowing());
			assertTrue(activity.isFinishing());
		}

		prefs().edit().putBoolean("not_show_again", false).commit();
		// Cancelling the dialog must also finish the activity.
		start(0, 1).getDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
