/*
 * Starts ShareActivity on click, using the held settings activity both to build the explicit
 * intent and to launch it.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ShareClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
