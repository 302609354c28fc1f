/*
 * Builds and runs the playing screen: a three-by-three board of subgrids, each holding
 * three-by-three buttons, above a status label, Undo/Reset/Pause buttons, and a pause menu parked
 * off to the right. The constructor picks the second player from the play mode and then wires the
 * PlayerManager, the GameTable and this screen to one another. After each accepted move or undo,
 * focusTable has the static ActionManager zoom the board onto the subgrid to play next. gameHud,
 * gamePause and label are static, so each new GameScreen replaces them for every caller.
 */
package com.sytabex.xo2.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.sytabex.xo2.ActionManager;
import com.sytabex.xo2.DisplayManager;
import com.sytabex.xo2.GameLogger;
import com.sytabex.xo2.GameTable;
import com.sytabex.xo2.PreferenceManager;
import com.sytabex.xo2.XO2Game;
import com.sytabex.xo2.objects.Dialog;
import com.sytabex.xo2.players.MinimaxBot;
import com.sytabex.xo2.players.Player;
import com.sytabex.xo2.players.PlayerManager;
import com.sytabex.xo2.players.RandomBot;

/**
 * This class is the Game Screen
 * It shows the board of nine subgrids, the status label, Undo/Reset/Pause and the pause menu
 *
 * Moves go through the {@link PlayerManager} to the {@link GameTable}, which paints them back here
 */
public class GameScreen implements Screen, InputProcessor {

    /**
     * Static, so they always refer to the most recently built screen; initializeActors replaces
     * both.
     */
    public static Table gameHud,              //The board, the status label and the game's buttons
                        gamePause;            //Menu for Resume/Send log/Quit
    /**
     * Static so setLabelText needs no instance; text always goes to the newest screen's label.
     */
    private static Label label;
    public Color highlightBackColor = new Color(0.2f, 0.55f, 0.3f, 1);
    private static final Color GRID_COLOR = new Color(0.35f, 0.35f, 0.35f, 1);
    private static final Color P1_COLOR = new Color(0.65f, 0.2f, 0.2f, 1);
    private static final Color P2_COLOR = new Color(0.2f, 0.3f, 0.7f, 1);
    /**
     * World units: each subgrid cell is 690 / 3 - 6 = 224 plus 3 padding per side, which is 230, a
     * third of the board.
     */
    private static final float BOARD_SIZE = 690;
    private static final String[] TUTORIAL = {
            "XO2 is nine tic-tac-toe grids\nin one big grid.",
            "Where you play inside a grid\nsends the other player to the grid\nat that place in the big grid.",
            "Three in a row wins a grid.\nA won or tied grid is locked:\nwhoever is sent there may play\nin any open grid. Win three grids\nin a row to win the game.",
            "Your move sends the bot\nto the highlighted grid.\nClose this and the bot plays there."};
    private static String TAG = "GameScreen";
    //Stage and Assets
    private Stage stage;
    private Skin skin;
    private Camera camera;
    private Viewport viewport;
    private DisplayManager dm;
    private Table table;                      //The board: subgrid (a, b) stands where cell (a, b) stands in a subgrid
    private Group boardCentre;                //Its (0, 0) is the middle of the board: the point that the zoom moves the board around
    private Table[][] subtables;
    private TextButton[][][][] buttons;
    private PlayerManager pm;
    private GameTable game;

    /**
     * @param skin Skin object of the game
     * @param mode who plays against the player
     */
    public GameScreen(Skin skin, PlayerManager.PlayMode mode) {
        this.skin = skin;
        dm = new DisplayManager();
        camera = new OrthographicCamera();
        viewport = new FitViewport(dm.getWidth(), dm.getHeight(), camera);
        stage = new Stage(viewport);
        // The label must exist before initializeActors, which aligns it and adds it to the HUD.
        label = new Label("", skin);
        initializeActors();

        PreferenceManager prefs = new PreferenceManager();
        Player p1 = new Player(prefs.getUsername(), "X", 1, P1_COLOR);
        Player p2;
        switch(mode) {
            case LOCAL:
                p2 = new Player(prefs.getUsername2(), "O", 2, P2_COLOR);
                break;
            case BOT_MINIMAX2:
                p2 = new MinimaxBot("Easy bot", "O", 2, P2_COLOR, 2);
                break;
            case BOT_MINIMAX4:
                p2 = new MinimaxBot("Medium bot", "O", 2, P2_COLOR, 4);
                break;
            case BOT_MINIMAX6:
                p2 = new MinimaxBot("Hard bot", "O", 2, P2_COLOR, 6);
                break;
            default:
                p2 = new RandomBot("Dumb bot", "O", 2, P2_COLOR);
                break;
        }
        pm = new PlayerManager(p1, p2, mode);
        // A RandomBot sends its chosen move through the PlayerManager, so it gets it here, before
        // its first turn.
        if(p2 instanceof RandomBot)
            ((RandomBot) p2).setReferences(pm);
        game = new GameTable(p1, p2, mode);
        // The three objects need one another, so the references are set only after all of them
        // exist.
        pm.setReferences(game);
        game.setReferences(this, pm);
        ActionManager.setReferences(this);
        // ActionManager is static, so a zoom left over from an earlier game is cleared.
        ActionManager.tableZoomedIn = false;

        if(mode == PlayerManager.PlayMode.TUTORIAL)
            showTutorialPopUp(1);
    }

