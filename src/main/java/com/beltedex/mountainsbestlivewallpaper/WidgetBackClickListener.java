/*
 * Click handler that finishes the activity holding a WidgetBackPreference's WidgetSettingsFragment
 * when that preference's button is tapped.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.view.View;

class WidgetBackClickListener implements View.OnClickListener {

	private final WidgetBackPreference preference;

	WidgetBackClickListener(final WidgetBackPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(final View view) {
		preference.fragment.getActivity().finish();
	}

}
