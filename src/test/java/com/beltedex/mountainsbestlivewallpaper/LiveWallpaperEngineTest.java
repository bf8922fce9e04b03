/*
 * Drives LiveWallpaperEngine as the service creates it on a 540x960 surface. Each test writes
 * default shared preferences before calling start(), because start runs onSurfaceChanged, which
 * loads the wallpaper from those preferences; calling start again builds a fresh engine with the
 * new settings. Tests then inspect the sprite lists, draw frames into bitmaps to check pixel
 * colours, or idle the main looper to run the posted loops. Sound is checked through
 * ShadowMediaPlayer, given media info for every source in setUp.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperEngineTest {
	static final int W = 540;
	static final int H = 960;
	/**
	 * Colours the default sky and hills background layers are expected to show.
	 */
	static final int SKY = 0xFF87CEEB;
	static final int HILLS = 0xFF228B22;

	private SharedPreferences prefs;
	private LiveWallpaperEngine engine;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Every data source gets a 1000 ms duration and no preparation delay, so the engine's
		// player can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Cleared before each test so sound assertions reflect only that test's touches.
		WallpaperEffects.soundPlaying = false;
	}

	/** The engine that the service creates, as Android starts it on a W x H surface. */
	private LiveWallpaperEngine start() {
		// onCreate and onSurfaceChanged run in Android's order; the engine is not yet visible, so
		// no loop is posted.
		engine = (LiveWallpaperEngine) Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, W, H);
		return engine;
	}

	private void withoutAnimations() {
		// Entries 1 and 2 are the bird and cloud animations, so turning both off leaves no scene
		// sprites.
		prefs.edit().putBoolean("seekBarEnabled1", false).putBoolean("seekBarEnabled2", false).commit();
	}

	private Bitmap frame() {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		engine.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Positions as "x,y" strings so whole lists compare by value.
	 */
	private List<String> positions() {
		List<String> positions = new ArrayList<String>();
		for (Sprite sprite : engine.sprites) {
			positions.add(sprite.getX() + "," + sprite.getY());
		}
		return positions;
	}

	private int count(SpriteType type) {
		int count = 0;
		for (Sprite sprite : engine.sprites) {
			count += sprite.getType() == type ? 1 : 0;
		}
		return count;
	}

	private void touch(int action, long time, int x, int y) {
		// Down time 0, event time as given, no meta state.
		engine.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	@Test
	public void frameShowsTheDefaultBackgroundLayers() {
		withoutAnimations();
		start();
		Bitmap frame = frame();
		assertEquals(SKY, frame.getPixel(W / 2, 10));
		assertEquals(HILLS, frame.getPixel(W / 2, H - 5));
		// The hills layer is bottom-anchored and lower than W/4 + 5 px, so this point above it
		// still shows sky.
		assertEquals(SKY, frame.getPixel(W / 2, H - 5 - W / 4 - 5));
	}

	@Test
	public void homeScreenOffsetScrollsTheSceneAcrossTheLayersWidth() {
		// One bird and no clouds, so the bird is the only sprite.
		prefs.edit().putInt("spriteCount1", 1).putBoolean("seekBarEnabled2", false).commit();
		start();
		Sprite bird = engine.sprites.get(0);
		// The full scroll range: at xOffset 1, scrollX returns minus this value.
		int scroll = WallpaperEffects.getInstance().width - W;
		bird.setX(scroll + 100);
		bird.setY(100);
		int x = 100 + bird.getFrameWidth() / 2;
		int y = 100 + bird.getFrameHeight() / 2;
		assertEquals(SKY, frame().getPixel(x, y));
		engine.onOffsetsChanged(1f, 0f, 0.5f, 0f, -scroll, 0);
		// At offset 1 the bird moves left by scroll to screen x 100, so the pixel at its centre
		// stops being sky.
		assertEquals(0xFF8B4513, frame().getPixel(x, y));
	}

	@Test
	public void frameShowsThePickedBackgroundOnceLoaded() throws Exception {
		withoutAnimations();
		String picked = new BackgroundAdapter(RuntimeEnvironment.getApplication()).getBackgroundName(1);
		prefs.edit().putString("listBackground", picked).commit();
		start();
		// Waits up to 500 × 10 ms for WallpaperLoadTask to set nextBackground.
		for (int i = 0; i < 500 && engine.nextBackground == null; i++) {
			Thread.sleep(10);
		}
		// The expected bottom colour depends on whether the decrypted picked name contains "lake".
		int expected = DesCrypto.decrypt(picked).contains("lake") ? 0xFF1E90FF : 0xFF9ACD32;
		assertEquals(expected, frame().getPixel(W / 2, H - 5));
	}

	@Test
	public void spritesMoveAndFollowTheAnimationsSettings() {
		start();
		// With default preferences each animation gets DEFAULT_SPRITE_COUNT sprites.
		assertEquals(10, count(SpriteType.BIRD));
		assertEquals(10, count(SpriteType.CLOUD));
		List<String> before = positions();
		engine.animateSprites();
		assertNotEquals(before, positions());

		prefs.edit().putInt("spriteCount1", 3).putBoolean("seekBarEnabled2", false).commit();
		// Stands in for the settings screen flagging a change; becoming visible must clear the
		// flag and reload with 3 birds and no clouds.
		AnimationsFragment.settingsChanged = true;
		engine.onVisibilityChanged(true);
		assertFalse(AnimationsFragment.settingsChanged);
		assertEquals(3, engine.sprites.size());
		assertEquals(3, count(SpriteType.BIRD));
		// Hides the engine again to stop the loops this call started.
		engine.onVisibilityChanged(false);
	}

	@Test
	public void eachOverlayEffectShowsInAFrame() {
		withoutAnimations();
		// Starting with SKY means each effect must give a centre pixel different from sky and from
		// every earlier effect; add returns false on a repeat.
		Set<Integer> seen = new HashSet<Integer>();
		seen.add(SKY);
		for (String effect : new String[] { "drops_on_glass", "misted_glass", "frozen_glass", "crash_glass", "bullet_holes",
				"overlay_enabled", "web_enabled", "fogt_enabled" }) {
			prefs.edit().putString("effect", effect).commit();
			start();
			assertTrue(effect, seen.add(frame().getPixel(W / 2, H / 2)));
		}
	}

	@Test
	public void rainSnowfallAndRandomEffectsAddTheirSprites() {
		withoutAnimations();
		start();
		assertEquals(0, engine.sprites.size());
		String[] effects = { "rain_enabled", "snowfall_enabled", "random_enabled" };
		SpriteType[] types = { SpriteType.RAIN, SpriteType.SNOWFALL, SpriteType.STAR };
		for (int i = 0; i < effects.length; i++) {
			prefs.edit().putString("effect", effects[i]).commit();
			start();
			// Ten sprites of the effect's type, and no other sprites, since animations are off.
			assertEquals(effects[i], 10, count(types[i]));
			assertEquals(effects[i], 10, engine.sprites.size());
		}
	}

	@Test
	public void touchWithSparksAddsSpritesAtTheTouchPointAndStartsASound() throws Exception {
		prefs.edit().putString("effect", "sparks_enabled").commit();
		start();
		touch(MotionEvent.ACTION_DOWN, 0, 200, 300);
		assertEquals(LiveWallpaperEngine.BURST_SIZE, engine.touchSprites.size());
		for (Sprite spark : engine.touchSprites) {
			// Each spark's centre must be within 1 px of the touch point; the 1 px allows for
			// halving odd frame sizes.
			assertEquals(200, spark.getX() + spark.getFrameWidth() / 2, 1);
			assertEquals(300, spark.getY() + spark.getFrameHeight() / 2, 1);
		}
		assertTrue(WallpaperEffects.soundPlaying);
		assertTrue(playingSound().isPlaying());
	}

	private MediaPlayer playingSound() throws InterruptedException {
		WallpaperEffects loader = WallpaperEffects.getInstance();
		// Waits up to 5 s for the player to exist and reach STARTED.
		for (int i = 0; i < 500 && !(loader.mediaPlayer != null && shadowOf(loader.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED); i++) {
			Thread.sleep(10);
		}
		return loader.mediaPlayer;
	}

	@Test
	public void touchWithFireworksOrStampsLeavesThemAtTheTouchPoint() {
		withoutAnimations();
		prefs.edit().putString("effect", "fireworks_enabled").commit();
		start();
		touch(MotionEvent.ACTION_DOWN, 0, 200, 300);
		assertEquals(LiveWallpaperEngine.BURST_SIZE, engine.touchSprites.size());

		prefs.edit().putString("effect", "stamps_enabled").commit();
		start();
		touch(MotionEvent.ACTION_DOWN, 0, 200, 300);
		// The stamp must survive an update step, unlike bursts, and draw green at the touch point.
		engine.animateSprites();
		assertEquals(1, engine.stamps.size());
		assertEquals(Color.GREEN, frame().getPixel(200, 300));
	}

	@Test
	public void touchPushesNearbySpritesAway() {
		start();
		Sprite bird = engine.sprites.get(0);
		bird.setX(100);
		bird.setY(100);
		// Touching 10 px up-left of the bird's centre gives dx = dy = 10, so the push is +1 on
		// each axis; after one update the test expects 100 + speed + 10.
		touch(MotionEvent.ACTION_DOWN, 0, 100 + bird.getFrameWidth() / 2 - 10, 100 + bird.getFrameHeight() / 2 - 10);
		engine.animateSprites();
		assertEquals(100 + bird.getSpeedX() + 10, bird.getX());
		assertEquals(100 + bird.getSpeedY() + 10, bird.getY());
	}

	@Test
	public void doubleTapOpensSettingsOnlyWhileDoubleTapIsOn() {
		withoutAnimations();
		start();
		// "double_tap" is unset here, so the default of true applies.
		doubleTap();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

		prefs.edit().putBoolean("double_tap", false).commit();
		doubleTap();
		// No new activity once double tap is off.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private void doubleTap() {
		// Two taps 150 ms apart, well inside the double-tap timeout.
		touch(MotionEvent.ACTION_DOWN, 0, 100, 100);
		touch(MotionEvent.ACTION_UP, 50, 100, 100);
		touch(MotionEvent.ACTION_DOWN, 150, 100, 100);
		touch(MotionEvent.ACTION_UP, 200, 100, 100);
	}

	@Test
	public void framesRunWhileVisibleAndHidingStopsThemAndTheSound() throws Exception {
		start();
		engine.onVisibilityChanged(true);
		List<String> before = positions();
		// 200 ms covers about five 40 ms update posts.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertNotEquals(before, positions());

		touch(MotionEvent.ACTION_DOWN, 0, 10, 10);
		MediaPlayer sound = playingSound();
		assertTrue(sound.isPlaying());
		engine.onVisibilityChanged(false);
		assertFalse(WallpaperEffects.soundPlaying);
		// END is the player's state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		before = positions();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Once hidden, no posts remain, so idling moves nothing.
		assertEquals(before, positions());
	}

	@Test
	public void previewAsksTheChooserForThisWallpaper() {
		// The "showAd" extra is set to true; the test expects the live-wallpaper chooser to be
		// started for a result.
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
				new Intent().putExtra("showAd", true)).setup().get();
		ShadowActivity.IntentForResult chooser = shadowOf(preview).getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
		ComponentName component = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(LiveWallpaperService.class.getName(), component.getClassName());
		// Delivering any result must finish the preview.
		shadowOf(preview).receiveResult(chooser.intent, 0, null);
		assertTrue(preview.isFinishing());
	}
}
