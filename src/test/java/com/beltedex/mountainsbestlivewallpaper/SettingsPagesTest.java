/*
 * Robolectric tests that open each settings page the way a user does: a button on SettingsActivity
 * starts an intent for result, and that intent builds SettingsFragmentActivity. The tests check
 * which preferences each page lists, what gets written to the default SharedPreferences when rows,
 * grids, seek bars and checkboxes are used, and that the back preference finishes the page. open
 * fills the page, fragment and list fields that viewOf, only, laidOut and assertBackCloses read,
 * so it must run first in every test. Layout checks run on a fixed 360x640dp xxhdpi screen.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsPagesTest {
	/**
	 * Assertions read these with a default opposite to the expected value, so a missing write
	 * fails the test.
	 */
	private SharedPreferences prefs;
	private SettingsFragmentActivity page;
	private PreferenceFragment fragment;
	private ListView list;

	@Before
	public void setUp() {
		MainScreenTest.setNetwork(false);
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Opens the page behind a button of SettingsActivity, as a user would. */
	private <T extends PreferenceFragment> T open(int label, SettingsPage expected, Class<T> type) {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The button is found by its label text; the click must start an activity for result whose
		// FRAGMENT extra names the expected page.
		SettingsScreenTest.button(settings, label).performClick();
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(expected, started.intent.getSerializableExtra("FRAGMENT"));
		page = Robolectric.buildActivity(SettingsFragmentActivity.class, started.intent).setup().get();
		// Idling lets the fragment the page adds become findable by findFragmentById.
		shadowOf(Looper.getMainLooper()).idle();
		fragment = (PreferenceFragment) page.getFragmentManager().findFragmentById(R.id.settingsFrame);
		// The fragment's ListView is used as the parent for every preference view that viewOf
		// builds.
		list = (ListView) fragment.getView().findViewById(android.R.id.list);
		return type.cast(fragment);
	}

	private View viewOf(Preference preference) {
		// With a null convertView, a new row view is built on each call, so clicks reach the
		// preference without the list being laid out.
		return preference.getView(null, list);
	}

	/** Lays the page out at 1080x1920, as AppLauncher does, and finds a view on it. */
	private View laidOut(int id) {
		AppLauncher.screen(page);
		return page.findViewById(id);
	}

	/**
	 * Returns the first top-level preference of that type; nested screens are not searched, and an
	 * AssertionError naming the type fails the test when none is found.
	 */
	private <T extends Preference> T only(Class<T> type) {
		PreferenceScreen screen = fragment.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			if (type.isInstance(screen.getPreference(i))) {
				return type.cast(screen.getPreference(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private void assertBackCloses() {
		// Checked before the click, so the finish is known to come from Back.
		assertFalse(page.isFinishing());
		viewOf(only(BackPreference.class)).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void doubleTapPageStoresTheCheckbox() {
		// A static field keeps its value between tests, so it is reset before the page gets a
		// chance to set it.
		DoubleTapFragment.settingsChanged = false;
		open(R.string.settings_doubletap_button_text, SettingsPage.DOUBLETAP, DoubleTapFragment.class);
		CheckBoxPreference doubleTap = only(CheckBoxPreference.class);
		assertEquals("double_tap", doubleTap.getKey());
		// The checkbox starts checked, so one row click must store false.
		assertTrue(doubleTap.isChecked());

		ListAdapter adapter = list.getAdapter();
		// The click goes through the list adapter at the position holding the checkbox, the way a
		// tap on the list would be dispatched.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == doubleTap) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
			}
		}
		assertFalse(prefs.getBoolean("double_tap", true));
		assertTrue(DoubleTapFragment.settingsChanged);
		assertBackCloses();
	}

	@Test
	public void backgroundsPageListsGalleryThenTheBackgroundsAndStoresTheChoice() {
		open(R.string.settings_backgrounds_button_text, SettingsPage.BACKGROUNDS, BackgroundsFragment.class);
		BackgroundPreference backgrounds = only(BackgroundPreference.class);
		AdapterView<?> grid = (AdapterView<?>) viewOf(backgrounds).findViewById(R.id.gridView1);
		// Three cells: "gallery" first, then two encrypted background names, whose decrypted form
		// starts with "ground_".
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("gallery", grid.getAdapter().getItem(0));
		assertTrue(DesCrypto.decrypt((String) grid.getAdapter().getItem(1)).startsWith("ground_"));

		// The view is null and the id is 0; only the position matters, and the item at position 2
		// must be stored under listBackground.
		grid.performItemClick(null, 2, 0);
		assertEquals(grid.getAdapter().getItem(2), prefs.getString("listBackground", "gallery"));
		assertBackCloses();
	}

	@Test
	public void effectsPageListsNoneThenEachEffectAndStoresTheChoice() {
		open(R.string.settings_effects_button_text, SettingsPage.EFFECTS, EffectsFragment.class);
		AdapterView<?> grid = (AdapterView<?>) viewOf(only(EffectsPreference.class)).findViewById(R.id.effectsGridView);
		// Fifteen cells: "none" plus fourteen effects.
		assertEquals(15, grid.getAdapter().getCount());
		assertEquals("none", grid.getAdapter().getItem(0));

		// The loop starts at 1, so the "none" default cannot hide a missing write; each click must
		// replace the stored effect with that cell's item.
		for (int i = 1; i < grid.getAdapter().getCount(); i++) {
			grid.performItemClick(null, i, 0);
			assertEquals(grid.getAdapter().getItem(i), prefs.getString("effect", "none"));
		}
		AdapterView<?> shown = (AdapterView<?>) laidOut(R.id.effectsGridView);
		assertEquals(15, shown.getChildCount());
		// After layout, all 15 cells are children and the last one ends inside the grid, so every
		// effect is visible without scrolling.
		assertTrue(shown.getChildAt(14).getBottom() <= shown.getHeight());
		assertBackCloses();
	}

	@Test
	public void effectsRowRecycledForAnotherPositionShowsThatPosition() {
		open(R.string.settings_effects_button_text, SettingsPage.EFFECTS, EffectsFragment.class);
		AdapterView<?> grid = (AdapterView<?>) viewOf(only(EffectsPreference.class)).findViewById(R.id.effectsGridView);
		// A row built for position 0 is passed back as convertView for position 3; the adapter
		// must reuse it and show the same label as a fresh row for 3.
		ViewGroup row = (ViewGroup) grid.getAdapter().getView(0, null, grid);
		ViewGroup fresh = (ViewGroup) grid.getAdapter().getView(3, null, grid);
		assertEquals(row, grid.getAdapter().getView(3, row, grid));
		assertEquals(((TextView) fresh.getChildAt(1)).getText(), ((TextView) row.getChildAt(1)).getText());
	}

	@Test
	public void animationsPageHasASeekBarPerAnimationThatStoresCountAndEnabled() {
		open(R.string.settings_animations_button_text, SettingsPage.ANIMATIONS, AnimationsFragment.class);
		PreferenceScreen screen = fragment.getPreferenceScreen();
		int seekBars = 0;
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			if (screen.getPreference(i) instanceof SeekBarPreference) {
				seekBars++;
				// The n-th seek bar must carry the key spriteCountn, so the keys run 1, 2 in
				// order.
				assertEquals("spriteCount" + seekBars, screen.getPreference(i).getKey());
			}
		}
		assertEquals(2, seekBars);
		// Once laid out, the seek bar must be wider than a third of AppLauncher.WIDTH.
		assertTrue(laidOut(R.id.seekBarPrefSeekBar).getWidth() > AppLauncher.WIDTH / 3);

		View view = viewOf(fragment.findPreference("spriteCount2"));
		((SeekBar) view.findViewById(R.id.seekBarPrefSeekBar)).setProgress(4);
		// The progress is stored as soon as it is set; the default of 10 makes a missing write
		// fail.
		assertEquals(4, prefs.getInt("spriteCount2", 10));
		((CheckBox) view.findViewById(R.id.seekBarPrefEnabled)).performClick();
		assertFalse(prefs.getBoolean("seekBarEnabled2", true));
		// The enabled flag belongs to each row: unchecking row 2 leaves seekBarEnabled1 true.
		assertTrue(prefs.getBoolean("seekBarEnabled1", true));
		assertBackCloses();
	}

	@Test
	public void soundPageShowsTheVolumeBelowTheBannerAndCloses() {
		open(R.string.settings_sound_button_text, SettingsPage.SOUND, SoundSettingsFragment.class);
		assertTrue(fragment.findPreference("volumeLevel") instanceof SeekBarPreference);
		laidOut(R.id.settingsFrame);
		// The fragment must start no higher than the bottom of the banner container, which is read
		// from a static field.
		assertTrue(fragment.getView().getTop() >= SettingsFragmentActivity.bannerContainer.getBottom());
		// At least one row must be laid out, so the volume preference is actually shown.
		assertTrue(list.getChildCount() > 0);
		assertBackCloses();
	}
}
