/*
 * Robolectric tests that drive MainActivity through its buttons, its rate dialog, its config fetch
 * task and its web view clients. They check which intents were started, which toast was shown and
 * what HTML the web views loaded. Each test starts from an activity built while no network is
 * active, so online paths are reached only by calling setNetwork(true) partway through a test. A
 * local HTTP server, started by serve and stopped in tearDown, answers the fetch task with JSON
 * whose two fields carry base64 HTML. The static helpers are also used by SettingsPagesTest and
 * SettingsScreenTest.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * HTML the carousel web view must show after a good fetch; apiJson base64-encodes it, so the
	 * decoded text can be compared exactly.
	 */
	static final String CAROUSEL = "<html>carousel</html>";
	static final String APPS_LIST = "<html>apps</html>";

	/**
	 * Set only by tests that need the API; the other tests leave it null.
	 */
	private HttpServer server;
	private MainActivity activity;

	@Before
	public void setUp() {
		// The network is switched off before the activity is created, so setup sees no connection;
		// tests that need one turn it on later.
		setNetwork(false);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Most tests never start a server, so there may be nothing to stop.
		if (server != null) {
			// A delay of 0 stops the server at once and frees its port before the next test.
			server.stop(0);
		}
	}

	/**
	 * Replaces the shadow ConnectivityManager's active network: true installs a connected Wi-Fi
	 * NetworkInfo, and false leaves no active network at all.
	 */
	static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Serves body on 127.0.0.1 and returns the server's URL. */
	static HttpServer serve(String body) throws Exception {
		// Port 0 makes the system pick a free port; url reads it back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same 200 reply with the fixed body, so the query that url appends
		// does not change the answer.
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count of the UTF-8 body, not its character count, so the
			// declared length matches what is written.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * Builds {"carousel":{"data":…},"apps_list":{"data":…}}, where each data value is base64 of
	 * the HTML; NO_WRAP keeps line breaks out of the JSON strings.
	 */
	static String apiJson() {
		return "{\"carousel\":{\"data\":\"" + Base64.encodeToString(CAROUSEL.getBytes(), Base64.NO_WRAP)
				+ "\"},\"apps_list\":{\"data\":\"" + Base64.encodeToString(APPS_LIST.getBytes(), Base64.NO_WRAP) + "\"}}";
	}

	static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/?package=x";
	}

	static String loaded(WebView view) {
		// Returns the data of the last loadData call recorded on the shadow web view; the
		// failing-fetch tests expect "" here.
		return shadowOf(view).getLastLoadData().data;
	}

	/**
	 * Returns null when the click started no activity, which is what the offline assertions rely
	 * on.
	 */
	private Intent click(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void previewAndSettingsButtonsOpenTheirScreens() {
		Intent preview = click(R.id.preview_button);
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		// Preview is opened with showAd set, and the false default makes the check fail if the
		// extra is missing.
		assertTrue(preview.getBooleanExtra("showAd", false));
		assertEquals(SettingsActivity.class.getName(), click(R.id.settings_button).getComponent().getClassName());
	}

	@Test
	public void getMoreAndPrivacyOpenTheStoreAndPolicyOnlineAndToastOffline() {
		// Offline, Get more starts nothing and shows the noInternetConnection toast instead.
		assertNull(click(R.id.get_more_button));
		assertEquals(activity.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
		assertNull(click(R.id.privacyPolicy));

		// The network is switched on for the same activity, so the same buttons now start
		// ACTION_VIEW intents.
		setNetwork(true);
		Intent getMore = click(R.id.get_more_button);
		assertEquals(Intent.ACTION_VIEW, getMore.getAction());
		assertEquals("market://search?q=pub:" + activity.getString(R.string.devName), getMore.getDataString());
		assertEquals(Intent.ACTION_VIEW, click(R.id.privacyPolicy).getAction());
	}

	@Test
	public void shareOpensTheShareScreenWhichSharesTheStoreLinkAndGoesBack() {
		Intent intent = click(R.id.share_button);
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());

		// ShareActivity is built from the intent the share button produced and starts the chooser
		// during its own setup.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + share.getPackageName()));

		((ViewGroup) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		// The first child of the first view inside the content root acts as the back control, and
		// clicking it must finish the screen.
		assertTrue(share.isFinishing());
	}

	private AlertDialog openRateDialog() {
		activity.findViewById(R.id.exit_button).performClick();
		// Returns the last dialog shown during this test, which is the rate dialog opened by Exit.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateDialogRatesExitsOrRemembersNoThanks() {
		AlertDialog dialog = openRateDialog();
		assertEquals(activity.getString(R.string.exit), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the click before the started activity and the
		// finishing state are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		// The positive button opens this package's store page and also finishes the activity.
		assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
		assertTrue(activity.isFinishing());

		// A new activity is built for each button, because the previous one is already finishing.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		openRateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// The negative button finishes the activity without opening the store.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		openRateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// The neutral button stores no_thanks=true in the default preferences, which the next
		// activity reads.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("no_thanks", false));

		// once "no thanks" is set, Exit leaves straight away
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The dialog is saved before Exit is clicked; getting the same dialog back afterwards
		// shows that no new dialog appeared, yet the activity still finishes.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(before, openRateDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fetchTaskFillsBothWebViewsFromTheApi() throws Exception {
		server = serve(apiJson());
		activity.apiUrl = url(server);
		// get() waits for the background fetch; idling the looper then runs the main-thread work
		// before the web views are read.
		new ConfigFetchTask(activity).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CAROUSEL, loaded(activity.carouselView));
		assertEquals(APPS_LIST, loaded(activity.appsListView));
	}

	@Test
	public void fetchTaskLeavesWebViewsEmptyOnAReplyThatIsNotTheJson() throws Exception {
		server = serve("<html>not json</html>");
		activity.apiUrl = url(server);
		new ConfigFetchTask(activity).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A reply that is not the expected JSON leaves both web views loaded with an empty string.
		assertEquals("", loaded(activity.carouselView));
		assertEquals("", loaded(activity.appsListView));
	}

	@Test
	public void linkClickedInAWebViewOpensOutsideIt() {
		for (WebView view : new WebView[] { activity.carouselView, activity.appsListView }) {
			// A true result means the web view does not follow the link itself; an ACTION_VIEW
			// intent for the same URL is started instead, checked once for each view.
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/app"));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("https://example.org/app", intent.getDataString());
		}
	}
}
