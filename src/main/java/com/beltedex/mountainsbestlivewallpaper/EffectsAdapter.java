/*
 * Builds the grid of selectable effects from the app's asset files and renders each one as an icon
 * with a label, highlighting the one saved under the effect preference. The constructor decrypts
 * each asset name, maps recognised name patterns to an effect key, icon and label, and appends
 * them to three parallel lists that share indices. getView fills cached LinearLayout cells from
 * those lists, and updateSelection repaints every cell it created by comparing each cell's
 * position tag.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EffectsAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Preference values such as "rain_enabled" that getView compares with the saved effect.
	 */
	private List<String> effectNames;
	private List<String> effectLabels;
	private List<Integer> effectIcons;
	/**
	 * Each cell created by getView, kept so updateSelection can reach all of them.
	 */
	private List<View> views;
	
	private SharedPreferences prefs;
	
	public EffectsAdapter(Context context) {
		super();
		this.context = context;
		
		this.effectNames = new ArrayList<String>();
		this.effectLabels = new ArrayList<String>();
		this.effectIcons = new ArrayList<Integer>();
		this.views = new ArrayList<View>();
		
		String[] files = null;
		try {
			files = this.context.getAssets().list("");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// One flag per effect stops it from being listed twice when several assets match the same
		// pattern.
		boolean randomAdded = false;
		boolean webAdded = false;
		boolean bulletHolesAdded = false;
		boolean crashGlassAdded = false;
		boolean frozenGlassAdded = false;
		boolean mistedGlassAdded = false;
		boolean dropsOnGlassAdded = false;
		boolean fogAdded = false;
		boolean stampsAdded = false;
		boolean fireworksAdded = false;
		boolean sparksAdded = false;
		boolean snowfallAdded = false;
		boolean rainAdded = false;
		boolean overlayAdded = false;
		
		// Add "none" to our lists
		this.effectNames.add("none");
		// Position 0 is always "none", which is also the default getView uses for the effect
		// preference, so it is highlighted when nothing was saved.
		this.effectIcons.add(R.drawable.effects_none);
		this.effectLabels.add(this.context.getResources().getString(R.string.none));
		// Each effect is listed once; an asset whose effect is already listed falls through to the next checks
		for (String file : files) {
			String fileName = DesCrypto.decrypt(file);
			// Order matters: a name matching several patterns is claimed by the first test whose
			// effect is still unlisted, e.g. a name starting with "web_" and containing "_rain"
			// yields rain_enabled before web is checked. The glass effects count only names
			// containing "_hor".
			if (fileName.startsWith("drops_on_glass") && fileName.contains("_hor") && !dropsOnGlassAdded) {
				dropsOnGlassAdded = true;		
				this.effectNames.add("drops_on_glass");
				this.effectIcons.add(R.drawable.effects_drops_on_glass);
				this.effectLabels.add(this.context.getResources().getString(R.string.dropsonGlass));
			}
			else if (fileName.startsWith("misted_glass") && fileName.contains("_hor") && !mistedGlassAdded) {
				mistedGlassAdded = true;		
				this.effectNames.add("misted_glass");
				this.effectIcons.add(R.drawable.effects_misted_glass);
				this.effectLabels.add(this.context.getResources().getString(R.string.mistedGlass));
			}
			else if (fileName.startsWith("frozen_glass") && fileName.contains("_hor") && !frozenGlassAdded) {
				frozenGlassAdded = true;		
				this.effectNames.add("frozen_glass");
				this.effectIcons.add(R.drawable.effects_frozen_glass);
				this.effectLabels.add(this.context.getResources().getString(R.string.frozenGlass));
			}
			else if (fileName.startsWith("crash_glass") && fileName.contains("_hor") && !crashGlassAdded) {
				crashGlassAdded = true;		
				this.effectNames.add("crash_glass");
				this.effectIcons.add(R.drawable.effects_crash_glass);
				this.effectLabels.add(this.context.getResources().getString(R.string.crashGlass));
			}
			else if (fileName.startsWith("bullet_holes") && fileName.contains("_hor") && !bulletHolesAdded) {
				bulletHolesAdded = true;
				this.effectNames.add("bullet_holes");
				this.effectIcons.add(R.drawable.effects_bullet_holes);
				this.effectLabels.add(this.context.getResources().getString(R.string.bulletHoles));
			}
			else if (fileName.startsWith("overlay_") && !overlayAdded) {
				overlayAdded = true;
				this.effectNames.add("overlay_enabled");
				this.effectIcons.add(R.drawable.effects_web);
				this.effectLabels.add(this.context.getResources().getString(R.string.overlay_enabled));
			}
			else if (fileName.contains("_rain") && !rainAdded) {
				rainAdded = true;
				this.effectNames.add("rain_enabled");
				this.effectIcons.add(R.drawable.effects_rain);
				this.effectLabels.add(this.context.getResources().getString(R.string.rain_enabled));
			}
			else if (fileName.contains("_snowfall") && !snowfallAdded) {
				snowfallAdded = true;
				this.effectNames.add("snowfall_enabled");
				this.effectIcons.add(R.drawable.effects_snowfall);
				this.effectLabels.add(this.context.getResources().getString(R.string.snowfall_enabled));
			}
			else if (fileName.startsWith("spark_") && !sparksAdded) {
				sparksAdded = true;
				this.effectNames.add("sparks_enabled");
				this.effectIcons.add(R.drawable.effects_sparks);
				this.effectLabels.add(this.context.getResources().getString(R.string.sparks_enabled));
			}
			else if (fileName.startsWith("firework_") && !fireworksAdded) {
				fireworksAdded = true;
				this.effectNames.add("fireworks_enabled");
				this.effectIcons.add(R.drawable.effects_firework);
				this.effectLabels.add(this.context.getResources().getString(R.string.fireworks_enabled));
			}
			else if (fileName.startsWith("stamp_") && !stampsAdded) {
				stampsAdded = true;
				this.effectNames.add("stamps_enabled");
				// The stamps entry reuses the bullet holes icon.
				this.effectIcons.add(R.drawable.effects_bullet_holes);
				this.effectLabels.add(this.context.getResources().getString(R.string.stamps_enabled));
			}
			else if (fileName.startsWith("fog_") && !fogAdded) {
				fogAdded = true;
				this.effectNames.add("fogt_enabled");
				this.effectIcons.add(R.drawable.effects_fog);
				this.effectLabels.add(this.context.getResources().getString(R.string.fog_enabled));
			}
			else if (fileName.startsWith("web_") && fileName.contains("_hor") && !webAdded) {
				webAdded = true;
				this.effectNames.add("web_enabled");
				this.effectIcons.add(R.drawable.effects_web);
				this.effectLabels.add(this.context.getResources().getString(R.string.web_enabled));
			}
			else if ((fileName.contains("_scatter") || fileName.contains("_random")) && !randomAdded) {
				randomAdded = true;
				this.effectNames.add("random_enabled");
				this.effectIcons.add(R.drawable.effects_scatter);
				this.effectLabels.add(this.context.getResources().getString(R.string.Scatter));
			}
		}
		// Preferences are read again in each getView call, so every rebuilt cell shows the latest
		// saved effect.
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);	
	}

	public String getEffectName(int pos) {
		return this.effectNames.get(pos);
	}
	
	/**
	 * Unlike the background picker, this repaints even when the position is already selected; the
	 * tag is an Integer, so equals with the boxed position compares values.
	 */
	public void updateSelection(int position) {
		for (int i = 0; i < this.views.size(); i++) {
			if (this.views.get(i).getTag().equals(position)) {
				this.views.get(i).setBackgroundColor(Color.GRAY);
				this.views.get(i).refreshDrawableState();
			}
			else {
				this.views.get(i).setBackgroundColor(Color.TRANSPARENT);
				this.views.get(i).refreshDrawableState();
			}
		}
	}
	
	@Override
	public CharSequence[] getAutofillOptions() {
		return null;
	}

	@Override
	public int getCount() {
		return this.effectNames.size();
	}

	@Override
	public Object getItem(int pos) {
		return this.effectNames.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup group) {
		
		if (v == null) {
			// Each cell is built once with the icon at child 0 and the label at child 1; the code
			// after this block relies on that order when it refills a recycled cell.
			v = new LinearLayout(this.context);
						
			v.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			
			((LinearLayout) v).setOrientation(LinearLayout.VERTICAL);
			((LinearLayout) v).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			
			// Create an icon view
			ImageView iconView = new ImageView(this.context);
			float scale = this.context.getResources().getDisplayMetrics().density;
			// 86dp rounded to pixels, e.g. density 2.0 gives (int)(172.5) = 172.
			int dpAsPixels = (int) (86*scale + 0.5f);
			iconView.setLayoutParams(new AbsListView.LayoutParams(dpAsPixels, dpAsPixels));
			iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
			// Create text label
			TextView labelView = new TextView(this.context);
			labelView.setGravity(Gravity.CENTER_HORIZONTAL);
			labelView.setTextColor(Color.WHITE);
						
			((LinearLayout) v).addView(iconView);
			((LinearLayout) v).addView(labelView);
			this.views.add(v);
		}
		((ImageView) ((LinearLayout) v).getChildAt(0)).setImageResource(this.effectIcons.get(pos));
		((TextView) ((LinearLayout) v).getChildAt(1)).setText(this.effectLabels.get(pos));
		// The tag holds the current position, so updateSelection finds this cell even after
		// recycling has moved it to another row.
		v.setTag(pos);
		if (this.effectNames.get(pos).equals(this.prefs.getString("effect", "none")))
			v.setBackgroundColor(Color.GRAY);
		else
			v.setBackgroundColor(Color.TRANSPARENT);
		return v;
	}

}
