/*
 * Builds the list of selectable backgrounds for a picker from the app's asset files and renders
 * each one as a downscaled thumbnail, highlighting the one saved under the listBackground
 * preference. The constructor decrypts each asset name with DesCrypto, takes one orientation tag
 * from the first background asset that carries one, and keeps every background asset with that tag
 * after a leading "gallery" entry. getView and updateSelection share the views list and the
 * position tag set on each view to move the gray highlight.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends BaseAdapter {

	private Context context;
	private List<String> backgroundNames;
	/**
	 * Each view this adapter has created, kept so updateSelection can repaint all of them; only
	 * newly built views are appended, so a recycled view is never listed twice.
	 */
	private List<View> views;
	
	private SharedPreferences prefs;
	
	public BackgroundAdapter(Context context) {
		super();
		this.context = context;
		this.backgroundNames = new ArrayList<String>();
		this.views = new ArrayList<View>();
		String[] files = null;
		try {
			files = this.context.getAssets().list("");
		} catch (IOException e) {
			e.printStackTrace();
		}
		

		// Default filter when no asset names an orientation: the second loop then keeps only names
		// that contain "background".
		String orientation = "background";
		
		// Determine orientation
		for (String file : files) {
			// Only the decrypted name is tested; the encrypted name from the asset list is what
			// gets stored and later opened.
			String fileName = DesCrypto.decrypt(file);
			// The first asset with both "ground_" and an orientation tag decides; "_hor" wins over
			// "_landscape", and "_vert" over "_portrait", when a name has both.
			if ((fileName.contains("_hor") || fileName.contains("_landscape")) && fileName.contains("ground_")) {
				if (fileName.contains("_hor"))
					orientation = "_hor";
				else if (fileName.contains("_landscape"))
					orientation = "_landscape";
				break;
			}
			if ((fileName.contains("_vert") || fileName.contains("_portrait")) && fileName.contains("ground_")) {
				if (fileName.contains("_vert"))
					orientation = "_vert";
				else if (fileName.contains("_portrait"))
					orientation = "_portrait";
				break;
			}
		}
		
		// Position 0 is always "gallery"; when opening it as an asset fails, getView shows the
		// settings_grounds drawable for it.
		this.backgroundNames.add("gallery");
		for (String file : files) {
			String fileName = DesCrypto.decrypt(file);
			// Top and bottom layers and "blankstub" entries are left out, so only whole
			// backgrounds are listed.
			if (fileName.contains(orientation) && fileName.contains("ground_") && !fileName.contains("_top") && !fileName.contains("_bottom") && !fileName.contains("blankstub")) {
				this.backgroundNames.add(file);
			}
		}
		
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);	
	}

	public String getBackgroundName(int pos) {
		return this.backgroundNames.get(pos);
	}
	
	/**
	 * Returns without repainting when the tapped entry already equals the saved preference;
	 * otherwise views are matched by the Integer position tag that getView sets.
	 */
	public void updateSelection(int position) {
		String current = this.prefs.getString("listBackground", "gallery");
		String selected = getBackgroundName(position);
		if (selected.equals(current)) {
			return;
		}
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
		return this.backgroundNames.size();
	}

	@Override
	public Object getItem(int pos) {
		return this.backgroundNames.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup group) {
		
		if (v == null) {
			// Create an imageview for the correct view
			ImageView imageView = new ImageView(this.context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setPadding(8, 8, 8, 8);
			v = imageView;
			this.views.add(v);
		}
		v.setTag(pos);
		
		if (this.backgroundNames.get(pos).equals(this.prefs.getString("listBackground", "gallery"))) {
			v.setBackgroundColor(Color.GRAY);
		}
		else {
			v.setBackgroundColor(Color.TRANSPARENT);
		}
		
		byte[] assetBytes = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, so 1/16 of the pixels, which is enough for
		// a thumbnail.
		opts.inSampleSize = 4;
        try {
			assetBytes = DesCrypto.decryptStream(this.context.getAssets().open(backgroundNames.get(pos)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
        // When no bytes were read, the cell is forced to an 86dp square, e.g. (int)(86*3.0+0.5) =
        // 258 pixels on a density-3 screen.
        if (assetBytes == null) {
    		float scale = this.context.getResources().getDisplayMetrics().density;
    		int dpAsPixels = (int) (86*scale + 0.5f);
    		v.setLayoutParams(new AbsListView.LayoutParams(dpAsPixels, dpAsPixels));
			((ImageView) v).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			v.setPadding(8, 8, 8, 8);
    		((ImageView) v).setImageResource(R.drawable.settings_grounds);
        }
        else {
			((ImageView) v).setImageBitmap(BitmapFactory.decodeByteArray(assetBytes, 0, assetBytes.length, opts));
        }
		return v;
	}

}
