/*
 * Gates and tracks turns for a two-player board, sitting between move requests and GameTable. A
 * move request goes through allowMove, which checks the table's lock and the current turn, and is
 * passed to game.move only when allowed. changeTurns is called on its own to flip the turn between
 * p1 and p2 and refresh the screen label. The game reference must be set, through setReferences or
 * the copying constructor, before move or changeTurns runs, since both read it.
 */
package com.sytabex.xo2.players;

import com.sytabex.xo2.GameLogger;
import com.sytabex.xo2.GameTable;
import com.sytabex.xo2.screens.GameScreen;

public class PlayerManager {
    private Player p1, p2;
    private PlayMode playMode;
    private boolean isBotUsing;
    private Player playerTurn;
    private GameTable game;

    public PlayerManager(Player p1, Player p2, PlayMode playMode) {
        this.p1 = p1;
        this.p2 = p2;
        this.playMode = playMode;
        this.isBotUsing = false;
    }

    /**
     * Copies the players, play mode and current turn from another manager, binds the copy to the
     * given table and sets isBotUsing, which suppresses the "Not your turn yet" label when a move
     * is refused.
     */
    PlayerManager(PlayerManager playerManager, GameTable game) {
        this(playerManager.getP1(), playerManager.getP2(), playerManager.playMode);
        this.p1 = playerManager.getP1();
        this.p2 = playerManager.getP2();
        this.playerTurn = playerManager.playerTurn;
        this.isBotUsing = true;
        this.game = game;
    }

    public void setReferences(GameTable game) {
        this.game = game;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void move(int row, int col, int x, int y) {
        move(row,col,x,y,p1);
    }

    /**
     * There are three outcomes: an allowed move goes straight to the table; on a locked table the
     * label asks for a reset and the move is still forwarded; any other refused move is dropped,
     * with a label only when not bot-driven.
     */
    public void move(int row, int col, int x, int y, Player player) {
        if(allowMove(player))
            game.move(row,col,x,y);
        else if(game.getGameLock()) {
            GameScreen.setLabelText("Reset the game\nto play again", !game.getMinimaxBot());
            game.move(row,col,x,y); // GameTable refuses it with its dialog
        }
        else if(!isBotUsing)
            GameScreen.setLabelText("Not your turn yet", !game.getMinimaxBot());
    }

    /**
     * With no turn set yet, the first request from either player sets P1's turn and is allowed, so
     * a P2 request while playerTurn is null passes. LOCAL mode lets either player move on the
     * shared device. The turn is never advanced here.
     */
    private boolean allowMove(Player player) {
        boolean allowed = true;
        GameLogger.log("allowMove@PM","P"+(playerTurn == null ? "-" : playerTurn.getID())+" turn. P"+player.getID()+" requesting move...");

        if(!game.getGameLock()) {
            if (playerTurn == null) {
                setPlayerTurn(p1);
                GameLogger.log("allowMove@PM", "P"+playerTurn.getID()+" turn");
            } else if (playerTurn == player) {
                GameLogger.log("allowMove@PM", "correct player");
            } else if (playMode.equals(PlayMode.LOCAL)) {
                GameLogger.log("allowMove@PM", "offline multiplayer");
            } else {
                GameLogger.log("allowMove@PM", "blocked");
                allowed = false;
            }
        }
        else {
            allowed = false;
        }

        return allowed;
    }

    public Player getPlayerTurn() {
        return playerTurn;
    }

    public Player changeTurns() {

        // A null or unknown turn falls back to P1.
        if(playerTurn == p1) {
            GameLogger.log("PlayerManager","P1 had a turn, P2 Turn");
            setPlayerTurn(p2);
        }

        else if(playerTurn == p2) {
            GameLogger.log("PlayerManager","P2 had a turn, P1 Turn");
            setPlayerTurn(p1);
        }

        else {
            GameLogger.log("PlayerManager","P1 Turn");
            setPlayerTurn(p1);
        }

        GameScreen.setLabelText(playerTurn.getName() + "'s ("+ playerTurn.getTag()+") turn!",!game.getMinimaxBot());

        return playerTurn;
    }

    public void setPlayerTurn(Player player) {
        playerTurn = player;
    }

    public Player getP1() {
        return p1;
    }

    public Player getP2() {
        return p2;
    }

    public enum PlayMode { TUTORIAL, LOCAL, ONLINE, BOT_RNG, BOT_SMARTRNG, BOT_MINIMAX2, BOT_MINIMAX4, BOT_MINIMAX6}
}
