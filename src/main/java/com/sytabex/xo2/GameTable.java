package com.sytabex.xo2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.sytabex.xo2.players.Player;
import com.sytabex.xo2.players.PlayerManager;
import com.sytabex.xo2.screens.GameScreen;

/**
 * Game table class that handles the game actions, the data storage and
 * communication with the PlayerManager and the GameScreen.
 */
public class GameTable {


	/**
	 * Cells hold 0 for empty or a player ID. In table, 3 marks a tie. checkWinner ignores 0 and 3,
	 * so player IDs must be neither.
	 */
	@SuppressWarnings("all")
	private int[][][][] subtable; //Stores the X & O data[i][j][k][l] where: A(i,j):B(k,l)
	@SuppressWarnings("all")
	private int[][] table; //Stores the result (won/tie) of each subtable
	private int[][] subtableCounter; //Amount of moves made in a subtable
	private boolean[][] sectorLock; //locks a subtable based on result
	private int tableCounter; //Amount of subtables won/tied. The game is locked at 9(tie)
	private Player playerTurn;
	private Player winner;
	private boolean gameLock; //locks the game based on sectorLock. This check spares loop cycles when called
	/**
	 * Static, so it is shared by every GameTable, bot copies included. Each new main-game table
	 * replaces it.
	 */
	private static Array<int[]> moveLog;
	private Player p1;
	private Player p2;
	private PlayerManager.PlayMode playMode;
	private boolean isMinimaxBot; //shows if this is the bot's GameTable
	private Color tie = Color.WHITE; //the color of a tied subtable
	/**
	 * The value {3, 3} means a move is allowed in any unlocked subtable.
	 */
	private int[] tableSector; //this is x,y of the sector column and row that the LOCK is at
	private GameScreen screen; //this class communicates with the GameScreen through this reference
	private PlayerManager pm; //communication with the PlayerManager
	private boolean isResetting; //tracks the undo function status
	private PreferenceManager prefs;

	public GameTable(Player player1, Player player2, PlayerManager.PlayMode playMode) {
		initialize();
		moveLog = new Array<int[]>();
		isMinimaxBot = false; //No instance of a bot can create another bot
		p1 = player1;
		p2 = player2;
		this.playMode = playMode;
	}

	//This constructor is used by the MinimaxBot. No need to provide players
	public GameTable(GameTable table) {
		initialize();
		pm = table.pm;
		isMinimaxBot = true;
		playMode = table.playMode;
		playerTurn = table.playerTurn;
		p1 = pm.getP1();
		p2 = pm.getP2();
		for(int a = 0; a < 3; a++) {
			for(int b = 0; b < 3; b++) {
				this.table[a][b] = table.table[a][b];
				this.sectorLock[a][b] = table.sectorLock[a][b];
				subtableCounter[a][b] = table.subtableCounter[a][b];
				tableSector = table.tableSector;
				for(int x = 0; x < 3; x++) {
					for(int y = 0; y < 3; y++) {
						this.subtable[a][b][x][y] = table.subtable[a][b][x][y];
					}
				}
			}
		}
	}

	@SuppressWarnings("all")
	private void initialize() {
		subtable = new int[3][3][3][3];
		table = new int[3][3];
		sectorLock = new boolean[3][3];
		tableSector = new int[2];
		subtableCounter = new int[3][3];
		prefs = new PreferenceManager();
	}

	//This sets the references necessary for the proper operation of the controller
	// of a real game/match
	public void setReferences(GameScreen screen, PlayerManager pm) {
		this.pm = pm;
		this.screen = screen;
		resetTable(false);
	}

	//This sets the references necessary for the immediate simulated minimax game
	public void setReferences(PlayerManager pm) {
		this.pm = pm;
	}

	public boolean getMinimaxBot() {
		return isMinimaxBot;
	}

	/**
	 * Order matters. The mark and the win/tie check must come before the next sector is set, and
	 * the turn passes only while the game is still running.
	 */
	public void move(int a, int b, int x, int y) {
		if(allowMove(a, b, x, y)) {
			playerTurn = pm.getPlayerTurn();
			if(!isMinimaxBot)
				screen.setButtonText(a, b, x, y, playerTurn.getTag());
			makeMove(a, b, x, y, playerTurn.getID());
			checkTable(a, b, playerTurn);

			if(!gameLock) {
				setTableSector(x, y);
				// A log size of 1 means this was the game's first move. The tutorial pauses here
				// instead of passing the turn.
				if(playMode.equals(PlayerManager.PlayMode.TUTORIAL) && moveLog.size == 1) {
					screen.showTutorialPopUp(4);
				} else {
					GameLogger.log("GameTable", "enemyMove() called from move()");
					enemyMove();
				}
			}
		} else {
			// allowMove returned false
			GameLogger.log("GameTable", "move error");
		}
	}

