/*
 * Loads the wallpaper's assets into one shared instance. It lists the assets, passes each stored
 * name through DesCrypto.decrypt, and uses the resulting names to decide what each file is and how
 * it is scaled. loadLayers is the main path: it sorts the names, gathers sound tracks, scales
 * backgrounds to the screen, then turns sprite, spark, firework and stamp names into SpriteConfig
 * objects kept index-paired with their scaled bitmaps. The other loaders return a single fitted,
 * fog or named bitmap, and startSound and stopSound play one stored track through
 * SoundPlaybackTask. decodeOptions, prefs and the width and height fields are set by loadLayers
 * and read by later calls, so loadLayers should run before startSound.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Reached only through getInstance; callers read the public lists and width and height directly
 * after loadLayers has filled them.
 */
public class WallpaperEffects {
	/**
	 * Entry i of spriteBitmaps is the scaled bitmap for entry i of spriteConfigs. The spark,
	 * firework and stamp bitmap lists pair with their config lists in the same way.
	 */
	public ArrayList spriteBitmaps;
	public ArrayList sparkBitmaps;
	public ArrayList fireworkBitmaps;
	public ArrayList stampBitmaps;
	/**
	 * Configs are built from file names by parseSpriteConfig and tagged with that name. The bitmap
	 * at the same index has its width cut so that it divides evenly by the frame count.
	 */
	public ArrayList spriteConfigs;
	public ArrayList sparkConfigs;
	public ArrayList fireworkConfigs;
	public ArrayList stampConfigs;
	/**
	 * backgroundBitmaps and backgroundNames are filled together, one name per bitmap, in sorted
	 * name order.
	 */
	public ArrayList backgroundBitmaps;	
	public ArrayList backgroundNames;
	/**
	 * Records each sprite name that passes the loadLayers filters. Names are added before
	 * decoding, so the list can include names whose config was later dropped.
	 */
	public ArrayList spriteNames = new ArrayList();
	
	/**
	 * Holds the byte stream of the asset being measured. It is replaced on every load and closed
	 * only inside loadLayers.
	 */
	private InputStream currentStream;
	/**
	 * Shared by every loader. Each one sets inJustDecodeBounds to true, so decodeStream only fills
	 * outWidth and outHeight; the full decode is then done with decodeByteArray, which does not
	 * use these options.
	 */
	private BitmapFactory.Options decodeOptions;
		
	/**
	 * Raw bytes of each sound asset in sorted name order. It is null until loadLayers runs and
	 * again after reset, and while it is null startSound does nothing.
	 */
	private ArrayList soundData;	
	private Random random;
	MediaPlayer mediaPlayer;		
	/**
	 * Set to the screen size by loadLayers, then replaced by the scaled size of the first
	 * background loaded. Sprite, spark, firework and stamp sizes are computed from these fields.
	 */
	public int width;
	public int height;	
	/**
	 * Static, so it is shared by all instances. startSound sets it once playback is handed off and
	 * stopSound clears it; while it is true, startSound will not start another track.
	 */
	static boolean soundPlaying;
	
