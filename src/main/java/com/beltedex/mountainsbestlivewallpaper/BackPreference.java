/*
 * Preference row drawn as a full-width Back button, whose click finishes the fragment's activity
 * through BackClickListener.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

class BackPreference extends Preference {

	final PreferenceFragment fragment;

	BackPreference(final PreferenceFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		// The superclass view is built but dropped; the button below becomes the whole row.
		super.onCreateView(parent);
		// Created with the fragment's activity, so the fragment must be attached when the row is
		// drawn.
		final Button button = new Button(fragment.getActivity());
		button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		button.setText(R.string.back);
		button.setTextColor(Color.BLACK);
		button.setOnClickListener(new BackClickListener(this));
		return button;
	}

}