	public void enemyMove() {
		//change turns and make enemy move
		Player p = pm.changeTurns();

		//if enemy is a bot
		if(playMode != PlayerManager.PlayMode.LOCAL) {
			//if the instance of this gameTable is part of the MinimaxBot, manual move is disabled to avoid loop
			if(p.isBot() && !isMinimaxBot && !isResetting) {
				p2.allowMove(tableSector, this);
				p2.update();
				ActionManager.zoomOutTable();
			}
		}
		//if we are playing against a player
		if(!p.isBot() && !isMinimaxBot) {
			ActionManager.zoomOutTable();
		}
	}

	//Adds data to the array of movelog and subtable
	private void makeMove(int a, int b, int x, int y, int playerID) {
		subtable[a][b][x][y] = playerID;
		subtableCounter[a][b]++;
		// Replayed moves are already in moveLog, so they are not appended again.
		if(!isResetting) {
			moveLog.add(new int[]{a, b, x, y, playerID});
			GameLogger.log("GameLogger", "Player" + playerTurn.getID() + "@" + a + b + x + y);
		}
	}

	public int getData(int a, int b, int x, int y) {
		return subtable[a][b][x][y];
	}

	public int getData(int a, int b) {
		return table[a][b];
	}

	private boolean allowMove(int a, int b, int x, int y) {
		boolean ans = true;
		String message = "";
		String logMessage = "";
		// Checks run in priority order: game over, locked subtable, taken cell, free choice, wrong
		// subtable.
		if(gameLock) {
			message = "Reset the game\nto play again";
			logMessage = "Blocked move - Game locked";
			ans = false;
		} else if(sectorLock[a][b]) {
			message = "Grid locked.\nChoose another grid!";
			logMessage = "Blocked move - sectorLock[" + a + "][" + b + "]=true";
			ans = false;
		} else if(subtable[a][b][x][y] != 0) {
			message = "Choose another square!";
			logMessage = "Blocked move - square[" + a + "][" + b + "][" + x + "][" + y + "] is taken";
			ans = false;
		} else if(tableSector[0] == 3 && tableSector[1] == 3) {
			logMessage = "Allow move anywhere";
			ans = true;
		} else if(tableSector[0] != a || tableSector[1] != b) {
			message = "Wrong grid!\n" +
					" You picked:" + a + b + ".\n " +
					"lock is at: " + tableSector[0] + tableSector[1];
			logMessage = "Blocked move - Wrong sector; " + a + b + " instead of " + tableSector[0] + tableSector[1];
			ans = false;
		}
		if(!ans) {
			screen.showTextDialog(message);
		}
		if(!ans && !message.equals(""))
			GameLogger.log("GameTable", logMessage);
		return ans;
	}

	//Once it is determined that we can make a move,
	// the tableSector is set to be used by allowMove
	private void setTableSector(int x, int y) {
		int[] oldTS = tableSector;
		int[] newTS = new int[2];
		// The cell just played, (x, y), picks the next subtable. If that subtable is won or tied,
		// the next player may play anywhere.
		if(sectorLock[x][y]) {
			newTS[0] = 3;
			newTS[1] = 3;
			// The oldTS[0] != 3 test also keeps sectorLock from being indexed at 3.
			if(!isMinimaxBot && oldTS[0] != 3 && !sectorLock[oldTS[0]][oldTS[1]]) //a won or tied subtable keeps its color
				screen.resetSubtableBackgroundColor(oldTS[0], oldTS[1]);

			for(int a = 0; a < 3; a++) {
				for(int b = 0; b < 3; b++) {
					if(!isMinimaxBot && !sectorLock[a][b])
						screen.setSubtableBackgroundColor(a, b, screen.highlightBackColor);
				}
			}
		} else {
			newTS[0] = x;
			newTS[1] = y;
			if(!isMinimaxBot) {
				if(oldTS[0] == 3 && oldTS[1] == 3) {
					for(int a = 0; a < 3; a++) {
						for(int b = 0; b < 3; b++) {
							if(!isMinimaxBot && !sectorLock[a][b])
								screen.resetSubtableBackgroundColor(a, b);
						}
					}
				} else if(!sectorLock[oldTS[0]][oldTS[1]]) {
					screen.resetSubtableBackgroundColor(oldTS[0], oldTS[1]);
				}
				screen.setSubtableBackgroundColor(newTS[0], newTS[1], screen.highlightBackColor);
			}
		}
		GameLogger.log("setTableSector", "new SectorLock@" + newTS[0] + newTS[1]);
		tableSector = newTS;
	}

	public int[] getTableSector() {
		return tableSector;
	}

	public boolean getSectorLock(int a, int b) {
		return sectorLock[a][b];
	}

