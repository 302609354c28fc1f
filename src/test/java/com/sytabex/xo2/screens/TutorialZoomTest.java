/*
 * Checks the tutorial and the grid zoom. In the tutorial, after Yes, three numbered dialogs come
 * before the first move, and a fourth follows it; the bot's reply is in the log once that fourth
 * dialog is closed. The zoom test turns grid zoom on, plays a local game, and after each move
 * checks the board's scale and which cell sits at its centre.
 */
package com.sytabex.xo2.screens;

import static com.sytabex.xo2.GameRun.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sytabex.xo2.PreferenceManager;

public class TutorialZoomTest {

	@Before
	public void firstStart() {
		clearPrefs();
	}

	@Test
	public void tutorialExplainsThenTheBotReplies() throws Throwable {
		play(() -> {
			click("Yes");
			for(String step : new String[]{"Tutorial 1/4", "Tutorial 2/4", "Tutorial 3/4"})
				assertTrue(on(() -> find(stage().getRoot(), step) != null) && closeDialog() != null);
			assertNull(closeDialog());
			// X plays 1102, which sends the bot to grid 02.
			click("1102");
			assertEquals(1, moves());
			assertTrue(on(() -> find(stage().getRoot(), "Tutorial 4/4") != null) && closeDialog() != null);
			assertEquals(2, moves());
			int[] answer = on(() -> table().getMoveLog().peek());
			// The reply comes from player 2 and lies in grid 02.
			assertArrayEquals(new int[]{0, 2, 2}, new int[]{answer[0], answer[1], answer[4]});
		});
	}

	//How far the middle of the cell stands from the middle of the board's place
	private static float offset(String cell) throws Exception {
		return on(() -> {
			Actor button = stage().getRoot().findActor(cell);
			Actor boardPlace = ((GameScreen) screen()).getTable().getParent();
			return button.localToActorCoordinates(boardPlace, new Vector2(button.getWidth() / 2, button.getHeight() / 2)).len();
		});
	}

	@Test
	public void gridZoomFollowsTheGridToPlay() throws Throwable {
		play(() -> {
			on(() -> {
				new PreferenceManager().setGridZoom(true);
				return null;
			});
			GameScreenTest.startLocalGame();
			//X wins grid 00 with its third move and sends O there: O may choose
			String[] moves = {"0001", "0100", "0002", "0200", "0000"};
			for(int i = 0; i < 4; i++) {
				click(moves[i]);
				pause(ANIMATION);
				// The middle cell of the grid the move sends to; for example, 0001 sends to grid
				// 01, whose middle is "0111".
				String middle = moves[i].substring(2) + "11";
				// The board is zoomed threefold, and the middle cell of that grid lies within 5
				// units of the centre.
				assertEquals(3, on(() -> ((GameScreen) screen()).getTable().getScaleX()), 0.01);
				assertEquals(0, offset(middle), 5);
			}
			// 0000 completes X's line in grid 00 and points to that now-locked grid, so O may
			// choose. The zoom returns to 1, and the board's middle cell comes to the centre.
			click(moves[4]);
			pause(ANIMATION);
			assertEquals(1, on(() -> ((GameScreen) screen()).getTable().getScaleX()), 0.01);
			assertEquals(0, offset("1111"), 5);
		});
	}
}
