/*
 * Closes the settings screen on click by finishing the activity that was passed in at
 * construction.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    CloseClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
