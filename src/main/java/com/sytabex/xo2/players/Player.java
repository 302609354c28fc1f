package com.sytabex.xo2.players;

import com.badlogic.gdx.graphics.Color;
import com.sytabex.xo2.GameTable;

/**
 * A player of the game: a human, or a bot that moves when the table asks it to.
 */
public class Player {
    private String name;
    private String tag;
    private int id;
    private Color color;

    //Nobody: the GameTable's winner before anybody wins
    public Player() {
        this("", "", 0, Color.WHITE);
    }

    /**
     * @param tag   "X" or "O"
     * @param id    1 or 2, the value the GameTable stores for this player
     * @param color background of a subgrid this player won
     */
    public Player(String name, String tag, int id, Color color) {
        this.name = name;
        this.tag = tag;
        this.id = id;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public int getID() {
        return id;
    }

    public Color getColor() {
        return color;
    }

    public boolean isBot() {
        return false;
    }

    /**
     * Tells a bot that it is its turn.
     * @param tableSector the sector the bot must play in; 3,3 when it may choose
     */
    public void allowMove(int[] tableSector, GameTable game) {
    }

    //A bot makes its move here
    public void update() {
    }
}
