package com.sytabex.xo2.players;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.sytabex.xo2.GameLogger;
import com.sytabex.xo2.GameTable;

/**
 * Bot that plays the move that minimax with alpha-beta pruning picks,
 * searching on copies of the table.
 */
public class MinimaxBot extends RandomBot {
    private static final int WIN = 1000;
    private static final int INFINITY = 10000;
    private int depth;
    private int[] bestMove;

    /**
     * @param depth how many moves ahead the bot looks
     */
    public MinimaxBot(String name, String tag, int id, Color color, int depth) {
        super(name, tag, id, color);
        this.depth = depth;
    }

    @Override
    public void update() {
        // Cleared first, so a position with no legal move or a finished game leaves no move to
        // play.
        bestMove = null;
        // Muted so that the moves simulated on copies are not logged.
        GameLogger.setMute(true);
        // The search starts at full depth, so only the root level records bestMove; deeper calls
        // only return scores.
        minimax(game, pm, depth, -INFINITY, INFINITY);
        GameLogger.setMute(false);
        if(bestMove != null)
            pm.move(bestMove[0], bestMove[1], bestMove[2], bestMove[3], this);
    }

    private int minimax(GameTable table, PlayerManager tablePm, int depthLeft, int alpha, int beta) {
        Array<int[]> moves = legalMoves(table);
        if(depthLeft == 0 || moves.size == 0 || table.getGameLock())
            return score(table, depthLeft);

        // The bot maximises the score and the other player minimises it.
        boolean botTurn = tablePm.getPlayerTurn() == this;
        int best = botTurn ? -INFINITY : INFINITY;
        Array<int[]> moveLog = table.getMoveLog();
        int logSize = moveLog.size;
        for(int[] m : moves) {
            //Only legal moves are simulated: a copy has no screen to show a refusal on
            GameTable copy = new GameTable(table);
            PlayerManager copyPm = new PlayerManager(tablePm, copy);
            copy.setReferences(copyPm);
            copyPm.move(m[0], m[1], m[2], m[3], copyPm.getPlayerTurn());
            int s = minimax(copy, copyPm, depthLeft - 1, alpha, beta);
            // Cut back to its size at this level, so the next branch starts from the same log.
            moveLog.truncate(logSize); //the copies append to the shared move log
            if(botTurn ? s > best : s < best) {
                best = s;
                if(depthLeft == depth)
                    bestMove = m;
            }
            if(botTurn)
                alpha = Math.max(alpha, s);
            else
                beta = Math.min(beta, s);
            // Alpha-beta cutoff: the other player would never let the game reach the moves left in
            // this branch.
            if(alpha >= beta)
                break;
        }
        return best;
    }

    //Won subgrids count 10 each; a won game counts more the sooner it comes
    private int score(GameTable table, int depthLeft) {
        if(table.getGameLock()) {
            Player winner = table.getWinner(); //none on a tie: null in a copy, the nobody player after a reset
            if(winner == null || winner.getID() == 0)
                return 0;
            // A win found with 3 moves left scores 1003 and one with 1 left scores 1001, so the
            // nearer win is preferred.
            return winner == this ? WIN + depthLeft : -WIN - depthLeft;
        }
        int score = 0;
        for(int a = 0; a < 3; a++) {
            for(int b = 0; b < 3; b++) {
                int owner = table.getData(a, b);
                // Owners 0 and 3 count for nobody; any other owner counts against the bot.
                if(owner == getID())
                    score += 10;
                else if(owner != 0 && owner != 3)
                    score -= 10;
            }
        }
        return score;
    }
}
