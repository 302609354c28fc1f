/*
 * Shows the title logo above two sliding button tables, a main menu and a play menu, and from them
 * starts a GameScreen in the chosen play mode, opens SettingsScreen or exits. show builds the
 * camera, viewport, stage and buttons, marks the main menu as current in ActionManager, then lays
 * out the tables and offers a tutorial dialog when that preference is on. resize rebuilds the
 * tables for the new size. Each frame clears the screen, draws the logo with the batch and then
 * draws the stage, and Back or Escape slides back through ActionManager.
 */
package com.sytabex.xo2.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.sytabex.xo2.ActionManager;
import com.sytabex.xo2.DisplayManager;
import com.sytabex.xo2.GameLogger;
import com.sytabex.xo2.PreferenceManager;
import com.sytabex.xo2.XO2Game;
import com.sytabex.xo2.objects.Dialog;
import com.sytabex.xo2.players.PlayerManager;

/**
 * This class is the Menu Screen
 * This is where you get UI to navigate to different Screens
 * Here, you can navigate to Play/Multiplayer/Settings/Quit
 *
 * Requires {@link ActionManager} to animate navigation between menus
 */
public class MenuScreen implements Screen, InputProcessor {

    /**
     * Public and static so code outside the instance can reach the two tables by class name; both
     * are reassigned on every initializeActors call.
     */
    public static Table mainMenu,             //First screen that has Play/Settings/Quit
                        playMenu;             //Menu for choosing Multiplayer or Bot
    private TextButton  play, play_local, play_bots, play_minimax2, play_minimax4, play_minimax6, settings, quit;
    //Stage and Assets
    private Stage stage;
    private Skin skin;
    private static String TAG = "MenuScreen";
    private Camera camera;
    private Viewport viewport;
    private SpriteBatch batch;
    private Texture logo;
    private DisplayManager dm;
    private PreferenceManager prefs;
    private Dialog tutorialPopUp;
    /**
     * Gap in world units around every menu button.
     */
    private static final int PADDING = 10;


    /**
     * Private Constructor
     * @param skin  Skin object of the game
     * @param logo  For getting game title
     */
    private MenuScreen(Skin skin, Texture logo) {
        this.skin = skin;
        this.logo = logo;
    }

    /**
     * @param skin  Skin object of the game
     * @param logo  For getting game title
     * @param batch SpriteBatch to draw the game to
     */
    public MenuScreen(Skin skin, Texture logo, SpriteBatch batch) {
        this(skin, logo);
        this.batch = batch;
        this.dm = new DisplayManager();
    }

