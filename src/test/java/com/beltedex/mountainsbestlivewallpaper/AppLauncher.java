/*
 * Makes each screen render into a bitmap: activities have their decor view measured and laid out
 * at exactly 1080x1920 and then drawn. The engine is driven through onCreate, onSurfaceChanged and
 * onVisibilityChanged(true) in the order Android uses, then the main looper is idled one second
 * before each of three frames is drawn straight into a bitmap. Each bitmap is saved as a
 * full-quality PNG under target, which must already exist.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host (run with `mvn -B test -Dtest=AppLauncher`):
 * MainActivity, then SettingsActivity, then LiveWallpaperService's engine on a 1080x1920 surface,
 * writing what each shows to target/*.png. The network is reported disconnected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {
	static final int WIDTH = 1080;
	static final int HEIGHT = 1920;

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		save(screen(Robolectric.buildActivity(MainActivity.class).setup().get()), "main-screen");
		save(screen(Robolectric.buildActivity(SettingsActivity.class).setup().get()), "settings-screen");

		WallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
		// Called by hand because the engine is created outside a real wallpaper host.
		engine.onCreate(engine.getSurfaceHolder());
		// Sets the surface size; this loads the wallpaper and draws a first frame.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		// Starts the draw and update loops on the main looper.
		engine.onVisibilityChanged(true);
		for (int frame = 1; frame <= 3; frame++) {
			// Runs one second of queued posts, about 25 update steps at 40 ms each, so sprites
			// move between saved frames.
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
			// Draws straight into a bitmap instead of the surface holder's canvas.
			engine.draw(new Canvas(bitmap));
			save(bitmap, "wallpaper-frame-" + frame);
		}
		// Stops the loops and the sound before the test ends.
		engine.onVisibilityChanged(false);
	}

	static Bitmap screen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// EXACTLY specs force the decor view to the full target size whatever the qualifiers say.
		view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, WIDTH, HEIGHT);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void save(Bitmap bitmap, String name) throws Exception {
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("AppLauncher wrote " + file);
	}
}
