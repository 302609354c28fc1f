package com.sytabex.xo2;

import com.badlogic.gdx.Gdx;
import com.sytabex.xo2.screens.GameScreen;

/**
 * Single instance class used to log data in order to send message through other classes.
 */
public final class GameLogger {

	private static StringBuilder log;
	private static boolean mute;

	/*
	* Acts as wrapper for Gdx.app.log(String, String)
	* that also keeps the text in the stored log
	* */
	public static void log(String tag, String text) {
		// initiateLog must run first, otherwise log is null. While muted, messages skip both the
		// stored log and the console.
		if(!mute) {
			log.append(tag + ": " + text + "\n");
			Gdx.app.log(tag, text);
		}
	}

	public static void setMute(boolean mute) {
		GameLogger.mute = mute;
	}

	public static void clearLog() {
		// Empties the text but keeps the same builder.
		log.delete(0, log.length());
	}

	public static void initiateLog() {
		mute = false;
		log = new StringBuilder();
	}

	public static void sendLog() {
		XO2Game.platform.sendLog(log);
		GameScreen.setLabelText("Log sent!", true);
	}
}
