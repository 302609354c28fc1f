package com.sytabex.xo2.interfaces;

/**
 * Platform side of the display, told of every resize by the DisplayManager.
 */
public interface DisplayInterface {

	void resize(int width, int height);
}
