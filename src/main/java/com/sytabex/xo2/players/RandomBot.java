/*
 * Plays a bot's turn by picking, with equal odds, one of the empty cells it may legally use. The
 * table hands itself over in allowMove and the bot keeps it; on update the bot lists the legal
 * moves and sends one to the PlayerManager given in setReferences. Both references must be set
 * before update runs.
 */
package com.sytabex.xo2.players;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.sytabex.xo2.GameTable;

/**
 * The dumb bot: plays one random legal move.
 */
public class RandomBot extends Player {
    protected PlayerManager pm;
    protected GameTable game;

    public RandomBot(String name, String tag, int id, Color color) {
        super(name, tag, id, color);
    }

    public void setReferences(PlayerManager pm) {
        this.pm = pm;
    }

    @Override
    public boolean isBot() {
        return true;
    }

    @Override
    public void allowMove(int[] tableSector, GameTable game) {
        this.game = game;
    }

    @Override
    public void update() {
        Array<int[]> moves = legalMoves(game);
        if(moves.size > 0) {
            // MathUtils.random(n) includes n, so size - 1 keeps the index in range: with 5 moves
            // it draws 0 to 4.
            int[] m = moves.get(MathUtils.random(moves.size - 1));
            pm.move(m[0], m[1], m[2], m[3], this);
        }
    }

    /**
     * @return every a, b, x, y that may be played: in the table's sector, or in any unlocked one when it is 3,3
     */
    static Array<int[]> legalMoves(GameTable game) {
        Array<int[]> moves = new Array<int[]>();
        int[] sector = game.getTableSector();
        for(int a = 0; a < 3; a++) {
            for(int b = 0; b < 3; b++) {
                // A sector row of 3 means a free choice, so every subgrid counts; otherwise only
                // the named one does.
                boolean inSector = sector[0] == 3 || (sector[0] == a && sector[1] == b);
                if(!inSector || game.getSectorLock(a, b))
                    continue;
                for(int x = 0; x < 3; x++) {
                    for(int y = 0; y < 3; y++) {
                        // 0 marks an empty cell, since players are stored by their ids 1 and 2.
                        if(game.getData(a, b, x, y) == 0)
                            moves.add(new int[]{a, b, x, y});
                    }
                }
            }
        }
        return moves;
    }
}
