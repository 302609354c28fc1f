/*
 * Drives the desktop game's menus through GameRun. Two tests assert that play returned true,
 * meaning the application closed on its own while the script was still pausing: once by pressing
 * Escape twice from the play menu, and once by the Quit button. settingsAreKeptAcrossRestarts runs
 * the game twice on the same preference folder. It checks that the typed names, the grid-zoom box
 * and the tutorial setting come back after a restart.
 */
package com.sytabex.xo2.screens;

import static com.sytabex.xo2.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.sytabex.xo2.PreferenceManager;
import com.sytabex.xo2.XO2Game;

public class MenuTest {
	//Places of the settings' fields and checkboxes in their table
	private static final int USERNAME = 2, USERNAME2 = 4, TUTORIAL_MODE = 6, GRID_ZOOM = 8;

	@Before
	public void firstStart() {
		clearPrefs();
	}

	@Test
	public void tutorialNoPlayEscapeBackAndEscapeEnds() throws Throwable {
		assertTrue(play(() -> {
			click("No");
			pause(500);
			// Answering No turns tutorial mode off in the preferences.
			assertFalse(on(() -> new PreferenceManager().isTutorialMode()));
			click("Play");
			pause(ANIMATION);
			assertEquals(0, on(MenuScreen.playMenu::getX), 0.1);
			key(Input.Keys.ESCAPE);
			pause(ANIMATION);
			assertEquals(0, on(MenuScreen.mainMenu::getX), 0.1);
			// Escape on the main menu closes the application. The one-second pause keeps the
			// script running so that play sees the game end first.
			key(Input.Keys.ESCAPE);
			pause(1000);
		}));
	}

	@Test
	public void quitEnds() throws Throwable {
		assertTrue(play(() -> {
			click("No");
			pause(500);
			click("Quit");
			pause(1000);
		}));
	}

	@Test
	public void settingsAreKeptAcrossRestarts() throws Throwable {
		play(() -> {
			click("No");
			pause(500);
			click("Settings");
			// The settings screen shows the version name as text.
			assertTrue(on(() -> find(stage().getRoot(), XO2Game.VERSION_NAME) != null));
			// The field already holds "Player 1" and typing appends, so the restart reads back
			// "Player 1Ann".
			type(USERNAME, "Ann");
			type(USERNAME2, "Bob");
			click("Credits");
			pause(ANIMATION);
			assertEquals(0, on(SettingsScreen.credits::getX), 0.1);
			click("Back");
			pause(ANIMATION);
			assertEquals(0, on(SettingsScreen.settings::getX), 0.1);
			// Escape leaves the settings screen for the menu, as Back does.
			key(Input.Keys.ESCAPE);
			assertTrue(on(() -> screen() == XO2Game.screen_menu));
			click("Settings");
			// Ticks tutorial mode back on after No cleared it, so the second start asks the
			// tutorial question again.
			click(on(() -> SettingsScreen.settings.getChild(TUTORIAL_MODE)));
			click(on(() -> SettingsScreen.settings.getChild(GRID_ZOOM)));
			click("Back");
			assertTrue(on(() -> screen() == XO2Game.screen_menu));
		});
		// The second run reuses the same preferences, because clearPrefs runs only before the
		// test.
		play(() -> {
			assertTrue(on(() -> find(stage().getRoot(), "Would you like to go through a tutorial?") != null));
			click("No");
			pause(500);
			click("Settings");
			assertEquals("Player 1Ann", on(() -> ((TextField) SettingsScreen.settings.getChild(USERNAME)).getText()));
			assertEquals("Player 2Bob", on(() -> ((TextField) SettingsScreen.settings.getChild(USERNAME2)).getText()));
			assertTrue(on(() -> ((CheckBox) SettingsScreen.settings.getChild(GRID_ZOOM)).isChecked()));
		});
	}

	//Types at the end of the text field, as the keyboard does
	private static void type(int field, String text) throws Exception {
		click(on(() -> SettingsScreen.settings.getChild(field)));
		// END puts the cursor after the default text, so the typed characters are appended.
		on(() -> stage().keyDown(Input.Keys.END));
		for(char c : text.toCharArray())
			on(() -> stage().keyTyped(c));
	}
}
