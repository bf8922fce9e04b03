/*
 * Hosts one preference page chosen by the caller. The root holds a 90 dp banner container and a
 * list carrying the id that PreferenceActivity expects. The fragment for the SettingsPage passed
 * in the "FRAGMENT" extra is then placed into the root, which carries the settingsFrame id.
 * bannerContainer is static, so other code can reach the banner slot of the instance that was
 * created last.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class SettingsFragmentActivity extends PreferenceActivity {
	/**
	 * Static, so it refers to the container of whichever instance ran onCreate most recently.
	 */
	static LinearLayout bannerContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(getBaseContext());
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.setBackgroundColor(Color.BLACK);
		root.setOrientation(LinearLayout.VERTICAL);
		// This id is the container the fragment transactions below target.
		root.setId(R.id.settingsFrame);

		/* Banner ad container */
		bannerContainer = new LinearLayout(getBaseContext());
		// 90 dp is used both as the layout height and as the minimum height. For example, at
		// density 2.0 this is 90*2+0.5 = 180.5, giving 180 px.
		bannerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * getResources().getDisplayMetrics().density + 0.5f)));
		bannerContainer.setOrientation(LinearLayout.VERTICAL);
		bannerContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		bannerContainer.setMinimumHeight((int) (90 * getResources().getDisplayMetrics().density + 0.5f));
		root.addView(bannerContainer);
		/* Banner ad container */

		/* List view with preferences */
		ListView list = new ListView(getBaseContext());
		// A PreferenceActivity needs a ListView with id android.R.id.list in its content; without
		// one, setting the content view throws.
		list.setId(android.R.id.list);
		list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(list);
		/* List view with preferences */

		setContentView(root);

		// The extras must be present and the "FRAGMENT" value must be a SettingsPage. A page with
		// no matching branch leaves only the banner and the empty list.
		SettingsPage page = (SettingsPage) getIntent().getExtras().get("FRAGMENT");

		if (page.equals(SettingsPage.SOUND)) {
			// replace removes only fragments already in the container. The fragment's view is
			// added to the root, so the banner and list views stay in place.
			getFragmentManager().beginTransaction().replace(R.id.settingsFrame, new SoundSettingsFragment()).commit();
		} else if (page.equals(SettingsPage.DOUBLETAP)) {
			getFragmentManager().beginTransaction().replace(R.id.settingsFrame, new DoubleTapFragment()).commit();
		} else if (page.equals(SettingsPage.BACKGROUNDS)) {
			getFragmentManager().beginTransaction().replace(R.id.settingsFrame, new BackgroundsFragment()).commit();
		} else if (page.equals(SettingsPage.WIDGET)) {
			getFragmentManager().beginTransaction().replace(R.id.settingsFrame, new WidgetSettingsFragment()).commit();
		} else if (page.equals(SettingsPage.ANIMATIONS)) {
			getFragmentManager().beginTransaction().replace(R.id.settingsFrame, new AnimationsFragment()).commit();
		} else if (page.equals(SettingsPage.EFFECTS)) {
			getFragmentManager().beginTransaction().replace(R.id.settingsFrame, new EffectsFragment()).commit();
		}
	}
}
