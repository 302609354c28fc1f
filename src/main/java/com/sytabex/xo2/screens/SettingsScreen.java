/*
 * Lets the user edit both player names and the tutorial and grid-zoom options, stored through
 * PreferenceManager, with a credits page that slides in beside the settings page. show builds the
 * widgets and their listeners, marks Settings as the current menu in ActionManager and lays out
 * both tables, and resize rebuilds them. Leaving the settings page returns to the screen given at
 * construction, and Back on the credits page slides back through ActionManager.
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
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.sytabex.xo2.ActionManager;
import com.sytabex.xo2.DisplayManager;
import com.sytabex.xo2.GameLogger;
import com.sytabex.xo2.PreferenceManager;
import com.sytabex.xo2.XO2Game;

public class SettingsScreen implements Screen, InputProcessor {
    private Label creditsTitle, creds_logo, creds_icon, settingsLabel, usernameLabel, username2Label, tutorialModeLabel, gridZoomLabel, versionNumber;
    private CheckBox tutorialModeCheckbox, gridZoomCheckbox;
    private TextField usernameField, username2Field;
    /**
     * Screen shown again when the user leaves the settings page.
     */
    private Screen parentScreen;
    private TextButton backButton, moveToCredits, moveToSettings;
    private Stage stage;
    /**
     * Shared by every instance; it must be set through setReferences before show builds any
     * widget, since every Label, TextField and button reads it.
     */
    private static Skin skin;
    /**
     * Public and static so code outside the instance can reach both pages; both are replaced on
     * every initializeActors call.
     */
    public static Table credits, settings;
    private PreferenceManager prefs;
    private Camera camera;
    private DisplayManager dm;
    private Viewport viewport;


    SettingsScreen(Screen previousScreen) {
        this.parentScreen = previousScreen;
        prefs = new PreferenceManager();
        // The no-argument Stage starts with libGDX's default viewport, not the FitViewport built
        // in show.
        stage = new Stage();
        dm = new DisplayManager();
    }

    public static void setReferences(Skin skin) {
        SettingsScreen.skin = skin;
    }

    @Override
    public void show() {
        // Runs before the display width and height are read for the viewport below.
        dm.checkOrientation();

        camera = new OrthographicCamera();
        viewport = new FitViewport(dm.getWidth(), dm.getHeight(), camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);

        settingsLabel = new Label("Settings", skin);

        usernameLabel = new Label("P1 Name: ", skin);
        usernameField = new TextField(prefs.getUsername(), skin);
        // An EventListener receives every event that reaches the field, not only text changes, so
        // the current text is written to preferences on each one; returning false leaves the event
        // unhandled.
        usernameField.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                String newUsername = usernameField.getText();
                prefs.setUsername(newUsername);
                return false;
            }
        });

        username2Label = new Label("P2 Name: ", skin);
        username2Field = new TextField(prefs.getUsername2(), skin);
        // Same as the P1 field, but stored as the second username.
        username2Field.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                String newUsername = username2Field.getText();
                prefs.setUsername2(newUsername);
                return false;
            }
        });

        tutorialModeLabel = new Label("Tutorial Mode", skin);
        tutorialModeCheckbox = new CheckBox(null, skin);
        // The box is set from the stored value before its listener is added, so this initial
        // change writes nothing back.
        tutorialModeCheckbox.setChecked(prefs.isTutorialMode());
        // Cell 0 of a CheckBox holds the box image, which is resized to 50 by 50 here.
        tutorialModeCheckbox.getCells().get(0).size(50, 50);
        tutorialModeCheckbox.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // The box toggles itself through the listener Button attaches at construction,
                // which runs before this one, so the value read here is already the new state.
                // Returning true marks each event as handled.
                boolean isEnabled = tutorialModeCheckbox.isChecked();
                prefs.setTutorialMode(isEnabled);

                return true;
            }
        });
        gridZoomLabel = new Label("Enable Grid Zoom", skin);
        gridZoomCheckbox = new CheckBox(null, skin);
        gridZoomCheckbox.setChecked(prefs.allowGridZoom());
        gridZoomCheckbox.getCells().get(0).size(50, 50);
        gridZoomCheckbox.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Same pattern as the tutorial box, stored as the grid-zoom preference.
                boolean isEnabled = gridZoomCheckbox.isChecked();
                prefs.setGridZoom(isEnabled);

                return true;
            }
        });

        versionNumber = new Label(XO2Game.VERSION_NAME, skin);
        versionNumber.setAlignment(Align.center);

        backButton = new TextButton("Back", skin);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameLogger.log("Button", "pause_quit pressed");
                // Preferences are flushed before switching back to the parent screen.
                prefs.flush();
                ((Game) Gdx.app.getApplicationListener()).setScreen(parentScreen);
            }
        });
        moveToCredits = new TextButton("Credits", skin);
        moveToCredits.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Slides settings out and credits in, moving left.
                ActionManager.moveMenu(settings, credits, ActionManager.LEFT);
            }
        });
        // A second Back button, on the credits page, slides back to settings.
        moveToSettings = new TextButton("Back", skin);
        moveToSettings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ActionManager.moveBack();
            }
        });

        creditsTitle = new Label("XO2", skin);
        creds_logo = new Label("LOGO CREDITS HERE", skin);
        creds_icon = new Label("ICON CREDITS HERE", skin);
        creds_logo.setText("Logo made by Jane Doe");
        creds_icon.setText("Icons made by John Smith from flaticon");

        // Set before initializeActors so that positionLayouts centres the settings page.
        ActionManager.setCurrentMenu(ActionManager.Menu.Settings);

        initializeActors();

        XO2Game.setInputProcessor(this, stage);
    }

    /**
     * Builds a two-column grid with labels on the left and inputs on the right, where the title
     * and version span both columns. Each call makes new tables and adds them to the stage.
     */
    private void initializeActors() {
        settings = new Table();
        settings.setName("settings");
        settings.setFillParent(true);
        settings.defaults().pad(10).height(50);
        settings.center();
        settings.add(settingsLabel).colspan(2);
        settings.row();
        settings.add(usernameLabel).left();
        settings.add(usernameField).right();
        settings.row();
        settings.add(username2Label).left();
        settings.add(username2Field).right();
        settings.row();
        settings.add(tutorialModeLabel).left();
        settings.add(tutorialModeCheckbox).right();
        settings.row();
        settings.add(gridZoomLabel).left();
        settings.add(gridZoomCheckbox).right();
        settings.row();
        settings.add(backButton);
        settings.add(moveToCredits);
        settings.row();
        settings.add(versionNumber).colspan(2);
        stage.addActor(settings);

        credits = new Table();
        credits.setName("credits");
        credits.setFillParent(true);
        credits.defaults().pad(20).height(50);
        credits.add(creditsTitle).row();
        credits.add(creds_logo).row();
        credits.add(creds_icon).row();
        credits.add(moveToSettings);
        stage.addActor(credits);

        positionLayouts();
    }

    /**
     * The current page sits at x 0 and the other is parked one display width to the right, so a
     * width of 480 puts it at x 480.
     */
    private void positionLayouts() {
        if(ActionManager.getCurrentMenu().equals(settings)) {
            settings.setX(0f);  //settings on the middle of the screen
            credits.setX(dm.getWidth());    //credits to the right of the screen
        }
        else if(ActionManager.getCurrentMenu().equals(credits)) {
            credits.setX(0f);
            settings.setX(dm.getWidth());
        }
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
        // DisplayManager applies the new size first, then both pages are rebuilt and placed again
        // for the menu that is still current.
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
    }

    @Override
    public boolean keyDown(int keycode) {
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            // On the settings page, Back or Escape returns straight to the parent screen; on
            // credits it slides back to settings.
            if(ActionManager.getCurrentMenu().equals(settings))
                ((Game) Gdx.app.getApplicationListener()).setScreen(parentScreen);
            else ActionManager.moveBack();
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
        // Touch and mouse methods leave every event unhandled; the stage handles widget input
        // itself.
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
