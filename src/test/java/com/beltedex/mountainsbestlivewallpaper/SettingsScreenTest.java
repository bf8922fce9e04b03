/*
 * Robolectric tests for SettingsActivity covering its Get more, privacy, share and back buttons,
 * the fetch task that fills its two web views, the ad listeners that open a settings page once an
 * ad closes, and link handling in the web views. Network state, the local server and the JSON come
 * from MainScreenTest's helpers. Buttons are found by their visible text through button, which
 * SettingsPagesTest also calls.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private SettingsActivity activity;

	@Before
	public void setUp() {
		MainScreenTest.setNetwork(false);
		// Each test gets a new activity, built while no network is active.
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** The clickable view labelled text on the screen: a Button, or the layout around an icon's label. */
	static View button(Activity activity, int text) {
		// Searches the whole window, starting at the decor view, for the label text resolved from
		// the string resource.
		return find(activity.getWindow().getDecorView(), activity.getString(text));
	}

	/**
	 * Depth-first search over children in index order that returns the first match, or null when
	 * no view has that exact text.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// Button is itself a TextView, so a matching Button is returned as is, while a plain
			// label returns its parent layout.
			return view instanceof Button ? view : (View) view.getParent();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Intent click(View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void getMoreOpensTheStoreOnlineAndToastsOffline() {
		// This label joins getMore and devName with a newline, and the whole text must match
		// exactly.
		View getMore = find(activity.getWindow().getDecorView(),
				activity.getString(R.string.getMore) + "\n" + activity.getString(R.string.devName));
		// Offline, the click starts nothing and shows the noInternetConnection toast.
		assertNull(click(getMore));
		assertEquals(activity.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());

		MainScreenTest.setNetwork(true);
		// The same view, clicked with the network on, opens a store search for the developer name.
		assertEquals("market://search?q=pub:" + activity.getString(R.string.devName), click(getMore).getDataString());
	}

	@Test
	public void privacyPolicyButtonIsShownAndOpensThePolicyOnline() {
		View privacy = button(activity, R.string.privacyPolicy);
		assertNull(click(privacy));
		assertEquals(activity.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
		MainScreenTest.setNetwork(true);
		assertEquals(Intent.ACTION_VIEW, click(privacy).getAction());
	}

	@Test
	public void shareOpensTheShareScreenAndBackCloses() {
		assertEquals(ShareActivity.class.getName(), click(button(activity, R.string.share)).getComponent().getClassName());
		button(activity, R.string.back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fetchTaskFillsBothWebViewsFromTheApi() throws Exception {
		HttpServer server = MainScreenTest.serve(MainScreenTest.apiJson());
		// finally stops the server even when an assertion fails, because this class has no
		// tearDown.
		try {
			activity.apiUrl = MainScreenTest.url(server);
			new SettingsApiFetchTask(activity).execute().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(MainScreenTest.CAROUSEL, MainScreenTest.loaded(activity.carouselView));
			assertEquals(MainScreenTest.APPS_LIST, MainScreenTest.loaded(activity.appsListView));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void fetchTaskLeavesWebViewsEmptyOnAReplyThatIsNotTheJson() throws Exception {
		// Valid JSON whose carousel has no data and which has no apps_list still leaves both web
		// views empty.
		HttpServer server = MainScreenTest.serve("{\"carousel\":{}}");
		try {
			activity.apiUrl = MainScreenTest.url(server);
			new SettingsApiFetchTask(activity).execute().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("", MainScreenTest.loaded(activity.carouselView));
			assertEquals("", MainScreenTest.loaded(activity.appsListView));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void closedAdOpensItsPageOnceThoughTheReloadThenFails() {
		// Each of the five page listeners wraps that page's click listener, created with the "ad"
		// argument.
		AdListener[] listeners = { new DoubleTapAdListener(new DoubleTapClickListener(activity, "ad")),
				new SoundAdListener(new SoundClickListener(activity, "ad")),
				new BackgroundsAdListener(new BackgroundsClickListener(activity, "ad")),
				new AnimationsAdListener(new AnimationsClickListener(activity, "ad")),
				new EffectsAdListener(new EffectsClickListener(activity, "ad")) };
		for (AdListener listener : listeners) {
			listener.onAdClosed();
			// A load failure right after the ad closes must not start a second page: one activity
			// for result is expected, and then none.
			listener.onAdFailedToLoad(3);
			assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
			assertNull(shadowOf(activity).getNextStartedActivityForResult());
		}
	}

	@Test
	public void linkClickedInAWebViewOpensOutsideIt() {
		for (WebView view : new WebView[] { activity.carouselView, activity.appsListView }) {
			// Each web view keeps the link from loading inside it and starts an external view
			// intent for the same URL.
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/app"));
			assertEquals("https://example.org/app", shadowOf(activity).getNextStartedActivity().getDataString());
		}
	}
}
