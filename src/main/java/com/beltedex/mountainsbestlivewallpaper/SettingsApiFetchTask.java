/*
 * Fetches settings page content on a background thread: it GETs the activity's apiUrl, reads the
 * whole body, parses it as JSON and decodes the "data" strings under "carousel" and "apps_list"
 * with the primary decoder into the activity's carouselHtml and appsListHtml fields. onPostExecute
 * then calls loadHtml on the main thread.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsApiFetchTask extends AsyncTask<Void, Void, Void> {
	final SettingsActivity activity;

	SettingsApiFetchTask(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(this.activity.apiUrl).openConnection();
			urlConnection.setRequestMethod("GET");
			StringBuilder result = new StringBuilder();
			// Try-with-resources closes the reader once the whole body has been read.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					result.append(line).append('\n');
				}
			}
			JSONObject root = new JSONObject(result.toString());
			// Carousel is assigned before the apps list is parsed, so a failure on "apps_list"
			// leaves only the carousel updated.
			this.activity.carouselHtml = new String(DecoderProvider.getPrimaryDecoder().decode(root.getJSONObject("carousel").getString("data")));
			this.activity.appsListHtml = new String(DecoderProvider.getPrimaryDecoder().decode(root.getJSONObject("apps_list").getString("data")));
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs even after a failure, so loadHtml must handle fields that were never set.
		this.activity.loadHtml();
		super.onPostExecute(result);
	}
}