	/**
	 * Assigned only in loadLayers and playSound. startSound reads it without assigning it, so one
	 * of those must have run first.
	 */
	SharedPreferences prefs;
	
/**
 * Created lazily by getInstance.
 */
private static WallpaperEffects instance = null;

/**
 * Builds a SpriteConfig from the underscore-separated parts of a name. Parts are tested in order
 * and the first matching test wins, and later parts can override earlier ones, for example a later
 * direction word replaces an earlier origin. Example: sprite_butterfly_12fr_30pr_5ngr_rotate.png
 * gives type BUTTERFLY, 12 frames, scale 30, a negative vertical speed and the ROTATE effect; the
 * part sprite matches nothing and is ignored.
 */
private SpriteConfig parseSpriteConfig(String fileName, int width ,int height)
{
	SpriteConfig config = new SpriteConfig();
		
	for (String token :  fileName.split("_"))
	{			
		// Keeps only the text before the first dot, so rotate.png becomes rotate.
		if (token.contains(".")) { token = token.split("\\.")[0]; }

			// Numeric parts are read by splitting on lowercase letters and taking the text before
			// the first letter, so 12fr gives 12. The digits must therefore come first in the
			// part.
			if (token.endsWith("fr")) 
			{ 
				config.setFrameCount(Integer.valueOf(token.split("[a-z]")[0])); 				
			}
			else if (token.endsWith("pr"))
			{
				config.setScale(Integer.valueOf(token.split("[a-z]")[0]));
			}
			else if (token.endsWith("pos"))
			{
				// A position part has the form XposYpos, for example n20pos10pos. Splitting on pos
				// gives n20 and 10, and a leading n marks a negative value, so the origin is (-20,
				// 10).
				String startPosX = token.split("pos")[0];
				String startPosY = token.split("pos")[1];

				int posX, posY;
				if (startPosX.startsWith("n")) { posX = Integer.valueOf(startPosX.replaceFirst("n", "-")); } else posX = Integer.valueOf(startPosX);
				if (startPosY.startsWith("n")) { posY = Integer.valueOf(startPosY.replaceFirst("n", "-")); } else posY = Integer.valueOf(startPosY);

				config.setOrigin(new Point(posX, posY));
			}
			else if (token.equals("tr"))
			{
				config.setDepth(true);
			}
			else if (token.equals("sin"))
			{
				config.setWobbly(true);
			}
			else if (token.endsWith("ms"))
			{
				config.setDelay(Integer.valueOf(token.split("[a-z]")[0]));
			}
			else if (token.endsWith("left"))
			{
				config.setOrigin(new Point(-50, 0));	
			}
			else if (token.endsWith("right"))
			{
				config.setOrigin(new Point(50, 0));				
			}
			else if (token.endsWith("top"))
			{
				config.setOrigin(new Point(0, -50));	
			}
			else if (token.endsWith("bottom"))
			{
				config.setOrigin(new Point(0, 50));	
			}
			else if (token.endsWith("gr"))
			{
				// An n after the digits, as in 5ngr, makes the speed negative. The number is in
				// thousandths of the longer screen side: on 1080x1920, 5ngr gives 1920*5/1000 =
				// 9.6, which truncates to -9.
				if (token.contains("n"))
				{
					int speed = Integer.valueOf(token.split("[a-z]")[0]);
                                        if(speed == 0) {
                                            config.setSpeedY(0);
                                        }
                                        else {
                                            float s = ((float) (width > height ? width : height) * (float)speed / 1000f);
                                            // A nonzero speed that would truncate below 1 is
                                            // raised to 1 so the sprite still moves. With an
                                            // 800-pixel longest side, 1gr gives 0.8 and becomes 1.
                                            if (s<1f) {
                                                config.setSpeedY(-1);
                                            } else {
                                                config.setSpeedY(-(int) s);
                                            }
                                        }
				}
				else
				{
					int speed = Integer.valueOf(token.split("[a-z]")[0]);
                                        if(speed == 0) {
                                            config.setSpeedY(0);
                                        }
                                        else {
                                            float s = ((float) (width > height ? width : height) * (float)speed / 1000f);
                                                if (s<1f) {
                                                    config.setSpeedY(1);
                                                } else {
                                                    config.setSpeedY((int) s);
                                                }
                                        }
				}
			}
			else if (token.endsWith("wd"))
			{
				// Horizontal speed follows the same rule as the gr part: an n after the digits
				// makes it negative, it is in thousandths of the longer side, and any nonzero
				// value has a magnitude of at least 1.
				if (token.contains("n"))
				{
					int speed = Integer.valueOf(token.split("[a-z]")[0]);
                                        if(speed == 0) {
                                            config.setSpeedX(0);
                                        }
                                        else {
                                            float s = ((float) (width > height ? width : height) * (float)(speed) / 1000f);
                                            if (s<1f) {
                                                config.setSpeedX(-1);
                                            } else {
                                                config.setSpeedX(-(int) s);
                                            }
                                        }
				}
				else
				{
					int speed = Integer.valueOf(token.split("[a-z]")[0]);
                                        if(speed == 0) {
                                            config.setSpeedX(0);
                                        }
                                        else {
                                            float s = ((float) (width > height ? width : height) * (float)(speed) / 1000f);
                                            if (s<1f) {
                                                config.setSpeedX(1);
                                            } else {
                                                config.setSpeedX((int) s);
                                            }
                                        }
				}
			}
			else if (token.equals("firefly"))
			{
				config.setType(SpriteType.FIREFLY);
			}
			else if (token.equals("star"))
			{
				config.setType(SpriteType.STAR);
			}
			else if (token.equals("butterfly"))
			{
				config.setType(SpriteType.BUTTERFLY);
			}
			else if (token.equals("bubble"))
			{
				config.setType(SpriteType.BUBBLE);
			}
			else if (token.equals("leaf"))
			{
				config.setType(SpriteType.LEAF);
			}
			else if (token.equals("cloud"))
			{
				config.setType(SpriteType.CLOUD);
			}
			else if (token.equals("fish"))
			{
				config.setType(SpriteType.FISH);
			}
			else if (token.equals("bird"))
			{
				config.setType(SpriteType.BIRD);
			}
			else if (token.equals("diamond"))
			{
				config.setType(SpriteType.DIAMOND);
			}
                        else if (token.equals("flower"))
			{
				config.setType(SpriteType.FLOWER);
			}
                        else if (token.equals("heart"))
			{
				config.setType(SpriteType.HEART);
			}
			else if (token.equals("snow"))
			{
				config.setType(SpriteType.SNOW);
			}
                        else if (token.equals("coffee"))
			{
				config.setType(SpriteType.COFFEE);
			}
                        else if (token.equals("nut"))
			{
				config.setType(SpriteType.NUT);
			}
			else if (token.equals("rain"))
			{
				config.setType(SpriteType.RAIN);
			}
			else if (token.equals("snowfall"))
			{
				config.setType(SpriteType.SNOWFALL);
			}
			else if (token.equals("pumpkin"))
			{
				config.setType(SpriteType.PUMPKIN);
			}
			else if (token.equals("spider"))
			{
				config.setType(SpriteType.SPIDER);
			}
			else if (token.equals("bat"))
			{
				config.setType(SpriteType.BAT);
			}
			else if (token.equals("meteor"))
			{
				config.setType(SpriteType.METEOR);
			}
			else if (token.equals("static"))
			{
				config.setType(SpriteType.STATIC);
			}
			else if (token.equals("rotate"))
			{
				config.addEffect(AnimationEffect.ROTATE);
			}
			else if (token.equals("pendulum"))
			{
				config.addEffect(AnimationEffect.PENDULUM);
			}
			else if (token.equals("scale"))
			{
				config.addEffect(AnimationEffect.SCALE);
			}
			else if (token.equals("press"))
			{
				config.addEffect(AnimationEffect.PRESS);
			}
                        else if (token.equals("firework"))
			{
				config.addEffect(AnimationEffect.FIREWORK);
			}
                        else if (token.equals("stamp"))
			{
				config.addEffect(AnimationEffect.STAMP);
			}	
		}
		
		return config;
}

/**
 * Private, so getInstance is the only way to obtain an object. The config lists stay null until
 * loadLayers creates them.
 */
private WallpaperEffects()
{
	spriteBitmaps = new ArrayList();
        sparkBitmaps = new ArrayList();
        fireworkBitmaps = new ArrayList();
        stampBitmaps = new ArrayList();
	backgroundBitmaps  = new ArrayList();
	backgroundNames = new ArrayList();
	decodeOptions = new BitmapFactory.Options();
	soundData = null;
	random = new Random();
	mediaPlayer = new MediaPlayer();
}

/**
 * Returns the single shared instance, creating it on the first call. Later calls return the same
 * object with whatever state earlier loads left behind.
 */
public static WallpaperEffects getInstance() {
    if (instance == null) {
    	instance = new WallpaperEffects(); // instance will be created at request time
    }
    return instance;
 }

/**
 * Reads the volumeLevel preference, default 50, and divides it by 100, so 50 becomes 0.5. The
 * track bytes and volume are handed to SoundPlaybackTask on AsyncTask's background executor, and
 * this method returns at once.
 */
private void playSound(Context context, byte[] data)
{	
	prefs = PreferenceManager.getDefaultSharedPreferences(context);
	int volume = prefs.getInt("volumeLevel", 50);				
	float trackVolume = (float) volume / 100;
			
	AsyncTask.execute(new SoundPlaybackTask(this, context, data, trackVolume));		
}

/**
 * True when val has no fractional part. The int cast truncates toward zero, so 576.0 gives true
 * and 575.25 gives false. Used to test whether a strip width splits evenly into frames.
 */
private boolean isIntegral(double val)
{
	return (val-((int) val)) == 0.0;
}

/**
 * Returns true only when a ConnectivityManager exists, it reports an active network, and that
 * network's state is CONNECTED. Any missing piece gives false.
 */
public static boolean isNetworkConnected(Context context){

    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

    if (cm != null) {
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni != null) {
	        if (ni.getState() == NetworkInfo.State.CONNECTED) {
		    	return true;
	        }
	    }
    }
    
