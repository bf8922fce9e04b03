/*
 * Saves the enable checkbox of a SeekBarPreference under "seekBarEnabled" plus its keyIndex, and
 * enables or disables that preference's seek bar to match.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class SeekBarEnabledListener implements CompoundButton.OnCheckedChangeListener {
    final SeekBarPreference preference;

    SeekBarEnabledListener(SeekBarPreference preference) {
        this.preference = preference;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this.preference.getContext()).edit();
        preference.seekBar.setEnabled(isChecked);
        ed.putBoolean("seekBarEnabled" + preference.keyIndex, isChecked);
        // commit writes synchronously, so the rebind triggered by notifyChanged reads the new
        // state in updateViews.
        ed.commit();
        preference.notifyChanged();
    }
}
