/*
 * Downloads a JSON configuration over HTTP on a background thread, stores two decoded HTML
 * fragments in fields of MainActivity, then has the activity render them on the UI thread.
 * doInBackground delegates to loadConfig, and onPostExecute calls loadHtml once it finishes, so
 * loadHtml sees whatever the fields hold, including earlier values when the request or parsing
 * threw.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigFetchTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

	ConfigFetchTask(MainActivity activity) {
		this.activity = activity;
	}

	protected Void loadConfig(Void... params) {
		InputStream inputStream = null;

		try {
			URL url = new URL(this.activity.apiUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
  
			inputStream = new BufferedInputStream(urlConnection.getInputStream());

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder result = new StringBuilder();
			String line;
			// The whole body is joined line by line, each line followed by a newline, before it is
			// parsed.
			while ((line = reader.readLine()) != null) {
				result.append(line).append('\n');
			}

			String jsonString = result.toString();
			if (jsonString != null)
			{
				JSONObject root = new JSONObject(jsonString);
				// Both "carousel" and "apps_list" must be objects with a "data" string; the
				// primary decoder turns it into bytes, read back with the platform default
				// charset.
				this.activity.carouselHtml = new String(DecoderProvider.getPrimaryDecoder().decode(root.getJSONObject("carousel").getString("data")));
				this.activity.appsListHtml = new String(DecoderProvider.getPrimaryDecoder().decode(root.getJSONObject("apps_list").getString("data")));
			}
			else
			{
				this.activity.carouselHtml = this.activity.emptyHtml;
				this.activity.appsListHtml = this.activity.emptyHtml;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadConfig(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		this.activity.loadHtml();
		super.onPostExecute(result);
	}
}