    private void initializeActors() {
        table = new Table();
        // Transform must be on for the zoom's scaling to reach the subgrids and buttons.
        table.setTransform(true);
        subtables = new Table[3][3];
        buttons = new TextButton[3][3][3][3];
        for(int a = 0; a < 3; a++) {
            for(int b = 0; b < 3; b++) {
                Table subtable = new Table();
                for(int x = 0; x < 3; x++) {
                    for(int y = 0; y < 3; y++) {
                        // The listener's clicked parameters x and y shadow the loop's x and y, so
                        // the cell is captured in this final array.
                        final int[] cell = {a, b, x, y};
                        TextButton button = new TextButton("", skin);
                        // Four digits a, b, x, y, for example "1202" for a=1, b=2, x=0, y=2.
                        button.setName("" + a + b + x + y);
                        button.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                move(cell[0], cell[1], cell[2], cell[3]);
                            }
                        });
                        buttons[a][b][x][y] = button;
                        // Each button is 224 / 3 - 4 ≈ 70.67 plus 2 padding per side, which is
                        // 74.67, a third of its subgrid.
                        subtable.add(button).size((BOARD_SIZE / 3 - 6) / 3 - 4).pad(2);
                    }
                    subtable.row();
                }
                subtables[a][b] = subtable;
                resetSubtableBackgroundColor(a, b);
                table.add(subtable).size(BOARD_SIZE / 3 - 6).pad(3);
            }
            table.row();
        }
        // Centred on the group's (0, 0) with its origin in its middle, so scaling keeps the board
        // centred.
        table.setBounds(-BOARD_SIZE / 2, -BOARD_SIZE / 2, BOARD_SIZE, BOARD_SIZE);
        table.setOrigin(Align.center);

        boardCentre = new Group();
        boardCentre.addActor(table);

        TextButton undo = new TextButton("Undo", skin);
        undo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                undo();
            }
        });
        TextButton reset = new TextButton("Reset", skin);
        reset.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Buttons and colours are wiped here; the table resets its own data, and the zoom
                // returns to the whole board.
                clearBoard();
                game.resetTable(true);
                ActionManager.zoomOutTable();
            }
        });
        TextButton pause = new TextButton("Pause", skin);
        pause.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Pause does the same thing as the Back key.
                ActionManager.moveBack();
            }
        });

        label.setAlignment(Align.center);
        gameHud = new Table();
        gameHud.setName("gameHud");
        gameHud.setFillParent(true);
        gameHud.setClip(true); //a zoomed board stays inside the HUD, also when the pause menu slides in
        gameHud.add(label).colspan(3).height(120).row();
        gameHud.add(boardCentre).colspan(3).pad(BOARD_SIZE / 2).row(); //a cell of the board's size, the group in its middle
        // Defaults affect only cells added after them, so the label and board rows keep their own
        // sizes.
        gameHud.defaults().pad(10).width(200).height(60);
        gameHud.add(undo);
        gameHud.add(reset);
        gameHud.add(pause);
        boardCentre.toBack(); //a zoomed board stays under the label and the buttons

        TextButton resume = new TextButton("Resume", skin);
        resume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // moveBack from the pause menu returns to the HUD, as the Back key does.
                ActionManager.moveBack();
            }
        });
        TextButton sendLog = new TextButton("Send log", skin);
        sendLog.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameLogger.sendLog();
            }
        });
        TextButton quit = new TextButton("Quit", skin);
        quit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameLogger.log("Button", "pause_quit pressed");
                ((Game) Gdx.app.getApplicationListener()).setScreen(XO2Game.screen_menu);
            }
        });

        gamePause = new Table();
        gamePause.setName("pause");
        gamePause.setFillParent(true);
        // Each button spans the whole world width; resize updates this width.
        gamePause.defaults().pad(10).width(dm.getWidth()).height(50);
        gamePause.add(resume).row();
        gamePause.add(sendLog).row();
        gamePause.add(quit);
        // Starts one screen width to the right, off-screen, until the pause menu slides in.
        gamePause.setX(dm.getWidth());

        stage.addActor(gameHud);
        stage.addActor(gamePause);
    }

    private void move(int a, int b, int x, int y) {
        // The move log's size tells whether pm.move accepted the click: a rejected click leaves it
        // unchanged, and the zoom stays put.
        int moves = game.getMoveLog().size;
        pm.move(a, b, x, y);
        if(game.getMoveLog().size != moves)
            focusTable();
    }

    //Zooms on the subgrid to play next, out when the choice is free or the game is over
    private void focusTable() {
        // The game lock wins over the sector, so a finished game always ends zoomed out.
        int[] sector = game.getTableSector();
        if(game.getGameLock())
            ActionManager.zoomOutTable();
        else
            ActionManager.setTableFocus(sector[0], sector[1]);
    }

    private void undo() {
        Array<int[]> moveLog = game.getMoveLog();
        //Against a bot, undo goes back to before the human's last move
        boolean botMovedLast = moveLog.size > 1 && moveLog.peek()[4] == pm.getP2().getID() && pm.getP2().isBot();
        for(int i = botMovedLast ? 2 : 1; i > 0; i--) {
            // The board is wiped before each undoMove; what stays visible afterwards is what the
            // table paints back.
            clearBoard();
            game.undoMove();
        }
        // The zoom follows the sector that is current after the undo.
        focusTable();
    }

    private void clearBoard() {
        for(int a = 0; a < 3; a++) {
            for(int b = 0; b < 3; b++) {
                resetSubtableBackgroundColor(a, b);
                for(int x = 0; x < 3; x++) {
                    for(int y = 0; y < 3; y++) {
                        setButtonText(a, b, x, y, "");
                    }
                }
            }
        }
    }

    public Table getTable() {
        return table;
    }

    /**
     * @return the centre that, three times over with the board scaled 3 times, brings subgrid (x, y)
     * to the middle of the board's place; (1, 1) gives the board's centre at rest
     */
    public float[] getGridPos(int x, int y) {
        // Subgrid (0, 0) gives {230, -230}, and (2, 2) gives {-230, 230}.
        return new float[]{(1 - y) * BOARD_SIZE / 3, (x - 1) * BOARD_SIZE / 3};
    }

    public void setButtonText(int a, int b, int x, int y, String tag) {
        buttons[a][b][x][y].setText(tag);
    }

    public void setSubtableBackgroundColor(int a, int b, Color color) {
        // The skin's "white" texture is tinted to the colour as a new drawable on each call.
        subtables[a][b].setBackground(skin.newDrawable("white", color));
    }

    public void resetSubtableBackgroundColor(int a, int b) {
        setSubtableBackgroundColor(a, b, GRID_COLOR);
    }

    public static void setLabelText(String text, boolean show) {
        // With show false the label keeps its old text.
        if(show)
            label.setText(text);
    }

    public void showTextDialog(String text) {
        // The single OK button only closes the dialog.
        new Dialog("", skin).text(text).button("OK").show(stage);
    }

    public void showEndGameDialog(String text) {
        new Dialog("Game over", skin).text(text).button("OK").show(stage);
    }

    /**
     * Steps 1-3 explain the rules before the first move, each opening the next;
     * step 4 comes after the first move, and closing it lets the bot reply
     */
    public void showTutorialPopUp(final int step) {
        new Dialog("Tutorial " + step + "/" + TUTORIAL.length, skin) {
            @Override
            protected void result(Object object) {
                // With four texts, closing step 1 or 2 opens the next one, closing step 3 opens
                // nothing, and closing step 4 makes the bot move and then zooms.
                if(step == TUTORIAL.length) {
                    game.enemyMove();
                    focusTable();
                } else if(step < TUTORIAL.length - 1) {
                    showTutorialPopUp(step + 1);
                }
            }
        }.text(TUTORIAL[step - 1]).button("OK").show(stage);
    }

    @Override
    public void show() {
        // Runs each time the screen is shown, so returning to it restores the menu state and the
        // input routing.
        ActionManager.setCurrentMenu(ActionManager.Menu.GameHud);
        XO2Game.setInputProcessor(this, stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(.25f, .25f, .25f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The viewport and camera are updated first, because the sizes below read dm's new width
        // and height.
        dm.resize(width, height, viewport, camera, stage);

        //The board shrinks to leave the label and the buttons room; the pause menu spans the width
        float fit = Math.min(1, (dm.getHeight() - 230) / BOARD_SIZE);
        boardCentre.setScale(fit);
        // Half the scaled board on every side makes the cell exactly the scaled board, about 570
        // at 0.83, with the group at its centre.
        gameHud.getCell(boardCentre).pad(BOARD_SIZE * fit / 2);
        for(Cell<?> cell : gamePause.getCells())
            cell.width(dm.getWidth());
        gamePause.invalidate();
        // Whichever table is not current is moved off-screen at the new width: the pause menu to
        // the right, the HUD to the left.
        if(ActionManager.getCurrentMenu() == gameHud)
            gamePause.setX(dm.getWidth());
        else
            gameHud.setX(-dm.getWidth());
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Only the stage is disposed; the skin was passed in from outside.
        stage.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            GameLogger.log(TAG, "back button pressed");
            ActionManager.moveBack();
        }
        // Returning false lets the stage handle the key too.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Returning false here and in the other handlers passes every touch, drag and scroll on to
        // the stage, which runs the buttons.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