    @Override
    public void show() {

        //Initialise camera, viewport, stage
        camera = new OrthographicCamera();
        // FitViewport keeps the DisplayManager's world size and aspect ratio whatever the window
        // size.
        viewport = new FitViewport(dm.getWidth(), dm.getHeight(), camera);
        viewport.apply();
        // Centres the camera on the viewport so world (0,0) maps to the bottom-left corner of the
        // view.
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        // The stage shares this viewport, so the tables and the dialog use the same world units as
        // the logo.
        stage = new Stage(viewport);

        //Initialise Buttons' event listeners. They control ActionManager for animations and moving screens
        play = new TextButton("Play", skin);
        play_local = new TextButton("Play local multiplayer", skin);
        play_bots = new TextButton("Play w/ dumb bot", skin);
        play_minimax2 = new TextButton("Play w/ easy bot", skin);
        play_minimax4 = new TextButton("Play w/ medium bot", skin);
        play_minimax6 = new TextButton("Play w/ hard bot", skin);
        settings = new TextButton("Settings", skin);
        quit = new TextButton("Quit", skin);

        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Slides mainMenu out and playMenu in, moving left, through ActionManager.
                ActionManager.moveMenu(mainMenu, playMenu, ActionManager.LEFT);
            }
        });

        // Each play button replaces this screen with a fresh GameScreen in its own mode and hides
        // the banner ad; the five buttons differ only in the mode they pass.
        play_local.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((Game) Gdx.app.getApplicationListener()).setScreen(new GameScreen(skin, PlayerManager.PlayMode.LOCAL));
                XO2Game.adController.hideBannerAd();
            }
        });

        play_bots.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((Game)Gdx.app.getApplicationListener()).setScreen(new GameScreen(skin, PlayerManager.PlayMode.BOT_RNG));
                XO2Game.adController.hideBannerAd();
            }
        });

        play_minimax2.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((Game)Gdx.app.getApplicationListener()).setScreen(new GameScreen(skin, PlayerManager.PlayMode.BOT_MINIMAX2));
                XO2Game.adController.hideBannerAd();
            }
        });

        play_minimax4.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((Game)Gdx.app.getApplicationListener()).setScreen(new GameScreen(skin, PlayerManager.PlayMode.BOT_MINIMAX4));
                XO2Game.adController.hideBannerAd();
            }
        });

        play_minimax6.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((Game)Gdx.app.getApplicationListener()).setScreen(new GameScreen(skin, PlayerManager.PlayMode.BOT_MINIMAX6));
                XO2Game.adController.hideBannerAd();
            }
        });

        settings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((Game) Gdx.app.getApplicationListener()).setScreen(new SettingsScreen(XO2Game.screen_menu));
            }
        });

        quit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });

        // Must run before initializeActors, which places the tables according to the menu
        // ActionManager reports as current.
        ActionManager.setCurrentMenu(ActionManager.Menu.Main);

        initializeActors();

        prefs = new PreferenceManager();

        GameLogger.log("tutorialMode", prefs.isTutorialMode()+"");
        if(prefs.isTutorialMode()) {
            // The brace block below is an instance initializer of an anonymous Dialog subclass and
            // runs once the Dialog constructor finishes; inside it, MenuScreen.this reaches the
            // screen's own skin and prefs.
            tutorialPopUp = (Dialog) new Dialog("Tutorial", skin) {
            {
                pad(25f);
                padTop(50f);

                getButtonTable().defaults().size(100, 50);

                    TextButton yButton = new TextButton("Yes", MenuScreen.this.skin);
                    yButton.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            ((Game) Gdx.app.getApplicationListener()).setScreen(new GameScreen(MenuScreen.this.skin, PlayerManager.PlayMode.TUTORIAL));
                        }
                    });

                    TextButton nButton = new TextButton("No", MenuScreen.this.skin);
                    nButton.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // With the preference off, the check in show skips this prompt for as
                            // long as it stays off.
                            MenuScreen.this.prefs.setTutorialMode(false);
                            hide();
                        }
                    });

                text("Would you like to go through a tutorial?");

                getButtonTable().add(yButton);
                getButtonTable().add(nButton);
                    setModal(true);
                    setMovable(false);
                    setResizable(false);
                }
            }.show(stage);
        }

        // Runs last, so input is wired only after the stage holds its actors and the dialog.
        XO2Game.setInputProcessor(this, stage);
    }

    /**
     * Initialize UI actors here, then add them onto the screen
     *
     * This function exists to avoid repetition of changing the Stage to define UI again
     *
     * Use with {@link #resize(int, int)}
     */
    private void initializeActors() {

        //Here we define the layouts for the button as well as adding the actor
        {
            mainMenu = new Table();
            mainMenu.setFillParent(true);
            mainMenu.center();
            mainMenu.defaults().pad(PADDING).width(dm.getWidth()).height(50);
            mainMenu.add(play).row();
            mainMenu.add(settings).row();
            mainMenu.add(quit).row();

            playMenu = new Table();
            playMenu.setFillParent(true);
            playMenu.defaults().pad(PADDING).width(dm.getWidth()).height(50);
            // Aligns playMenu vertically with mainMenu, so the two tables differ only in their
            // horizontal offset.
            playMenu.setY(mainMenu.getY());
            playMenu.add(play_local).row();
            playMenu.add(play_bots).row();
            playMenu.add(play_minimax2).row();
            playMenu.add(play_minimax4).row();
            playMenu.add(play_minimax6);

            //Currently added actors
            stage.addActor(mainMenu);
            stage.addActor(playMenu);
        }

        // Re-applies the shared viewport in case DisplayManager changed the stage's setup during a
        // resize.
        stage.setViewport(viewport);

        //Set names of the tables
        mainMenu.setName("main");
        playMenu.setName("play");

        //Position the tables depending on the last Menu they occupied, used for screen changes
        if(ActionManager.getCurrentMenu().equals(MenuScreen.mainMenu)) {
            MenuScreen.mainMenu.setX(0);
            MenuScreen.playMenu.setX(dm.getWidth());
        }
        else if(ActionManager.getCurrentMenu().equals(playMenu)) {
            MenuScreen.mainMenu.setX(-dm.getWidth());
            MenuScreen.playMenu.setX(0);
        }
    }

    @Override
    public void render(float delta) {
        // Tables added later draw on top of the stage, so the dialog is raised every frame and
        // recentred; for example, a 300-wide dialog on a 480-wide stage is placed at x 90.
        if(tutorialPopUp != null && tutorialPopUp.isVisible()) {
            tutorialPopUp.toFront();
            tutorialPopUp.setPosition(Math.round((stage.getWidth() - tutorialPopUp.getWidth()) / 2), Math.round((stage.getHeight() - tutorialPopUp.getHeight()) / 2));
        }

        Gdx.gl.glClearColor(.25f, .25f, .25f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Using the camera's combined matrix puts the logo in the same world coordinates as the
        // stage.
        batch.setProjectionMatrix(camera.combined);  //Draw the Logo at the top, using the flat matrix

        batch.begin();
            // The logo is centred horizontally, with its bottom edge half its height above the
            // middle; a 100-high logo with midY 400 is drawn from y 450.
            batch.draw(logo, dm.getMidX() - logo.getWidth() / 2, dm.getMidY() + logo.getHeight() / 2);
        batch.end();

        // The stage is drawn after the logo, so the buttons and the dialog appear over it.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // DisplayManager updates the view for the new size first, then the tables are rebuilt at
        // the new width.
        dm.resize(width, height, viewport, camera, stage);
        initializeActors();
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
        batch.dispose();
        stage.dispose();
        skin.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back on Android and Escape on desktop both step back a menu.
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            GameLogger.log(TAG, "back button pressed");
            ActionManager.moveBack();
        }
        // Returning false reports the key as not handled here.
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
        // Touch and mouse methods leave every event unhandled; button clicks reach the stage's
        // ClickListeners instead.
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
