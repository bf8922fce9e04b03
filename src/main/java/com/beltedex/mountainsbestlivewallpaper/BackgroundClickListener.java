/*
 * Click handler for the background picker grid: it marks the tapped cell in the shared adapter and
 * stores that background's name under "listBackground" in the preference's SharedPreferences.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class BackgroundClickListener implements AdapterView.OnItemClickListener {
	final BackgroundPreference preference;

	BackgroundClickListener(BackgroundPreference preference) {
		this.preference = preference;
	}

	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		String backgroundName = this.preference.backgroundAdapter.getBackgroundName(pos);
		this.preference.backgroundAdapter.updateSelection(pos);
		// Writes only when the tapped name differs from the stored one, with a missing key read as
		// "gallery"; the old key is removed and committed before the new name is put and committed
		// again.
		if (!backgroundName.equals(this.preference.prefs.getString("listBackground", "gallery"))) {
			SharedPreferences.Editor editor = this.preference.prefs.edit();
			editor.remove("listBackground");
			editor.commit();
			editor.putString("listBackground", backgroundName);
			editor.commit();
		}
	}

}
