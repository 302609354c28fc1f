package com.sytabex.xo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Wrapper to the libGDX Preferences API functions.
 */
public class PreferenceManager {


	public PreferenceManager() {
	}

	//Private preference tags
	private static final String PREF_NAME = "playerPrefs";
	/**
	 * These keys name the stored values; renaming one makes saved data read back as the default.
	 */
	private static final String PREF_USERNAME = "name1";
	private static final String PREF_USERNAME2 = "name2";
	private static final String PREF_ID = "userID";
	private static final String PREF_TUTORIAL = "tutorial";
	private static final String PREF_GRIDZOOM = "gridzoom";
	private static final String PREF_MUSIC = "music";
	private static final String PREF_SOUND = "sound";

	/**
	 * Each call opens the named store, so instances hold no state and are interchangeable.
	 */
	private static Preferences getPrefs() {
		return Gdx.app.getPreferences(PREF_NAME);
	}

	/**
	 * @return userID tag in preferences
	 */
	public int getUserID() {
		// Defaults to 1 when no ID has been stored.
		return getPrefs().getInteger(PREF_ID, 1);
	}

	/**
	 * @return username tag in preferences
	 */
	public String getUsername() {
		return getPrefs().getString(PREF_USERNAME, "Player 1");
	}

	/**
	 * @param username username tag in preferences
	 */
	public void setUsername(String username) {
		// Each setter flushes immediately, so every change is persisted on its own.
		getPrefs().putString(PREF_USERNAME, username).flush();
	}

	public String getUsername2() {
		return getPrefs().getString(PREF_USERNAME2, "Player 2");
	}

	public void setUsername2(String username2) {
		getPrefs().putString(PREF_USERNAME2, username2).flush();
	}

	/**
	 * @return tutorialMode tag in preferences
	 */
	public boolean isTutorialMode() {
		// Tutorial, sound and music default to on when never set.
		return getPrefs().getBoolean(PREF_TUTORIAL, true);
	}

	/**
	 * @param isEnabled tutorialMode tag in preferences
	 */
	public void setTutorialMode(boolean isEnabled) {
		getPrefs().putBoolean(PREF_TUTORIAL, isEnabled).flush();
	}

	/**
	 * @return gridZoom tag in preferences
	 */
	public boolean allowGridZoom() {
		// Off by default, so ActionManager's zoom methods do nothing until the user enables this.
		return getPrefs().getBoolean(PREF_GRIDZOOM, false);
	}

	/**
	 * @param isEnabled gridZoom tag in preferences
	 */
	public void setGridZoom(boolean isEnabled) {
		getPrefs().putBoolean(PREF_GRIDZOOM, isEnabled).flush();
	}

	/**
	 * @return soundEffects tag in preferences
	 */
	public boolean isSoundEffectsEnabled() {
		return getPrefs().getBoolean(PREF_SOUND, true);
	}

	public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
		getPrefs().putBoolean(PREF_SOUND, soundEffectsEnabled).flush();
	}

	public boolean isMusicEnabled() {
		return getPrefs().getBoolean(PREF_MUSIC, true);
	}

	public void setMusicEnabled(boolean musicEnabled) {
		getPrefs().putBoolean(PREF_MUSIC, musicEnabled).flush();
	}

	public void flush() {
		getPrefs().flush();
	}
}