    return false;
 }

/**
 * Finds the first asset whose decrypted name contains the decrypted fileName and scales it to
 * cover the screen. If the screen is relatively wider than the image, the image is scaled to the
 * screen width and cropped around the vertical center; otherwise it is scaled to the screen height
 * and returned at its full scaled width. Returns null when no asset matches or every match fails.
 */
public Bitmap loadFittedBitmap(Context context, String fileName, int width, int height)
{		
	// The argument is passed through DesCrypto.decrypt before matching, the same way the asset
	// names are.
	fileName = DesCrypto.decrypt(fileName);

	AssetManager am = context.getAssets();
	String[] files = null;

	// Bounds-only decoding, so the first decodeStream below reads just the image size.
	decodeOptions.inJustDecodeBounds = true;

	try {
		files = am.list("");
	} catch (IOException e) {
		e.printStackTrace();
	}

	// Iterate through the fetched list until an asset matches the requested
	// name, then build a bitmap from it; on failure try the next match

	for (String file : files)
	{
		// Uses contains rather than equals, so a short name can match several assets. The first
		// one in list order that yields a bitmap wins.
		String unscrambledFileName = DesCrypto.decrypt(file);

		if (unscrambledFileName.contains(fileName))
		{	
			byte[] data = null;

			try {
					data = DesCrypto.decryptStream(am.open(file));
			} catch (IOException e) {
					e.printStackTrace();
			}

			currentStream = new ByteArrayInputStream(data);	
			BitmapFactory.decodeStream(currentStream, null, decodeOptions);

			// Example on a 1080x1920 screen (ratio 0.5625): a 500x1000 image (ratio 0.5) takes the
			// first branch, scales to 1080x2160 and is cropped from y = (2160-1920)/2 = 120 to
			// 1080x1920. A 2000x1000 image (ratio 2.0) takes the second branch, scales to
			// 3840x1920 and is returned whole.
			float screenRatio = (float) width/ (float) height;
			float imageRatio = (float) decodeOptions.outWidth/ (float) decodeOptions.outHeight;

				if (screenRatio > imageRatio)
				{
					try
					{
						Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);					
						return Bitmap.createBitmap(Bitmap.createScaledBitmap(b, width, (int) (width/imageRatio), true),0, (int) (width/imageRatio-height)/2, width, height);
					} catch (OutOfMemoryError oom)
					{
						try
						{
							Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);					
							return Bitmap.createBitmap(Bitmap.createScaledBitmap(b, width, (int) (width/imageRatio), false),0, (int) (width/imageRatio-height)/2, width, height);
						} catch (IllegalArgumentException iae)
						{
							iae.printStackTrace();
						}
					} catch (IllegalArgumentException iae)
					{
						iae.printStackTrace();
					}
				} else
				{
					try
					{
						Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);					
						// This crop starts at x = 0 and keeps the full scaled width, so the result
						// can be wider than the screen.
						return Bitmap.createBitmap(Bitmap.createScaledBitmap(b, (int) (height*imageRatio), height, true),0,0, (int) (height*imageRatio), height);
					} catch (OutOfMemoryError oom)
					{
						try
						{
							Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);					
							return Bitmap.createBitmap(Bitmap.createScaledBitmap(b, (int) (height*imageRatio), height, false),0,0, (int) (height*imageRatio), height);
						} catch (IllegalArgumentException iae)
						{
							iae.printStackTrace();
						}						
					} catch (IllegalArgumentException iae)
					{
						iae.printStackTrace();
					}
				}								
			}
		}
	
		return null;
	}

	/**
	 * Starts one track only when the seekBarEnabled0 preference is true (default true), no track
	 * is flagged as playing, and loadLayers has gathered at least one sound. Returns true when a
	 * track was handed off and false otherwise.
	 */
	public boolean startSound(Context context)
	{		
		boolean soundEnabled = prefs.getBoolean("seekBarEnabled0", true);
		
		if(soundEnabled && soundPlaying == false && soundData != null && soundData.size() != 0)
		{				
			// Releases the current player before the new track is queued.
			stopSound();
	        // The sounds preference holds an index into soundData as text, and -1 (the default)
	        // means pick a random track. The index counts tracks in sorted asset-name order.
	        String trackId = prefs.getString("sounds", "-1");
	        if (!trackId.equals("-1")) {
	        	int trackIndex = Integer.parseInt(trackId);
	        	byte[] trackData = (byte[]) soundData.get(trackIndex);
	        	playSound(context, trackData);
	        } else
	        {
	        	int randomTrack = random.nextInt(soundData.size());
	        	byte[] trackData = (byte[]) soundData.get(randomTrack);
	        	playSound(context, trackData);
	        };						
			// Set as soon as playback is handed off, before the background task has started
			// playing.
			soundPlaying = true;
			return true;
		}
		return false;
	}

        /**
         * Rebuilds every layer list for a width x height screen. It sorts the decrypted names,
         * collects sound bytes, loads backgrounds, then loads sprites and the one overlay category
         * chosen by the effect preference. Backgrounds come first because their scaled size
         * replaces this.width and this.height, which the later sizes depend on. Returns true when
         * the sprite pass finishes; an IOException there returns false with the lists partly
         * filled.
         */
        public boolean loadLayers(Context context, int width, int height)
        {
		decodeOptions.inJustDecodeBounds = true;
                prefs = PreferenceManager.getDefaultSharedPreferences(context);                

		this.width = width;
		this.height = height;
		AssetManager am = context.getAssets();            
		String[] files = null;
                
		try {
                    files = am.list("");
                } catch (IOException e) {
                    e.printStackTrace();
                }                

                // decryptedFileList[i] is the readable name of files[i]. The sort below swaps both
                // arrays together to keep that pairing, since files[i] is still needed to open the
                // asset.
                String[] decryptedFileList = new String[files.length];
                
                // Decrypt files list
                for (int i=0; i<files.length; i++) {
                    decryptedFileList[i] = DesCrypto.decrypt(files[i]);                        
                }                
                
                // Sort by name (with decryptedFileList)
                String temp;
                // Exchange sort on trimmed names in String.compareTo order, using O(n^2)
                // comparisons. This order decides the sound indexes, which background comes first,
                // and the order of the sprites.
                for (int i = 0; i < decryptedFileList.length; i++) {
                    for (int j = i + 1; j < decryptedFileList.length; j++) {
                        if (decryptedFileList[j].trim().compareTo(decryptedFileList[i].trim()) < 0) {
                            temp = decryptedFileList[i];
                            decryptedFileList[i] = decryptedFileList[j];
                            decryptedFileList[j] = temp;

                            temp = files[i];
                            files[i] = files[j];
                            files[j] = temp;
                        }
                    }
                }                

                System.gc();

                // Load sound tracks
                soundData = new ArrayList();
                for (int i = 0; i < files.length; i++) {
                    String fileName = decryptedFileList[i];
                    // Any name containing sound_ or _sound counts as a track. Each one is read
                    // into memory and added in sorted order.
                    if (fileName.contains("_sound_") || fileName.contains("sound_") || fileName.contains("_sound")) {
                        byte[] data = null;
                        try {
                            data = DesCrypto.decryptStream(am.open(files[i]));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        soundData.add(data);
                    }
                }

                this.height = height;
                spriteConfigs = new ArrayList();
                sparkConfigs = new ArrayList();
                fireworkConfigs = new ArrayList();
                stampConfigs = new ArrayList();
                spriteBitmaps = new ArrayList();
                sparkBitmaps = new ArrayList();
                fireworkBitmaps = new ArrayList();
                
								//Init effects by categories
                boolean addRain = false;
                boolean addSnow = false;
				boolean addSparks = false;
                boolean addFireworks = false;
                boolean addStamps = false;
                boolean addRandom = false;
                // At most one effect flag can become true. Any other value, including the default
                // none, leaves them all false, so no rain, snowfall, spark, firework, stamp or
                // _random_ assets load.
                String curEffect = prefs.getString("effect", "none");                
				if (curEffect.equals("rain_enabled"))
				{
					addRain = true;
				} else if (curEffect.equals("snowfall_enabled"))
				{
					addSnow = true;
				} else if (curEffect.equals("sparks_enabled"))
				{
					addSparks = true;
                } else if (curEffect.equals("fireworks_enabled"))
				{
					addFireworks = true;
                 } else if (curEffect.equals("stamps_enabled"))
				{
					addStamps = true;
				} else if (curEffect.equals("random_enabled"))
				{
					addRandom = true;
				}             
                
		// Computed from the parameters, so each background is fitted to the screen and not to a
		// size changed by an earlier background.
		float screenRatio = (float) width/ (float) height;
		backgroundBitmaps = new ArrayList();
		backgroundNames = new ArrayList();
		spriteNames = new ArrayList();
                
		try {
                    for (int c=0;c<files.length;c++)
                    {
                            String fileName = decryptedFileList[c]; // get decrypted file name                

                            // Loading background
                            if (fileName.contains("background") && ((width < height && (!fileName.contains("_hor") && !fileName.contains("_landscape"))) || (width > height && (!fileName.contains("_vert") && !fileName.contains("_portrait")))))
                            {
                                    byte[] data = DesCrypto.decryptStream(am.open(files[c]));  //files[c] - get encrypted file name                                                                        

                                    currentStream = new ByteArrayInputStream(data);

                                    // blankstub backgrounds are decoded at their own size without
                                    // scaling and do not change this.width or this.height.
                                    if (fileName.contains("blankstub"))
                                    {
                                            Bitmap bg = BitmapFactory.decodeStream(currentStream, null, null);
                                            backgroundBitmaps.add(bg);
                                            backgroundNames.add(fileName);
                                    } else
                                    {
                                            BitmapFactory.decodeStream(currentStream, null, decodeOptions);
                                            float imageRatio = (float) decodeOptions.outWidth/ (float) decodeOptions.outHeight;
                                            Bitmap bg = null;
                                            try
                                            {
                                                    // Backgrounds are scaled to cover the screen and are
                                                    // not cropped here. Example on 1080x1920 (ratio
                                                    // 0.5625): a 900x2000 image (ratio 0.45) scales to
                                                    // 1080x2400 and, if it is first, sets this.width to
                                                    // 1080 and this.height to 2400; a 1600x1600 image
                                                    // (ratio 1.0) scales to 1920x1920.
                                                    if (screenRatio > imageRatio)
                                                    {
                                                            bg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), width, (int) (width/imageRatio), true);
                                                            backgroundNames.add(fileName);
                                                            backgroundBitmaps.add(bg);
                                                            // Only the first background loaded fixes the shared
                                                            // size. Later ones are scaled the same way but leave
                                                            // it unchanged.
                                                            if (backgroundBitmaps.size() == 1) {this.width = width; this.height = (int) (width / imageRatio); };
                                                    } else
                                                    {
                                                            // _top and _bottom backgrounds are scaled to the
                                                            // screen width with their own ratio, even in this
                                                            // branch, which otherwise scales by height.
                                                            if (fileName.contains("_top") || fileName.contains("_bottom")) {bg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), width, (int) (width/imageRatio), true); } else {								
                                                                            bg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), (int) (height*imageRatio), height, true);	}							
                                                            backgroundNames.add(fileName);
                                                            backgroundBitmaps.add(bg);
                                                            if (backgroundBitmaps.size() == 1) {this.width = (int) (height*imageRatio); this.height = height;}							
                                                    }
                                            } catch (OutOfMemoryError oom)
                                            {
                                                    try
                                                    {								
                                                            if (screenRatio > imageRatio)
                                                            {
                                                                    backgroundNames.add(fileName);
                                                                    bg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), width, (int) (width/imageRatio), false);
                                                                    backgroundBitmaps.add(bg);
                                                                    if (backgroundBitmaps.size() == 1) {this.width = width; this.height = (int) (width / imageRatio); };
                                                            } else
                                                            {
                                                                    backgroundNames.add(fileName);
                                                                    if (fileName.contains("_top") || fileName.contains("_bottom")) {bg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), width, (int) (width/imageRatio), false); } else {								
                                                                                    bg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), (int) (height*imageRatio), height, false);	}							
                                                                    backgroundBitmaps.add(bg);
                                                                    if (backgroundBitmaps.size() == 1) {this.width = (int) (height*imageRatio); this.height = height;}							
                                                            }								
                                                    } catch (IllegalArgumentException e)
                                                    {
                                                            e.printStackTrace();
                                                    }
                                            } catch (IllegalArgumentException iae)
                                            {
                                                    iae.printStackTrace();
                                            };
                                    }		

                                    currentStream.close();					
                            }			
                    }

                }  catch (IOException ioe)
                {
                    ioe.printStackTrace();
                }

                try {
                    for (int c=0;c<files.length;c++)
                    {
                            String fileName = decryptedFileList[c]; // get decrypted file name
                            // The sprite filters below skip a file before anything is decoded or
                            // added to spriteNames.
                            if (fileName.contains("sprite"))
                            {					
                                    // Only load sprites that match the effect chosen by the user
                                    // Drops sprites are only loaded with the "drops_on_glass" effect
                                    if (decryptedFileList[c].contains("_drops_") && !prefs.getString("effect", "none").equals("drops_on_glass")) continue;
                                    // Rain and snowfall sprites are only loaded with their effect
                                    if (fileName.contains("_rain") && addRain == false) continue;
                                    if (fileName.contains("_snowfall") && addSnow == false) continue;					
                                    // The orientation filters mirror the background test, but a
                                    // square screen applies neither and keeps every sprite.
                                    if (width < height && (fileName.contains("_hor") || fileName.contains("_landscape"))) continue;
                                    if (width > height && (fileName.contains("_vert") || fileName.contains("_portrait"))) continue;
				
                                    // Sprites marked "_random_" are only loaded with the random effect
                                    if (fileName.contains("_random_") && addRandom == false) continue;

                                    spriteNames.add(fileName);						

                                    byte[] data = DesCrypto.decryptStream(am.open(files[c])); // get encrypted file name

                                    currentStream = new ByteArrayInputStream(data);

                                    // blankstub sprites get a default SpriteConfig and the
                                    // unscaled bitmap.
                                    if (fileName.contains("blankstub"))
                                    {
                                            SpriteConfig config = new SpriteConfig();							
                                            spriteConfigs.add(config);
                                            try
                                            {
                                                    spriteBitmaps.add(BitmapFactory.decodeByteArray(data, 0, data.length));
                                            } catch (IllegalArgumentException e)
                                            {
                                                    e.printStackTrace();
                                            }
                                    } else
                                    {
                                            // Speeds come from the width and height parameters,
                                            // while the sizes below use this.width and this.height
                                            // as set by the first background.
                                            SpriteConfig config = parseSpriteConfig(fileName, width, height);
                                            config.setTag(fileName);				
                                            spriteConfigs.add(config);

                                            // Process sprites: scale, cut	
                                            BitmapFactory.decodeStream(currentStream, null, decodeOptions);								

                                            // Scale and cut								
                                            int scaleTo = config.getScale();
                                            int frameNum = config.getFrameCount();						
                                            float imageRatio = (float) decodeOptions.outWidth/ (float) decodeOptions.outHeight;

                                            // _top and _bottom sprites span this.width, with
                                            // height taken from the image ratio; _left and _right
                                            // sprites span the screen height parameter. Neither
                                            // kind is cut for frames.
                                            if (config.getTag().contains("_top") || config.getTag().contains("_bottom"))
                                            {
                                                    Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
                                                    Bitmap bg = Bitmap.createScaledBitmap(decoded, (this.width), (int) (this.width/imageRatio), true);
                                                    spriteBitmaps.add(bg);	
                                            } else if (config.getTag().contains("_left") || config.getTag().contains("_right"))
                                            {							
                                                    Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
                                                    Bitmap bg = Bitmap.createScaledBitmap(decoded, (int) (height*imageRatio), height, true);
                                                    spriteBitmaps.add(bg);	
                                            } else
                                            {							
                                                    // Searches for the smallest cut c1 in 0..100 that
                                                    // makes the target width divisible by the frame
                                                    // count. The target width is
                                                    // ((this.height*scale)/100*outWidth)/outHeight in
                                                    // integer math. Example: this.height 1920, scale 30,
                                                    // a 1200x100 image and 7 frames give 576*1200/100 =
                                                    // 6912; 6912 mod 7 is 3, so c1 = 3 and the strip is
                                                    // 6909x576. If no c1 fits, nothing is added and the
                                                    // config is removed below.
                                                    for (int c1=0;c1<101;c1++)
                                                    if (isIntegral((((this.height*scaleTo)/100*decodeOptions.outWidth)/decodeOptions.outHeight-c1)/(double)frameNum))
                                                    {
                                                            // Width is reduced until it splits evenly into the frames
                                                            try
                                                            {
                                                                    Bitmap bg = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), (((this.height*scaleTo)/100*decodeOptions.outWidth)/decodeOptions.outHeight-c1), (scaleTo*this.height/100), true);
                                                                    spriteBitmaps.add(bg);
                                                            } catch (IllegalArgumentException iae)
                                                            {
                                                                    iae.printStackTrace();
                                                            };
                                                            break;
                                                    };
                                            };			
                                            // a config whose bitmap could not be made is dropped, so configs and bitmaps stay paired
                                            if (spriteBitmaps.size() < spriteConfigs.size()) spriteConfigs.remove(config);
                                            currentStream.close();
                                    }

                            } else if ((fileName.contains("spark_") && addSparks == true) || (fileName.contains("firework_") && addFireworks == true) || (fileName.contains("stamp_") && addStamps == true))	//Sparks & Fireworks & Stamps
                            {															
                                    // Sparks, fireworks and stamps load only when their effect is
                                    // selected. Each name is checked for firework_ first, then
                                    // stamp_, so it lands in only one list.
                                    byte[] data = DesCrypto.decryptStream(am.open(files[c])); // get encrypted file name

                                    currentStream = new ByteArrayInputStream(data);

                                    // The name is parsed for scale, frame count and speeds, but
                                    // the type is then forced: STAR for fireworks and sparks,
                                    // STATIC for stamps.
                                    SpriteConfig config = parseSpriteConfig(fileName, width, height);

                                    if (fileName.contains("firework_"))
                                    {
                                        config.setType(SpriteType.STAR);
                                        config.setTag(fileName);
                                        fireworkConfigs.add(config);
                                    }
                                    else if (fileName.contains("stamp_"))
                                    {        													
                                            config.setType(SpriteType.STATIC);
                                            config.setTag(fileName);
                                            stampConfigs.add(config);
                                    } else
                                    {
                                        config.setType(SpriteType.STAR);
                                        config.setTag(fileName);
                                        sparkConfigs.add(config);
                                    };										

                                    BitmapFactory.decodeStream(currentStream, null, decodeOptions);								

                                    // Scale and cut								
                                    int scaleTo = config.getScale();
                                    int frameNum = config.getFrameCount();						

                                    // Same frame-fitting search as for sprites; the result goes to
                                    // the list that matches the name.
                                    for (int d=0;d<101;d++)
                                    if (isIntegral((((this.height*scaleTo)/100*decodeOptions.outWidth)/decodeOptions.outHeight-d)/(double)frameNum))
                                    {
                                            // Width is reduced until it splits evenly into the frames
                                            try
                                            {									
                                                if (fileName.contains("firework_"))
                                                {
                                                    fireworkBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), (((this.height*scaleTo)/100*decodeOptions.outWidth)/decodeOptions.outHeight-d), (scaleTo*this.height/100), true));		
                                                } else if (fileName.contains("stamp_"))
                                                {
                                                    stampBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), (((this.height*scaleTo)/100*decodeOptions.outWidth)/decodeOptions.outHeight-d), (scaleTo*this.height/100), true));
                                                } else
                                                {
                                                    sparkBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), (((this.height*scaleTo)/100*decodeOptions.outWidth)/decodeOptions.outHeight-d), (scaleTo*this.height/100), true));
                                                }
                                            } catch (IllegalArgumentException iae)
                                            {
                                                    iae.printStackTrace();
                                            };
                                            break;
                                    };
                                    // a config whose bitmap could not be made is dropped, so configs and bitmaps stay paired
                                    if (fireworkBitmaps.size() < fireworkConfigs.size()) fireworkConfigs.remove(config);
                                    if (stampBitmaps.size() < stampConfigs.size()) stampConfigs.remove(config);
                                    if (sparkBitmaps.size() < sparkConfigs.size()) sparkConfigs.remove(config);
                                    currentStream.close();
                            }
                    }

                    // Reached after every file is handled, even if some bitmaps were dropped.
                    return true;
                    } catch (IOException ioe)
                    {
                            ioe.printStackTrace();
                    }

                  return false;		
        }	

	/**
	 * Returns the first asset whose decrypted name contains fog_, scaled to the given width with
	 * height from its ratio and no crop; for example, a 1000x500 image on a 1080-wide screen
	 * becomes 1080x540. An IllegalArgumentException moves on to the next fog_ asset, and the
	 * result is null if none succeeds.
	 */
	public Bitmap loadFogBitmap(Context context, int width, int height)	
	{
		decodeOptions.inJustDecodeBounds = true;
				
		AssetManager am = context.getAssets();
		String[] files = null;
				
		try {
				files = am.list("");
		} catch (IOException e) {
				e.printStackTrace();
		}		
					
		for (String currentFile : files)
		{				
			String decryptedName = DesCrypto.decrypt(currentFile);
			if (decryptedName.contains("fog_"))
			{	
				byte[] data = null;
				try { 
					data = DesCrypto.decryptStream(am.open(currentFile));
				} catch (IOException e) 
				{ e.printStackTrace(); };
				currentStream = new ByteArrayInputStream(data);
				BitmapFactory.decodeStream(currentStream, null, decodeOptions);
				float imageRatio = (float) decodeOptions.outWidth/ (float) decodeOptions.outHeight;
				try
				{
					return Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), width, (int) (width/imageRatio), true);											
				} catch (IllegalArgumentException iae)
				{
					iae.printStackTrace();
				}	
			}
		}	
		
		return null;
	}		

    /**
     * Finds the first asset whose decrypted name contains name and fits it to exactly width x
     * height by scaling to cover and cropping around the center. Unlike loadFittedBitmap, name is
     * compared as given, without passing through DesCrypto.decrypt.
     */
    public Bitmap loadBitmapByName(Context context, String name, int width, int height)
    {
        if (name.length() >= 2) { // Names shorter than two characters are ignored
            String bitmapName = name;

            // In portrait a _hor name is switched to its _vert form; landscape uses the name
            // unchanged.
            if (width < height) { // Portrait
                bitmapName = bitmapName.replace("_hor", "_vert");
            }

            AssetManager am = context.getAssets();
            String[] files = null;

            try {
                files = am.list("");
            } catch (IOException e) {
                e.printStackTrace();
            }

            String name_decrypted = "";

            decodeOptions.inJustDecodeBounds = true;
            for (String currentfile : files) {
                name_decrypted = DesCrypto.decrypt(currentfile);
                // Skips an asset unless it matches and suits the orientation: landscape rejects
                // _vert and portrait rejects _hor. On a square screen both tests fail, so every
                // asset is skipped and null is returned.
                if (!(name_decrypted.contains(bitmapName) && ((width > height && !name_decrypted.contains("_vert")) || (width < height && !name_decrypted.contains("_hor")))))
                    continue;

                byte[] data = null;
                try {
                    data = DesCrypto.decryptStream(am.open(currentfile));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                currentStream = new ByteArrayInputStream(data);

                BitmapFactory.decodeStream(currentStream, null, decodeOptions);
                float screenRatio = (float) width / (float) height;
                float imageRatio = (float) decodeOptions.outWidth / (float) decodeOptions.outHeight;

                try {
                    if (!name_decrypted.contains("_bottom") && !name_decrypted.contains("_top")) {
                        try {
                            // Example on 1080x1920: a 2000x1000 image scales to 3840x1920, and the
                            // crop starts at x = (3840-1080)/2 = 1380, giving 1080x1920.
                            if (screenRatio > imageRatio) { // Fit by width, crop by height
                                return Bitmap.createBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), width, (int) (width / imageRatio), true), 0, (int) (width / imageRatio - height) / 2, width, height);
                            } else { // Fit by height, crop by width
                                return Bitmap.createBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), (int) (height * imageRatio), height, true), (int) (height * imageRatio - width) / 2, 0, width, height);
                            }
                        } catch (OutOfMemoryError oom) {
                            try {
                                if (screenRatio > imageRatio)
                                    return Bitmap.createBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), width, (int) (width / imageRatio), false), 0, (int) (width / imageRatio - height) / 2, width, height);
                                else
                                    return Bitmap.createBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), (int) (height * imageRatio), height, false), (int) (height * imageRatio - width) / 2, 0, width, height);
                            } catch (IllegalArgumentException iae) {
                                iae.printStackTrace();
                            }
                        }
                    } else {
                        // _top and _bottom images are scaled to the screen width with their own
                        // ratio and returned without cropping.
                        return Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), width, (int) (width / imageRatio), true);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }	
	
	/**
	 * Pauses and stops the player if it is playing, then releases it and clears soundPlaying.
	 * Returns true whenever mediaPlayer is non-null; an IllegalStateException from the player is
	 * logged and the call still counts as stopped.
	 */
	public boolean stopSound()
	{		
		if (mediaPlayer != null)
		{
			try
			{
				if (mediaPlayer.isPlaying()) { mediaPlayer.pause(); mediaPlayer.stop(); };
				mediaPlayer.release();
			} catch (IllegalStateException iae)
			{
				iae.printStackTrace();
			}
			soundPlaying = false;
                        return true;
		}
                return false;
	}
	
	/**
	 * Drops the sprite, stamp and background bitmap lists and the sound bytes, and replaces
	 * decodeOptions with a fresh object. Configs, names and the spark and firework bitmaps stay as
	 * they were, and startSound returns false until loadLayers fills soundData again.
	 */
	public void reset()
	{
		spriteBitmaps = new ArrayList();
		stampBitmaps = new ArrayList();
		backgroundBitmaps = new ArrayList();
		decodeOptions = new BitmapFactory.Options();
		soundData = null;		
		System.gc();
	}
	
}
