/*
 * Runs the live wallpaper: loadWallpaper asks the shared WallpaperEffects to load layers and
 * sprite data for the current surface size, builds the sprite lists from the animation settings,
 * and picks an overlay, fog and background from preferences. While visible, drawFrame and
 * animateSprites each re-post themselves on the main-thread handler every FRAME_DELAY ms, so
 * updating and drawing run as two separate loops. Touches push nearby sprites, start a sound and,
 * depending on the "effect" value, add bursts or a stamp. The home-screen x offset scrolls layers
 * wider than the surface through scrollX, for both drawing and touch hit tests.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class LiveWallpaperEngine extends WallpaperService.Engine {
	/**
	 * Delay used by both the draw loop and the update loop.
	 */
	static final int FRAME_DELAY = 40; // about 25 frames a second
	static final int DEFAULT_SPRITE_COUNT = 10;
	static final int BURST_SIZE = 10;
	/**
	 * Milliseconds after a touch sprite's creation time at which animateSprites removes it.
	 */
	static final long BURST_LIFETIME = 3000;

	final Context context;
	final SharedPreferences prefs;
	final WallpaperEffects wallpaperLoader = WallpaperEffects.getInstance();
	/**
	 * Left null by loadWallpaper; once it is set, draw shows this single bitmap instead of the
	 * layer stack. WallpaperLoadTask is given this engine when a background other than "gallery"
	 * is picked.
	 */
	Bitmap nextBackground;
	int surfaceWidth;
	int surfaceHeight;

	/**
	 * Scene sprites, drawn with the scroll offset and rebuilt by every loadWallpaper.
	 */
	final ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	/**
	 * Touch bursts, drawn in screen coordinates and dropped after BURST_LIFETIME.
	 */
	final ArrayList<Sprite> touchSprites = new ArrayList<Sprite>();
	/**
	 * Touch stamps, drawn in screen coordinates; they never expire and are cleared only by
	 * loadWallpaper.
	 */
	final ArrayList<Sprite> stamps = new ArrayList<Sprite>();

	/**
	 * Both runnables post here; every post site removes its runnable first, so each loop has at
	 * most one pending post.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final DrawRunnable drawRunnable = new DrawRunnable(this);
	private final UpdateRunnable updateRunnable = new UpdateRunnable(this);
	private final GestureDetector gestureDetector;
	private final Random random = new Random();
	private boolean visible;
	private float xOffset;
	private Bitmap overlay;
	private Bitmap fog;
	private int fogX;

	LiveWallpaperEngine(WallpaperService service) {
		// Engine is an inner class of WallpaperService, so it must be constructed against a
		// service instance.
		service.super();
		this.context = service;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(service);
		this.gestureDetector = new GestureDetector(service, new DoubleTapListener(this));
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);
	}

	@Override
	public void onDestroy() {
		// Cleared first so no later drawFrame or animateSprites call posts again.
		visible = false;
		handler.removeCallbacks(drawRunnable);
		handler.removeCallbacks(updateRunnable);
		wallpaperLoader.stopSound();
		super.onDestroy();
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		// Stored before loadWallpaper, which sizes layers and places sprites from these values.
		surfaceWidth = width;
		surfaceHeight = height;
		loadWallpaper();
		drawFrame();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (visible) {
			// If any settings screen flagged a change, every flag is cleared and the wallpaper is
			// reloaded once, however many screens changed.
			if (SoundSettingsFragment.settingsChanged || DoubleTapFragment.settingsChanged || BackgroundsFragment.settingsChanged
					|| AnimationsFragment.settingsChanged || EffectsFragment.settingsChanged || WidgetSettingsFragment.settingsChanged) {
				SoundSettingsFragment.settingsChanged = false;
				DoubleTapFragment.settingsChanged = false;
				BackgroundsFragment.settingsChanged = false;
				AnimationsFragment.settingsChanged = false;
				EffectsFragment.settingsChanged = false;
				WidgetSettingsFragment.settingsChanged = false;
				loadWallpaper();
			}
			// Starts both loops; each removes its pending post before posting again, so repeated
			// visibility events do not stack extra loops.
			drawFrame();
			animateSprites();
		} else {
			handler.removeCallbacks(drawRunnable);
			handler.removeCallbacks(updateRunnable);
			wallpaperLoader.stopSound();
		}
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
		this.xOffset = xOffset;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// The same offset draw uses for sprites, so the hit test compares against on-screen
			// positions.
			int offsetX = scrollX(wallpaperLoader.width);
			// Sprites whose centre is within a quarter of the surface width of the touch are
			// pushed; with width 1080, reach is 270 and a sprite 200 px right and 150 px down
			// (40000 + 22500 < 72900) is pushed.
			int reach = surfaceWidth / 4;
			for (Sprite sprite : sprites) {
				int dx = sprite.getX() + offsetX + sprite.getFrameWidth() / 2 - x;
				int dy = sprite.getY() + sprite.getFrameHeight() / 2 - y;
				if (dx * dx + dy * dy < reach * reach) {
					// The signum of the centre-minus-touch distance gives -1, 0 or 1 on each axis,
					// pointing away from the touch.
					sprite.setPushX(Integer.signum(dx));
					sprite.setPushY(Integer.signum(dy));
					sprite.setPushFrames(10);
				}
			}
			// Sound starts on every press, whatever effect is chosen.
			wallpaperLoader.startSound(context);

			String effect = prefs.getString("effect", "none");
			if (effect.equals("sparks_enabled")) {
				addBurst(wallpaperLoader.sparkBitmaps, wallpaperLoader.sparkConfigs, x, y);
			} else if (effect.equals("fireworks_enabled")) {
				addBurst(wallpaperLoader.fireworkBitmaps, wallpaperLoader.fireworkConfigs, x, y);
			} else if (effect.equals("stamps_enabled") && !wallpaperLoader.stampBitmaps.isEmpty()) {
				// Only the first stamp bitmap and config are used; the stamp is centred on the
				// touch point.
				Bitmap bitmap = (Bitmap) wallpaperLoader.stampBitmaps.get(0);
				stamps.add(new Sprite(context, bitmap, (SpriteConfig) wallpaperLoader.stampConfigs.get(0), surfaceWidth, surfaceHeight, 1,
						x, y, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2));
			}
		}
		// The gesture detector sees every event before the press handling above, so double taps
		// are detected on the same stream.
		super.onTouchEvent(event);
	}

	/**
	 * bitmaps and configs are parallel lists: index n picks a matching pair, and an empty bitmaps
	 * list adds nothing.
	 */
	private void addBurst(ArrayList bitmaps, ArrayList configs, int x, int y) {
		if (bitmaps.isEmpty()) {
			return;
		}
		// Jitter range in pixels: for a 1920-high surface, spread is 19 and each sprite's first
		// two coordinates move by a random -19..19 on each axis from the centred point; below 100
		// px high, spread is 0 and there is no jitter.
		int spread = surfaceHeight / 100;
		for (int i = 0; i < BURST_SIZE; i++) {
			int n = random.nextInt(bitmaps.size());
			Bitmap bitmap = (Bitmap) bitmaps.get(n);
			int startX = x - bitmap.getWidth() / 2;
			int startY = y - bitmap.getHeight() / 2;
			touchSprites.add(new Sprite(context, bitmap, (SpriteConfig) configs.get(n), surfaceWidth, surfaceHeight, 1,
					startX + random.nextInt(2 * spread + 1) - spread, startY + random.nextInt(2 * spread + 1) - spread, startX, startY));
		}
	}

	void loadWallpaper() {
		// Reset comes before loading so no layers or sprite data from the previous size or
		// settings remain; the lists read below are filled by loadLayers.
		wallpaperLoader.reset();
		wallpaperLoader.loadLayers(context, surfaceWidth, surfaceHeight);
		sprites.clear();
		touchSprites.clear();
		stamps.clear();

		// Same name ordering as AnimationsFragment, so a tag's index + 1 is the k in the
		// "seekBarEnabled"+k and "spriteCount"+k keys.
		List<String> animations = new ArrayList<String>(AnimationsFragment.animationAssets(context).keySet());
		for (int i = 0; i < wallpaperLoader.spriteConfigs.size(); i++) {
			SpriteConfig config = (SpriteConfig) wallpaperLoader.spriteConfigs.get(i);
			Bitmap bitmap = (Bitmap) wallpaperLoader.spriteBitmaps.get(i);
			int count = 1;
			// Configs with an origin always get one sprite. For others, a tag not among the
			// animation names gives indexOf -1, so k is 0 and the default of 10 is used. A tag in
			// second place gives k = 2: 0 sprites if "seekBarEnabled2" is false, otherwise
			// "spriteCount2" (default 10).
			if (config.getOrigin() == null) {
				int k = animations.indexOf(config.getTag()) + 1;
				if (k == 0) {
					count = DEFAULT_SPRITE_COUNT;
				} else if (prefs.getBoolean("seekBarEnabled" + k, true)) {
					count = prefs.getInt("spriteCount" + k, DEFAULT_SPRITE_COUNT);
				} else {
					count = 0;
				}
			}
			for (int index = 0; index < count; index++) {
				sprites.add(new Sprite(context, index, bitmap, config, wallpaperLoader.width, surfaceHeight, surfaceWidth, wallpaperLoader.height));
			}
		}

		String effect = prefs.getString("effect", "none");
		String overlayName = null;
		// "overlay_enabled" and "web_enabled" map to fixed names; any other value that is not
		// "none" and does not end in "_enabled" (such as "misted_glass") is used as the bitmap
		// name itself. Other "_enabled" values, like "sparks_enabled", load no overlay.
		if (effect.equals("overlay_enabled")) {
			overlayName = "overlay_";
		} else if (effect.equals("web_enabled")) {
			overlayName = "web_";
		} else if (!effect.equals("none") && !effect.endsWith("_enabled")) {
			overlayName = effect;
		}
		overlay = overlayName == null ? null : wallpaperLoader.loadBitmapByName(context, overlayName, surfaceWidth, surfaceHeight);
		// Only "fogt_enabled" loads fog; otherwise fog is null, so animateSprites and draw skip
		// it.
		fog = effect.equals("fogt_enabled") ? wallpaperLoader.loadFogBitmap(context, surfaceWidth, surfaceHeight) : null;

		// Cleared so the layer stack shows until a picked background has loaded.
		nextBackground = null;
		String background = prefs.getString("listBackground", "gallery");
		if (!background.equals("gallery")) {
			new WallpaperLoadTask(this).execute(background);
		}
	}

	/* Horizontal scroll of a layer as wide as width, by the home screen's offset */
	private int scrollX(int width) {
		// For a 1620-wide layer on a 1080-wide surface at xOffset 0.5, the result is -(0.5 × 540)
		// = -270; layers no wider than the surface never scroll.
		return -(int) (xOffset * Math.max(0, width - surfaceWidth));
	}

	void animateSprites() {
		handler.removeCallbacks(updateRunnable);
		int offsetX = scrollX(wallpaperLoader.width);
		for (Sprite sprite : sprites) {
			sprite.update(offsetX);
		}
		long now = System.currentTimeMillis();
		// Uses an explicit iterator so expired bursts can be removed during the loop.
		for (Iterator<Sprite> it = touchSprites.iterator(); it.hasNext(); ) {
			Sprite sprite = it.next();
			if (now - sprite.getCreatedAt() > BURST_LIFETIME) {
				it.remove();
			} else {
				sprite.update(0);
			}
		}
		if (fog != null) {
			// Fog moves at least 1 px a frame (2 px at width 1080) and wraps modulo its width,
			// keeping fogX in 0..width-1.
			fogX = (fogX + Math.max(1, surfaceWidth / 500)) % fog.getWidth();
		}
		if (visible) {
			handler.postDelayed(updateRunnable, FRAME_DELAY);
		}
	}

	void drawFrame() {
		handler.removeCallbacks(drawRunnable);
		final SurfaceHolder holder = getSurfaceHolder();
		Canvas canvas = null;
		try {
			// lockCanvas can return null when the surface is not ready; the frame is then skipped,
			// but the loop still re-posts.
			canvas = holder.lockCanvas();
			if (canvas != null) {
				draw(canvas);
			}
		} finally {
			// Unlocking in finally releases the canvas even if draw throws.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
		if (visible) {
			handler.postDelayed(drawRunnable, FRAME_DELAY);
		}
	}

	void draw(Canvas canvas) {
		// Black shows wherever no layer reaches.
		canvas.drawColor(Color.BLACK);
		// Read once so the null check and the draw use the same bitmap.
		Bitmap picked = nextBackground;
		if (picked != null) {
			canvas.drawBitmap(picked, scrollX(picked.getWidth()), 0, null);
		} else {
			for (int i = 0; i < wallpaperLoader.backgroundBitmaps.size(); i++) {
				Bitmap layer = (Bitmap) wallpaperLoader.backgroundBitmaps.get(i);
				String name = (String) wallpaperLoader.backgroundNames.get(i);
				// Layers whose name contains "_bottom" sit on the bottom edge; all others sit at
				// the top.
				int top = name.contains("_bottom") ? surfaceHeight - layer.getHeight() : 0;
				canvas.drawBitmap(layer, scrollX(layer.getWidth()), top, null);
			}
		}
		int offsetX = scrollX(wallpaperLoader.width);
		// Later draws cover earlier ones: background, scene sprites, stamps, bursts, fog, then
		// overlay.
		for (Sprite sprite : sprites) {
			sprite.draw(canvas, offsetX);
		}
		for (Sprite sprite : stamps) {
			sprite.draw(canvas, 0);
		}
		for (Sprite sprite : touchSprites) {
			sprite.draw(canvas, 0);
		}
		if (fog != null) {
			int top = (surfaceHeight - fog.getHeight()) / 2;
			// A second copy one fog width to the left fills the gap left as fogX grows, so the
			// band wraps without a seam.
			canvas.drawBitmap(fog, fogX, top, null);
			canvas.drawBitmap(fog, fogX - fog.getWidth(), top, null);
		}
		if (overlay != null) {
			// The overlay covers the whole frame and does not scroll.
			canvas.drawBitmap(overlay, 0, 0, null);
		}
	}
}
