/*
 * Animates one sprite cut from a horizontal strip of equal-width frames. update wraps or bounces
 * the position at the screen edges by sprite type, applies any pending push, moves the sprite and
 * steps the frame on a timer; draw then transforms the canvas between save and restore and draws
 * the frame that update selected. draw also changes state itself: the spin angle, scale and squash
 * phases, alpha, and for some types position and vertical speed. The config is kept by reference
 * and read again on every update and draw, while the rotate and pendulum flags are fixed at
 * construction.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Random;

public class Sprite {
	private Bitmap bitmap;
	private Boolean depth;
	private int frameWidth;
	private int frameHeight;
	private int frameCount;
	private int frameIndex;
	private Rect sourceRect;
	private Point position;
	private int speedX;
	private int speedY;
	private boolean active;
	private int dirX;
	private int pushX;
	private int pushY;
	private int pushFrames;
	private long lastFrameTime;
	private long frameDelay;
	private float scale;
	private int alpha;
	private float angle;
	private float spinDirection;
	private float spinSpeed;
	private boolean pendulums;
	private boolean rotates;
	private Paint bitmapPaint;
	private float pressAmount;
	private boolean pressGrowing;
	private float pressStep;
	private Paint linePaint;
	private boolean fireworkDrawn;
	private float depthScale;
	private int screenWidth;
	private int screenHeight;
	private long lastSwingTime;
	private SpriteConfig config;
	private float scaleStep;
	private Random random;
	private double freqY;
	private double freqX;
	private double twoPi;
	private int[] signs;
	private int index;
	private long createdAt;
	private boolean randomized;
	private Boolean wavy;
	
	/**
	 * Rounds halves up, so 2.5 gives 3 and 2.4 gives 2; negative input is truncated toward zero
	 * instead.
	 */
	private int roundD(double d) {
	    int i = (int)d;
	    return (d-i) >= .5 ? i+1 : i;
	}
	
	/**
	 * Returns the atan2 direction in degrees shifted by 180, so 0 to 360; for (0, 5) atan2 is 90
	 * and the result is 270.
	 */
	private int getAngle(int draw_direction_x, int draw_direction_y ) {
		int angle_deg = (int) Math.toDegrees(Math.atan2(draw_direction_y, draw_direction_x))+180;
		if (angle_deg < 0)
			angle_deg += 360;
		return angle_deg;
	}
	
	/**
	 * Speed is the full difference between the end and start points, so one update covers that
	 * distance. Fields that only the other constructor sets, such as scale, spinSpeed, depthScale
	 * and index, keep their default zero.
	 */
	public Sprite(Context context, Bitmap bitmap, SpriteConfig config, int tileWidth, int tileHeight, float tileZoom, int endingX, int endingY, int startingX, int startingY){
		this.config = config;
		this.screenWidth = tileWidth;
		this.screenHeight = tileHeight;
		this.random = new Random();
		signs = new int[]{-1, 1};
		depth = false;
		frameWidth = 0;
		frameHeight = 0;
		lastFrameTime = 0;
		this.bitmapPaint = new Paint();
		this.frameIndex = 0;
        frameCount = config.getFrameCount();
        sourceRect = new Rect(0, 0, 0, 0);
        this.bitmap = bitmap;
    	frameHeight = this.bitmap.getHeight();
    	frameWidth = this.roundD((double)this.bitmap.getWidth()/frameCount);
        sourceRect = new Rect(0, 0, frameWidth, frameHeight);
        this.speedX = endingX-startingX;
	    this.speedY = endingY-startingY;
	    // A zero distance gets a random speed with a random sign; for tileHeight 1200 at zoom
	    // below 6 this is 4 + 0..3, so 4 to 7 either way. Random.nextInt throws on a zero bound,
	    // so this path needs tileHeight of at least 300, or 100 for the other formula.
	    if (this.speedX == 0) {
	    	if (tileZoom<6)
		    	this.speedX = (tileHeight/300 + random.nextInt(tileHeight/300))*signs[random.nextInt(2)];
		    else
		    	this.speedX = random.nextInt(tileHeight/100)*signs[random.nextInt(2)];
	    }
	    if (this.speedY == 0) {
	    	if (tileZoom<6)
		    	this.speedY = random.nextInt(tileHeight/100)*signs[random.nextInt(2)];
		    else
		    	this.speedY = (tileHeight/300 + random.nextInt(tileHeight/300))*signs[random.nextInt(2)];
	    }
		this.alpha=255;
    	this.spinDirection = signs[random.nextInt(2)];
        for (AnimationEffect item : (ArrayList<AnimationEffect>) config.getEffects()) {
        	if (item!=null) {
        		if (item.equals(AnimationEffect.ROTATE)) {
                	rotates = true;
                }
                else if (item.equals(AnimationEffect.PENDULUM)) {
                	pendulums = true;
                }
        	}
        }
        active = true;
        if (this.config.getTag().contains("_random"))
        	randomized = true;
        else
        	randomized = false;
        position = new Point(startingX, startingY);
        createdAt = System.currentTimeMillis();
        wavy = false;
        if (this.config.isWobbly())
        	wavy = true;
	    // One sine period spans the tile width; bubbles and snow get two periods over the height,
	    // e.g. tileHeight 1000 gives 2π/500.
	    twoPi = 2 * Math.PI;
	    freqX = twoPi / tileWidth;
	    if (this.config.getType().equals(SpriteType.BUBBLE))
	    	freqY = twoPi / (tileHeight/2);
	    else if (this.config.getType().equals(SpriteType.SNOW))
	    	freqY = twoPi / (tileHeight/2);
	    else
	    	freqY = twoPi / tileHeight;
	}
	
	/**
	 * Parameter order is tileWidth, screenHeight, screenWidth, tileHeight. With an origin the
	 * sprite starts at a fixed spot given in percent from the centre; without one it starts at a
	 * random spot and may get depth scaling and altered speeds.
	 */
	public Sprite(Context context, int index, Bitmap bitmap, SpriteConfig config, int tileWidth, int screenHeight, int screenWidth, int tileHeight){
		this.config = config;
		this.scale = 1;
		this.random = new Random();
		this.wavy = false;
		this.linePaint = new Paint();
		this.linePaint.setColor(Color.BLACK);
		this.linePaint.setStrokeWidth(2);
		this.bitmapPaint = new Paint();
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
        active = true;
        signs = new int[]{-1, 1};
        this.index = index;
        depthScale = 1;
        spinSpeed = (float)(random.nextInt(5)+3)/10f;
        if (this.config.isWobbly())
        	wavy = true;
        // The new spider speed of 5 to 8 is written into the config object itself, so every sprite
        // sharing that config sees it.
        if (this.config.getType().equals(SpriteType.SPIDER))
        	this.config.setSpeedY(5+random.nextInt(4));
        if(this.config.getOrigin() != null) {
        	depth = false;
        	// The raw origin is converted to pixels near the end, after postConstruct has set the
        	// frame size that the conversion needs.
        	position = new Point(this.config.getOrigin().x, this.config.getOrigin().y);
        	speedY = this.config.getSpeedY();
        	speedX = this.config.getSpeedX();
        	frameDelay = this.config.getDelay();
        } else {
        	// Clouds and birds start in the top quarter of the screen.
        	if (this.config.getType().equals(SpriteType.CLOUD) || this.config.getType().equals(SpriteType.BIRD))
        		position = new Point(random.nextInt(tileWidth), random.nextInt(screenHeight/4));
        	else
        		position = new Point(random.nextInt(tileWidth), random.nextInt(screenHeight));
	        if (this.config.isDepth()) {
	        	depth = true;
	        	// Scale 0.5 to 1.0 in steps of 0.1; apart from rain, speeds are multiplied by a
	        	// random 1 to 2 and truncated, so a config speed of 3 becomes 3 to 5.
	        	depthScale = (float)(5+random.nextInt(6))/10f;
	        	if (this.config.getType().equals(SpriteType.RAIN)) {
		        	speedY = this.config.getSpeedY();
		        	speedX = this.config.getSpeedX();
	        	} else {
		        	speedY = (int) (this.config.getSpeedY() * (1+random.nextDouble()));
		        	speedX = (int) (this.config.getSpeedX() * (1+random.nextDouble()));
	        	}
	        	if (randomized)
	        		frameDelay = this.config.getDelay() + (random.nextInt(50) * signs[random.nextInt(2)]);
	        	else
	        		frameDelay = this.config.getDelay()-(speedY+speedX)*10;
	        } else {
	        	depth = false;
	        	if (!this.config.getType().equals(SpriteType.FISH))
	        		frameDelay = this.config.getDelay()-(speedY+speedX)*10;
	        	// Fish and birds keep their direction but gain 0 to 2 in magnitude; a zero speed
	        	// stays zero.
	        	if (this.config.getType().equals(SpriteType.FISH) || this.config.getType().equals(SpriteType.BIRD)) {
		        	speedY = this.config.getSpeedY();
		        	if (speedY>0)
		        		speedY += random.nextInt(3);
		        	else if (speedY<0)
		        		speedY -= random.nextInt(3);
		        	speedX = this.config.getSpeedX();
		        	if (speedX>0)
		        		speedX += random.nextInt(3);
		        	else if (speedX<0)
		        		speedX -= random.nextInt(3);
	        	} else {
	        		speedY = this.config.getSpeedY();
	        		speedX = this.config.getSpeedX();
	        	}
	        }
        }
        // Step size for the SCALE effect; draw sets its sign, and a zero speedY leaves scale at 1.
        scaleStep = -0.01f * speedY;
        if (speedX>0)
        	dirX = 1;
        else if (speedX<0)
        	dirX = -1;
        else
        	dirX = 0;
		this.alpha=255;
    	this.spinDirection = signs[random.nextInt(2)];
		this.pressAmount = 0f;
		this.pressGrowing = true;
		// Squash step per draw: 0.01, 0.11 or 0.21.
		this.pressStep = 0.01f+(float)random.nextInt(3)/10;
        // A "_random" tag replaces any earlier delay with the configured delay plus or minus up to
        // 49 ms.
        if (this.config.getTag().contains("_random")) {
        	randomized = true;
        	frameDelay = this.config.getDelay() + signs[random.nextInt(2)] * random.nextInt(50);
        } else
        	randomized = false;
        pushX = 0;
        pushY = 0;
        pushFrames = 0;
        lastFrameTime = 0;
        frameIndex = 0;
        for (AnimationEffect item : (ArrayList<AnimationEffect>) this.config.getEffects()) {
        	if (item!=null) {
        		if (item.equals(AnimationEffect.ROTATE)) {
                	rotates = true;
                }
                else if (item.equals(AnimationEffect.PENDULUM)) {
                	pendulums = true;
                }
        	}
        }
        postConstruct(bitmap);
        // Percent offsets from the centre become pixels: screenWidth 1080, origin x 10 and
        // frameWidth 100 give 108 + 540 - 50 = 598. The y formula also subtracts half the extra
        // tile height, e.g. tileHeight 2000, screenHeight 1800, y -20 and frameHeight 100 give
        // -400 + 1000 - 50 - 100 = 450.
        if (this.config.getOrigin() != null) {
	        if (this.screenWidth > 0) {
	        	this.position = new Point(
	        			(position.x*screenWidth/100)+screenWidth/2-frameWidth/2,
	        			(position.y*tileHeight/100)+tileHeight/2-frameHeight/2-(tileHeight-screenHeight)/2
	        	);
	        } else {
	        	// Without a screen width the tile width is used, and the first matching tag suffix
	        	// nudges the sprite by half a frame.
	        	int top = 0;
	        	int left = 0;
	        	if (this.config.getTag().contains("_left"))
	        		left = frameWidth/2;
	        	else if (this.config.getTag().contains("_right"))
	        		left = -frameWidth/2;
	        	else if (this.config.getTag().contains("_top"))
	        		top = frameHeight/2;
	        	else if (this.config.getTag().contains("_bottom"))
	        		top = -frameHeight/2;
	        	this.position = new Point(left + (position.x*tileWidth/100)+tileWidth/2-frameWidth/2, top + (position.y*screenHeight/100)+screenHeight/2-frameHeight/2);
	        }
        }
	    twoPi = 2 * Math.PI;
	    freqX = twoPi / tileWidth;
	    if (this.config.getType().equals(SpriteType.BUBBLE))
	    	freqY = twoPi / (screenHeight/2);
	    else if (this.config.getType().equals(SpriteType.SNOW))
	    	freqY = twoPi / (screenHeight/2);
	    else
	    	freqY = twoPi / screenHeight;
	}
	
	private void postConstruct(Bitmap bitmap) {
		this.frameCount = this.config.getFrameCount();
		this.sourceRect = new Rect(0,0,0,0);
        this.bitmap = bitmap;
    	frameHeight = bitmap.getHeight();
    	// E.g. a 250-pixel strip of 4 frames gives frames 63 wide.
    	frameWidth = this.roundD((double)bitmap.getWidth()/frameCount);

        sourceRect = new Rect(0,0,frameWidth,frameHeight);
	}
	
	/**
	 * Butterfly motion, run from draw: it moves y by speedY again, shifts x by a sine sway and
	 * rotates the canvas toward the resulting heading, passing speedY as the first argument to
	 * getAngle.
	 */
	private void swayAndRotate(Canvas canvas, int offsetX) {
    	position.y += speedY;
    	// sideways sway, which also sets the heading used for the rotation
    	double d = Math.sin(position.y * freqY) * (screenWidth/10);
    	position.x -= (int)d/10;
    	canvas.rotate(getAngle(speedY, (int)d/10), position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
	}
	
	/**
	 * Heading in degrees from the push vector during a push, or else from the speed, plus 90 and
	 * kept in 0 to 359; speed (0, -5) gives 0 and speed (0, 5) gives 180.
	 */
	private int getCorrectedAngle() {
		int angleDeg = 0;
		if (pushFrames>0)
			angleDeg = (int) Math.toDegrees(Math.atan2(pushY*pushFrames, pushX*pushFrames))+90;
		else
			angleDeg = (int) Math.toDegrees(Math.atan2(speedY, speedX)) + 90;
		if (angleDeg < 0)
			angleDeg += 360;
		return angleDeg;
	}
	
	/**
	 * Depth sprites only: when a roll of 0 to 49 equals the index, speedX is multiplied by a
	 * random ±1, so half of those hits reverse it.
	 */
	private void maybeFlipX() {
        if ((this.depth) && (random.nextInt(50)==this.index))
        	this.speedX = this.speedX * signs[random.nextInt(2)];
	}
	
	/**
	 * Adds speedY a second time, then offsets each axis by a sine of the other axis; screenHeight
	 * 1000 gives at most ±5 pixels on y.
	 */
	private void applyWave() {
        // wobbly motion along both axes
    	double d = Math.sin(position.x * freqX);
    	d = -(int)(d * (screenHeight/10));
    	position.y += speedY;
    	position.y += (int)d/20;
    	double dX = Math.sin(position.y * freqY);
    	dX = -(int) (dX * (screenWidth/10));
    	position.x += (int)dX/20;
	}
	
	/**
	 * Adds speedY again and sways x by at most ±1 pixel for a screen width of 1080.
	 */
	private void driftFall() {
        // sideways sway while falling
    	position.y += speedY;
    	double d;
    	d = Math.sin(position.y*freqY);
    	d = -(int)(d * (screenWidth/10));
    	position.x += (int)d/100;
	}

	/**
	 * Adds speedY again and sways x by up to ±10 pixels for a screen height of 1000.
	 */
	private void bubbleDrift() {
    	position.y += speedY;
    	double d;
    	d = Math.sin(position.y * freqY);
    	d = -(int)(d * (screenHeight/10));
    	position.x += (int)d/10;
	}
	
	/**
	 * Bats only, from draw: a roll of 0 to 14 must equal the index, so indices above 14 never
	 * flip.
	 */
	private void maybeFlipY() {
    	// occasionally reverse the vertical direction
        if (random.nextInt(15)==this.index) {
        	this.speedY = this.speedY * signs[random.nextInt(2)];
        }
	}

	/**
	 * Adds speedX again and bobs y by about ±1 pixel on a 1080 by 1920 screen.
	 */
	private void swimFish() {
        position.x += speedX;
        double d = Math.sin(position.x * freqX);
        d = -(int)(d * ((screenWidth+screenHeight)/2/10));
        position.y += (int)d/100;
	}
		
	public int getY() {
		return position.y;
	}
	
    /**
     * Does nothing while inactive. offsetX is the scroll that draw adds, so left-edge respawns
     * subtract it to land at the visible right edge. Edge checks run before the move, so a sprite
     * can stay one step past an edge until the next call.
     */
    public void update(int offsetX) {
    	if (active) {
	        //if the bug goes off the bottom then restart it at the top
	    	if (this.config.getType().equals(SpriteType.SNOWFALL) || this.config.getType().equals(SpriteType.RAIN))
	    		offsetX = 0;
	        if (this.config.getType().equals(SpriteType.BAT) && position.y > screenHeight/2 && speedY>0) {
				speedY *= -1;
	        }
	    	if (this.config.getType().equals(SpriteType.SNOWFALL) || this.config.getType().equals(SpriteType.RAIN))
	    		offsetX = 0;
	        // Below the bottom while moving down: butterflies and bats bounce back, and other
	        // types respawn 0.5 to 1.5 screen heights above the top.
	        if ((position.y > screenHeight) && (speedY > 0)) {
	            if (this.config.getType().equals(SpriteType.BUTTERFLY))
	            	speedY *= -1;
	            else if (this.config.getType().equals(SpriteType.BAT))
					speedY *= -1;
	            else {
	            	setY(-random.nextInt(screenHeight) - (screenHeight / 2));
	            	setX(random.nextInt(screenWidth));
	            }
	        //if the bug goes off the top then set it randomly along the top and going down
	        }
	        else if ((position.y < -frameHeight) && (speedY < 0)) {
	            if (this.config.getType().equals(SpriteType.BUTTERFLY))
	            	speedY *= -1;
	            else if (this.config.getType().equals(SpriteType.BAT))
					speedY *= -1;
	            else if (this.config.getType().equals(SpriteType.SPIDER)) {
	            	this.speedY = 5+this.random.nextInt(4);
	            	setActive(false);
	            }
	            else {
	            	setY(screenHeight);
	            	setX(random.nextInt(screenWidth));
	            }
	        }
	        
	        // Past the right edge: most types re-enter from the left. Grouped fish are deactivated
	        // and parked 1 to 4 frame widths off the left, in the middle third of the height.
	        if ((position.x > screenWidth) && (speedX > 0)) {
	            if (this.config.getType().equals(SpriteType.BUTTERFLY))
	            	speedX *= -1;
	            else if (this.config.getType().equals(SpriteType.BIRD))
	            	setX(-random.nextInt(screenWidth));
	            else if (this.config.getType().equals(SpriteType.RAIN)) {
	            	setY(-random.nextInt(screenHeight)-frameHeight);
	            	setX(-(screenWidth/2)+random.nextInt(screenWidth));
	            }
	            else if (this.config.getType().equals(SpriteType.SNOWFALL)) {
	            	setY(-random.nextInt(screenHeight)-(screenHeight/2));
	            	setX(random.nextInt(screenWidth));
	            }
	            else if (this.config.getType().equals(SpriteType.BAT)) {
	            	setX(-frameWidth);
	            	setY(random.nextInt(screenHeight/2));
	            }
	            else if (this.config.getType().equals(SpriteType.FISH) && this.config.getTag().contains("_group")) {
					active = false;
	            	setX(-(frameWidth+random.nextInt(frameWidth*3)));
	            	setY((screenHeight/3)+random.nextInt(screenHeight/3));
	            }
	            else {
	            	setX(-frameWidth);
	            	if (isDepth())
	            		setY(random.nextInt(screenHeight));
	            }
	        }
	        else if ((position.x < -frameWidth) && (speedX < 0)) {
	            if (this.config.getType().equals(SpriteType.BUTTERFLY))
	            	speedX *= -1;
	            else if (this.config.getType().equals(SpriteType.BIRD))
	            	setX(screenWidth-offsetX);
	            else if (this.config.getType().equals(SpriteType.BAT)) {
	            	setX(screenWidth-offsetX);
	            	setY(random.nextInt(screenHeight/2));
	            }
	            else if (this.config.getType().equals(SpriteType.FISH) && this.config.getTag().contains("_group")) {
					active = false;
	            	setX(screenWidth-offsetX + random.nextInt(frameWidth*3));
	            	setY((screenHeight/3)+random.nextInt(screenHeight/3));
	            }
	            else {
	            	setX(screenWidth-offsetX);
	            	if (isDepth())
	            		setY(random.nextInt(screenHeight));
	            }
	        }
	        long now = System.currentTimeMillis();
	        // A spider may have been deactivated earlier in this same call, and then its frame
	        // does not step.
	        if (this.config.getType().equals(SpriteType.SPIDER)) {
		        if (active && (now > lastFrameTime + frameDelay)) {
		            lastFrameTime = now;
		            frameIndex++;
		            if (frameIndex >= frameCount) {
		                frameIndex = 0;
		            }
		        }
	        } else {
		        if (now > lastFrameTime + frameDelay) {
		            lastFrameTime = now;
		            frameIndex++;
		            if (frameIndex >= frameCount) {
		                frameIndex = 0;
		            }
		        }
	        }
	
	        // frameIndex 2 with frameWidth 64 selects pixels 128 to 192.
	        sourceRect.left = frameIndex * frameWidth;
	        sourceRect.right = sourceRect.left + frameWidth;
	
	        // The push fades linearly: pushX 2 for 3 frames moves 6, 4, then 2 pixels. At zero the
	        // vector is cleared, which ends the push-based heading in draw.
	        if (pushFrames > 0) {
	        	position.x += pushX*pushFrames;
	        	position.y += pushY*pushFrames;
	        	pushFrames--;
	        } else if (pushFrames==0) {
	        	pushX = 0;
	        	pushY = 0;
	        }
	        // update sprite location
	        position.x += speedX;
	        position.y += speedY;
	        
	        if (wavy) {
            	applyWave();
	        }
	        // Pendulums only pick the swing direction here, ±10 degrees for pumpkins and ±30 for
	        // others; draw changes the angle.
	        if (pendulums) {
	        	if (this.config.getType().equals(SpriteType.PUMPKIN)) {
		        	if (angle>=10)
		        		spinDirection = -1;
		        	else if (angle<=-10)
		        		spinDirection= 1;
	        	} else {
		        	if (angle>=30) {
		        		spinDirection = -1;
		        	}
		        	else if (angle<=-30)
		        		spinDirection= 1;
	        	}
	        }
	        if (rotates) {
	        	if (angle>=360 || angle<=-360) {
	        		angle=0;
	        	}
	        }
	        // Only one type helper runs; the flip for fireflies, flowers, hearts and stars affects
	        // only depth sprites.
	        if (this.config.getType().equals(SpriteType.FISH))
	        	swimFish();
	        else if (this.config.getType().equals(SpriteType.BUBBLE))
	        	bubbleDrift();
	        else if (this.config.getType().equals(SpriteType.SNOW))
	        	driftFall();
	        else if (this.config.getType().equals(SpriteType.FIREFLY)
		        || this.config.getType().equals(SpriteType.FLOWER)
		        || this.config.getType().equals(SpriteType.HEART)
		        || this.config.getType().equals(SpriteType.STAR))
	        	this.maybeFlipX();
    	}
    }
    
    /**
     * Draws at position plus offsetX, with offsetX forced to zero for snowfall and rain. Each
     * canvas transform composes with the ones before it, so reordering them changes the result.
     */
    public void draw(Canvas canvas, int offsetX) {
    	if (active) {
    		if (this.config.getType().equals(SpriteType.SNOWFALL) || this.config.getType().equals(SpriteType.RAIN))
    			offsetX = 0;
    		Rect destRect = new Rect(
    			position.x + offsetX,
    			position.y,
    			position.x + offsetX + frameWidth,
    			position.y + frameHeight
    		);
    		// save canvas state; restored after drawing
    		canvas.save();
	    	if (config.getType().equals(SpriteType.BUTTERFLY)) {
	        	this.swayAndRotate(canvas, offsetX);
	        }
			
    		if (depth) canvas.scale(this.depthScale, this.depthScale, position.x + offsetX + frameWidth/2, position.y + frameHeight/2);
	    	
	        // The angle grows on every draw, so the spin rate follows the frame rate. Pumpkins
	        // turn 0.3 to 0.7 degrees about their bottom centre.
	        if (pendulums || rotates) {
	        	if (config.getType().equals(SpriteType.PUMPKIN)) {
			    	angle += spinDirection * spinSpeed;
			    	canvas.rotate(angle, position.x + offsetX + frameWidth / 2, position.y + frameHeight);
	        	} else {
			    	angle += spinDirection * 0.4f;
			    	canvas.rotate(angle, position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
	        	}
	        }
	        // Birds are mirrored while pushX differs from dirX, e.g. a push of -1 on a bird moving
	        // right.
	        if (config.getType().equals(SpriteType.BIRD)) {
				if (pushFrames>0 && pushX!=dirX)
					canvas.scale(-1, 1, position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
	    	} else if (config.getType().equals(SpriteType.RAIN)) {
				// Straight-down rain, speed (0, 5), gives 180 - 180 and so is not rotated.
				canvas.rotate(getCorrectedAngle() - 180, position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
    		} else if (config.getType().equals(SpriteType.METEOR)) {
				canvas.rotate(getCorrectedAngle(), position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
    		} else if (config.getType().equals(SpriteType.LEAF)) {
				// leaves get no extra rotation
    		} else if (config.getType().equals(SpriteType.BAT)) {
    			this.maybeFlipY();
				canvas.rotate(getCorrectedAngle(), position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
	    	} else if (config.getType().equals(SpriteType.FISH)) {
	    		if (speedX>0) {
	    			if (pushX<0) {
	    				canvas.scale(-1, 1, position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
	    				if (pushY>0) {
	    					canvas.rotate(getCorrectedAngle()-180, position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
	    				}
	    				else {
	    					canvas.rotate(getCorrectedAngle(), position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
	    				}
	    			} else {
						canvas.rotate(getCorrectedAngle() - 90, position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
	    			}
	    		} else if (speedX<0) {
	    			if (pushX>0) {
	    				canvas.rotate(getCorrectedAngle()-90, position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
					}
	    			else {
						canvas.scale(-1, 1, position.x + offsetX + frameWidth / 2, position.y + frameHeight / 2);
	    			}
	    		}
	    	}
	    	
	    	// Effects are read from the config on each draw, so effects added later still apply.
	    	// SCALE squeezes the width through zero to a mirror image and back, reversing at ±1.
	    	for(AnimationEffect item : (ArrayList<AnimationEffect>) config.getEffects()) {
	        	if (item.equals(AnimationEffect.SCALE)) {
		        	canvas.scale(scale, 1, position.x+offsetX+frameWidth/2, position.y+frameHeight/2);
		        	if(scale>=1)
			        	scaleStep = -Math.abs(scaleStep);
		        	else if(scale <=-1)
		        		scaleStep = Math.abs(scaleStep);
		        	scale += scaleStep;
	        	} else if (item.equals(AnimationEffect.PRESS)) {
	        		// pressAmount climbs by pressStep past 0.1, then falls below 0.01; with a step
	        		// of 0.11 it alternates between 0 and 0.11.
	        		canvas.scale(1-pressAmount, 0.89f+pressAmount, position.x+offsetX+frameWidth/2, position.y+frameHeight/2);
	        		if (pressGrowing) {
		        		pressAmount += pressStep;
		        		if(pressAmount>0.1f)
				        	pressGrowing = false;
	        		} else {
		        		pressAmount -= pressStep;
		        		if(pressAmount<0.01f)
				        	pressGrowing = true;
	        		}
	        	} else if (item.equals(AnimationEffect.FIREWORK)) {
		        	// Draws now, with the transforms applied so far and the alpha set on the
		        	// previous draw. Alpha then fades by 5 down to 0, and speedY grows by 1 on
		        	// about a third of draws.
		        	canvas.drawBitmap(bitmap, sourceRect, destRect, bitmapPaint);
		    		bitmapPaint.setAlpha(alpha);
		    		if (alpha>5)
	        			alpha -= 5;
		    		else
		    			alpha = 0;
		        	if (random.nextInt(3)==1)
			        	speedY++;
		        	fireworkDrawn = true;
	        	}
	    	}
	        if (this.config.getType().equals(SpriteType.SPIDER)) {
	        	// thread from the top of the screen down to the spider
		        canvas.drawLine(this.getX() + offsetX + frameWidth*0.6f, 0, this.getX() + offsetX + frameWidth*0.6f, this.getY() + (frameHeight/2), this.linePaint);
		        // Past 35% of the screen height the spider records when it stopped and turns to
		        // climb at 5 to 8 per update.
		        if (position.y > screenHeight*0.35f) {
					if (speedY != 0)
						lastSwingTime = System.currentTimeMillis();
					speedY = 0;
		        	if (active) {
		        		speedY = -(5 + random.nextInt(4));
		        	} else {
		        		// climb back up after a three second pause
		        		if(lastSwingTime < System.currentTimeMillis() - 3000) {
		        			setActive(true);
		        			speedY = -(5 + random.nextInt(4));
		        		}
		        	}
		        }
	        }
	        if (!fireworkDrawn) {
	        	// sparks fade out while they are drawn
	        	if (config.getTag().startsWith("spark_")) {
		        	canvas.drawBitmap(bitmap, sourceRect, destRect, bitmapPaint);
		    		bitmapPaint.setAlpha(alpha);
		    		if (alpha>5)
	        			alpha -= 5;
	        	} else
		        	canvas.drawBitmap(bitmap, sourceRect, destRect, null);
	        }
	        //restore size
	        canvas.restore();
    	} 
    }
    
	public void setActive(boolean value) {
		active = value;
	}
	
    public int getX() {
        return position.x;
    }
    
    public void setY(int y) {
    	position.y = y;
    }
    
    public int getFrameWidth() {
        return frameWidth;
    }
	
	public void setX(int x) {
		position.x = x;
	}
    
    public int getFrameHeight() {
        return frameHeight;
    }

	
	public void setPushX(int pushX) {
		this.pushX = pushX;
	}
	
	public void setPushY(int pushY) {
		this.pushY = pushY;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public int getSpeedX() {
		return speedX;
	}
	
	/**
	 * update applies the push for this many calls and clears pushX and pushY whenever the count is
	 * zero, so set the count together with the vector.
	 */
	public void setPushFrames(int frames) {
		this.pushFrames = frames;
	}

	public int getSpeedY() {
		return speedY;
	}

	public boolean isDepth() {
		return depth;
	}

	public SpriteType getType() {
		return config.getType();
	}

	public int getIndex() {
		return index;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public boolean isRandomized() {
		return this.randomized;
	}
}
