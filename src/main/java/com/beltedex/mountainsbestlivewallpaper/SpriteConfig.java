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

	public void setOrigin(Point initial_position) {
		this.origin = initial_position;
	}
	
	public void addEffect(AnimationEffect type) {
		this.effects.add(type);
	}

	public void setType(SpriteType type) {
		this.type = type;
	}
	
	public void setTag(String type) {
		this.tag = type;
	}

	public void setDepth(boolean b) {
		this.depth = b;
	}

	public int getScale() {
		return this.scale;
	}

	public void setScale(int i) {
		this.scale = i;
	}

	public void setWobbly(boolean b) {
		this.wobbly = b;
	}

	public Point getOrigin() {
		return origin;
	}

	public void setDelay(int i) {
		this.delay = i;
	}

	public void setSpeedY(int i) {
		this.speedY = i;
	}

	public boolean isDepth() {
		return this.depth;
	}

	public SpriteType getType() {
		return this.type;
	}

	public void setSpeedX(int i) {
		this.speedX = i;
	}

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
