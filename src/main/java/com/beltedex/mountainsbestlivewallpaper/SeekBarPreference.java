/*
 * Shows a preference row with a seek bar, a value label, unit labels, an icon and an enable
 * checkbox. The integer value is stored with persistInt under the preference's key, while the
 * checkbox state is stored separately as "seekBarEnabled" plus keyIndex. Progress is offset from
 * minValue, so value is minValue plus progress. onCreateView finds the label and checkbox,
 * onBindView swaps in the layout's seek bar, and updateViews fills in the row.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    /**
     * Starts as a bare SeekBar made in the constructor and is replaced in onBindView by the one in
     * the inflated layout.
     */
    SeekBar seekBar;
    private TextView valueText;
    private CheckBox checkBox;

    private String unitsLeft = "";
    private String unitsRight = "";
    private int maxValue = 20;
    private int minValue = 0;
    private int step = 1;
    private int defaultValue = 10;
    /**
     * Suffix of the key for the checkbox state: keyIndex 3 gives "seekBarEnabled3", and
     * preferences with the same keyIndex share one state.
     */
    int keyIndex = 0;

    private int value = defaultValue;
    private Bitmap icon = null;

    /**
     * Reaches the seek bar only at the next bind, when onBindView and updateViews call setMax
     * again.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public SeekBarPreference(Context context, Bitmap icon, int keyIndex) {
        super(context);
        this.icon = icon;
        unitsLeft = "";
        unitsRight = "";
        this.keyIndex = keyIndex;
        step = 1;
        seekBar = new SeekBar(context);
        seekBar.setMax(maxValue - minValue);
        seekBar.setOnSeekBarChangeListener(this);
        setWidgetLayoutResource(R.layout.seekbar_preference_layout);
    }

    public SeekBarPreference(Context context) {
        super(context);
        icon = null;
        unitsLeft = "";
        unitsRight = "";
        keyIndex = 0;
        step = 1;
        seekBar = new SeekBar(context);
        seekBar.setMax(maxValue - minValue);
        seekBar.setOnSeekBarChangeListener(this);
        setWidgetLayoutResource(R.layout.seekbar_preference_layout);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout layout = (LinearLayout) super.onCreateView(parent);
        layout.setOrientation(LinearLayout.VERTICAL);
        valueText = (TextView) layout.findViewById(R.id.seekBarPrefValue);
        checkBox = (CheckBox) layout.findViewById(R.id.seekBarPrefEnabled);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        // A missing key reads as true, so a new preference starts enabled.
        checkBox.setChecked(sp.getBoolean("seekBarEnabled" + this.keyIndex,true));
        checkBox.setOnCheckedChangeListener(
          new SeekBarEnabledListener(this));
        return layout;
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);
        if (seekBar != null)
            seekBar.setEnabled(!disableDependent);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        if (view != null) {
            // Takes over the seek bar from the bound view and registers this listener on it, so
            // later progress events come from the visible widget.
            seekBar = (SeekBar) view.findViewById(R.id.seekBarPrefSeekBar);
            seekBar.setMax(maxValue - minValue);
            seekBar.setProgress(value);
            seekBar.setOnSeekBarChangeListener(this);
        }
        updateViews(view);
    }

    protected void updateViews(View view) {
        // Any exception while filling the row, such as one from a view that is not found, is
        // printed, and the steps after it are skipped; the bind does not fail.
        try {
            ImageView iv = (ImageView) view.findViewById(R.id.seekBarPrefIcon);
            Resources res = getContext().getResources();
            iv.setImageDrawable(new BitmapDrawable(res,icon));
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            boolean seekBarEnabled = sp.getBoolean("seekBarEnabled" + this.keyIndex, true);
            // Read back from storage on every bind, so a change saved by SeekBarEnabledListener
            // shows after notifyChanged.
            checkBox.setChecked(seekBarEnabled);
            this.seekBar.setEnabled(seekBarEnabled);
            valueText.setText(String.valueOf(value));
            valueText.setMinimumWidth(30);
            seekBar.setMax(maxValue - minValue);
            seekBar.setProgress(value - minValue);
            TextView unitsRight = (TextView) view.findViewById(R.id.seekBarPrefUnitsRight);
            unitsRight.setText(this.unitsRight);
            TextView unitsLeft = (TextView) view.findViewById(R.id.seekBarPrefUnitsLeft);
            unitsLeft.setText(this.unitsLeft);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onProgressChanged(SeekBar seek, int progress, boolean fromTouch) {
        // With minValue 0 and maxValue 20, progress 7 gives newValue 7, and values outside 0..20
        // are clamped to the nearer end.
        int newValue = minValue + progress;

        if (newValue > maxValue)
            newValue = maxValue;
        else if (newValue < minValue)
            newValue = minValue;
        else if (step != 1 && newValue % step != 0)
            newValue = Math.round(((float) newValue) / step) * step;

        // change rejected, revert to the previous value
        if (!callChangeListener(newValue)) {
            seek.setProgress(value - minValue);
            return;
        }

        // change accepted, store it
        value = newValue;
        valueText.setText(String.valueOf(newValue));
        // Persisted on every progress step, not only when the drag ends; onStopTrackingTouch only
        // notifies the change.
        persistInt(newValue);
    }

    public void onStartTrackingTouch(SeekBar seek) {
    }

    public void onStopTrackingTouch(SeekBar seek) {
        notifyChanged();
    }

    @Override
    protected void notifyChanged() {
        super.notifyChanged();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Falls back to defaultValue, 10, when the attribute holds no value.
        return a.getInt(index, defaultValue);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        if (restore)
            value = getPersistedInt(value);
        else {
            // A default that is not an Integer, or is null (unboxing null throws), is printed and
            // leaves t at 0, which is then persisted.
            int t = 0;
            try {
                t = (Integer) defaultValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
            persistInt(t);
            value = t;
        }
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
        value = defaultValue;
    }
}
