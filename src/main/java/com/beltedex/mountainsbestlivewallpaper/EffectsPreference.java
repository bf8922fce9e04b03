/*
 * Shows a preference row whose layout holds a grid of effects. initialize sets that layout and
 * creates the adapter and the default shared preferences. onCreateView then attaches the adapter
 * and a click listener to the grid. The listener reads the package-visible adapter and preferences
 * fields, which the constructor sets before any view exists.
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

public class EffectsPreference extends Preference {
	/**
	 * Built during field initialization with this instance; it only stores the reference, so the
	 * fields it reads later need not exist yet.
	 */
	private AdapterView.OnItemClickListener itemClickListener =
		new EffectClickListener(this);

	EffectsAdapter adapter;
	SharedPreferences preferences;

	public EffectsPreference(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		setLayoutResource(R.layout.effects_grid_layout);
		adapter=new EffectsAdapter(getContext());
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
	}

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }
    @Override 
    public void setOnPreferenceClickListener(OnPreferenceClickListener onPreferenceClickListener) {
    	super.setOnPreferenceClickListener(onPreferenceClickListener);
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
      View layout=super.onCreateView(parent);
      GridView effectsGridView = (GridView)layout.findViewById(R.id.effectsGridView);
      effectsGridView.setAdapter(adapter);
      effectsGridView.setOnItemClickListener(itemClickListener);
      return(layout);
    }
}
