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
        bestMove = null;
        GameLogger.setMute(true);
        minimax(game, pm, depth, -INFINITY, INFINITY);
        GameLogger.setMute(false);
        if(bestMove != null)
            pm.move(bestMove[0], bestMove[1], bestMove[2], bestMove[3], this);
    }

    private int minimax(GameTable table, PlayerManager tablePm, int depthLeft, int alpha, int beta) {
        Array<int[]> moves = legalMoves(table);
        if(depthLeft == 0 || moves.size == 0 || table.getGameLock())
            return score(table, tablePm, depthLeft);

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
            if(alpha >= beta)
                break;
        }
        return best;
    }

    //Won subgrids count 10 each; a won game counts more the sooner it comes
    private int score(GameTable table, PlayerManager tablePm, int depthLeft) {
        if(table.getGameLock()) {
            if(!hasLine(table))
                return 0;
            //the game stops on the winner's move, before the turn changes
            return tablePm.getPlayerTurn() == this ? WIN + depthLeft : -WIN - depthLeft;
        }
        int score = 0;
        for(int a = 0; a < 3; a++) {
            for(int b = 0; b < 3; b++) {
                int owner = table.getData(a, b);
                if(owner == getID())
                    score += 10;
                else if(owner != 0 && owner != 3)
                    score -= 10;
            }
        }
        return score;
    }

    //A row, column or diagonal of subgrids won by one player: how GameTable ends a game with a winner
    private static boolean hasLine(GameTable t) {
        for(int i = 0; i < 3; i++) {
            if(same(t, i, 0, i, 1, i, 2) || same(t, 0, i, 1, i, 2, i))
                return true;
        }
        return same(t, 0, 0, 1, 1, 2, 2) || same(t, 0, 2, 1, 1, 2, 0);
    }

    private static boolean same(GameTable t, int a0, int b0, int a1, int b1, int a2, int b2) {
        int first = t.getData(a0, b0);
        return first != 0 && first != 3 && first == t.getData(a1, b1) && first == t.getData(a2, b2);
    }
}
