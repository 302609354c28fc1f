/*
 * Plays local two-player games through GameRun by clicking cells by their "abxy" names, after
 * cleared preferences, a declined tutorial and the local-multiplayer button.
 * localGameFollowsTheRules replays WON_GAME. Along the way it checks the turn label, the refusals
 * for a wrong grid, a taken cell, a locked grid and a finished game, and the colour of a won grid;
 * it then checks Undo and Reset. aRowOfTiedGridsDoesNotWinTheGame checks that three tied grids in
 * a row leave the game running. pauseMenuResumesSendsTheLogAndQuits drives the pause menu's
 * Resume, Send log and Quit.
 */
package com.sytabex.xo2.screens;

import static com.sytabex.xo2.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.sytabex.xo2.PreferenceManager;
import com.sytabex.xo2.XO2Game;
import com.sytabex.xo2.desktop.DesktopLauncher;

public class GameScreenTest {
	/**
	 * A local game, X first: O wins grid 01 with move 22 and sends X there (free choice from move 24 on),
	 * X wins grids 11 and 12, grid 20 ends tied with move 40, and X wins grid 10 and the game with move 43.
	 */
	public static final String[] WON_GAME = ("1220 2011 1120 2010 1011 1122 2201 0122 2222 2220 2021 2112 1222 2210 1001 0111 "
			+ "1102 0220 2020 2002 0201 0100 0020 2001 2000 0011 1111 0002 0210 1020 2012 1212 1221 2121 2102 0200 0022 2221 "
			+ "2120 2022 2200 0010 1021").split(" ");

	/** A local game, X first: grids 01, 02 and, with move 46, 00 end tied, a row of ties that wins nobody the game. */
	private static final String[] TIED_ROW = ("0201 0101 0102 0212 1200 0011 1101 0100 0000 0001 0122 2202 0210 1002 0211 1102 0202 "
			+ "0200 0002 0221 2101 0120 2020 2002 0222 2201 0121 2100 0020 2000 0012 1201 0110 1000 "
			+ "0021 2110 1001 0112 1202 0220 2001 0111 1100 0022 2200 0010").split(" ");

	@Before
	public void firstStart() {
		clearPrefs();
	}

	public static void startLocalGame() throws Exception {
		click("No");
		pause(500);
		click("Play");
		pause(ANIMATION);
		click("Play local multiplayer");
	}

	private static String label() throws Exception {
		// Reads the first Label among the HUD's children; it shows whose turn it is, or a notice
		// such as "Log sent!".
		return on(() -> ((Label) GameScreen.gameHud.getChildren().select(actor -> actor instanceof Label).iterator().next())
				.getText().toString());
	}

	private static Color background(String cell) throws Exception {
		// The cell's parent table is its subgrid, and that table's sprite colour is the subgrid's
		// background.
		return on(() -> ((SpriteDrawable) ((Table) stage().getRoot().findActor(cell).getParent()).getBackground()).getSprite().getColor());
	}

	@Test
	public void localGameFollowsTheRules() throws Throwable {
		play(() -> {
			on(() -> {
				// The names are saved before the game starts, and the turn label then uses them,
				// as in "Bob's (O) turn!".
				new PreferenceManager().setUsername("Ann");
				new PreferenceManager().setUsername2("Bob");
				return null;
			});
			startLocalGame();
			// Move 1220 sits at x,y = 2,0 and so sends O to grid 20.
			click(WON_GAME[0]);
			assertEquals("X", mark(WON_GAME[0]));
			assertEquals("Bob's (O) turn!", label());
			// Cell 0000 is in grid 00, not grid 20, so the move is refused.
			click("0000");
			assertTrue(closeDialog().startsWith("Wrong grid!"));
			// Clicks the cell X already took.
			click(WON_GAME[0]);
			assertEquals("Choose another square!", closeDialog());
			// Refused moves add nothing to the log.
			assertEquals(1, moves());
			for(int i = 1; i < 24; i++)
				click(WON_GAME[i]);
			assertEquals("O", mark("0100"));
			assertEquals(new Color(0.2f, 0.3f, 0.7f, 1), background("0100")); //O's colour
			// Grid 01 was won by O with move 22 (0100), so it is locked.
			click("0102");
			assertEquals("Grid locked.\nChoose another grid!", closeDialog());
			for(int i = 24; i < 42; i++) //move 25 is in grid 20: a move into a locked grid frees the choice
				click(WON_GAME[i]);
			// Grid 20 ended tied, so its background stays white.
			assertEquals(Color.WHITE, background("2000"));
			assertNull(closeDialog());
			click(WON_GAME[42]);
			assertEquals("Ann (X) wins the game!", closeDialog());
			// Once the game is won, every click is refused and no move is added.
			click("0102");
			assertEquals("Reset the game\nto play again", closeDialog());
			assertEquals(43, moves());

			// In a local game, Undo takes off only the last move, and the turn goes back to X.
			click("Undo");
			assertEquals(42, moves());
			assertEquals("", mark(WON_GAME[42]));
			assertEquals("O", mark(WON_GAME[41]));
			assertEquals("Ann's (X) turn!", label());
			click("Reset");
			assertEquals(0, moves());
			for(String cell : WON_GAME)
				assertEquals("", mark(cell));
		});
	}

	@Test
	public void aRowOfTiedGridsDoesNotWinTheGame() throws Throwable {
		play(() -> {
			startLocalGame();
			// The 46 moves alternate from X, so X plays next, and the default name shows because
			// the preferences were cleared.
			for(String cell : TIED_ROW)
				click(cell);
			assertNull(closeDialog());
			assertEquals("Player 1's (X) turn!", label());
		});
	}

	@Test
	public void pauseMenuResumesSendsTheLogAndQuits() throws Throwable {
		play(() -> {
			startLocalGame();
			// X moves first, so the test can check that the mark outlives the pause.
			click("1111");
			key(Input.Keys.ESCAPE);
			pause(ANIMATION);
			// An x of 0 means the pause menu has slid fully onto the screen.
			assertEquals(0, on(GameScreen.gamePause::getX), 0.1);
			click("Resume");
			pause(ANIMATION);
			assertEquals(0, on(GameScreen.gameHud::getX), 0.1);
			assertEquals("X", mark("1111"));
			click("Pause");
			pause(ANIMATION);
			click("Send log");
			// On the desktop, the log is written to LOG_FILE, and it records this move as
			// "Player1@1111".
			assertTrue(on(() -> Gdx.files.external(DesktopLauncher.LOG_FILE).readString()).contains("Player1@1111"));
			assertEquals("Log sent!", label());
			click("Quit");
			assertTrue(on(() -> screen() == XO2Game.screen_menu));
			click("Play");
			pause(ANIMATION);
			click("Play local multiplayer");
			// Quit drops the running game: a new local game starts with an empty board and log.
			assertEquals("", mark("1111"));
			assertEquals(0, moves());
		});
	}
}
