/*
 * Same Back button row as BackPreference, but tied to a WidgetSettingsFragment and wired to
 * WidgetBackClickListener, which finishes that fragment's activity.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

class WidgetBackPreference extends Preference {

	final WidgetSettingsFragment fragment;

	WidgetBackPreference(final WidgetSettingsFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		// The superclass view is built and discarded; only the button is returned as the row.
		super.onCreateView(parent);
		final Button button = new Button(fragment.getActivity());
		button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		button.setText(R.string.back);
		button.setTextColor(Color.BLACK);
		button.setOnClickListener(new WidgetBackClickListener(this));
		return button;
	}

}
