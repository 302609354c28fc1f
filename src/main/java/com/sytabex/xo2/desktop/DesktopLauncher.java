package com.sytabex.xo2.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.sytabex.xo2.DisplayManager;
import com.sytabex.xo2.XO2Game;
import com.sytabex.xo2.interfaces.DisplayInterface;
import com.sytabex.xo2.interfaces.PlatformInterface;

/**
 * Starts XO2 in a desktop window; the desktop is the game's platform.
 */
public class DesktopLauncher implements PlatformInterface, DisplayInterface {

	/** The sent log is written to this file in the user's home folder. */
	public static final String LOG_FILE = "xo2-log.txt";

	public static void main(String[] arg) {
		new Lwjgl3Application(createGame(), createConfig());
	}

	public static XO2Game createGame() {
		DesktopLauncher desktop = new DesktopLauncher();
		DisplayManager.setDisplayInterface(desktop);
		return new XO2Game(desktop, new DesktopAdController());
	}

	public static Lwjgl3ApplicationConfiguration createConfig() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("XO2");
		config.setWindowedMode(450, 800);
		config.disableAudio(true); //the game has no sound
		return config;
	}

	@Override
	public void sendLog(StringBuilder log) {
		Gdx.files.external(LOG_FILE).writeString(log.toString(), false);
	}

	@Override
	public void resize(int width, int height) {
		// the desktop window needs nothing beyond the DisplayManager's own resize
	}
}
