/*
 * Shows a screen holding only a full-width Back button, then at once opens the system share
 * chooser with the activity title as subject and the app's store link as text. The Back button,
 * handled by ShareBackClickListener, is what remains once the chooser closes.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(this);
		back.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		back.setText(getResources().getString(R.string.back));
		back.setOnClickListener(new ShareBackClickListener(this));
		root.addView(back);
		setContentView(root);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, getTitle());
		share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
		// The chooser starts from onCreate, so it opens every time the activity is created,
		// including after recreation.
		startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
	}
}
