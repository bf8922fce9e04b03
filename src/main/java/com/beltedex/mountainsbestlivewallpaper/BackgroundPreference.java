/*
 * Settings entry that shows the backgrounds as a grid instead of a plain row. The constructor
 * loads the layout, adapter and default SharedPreferences, and view creation connects the grid to
 * that adapter and to a BackgroundClickListener that reads both fields.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class BackgroundPreference extends Preference {
	
	BackgroundAdapter backgroundAdapter;
	SharedPreferences prefs;
	
	/**
	 * Created with this during field initialisation, before the constructor runs setupView; it
	 * works because the listener reads backgroundAdapter and prefs only when a click arrives.
	 */
	private AdapterView.OnItemClickListener clickListener = new BackgroundClickListener(this);
	
	public BackgroundPreference(Context context) {
		super(context);
		setupView(context);
	}

	private void setupView(Context context) {
		setLayoutResource(R.layout.grid_icons_layout);

		this.backgroundAdapter = new BackgroundAdapter(getContext());

        this.prefs = PreferenceManager.getDefaultSharedPreferences(getContext());		
	}
	
	@Override
	protected void onBindView(View view) {
	    super.onBindView(view);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		View v = super.onCreateView(parent);
		// The layout set in setupView must contain a GridView with this id, or the cast and the
		// calls below fail.
		GridView gridView = (GridView) v.findViewById(R.id.gridView1);
		gridView.setAdapter(this.backgroundAdapter);
		gridView.setOnItemClickListener(this.clickListener);
		
		return v;
	}
	
	@Override
	public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
		super.setOnPreferenceClickListener(listener);
	}	
	
}
