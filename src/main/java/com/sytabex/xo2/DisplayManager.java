package com.sytabex.xo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.sytabex.xo2.interfaces.DisplayInterface;

/**
 * Class that handles all display related aspects of the game.
 * It's basic function is to set and keep track of the display constraints of
 * the current device. Also is responsible for registering resizes and updating
 * the viewport accordingly.
 */
public class DisplayManager {

	public enum Orientation {PORTRAIT, LANDSCAPE, SQUARE}

	/**
	 * These fields are static, so every DisplayManager instance reads the same orientation and
	 * aspect ratio.
	 */
	private static Orientation orientation;
	@SuppressWarnings("unused")
	private static final String TAG = "DisplayManager";
	private static float aspectRatio;
	private static DisplayInterface di;

	public static void setDisplayInterface(DisplayInterface platform) {
		di = platform;
	}

	/**
	 * Handles the target resize parameters
	 *
	 * @param width  pixel width
	 * @param height pixel height
	 */
	public void resize(int width, int height, Viewport vp, Camera cam, Stage stage) {
		// checkOrientation must run before setWorldSize, because getWidth and getHeight depend on
		// aspectRatio. It measures Gdx.graphics, not the width and height arguments.
		di.resize(width, height);
		checkOrientation();
		vp.setWorldSize(getWidth(), getHeight());
		vp.update(width, height, true); // set the new screen bounds
		cam.position.set(cam.viewportWidth / 2, cam.viewportHeight / 2, 0); // update camera
		stage.setViewport(vp); // pass viewport to stage.
		GameLogger.log(TAG, "screensize: " + getScreenSizeInches());
	}

	public void checkOrientation() {
		checkOrientation(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	private void checkOrientation(float width, float height) {
		// A height of 0 gives Infinity, which counts as LANDSCAPE. A 0/0 size gives NaN, which
		// matches no branch and leaves the previous orientation in place.
		aspectRatio = width / height;
		if(aspectRatio > 1) {
			orientation = Orientation.LANDSCAPE;
		}
		if(aspectRatio == 1) {
			orientation = Orientation.SQUARE;
		}
		if(aspectRatio < 1) {
			orientation = Orientation.PORTRAIT;
		}
	}

	public static Orientation getOrientation() {
		return orientation;
	}

	public float getWidth() {
		// The shorter side is fixed at 720 world units. For example, 1920x1080 gives a ratio of
		// 1.777 and a width of 1280 by 720. Portrait 1080x1920 gives 720 by 1280.
		return aspectRatio > 1 ? 720 * aspectRatio : 720;
	}

	public float getHeight() {
		return !(aspectRatio > 1) ? 720 / aspectRatio : 720;
	}

	public float getSmallSide() {
		return (getWidth() < getHeight()) ? getWidth() : getHeight();
	}

	public float getLargeSide() {
		return (getWidth() > getHeight()) ? getWidth() : getHeight();
	}

	public float getMidX() {
		return getWidth() / 2f;
	}

	public float getMidY() {
		return getHeight() / 2f;
	}

	public float getScreenSizeInches() {
		// Density is scaled against a 160 dpi baseline. For example, a density of 2 gives 320 dpi.
		float dpi = 160 * Gdx.graphics.getDensity();
		float widthInches = Gdx.graphics.getWidth() / dpi;
		float heightInches = Gdx.graphics.getHeight() / dpi;
		return (float) Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
	}
}
