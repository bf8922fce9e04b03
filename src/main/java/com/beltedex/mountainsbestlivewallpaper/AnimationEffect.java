/*
 * Declares seven named animation effect constants, visible only within this package.
 */
package com.beltedex.mountainsbestlivewallpaper;

enum AnimationEffect {DEFAULT, ROTATE, PENDULUM, PRESS, SCALE, FIREWORK, STAMP}
