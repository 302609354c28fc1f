package com.sytabex.xo2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.sytabex.xo2.interfaces.AdInterface;
import com.sytabex.xo2.interfaces.PlatformInterface;
import com.sytabex.xo2.screens.MenuScreen;
import com.sytabex.xo2.screens.SettingsScreen;

/**
 * The game: loads the assets and opens the main menu.
 */
public class XO2Game extends Game {

	public static final String VERSION_NAME = "Version 1.0.0";
	public static PlatformInterface platform;
	public static AdInterface adController;
	public static MenuScreen screen_menu;

	public XO2Game(PlatformInterface platform, AdInterface adController) {
		XO2Game.platform = platform;
		XO2Game.adController = adController;
	}

	@Override
	public void create() {
		GameLogger.initiateLog();
		ActionManager.initialize();
		new DisplayManager().checkOrientation();

		Skin skin = new Skin();
		skin.add("white", new Texture("white.png"));
		skin.load(Gdx.files.internal("skin.json"));
		for(String box : new String[]{"checkbox-on", "checkbox-off"}) { //the checkboxes' cells are 50 x 50
			skin.getDrawable(box).setMinWidth(50);
			skin.getDrawable(box).setMinHeight(50);
		}
		Texture logo = new Texture("logo.png");
		SpriteBatch batch = new SpriteBatch();

		SettingsScreen.setReferences(skin);
		screen_menu = new MenuScreen(skin, logo, batch);
		setScreen(screen_menu);
	}

	/**
	 * The screen gets the Back and Escape keys first, even while a text field has the focus; the stage gets the UI's input.
	 */
	public static void setInputProcessor(InputProcessor screen, Stage stage) {
		Gdx.input.setInputProcessor(new InputMultiplexer(screen, stage));
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}
}
