/*
 * Tests the bots by running the desktop game through GameRun and playing X against them. Each test
 * starts from cleared preferences, declines the tutorial, opens the play menu and picks a bot.
 * playAndCheckAnswer makes X's first legal move and then checks the bot's reply: the log grows by
 * two, the last entry belongs to player 2, it lies in the grid X's cell points to, and its cell
 * shows O. The hard-bot test builds a near-won position by filling the move log and having
 * undoMove replay it.
 */
package com.sytabex.xo2.players;

import static com.sytabex.xo2.GameRun.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.sytabex.xo2.GameTable;

public class BotTest {
	/** Moves 1-22, X first; after X's 23rd move, 0011, O wins the game with 1110. */
	private static final String[] O_TO_WIN = ("2221 2122 2211 1112 1221 2102 0220 2002 0221 2112 1200 0001 0111 1111 1101 "
			+ "0120 2001 0122 2212 1210 1021 0121").split(" ");

	@Before
	public void firstStart() {
		clearPrefs();
	}

	private static void startBotGame(String button) throws Exception {
		// No answers the first-start tutorial question. The pause lets its dialog fade out,
		// because click fails while another actor covers the target.
		click("No");
		pause(500);
		click("Play");
		// The play menu slides in during this wait, and find only returns actors whose centre lies
		// inside the stage.
		pause(ANIMATION);
		click(button);
	}

	/**
	 * Builds the cell's actor name from the first four fields of a move; for example, {1,0,2,2,1}
	 * gives "1022".
	 */
	private static String name(int[] move) {
		return "" + move[0] + move[1] + move[2] + move[3];
	}

	//Plays the first open move for X and checks that the bot answers it with one move where X sent it
	private static void playAndCheckAnswer() throws Exception {
		// A sector of 3,3 means the player may choose, so the first legal move must lie in the
		// sector only when the sector is fixed.
		int[] sector = on(() -> table().getTableSector());
		int[] move = on(() -> RandomBot.legalMoves(table()).first());
		assertTrue(sector[0] == 3 || sector[0] == move[0] && sector[1] == move[1]);
		int before = moves();
		click(name(move));
		assertNull(closeDialog());
		// If X's move ended the game, the bot has nothing to answer.
		if(on(() -> table().getGameLock()))
			return;
		assertEquals(before + 2, moves());
		int[] answer = on(() -> table().getMoveLog().peek());
		// Field 4 holds the player's id, and 2 is O.
		assertEquals(2, answer[4]);
		// X's cell (move[2], move[3]) names the grid the bot must play in, unless that grid is
		// locked and the bot may choose.
		if(!on(() -> table().getSectorLock(move[2], move[3])))
			assertArrayEquals(new int[]{move[2], move[3]}, new int[]{answer[0], answer[1]});
		assertEquals("O", mark(name(answer)));
	}

	@Test
	public void dumbBotAnswersEachMove() throws Throwable {
		play(() -> {
			startBotGame("Play w/ dumb bot");
			// Plays at most 10 rounds and stops early once the game is locked.
			for(int i = 0; i < 10 && !on(() -> table().getGameLock()); i++)
				playAndCheckAnswer();
		});
	}

	@Test
	public void hardBotAnswersAndTakesTheWinningMove() throws Throwable {
		play(() -> {
			startBotGame("Play w/ hard bot");
			playAndCheckAnswer();
			click("Reset");
			on(() -> { //the position comes from the table's own replay of its move log
				GameTable table = table();
				for(int i = 0; i < O_TO_WIN.length; i++)
					table.getMoveLog().add(move(O_TO_WIN[i], i % 2 + 1));
				// undoMove takes one entry off the log, so this blank entry is the one dropped,
				// and the 22 scripted moves remain (checked below).
				table.getMoveLog().add(new int[5]);
				table.undoMove();
				return null;
			});
			assertEquals(O_TO_WIN.length, moves());
			long start = System.currentTimeMillis();
			click("0011");
			// The hard bot must answer within 5 seconds, and its answer must be the winning cell
			// 1110.
			assertTrue(System.currentTimeMillis() - start < 5000);
			assertEquals("O", mark("1110"));
			assertEquals("Hard bot (O) wins the game!", closeDialog());
			assertEquals(O_TO_WIN.length + 2, moves());
		});
	}

	private static int[] move(String cell, int player) {
		// Turns "abxy" into its four digits plus the player id; for example, "2221" with player 1
		// gives {2,2,2,1,1}.
		return new int[]{cell.charAt(0) - '0', cell.charAt(1) - '0', cell.charAt(2) - '0', cell.charAt(3) - '0', player};
	}

	@Test
	public void undoAgainstBotGoesBackBeforeTheHumansMove() throws Throwable {
		play(() -> {
			startBotGame("Play w/ dumb bot");
			playAndCheckAnswer();
			Array<int[]> log = new Array<>(on(() -> table().getMoveLog()));
			playAndCheckAnswer();
			Array<int[]> undone = new Array<>(on(() -> table().getMoveLog()));
			click("Undo");
			// Against a bot, Undo removes both the bot's answer and the human's move: 4 entries
			// drop to 2.
			assertEquals(2, moves());
			for(int[] move : log)
				assertEquals(move[4] == 1 ? "X" : "O", mark(name(move)));
			// Entries 2 and 3 are the second round's move and answer, so both cells must be empty
			// again.
			for(int i = 2; i < 4; i++)
				assertEquals("", mark(name(undone.get(i))));
			playAndCheckAnswer(); //the human plays next
		});
	}
}
