/*
 * Holds the settings a Sprite reads when built, plus the effects list it reads on every draw.
 * Defaults are one frame, a 1000 ms delay, zero speeds and an effects list holding DEFAULT. Type,
 * tag and origin start null, and Sprite calls methods on the type and tag, so both must be set
 * first. Sprite reads the origin as percent offsets from the centre.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.graphics.Point;

import java.util.ArrayList;

public class SpriteConfig {
	private int frameCount;
	private SpriteType type;
	private Point origin;
	private boolean depth;
	private boolean wobbly;
	private int scale;
	private int delay;
	private int speedY;
	private int speedX;
	private ArrayList effects;
	private String tag;
	
	public SpriteConfig() {
		this.frameCount = 1;
		this.scale = 1;
		this.depth = false;
		this.wobbly = false;
		this.delay = 1000;
		this.speedY = 0;
		this.speedX = 0;
		this.effects = new ArrayList();
		this.effects.add(AnimationEffect.DEFAULT);
	}
	
	public int getFrameCount() {
		return this.frameCount;
	}

	public void setFrameCount(int count) {
		this.frameCount = count;
	}

	public void setOrigin(Point origin) {
		this.origin = origin;
	}
	
	public void addEffect(AnimationEffect effect) {
		this.effects.add(effect);
	}

	public void setType(SpriteType type) {
		this.type = type;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setDepth(boolean depth) {
		this.depth = depth;
	}

	public int getScale() {
		return this.scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setWobbly(boolean wobbly) {
		this.wobbly = wobbly;
	}

	public Point getOrigin() {
		return origin;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setSpeedY(int speedY) {
		this.speedY = speedY;
	}

	public boolean isDepth() {
		return this.depth;
	}

	public SpriteType getType() {
		return this.type;
	}

	public void setSpeedX(int speedX) {
		this.speedX = speedX;
	}

	/**
	 * Returns the live list, so added effects reach existing sprites at draw time, while their
	 * rotate and pendulum flags stay as they were at construction.
	 */
	public ArrayList getEffects() {
		return this.effects;
	}

	public int getDelay() {
		return this.delay;
	}

	public int getSpeedY() {
		return this.speedY;
	}

	public int getSpeedX() {
		return this.speedX;
	}

	public String getTag() {
		return this.tag;
	}

	public boolean isWobbly() {
		return this.wobbly;
	}
}
