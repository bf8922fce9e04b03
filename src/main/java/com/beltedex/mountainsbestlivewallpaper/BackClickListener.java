/*
 * Click handler that finishes the activity holding a BackPreference's fragment when its button is
 * tapped.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	private final BackPreference preference;

	BackClickListener(final BackPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(final View view) {
		preference.fragment.getActivity().finish();
	}

}
