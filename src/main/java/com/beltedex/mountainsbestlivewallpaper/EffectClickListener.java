/*
 * Handles taps on the effects grid. It reads the effect name for the tapped cell and marks that
 * cell selected, then writes the name to the "effect" preference only when it differs from the
 * stored value, which defaults to "none".
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class EffectClickListener implements AdapterView.OnItemClickListener {

	final EffectsPreference owner;

	EffectClickListener(EffectsPreference owner) {
		this.owner=owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		String effect=owner.adapter.getEffectName(position);
		owner.adapter.updateSelection(position);

		if (!effect.equals(owner.preferences.getString("effect", "none"))) {
			SharedPreferences.Editor editor = owner.preferences.edit();
			editor.remove("effect");
			editor.commit();
			editor.putString("effect", effect);
			editor.commit();
		}
	}

}
