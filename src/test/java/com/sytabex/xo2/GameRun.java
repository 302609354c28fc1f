package com.sytabex.xo2;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.sytabex.xo2.desktop.DesktopLauncher;
import com.sytabex.xo2.screens.GameScreen;

/**
 * Runs the game as the desktop starts it, in a real window (under Xvfb), with preferences of its own,
 * while a script plays it from another thread: each step runs on the game's thread.
 */
public class GameRun {
	public static final String PREFS = "target/test-prefs/";
	/** Longer than the menus' and the zoom's animations. */
	public static final long ANIMATION = 700;

	public interface Script {
		void run() throws Exception;
	}

	/** Removes the preferences that earlier runs kept. */
	public static void clearPrefs() {
		new File(PREFS, "playerPrefs").delete();
	}

	/** @return true when the game ended by itself before the script was through */
	public static boolean play(Script script) throws Throwable {
		Lwjgl3ApplicationConfiguration config = DesktopLauncher.createConfig();
		config.setPreferencesConfig(PREFS, Files.FileType.Local);
		Throwable[] failure = new Throwable[1];
		// Both are cleared so that the waits below see this run's application and menu, not the
		// previous run's.
		Gdx.app = null;
		XO2Game.screen_menu = null;
		Thread player = new Thread(() -> {
			try {
				// Gdx.app is set inside the Lwjgl3Application constructor, which blocks until the
				// game exits.
				while(Gdx.app == null)
					Thread.sleep(20);
				while(!on(() -> XO2Game.screen_menu != null && Gdx.input.getInputProcessor() != null))
					Thread.sleep(20);
				script.run();
			} catch(Throwable t) {
				failure[0] = t;
			} finally {
				// Always asks the game to exit, so the constructor returns even when the script
				// fails.
				Gdx.app.postRunnable(() -> Gdx.app.exit());
			}
		});
		// A daemon thread does not keep the JVM alive if it hangs after the window closes.
		player.setDaemon(true);
		player.start();
		new Lwjgl3Application(DesktopLauncher.createGame(), config);
		// If the script is still running when the game's loop ends, the game ended by itself.
		boolean endedByTheGame = player.isAlive();
		player.join(10000);
		if(failure[0] != null)
			throw failure[0];
		return endedByTheGame;
	}

	public static Screen screen() {
		return ((Game) Gdx.app.getApplicationListener()).getScreen();
	}

	/** @return the GameTable of the game on the screen */
	public static GameTable table() throws Exception {
		Field game = GameScreen.class.getDeclaredField("game");
		game.setAccessible(true);
		return (GameTable) game.get(screen());
	}

	public static int moves() throws Exception {
		return on(() -> table().getMoveLog().size);
	}

	/** @return the mark on cell (x, y) of subgrid (a, b), named "abxy" */
	public static String mark(String cell) throws Exception {
		return on(() -> ((TextButton) stage().getRoot().findActor(cell)).getText().toString());
	}

	/** Runs the step on the game's thread, between two frames, and gives back its result. */
	public static <T> T on(Callable<T> step) throws Exception {
		// Slot 0 holds the step's result and slot 1 what it threw.
		Object[] result = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = step.call();
			} catch(Throwable t) {
				result[1] = t;
			}
			done.countDown();
		});
		// Fails after 60 s rather than waiting forever on a frozen game.
		assertTrue("the game stopped answering", done.await(60, TimeUnit.SECONDS));
		// Rethrown on the script's thread, so assertion errors raised on the game's thread fail
		// the test.
		if(result[1] instanceof Exception)
			throw (Exception) result[1];
		if(result[1] != null)
			throw (Error) result[1];
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	public static void pause(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	private static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	public static Stage stage() {
		// The stage must be the second processor of the multiplexer.
		return (Stage) ((InputMultiplexer) input()).getProcessors().get(1);
	}

	/**
	 * Clicks, as the mouse would, the actor of that name or the button with that text that stands on the screen.
	 * Fails when another actor, such as a dialog, covers it.
	 */
	public static void click(String nameOrText) throws Exception {
		Actor actor = on(() -> find(stage().getRoot(), nameOrText));
		assertTrue("nothing to click on the screen: " + nameOrText, actor != null);
		click(actor);
	}

	public static void click(Actor actor) throws Exception {
		on(() -> {
			Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			Actor hit = stage().hit(point.x, point.y, true);
			// A hit on a child of the actor, such as a button's label, counts as a hit on the
			// actor.
			assertTrue(actor + " is covered by " + hit, hit != null && hit.isDescendantOf(actor));
			stage().stageToScreenCoordinates(point);
			// A down and then an up event in screen coordinates, as a real click sends them.
			input().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			input().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			return null;
		});
	}

	/** @return the actor of that name, or the button or label with that text, that stands on the screen */
	public static Actor find(Group group, String nameOrText) {
		for(Actor actor : group.getChildren()) {
			CharSequence text = actor instanceof TextButton ? ((TextButton) actor).getText()
					: actor instanceof Label ? ((Label) actor).getText() : null;
			boolean named = nameOrText.equals(actor.getName()) || text != null && nameOrText.contentEquals(text);
			Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			// Only actors whose centre lies across the stage's width count, so menus slid off the
			// screen sideways are skipped.
			if(named && centre.x > 0 && centre.x < actor.getStage().getWidth())
				return actor;
			Actor inside = actor instanceof Group ? find((Group) actor, nameOrText) : null;
			if(inside != null)
				return inside;
		}
		return null;
	}

	public static void key(int keycode) throws Exception {
		on(() -> input().keyDown(keycode));
	}

	/** @return the text of the dialog on top, after closing it with its button; null when none is open */
	public static String closeDialog() throws Exception {
		String text = on(() -> {
			Array<Actor> actors = stage().getRoot().getChildren();
			// Searched from the last child, the one drawn on top.
			for(int i = actors.size - 1; i >= 0; i--) {
				if(actors.get(i) instanceof Dialog) {
					Dialog dialog = (Dialog) actors.get(i);
					// Named so that click() can find it and check that nothing covers it.
					dialog.getButtonTable().getChildren().first().setName("dialog button");
					return ((Label) dialog.getContentTable().getChildren().first()).getText().toString();
				}
			}
			return null;
		});
		if(text != null) {
			click("dialog button");
			pause(500); //a closing dialog still covers the screen while it fades out
		}
		return text;
	}
}