	private void checkTable(int a, int b, Player player) {
		String message = "";
		// The win is tested before the tie, so a ninth move that completes a line counts as a win.
		if(checkWinner(subtable[a][b])) {
			sectorLock[a][b] = true;
			message = player.getTag() + " wins square [" + (a + 1) + "][" + (b + 1) + "]!";
			table[a][b] = player.getID();
			if(!isMinimaxBot) {
				GameScreen.setLabelText(message, true);
				screen.setSubtableBackgroundColor(a, b, player.getColor());
			}
			tableCounter++;
		} else if(subtableCounter[a][b] == 9) {
			sectorLock[a][b] = true;
			message = "Square [" + (a + 1) + "][" + (b + 1) + "] is tied!";
			table[a][b] = 3;
			tableCounter++;
			if(!isMinimaxBot) {
				GameScreen.setLabelText(message, true);
				screen.setSubtableBackgroundColor(a, b, tie);
			}
		}

		// The overall win is tested before the all-locked tie, so winning the last open subtable
		// wins the game.
		if(checkWinner(table)) {
			winner = player;
			message = winner.getName() + " (" + winner.getTag() + ") wins the game!";
			ActionManager.zoomOutTable();
			if(!isMinimaxBot)
				screen.showEndGameDialog(message);
			gameLock = true;
		} else if(tableCounter == 9) {
			message = "It's a tie!";
			if(!isMinimaxBot)
				screen.showEndGameDialog(message);
			gameLock = true;
		}

		if(gameLock && !isMinimaxBot) {
			//Reset next available square
			for(int a1 = 0; a1 < 3; a1++) {
				for(int b1 = 0; b1 < 3; b1++) {
					if(!sectorLock[a1][b1]) {
						screen.resetSubtableBackgroundColor(a1, b1);
					}
				}
			}
		}

		GameLogger.log("GameTable", message);
	}

	/**
	 * Checks all possible winning combinations of specified 3x3 array
	 *
	 * @param data 3x3 array to be checked
	 * @return true if player owns one of the possible winning rows, columns or diagonals
	 */
	private boolean checkWinner(int[][] data) {
		//Check for horizontal winner
		for(int i = 0; i < 3; i++) {
			if(data[i][0] == data[i][1] && data[i][1] == data[i][2] && data[i][0] != 0 && data[i][0] != 3) {
				GameLogger.log("checkWinner", "horizontal");
				return true;
			}
		}

		//Check for vertical winner
		for(int i = 0; i < 3; i++) {
			if(data[0][i] == data[1][i] && data[1][i] == data[2][i] && data[0][i] != 0 && data[0][i] != 3) {
				GameLogger.log("checkWinner", "vertical");
				return true;
			}
		}

		//Check for diagonal1 winner
		if(data[0][2] == data[1][1] && data[1][1] == data[2][0] && data[0][2] != 0 && data[0][2] != 3) {
			GameLogger.log("checkWinner", "diagonal1");
			return true;
		}

		//Check for diagonal2 winner
		if(data[0][0] == data[1][1] && data[1][1] == data[2][2] && data[0][0] != 0 && data[0][0] != 3) {
			GameLogger.log("checkWinner", "diagonal2");
			return true;
		}

		return false;
	}

	public boolean getGameLock() {
		return gameLock;
	}

	public Player getWinner() {
		return winner;
	}

	// This method is used from outside the class to reset the GameTable to empty state
	// It is also used internally to perform the undo function
	/**
	 * @param buttonClick true: called from gameScreen
	 *                    false: called by setReferences or the undo function
	 */
	public void resetTable(boolean buttonClick) {
		// Needs pm to be set. With buttonClick false, moveLog and background colors are kept so
		// undo can replay over them.
		tableCounter = 0;
		tableSector[0] = 3;
		tableSector[1] = 3;
		pm.setPlayerTurn(pm.getP1());
		GameScreen.setLabelText("", !isMinimaxBot);
		gameLock = false;
		winner = new Player();
		if(buttonClick) {
			moveLog.clear();
		}
		//Sets all child elements back to initial values
		for(int a = 0; a < 3; a++) {
			for(int b = 0; b < 3; b++) {
				table[a][b] = 0;
				sectorLock[a][b] = false;
				subtableCounter[a][b] = 0;
				if(buttonClick)
					screen.resetSubtableBackgroundColor(a, b);
				for(int x = 0; x < 3; x++) {
					for(int y = 0; y < 3; y++) {
						subtable[a][b][x][y] = 0;
					}
				}
			}
		}

		GameLogger.log("GameTable", "Game reset");
	}

	/**
	 * The undo mechanism works like a play-back rewind.
	 * Every time this method is called:
	 * 1. resets the game
	 * 2. removes the last entry from the moveLog
	 * 3. replays the remaining moves
	 */
	public void undoMove() {
		GameLogger.log("GameTable", "undoMove() called");
		// isResetting must be set before the reset and replay, so replayed moves are not logged
		// again and the bot stays idle. With an empty log, this only resets the board.
		isResetting = true;
		resetTable(false);
		if(moveLog.size > 0) {
			moveLog.pop();
			GameLogger.log("GameTable", "----- RESETTING STARTED -----");
			for(int[] move : moveLog) {
				// Each move is replayed with the player recorded for it, not the current turn.
				playerTurn = move[4] == p1.getID() ? p1 : p2;
				pm.move(move[0], move[1], move[2], move[3], playerTurn);
			}
			GameLogger.log("GameTable", "----- RESETTING ENDED -----");
		}
		isResetting = false;
	}

	public Array<int[]> getMoveLog() {
		return moveLog;
	}
}
