/*
 * Runs the scene2d animations for the game table's grid zoom and for sliding menus in and out, all
 * through static state. initialize() must run before any zoom call, and setReferences() before any
 * action that touches the table. moveMenu() records the menu it shows in currentMenu, and
 * getCurrentMenu(), getParentMenu() and moveBack() read it to choose what the back action slides
 * and where to.
 */
package com.sytabex.xo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.sytabex.xo2.screens.GameScreen;
import com.sytabex.xo2.screens.MenuScreen;
import com.sytabex.xo2.screens.SettingsScreen;

/**
 * Manager for table and menu actions.
 */
public class ActionManager {


	/**
	 * Each value maps to one static Table in getCurrentMenu() and to a parent in getParentMenu().
	 */
	public enum Menu {Main, Play, GameHud, Pause, Settings, Credits}

	/**
	 * Direction flags for moveMenu(): LEFT (false) slides the outgoing menu off to the left, RIGHT
	 * (true) off to the right.
	 */
	public static final boolean LEFT = false;
	public static final boolean RIGHT = true;
	/**
	 * Set as soon as a zoom action is queued, not when its animation ends.
	 */
	public static boolean tableZoomedIn;
	/**
	 * Duration, in seconds, of every scale and move action built here.
	 */
	private static final float ANIM_SPEED = 0.50f;
	private static DisplayManager dm;
	private static PreferenceManager prefs;
	private static GameScreen screen;
	private static Menu currentMenu; //this is linked to moveBack()
	@SuppressWarnings("unused")
	private static final String TAG = "ActionManager";

	/**
	 * Must run before any zoom method, because they read prefs, and before moveMenu(), which reads
	 * dm.
	 */
	public static void initialize() {
		dm = new DisplayManager();
		prefs = new PreferenceManager();
		tableZoomedIn = false;
	}

	public static void setReferences(GameScreen reference) {
		screen = reference;
	}

	public static void setTableFocus(int x, int y) {
		if(prefs.allowGridZoom()) {
			// GameTable sets its sector to (3,3) when play may go to any grid, so the table
			// returns to the full view.
			if(x == 3 && y == 3) {
				// Called each time the new sector is free
				zoomOutTable();
			} else {
				// A sequence so that any zoom-out finishes before the zoom-in toward the new grid
				// starts.
				SequenceAction newFocus = new SequenceAction();
				if(tableZoomedIn) {
					newFocus.addAction(zoomOutAction());
					tableZoomedIn = false;
				}
				// The branch above always leaves tableZoomedIn false, so the zoom-in is always
				// appended here.
				if(!tableZoomedIn) {
					newFocus.addAction(zoomInAction(x, y));
					tableZoomedIn = true;
				}
				screen.getTable().addAction(newFocus);
			}
		}
	}

	private static Action zoomOutAction() {
		ScaleToAction zoomOut = new ScaleToAction();
		zoomOut.setScale(1.0f);
		zoomOut.setDuration(ANIM_SPEED);

		// The centre grid's position is the target, so the table returns to the middle at scale 1.
		float[] pos = screen.getGridPos(1, 1);
		MoveToAction moveMid = new MoveToAction();
		moveMid.setDuration(ANIM_SPEED);
		moveMid.setPosition(pos[0], pos[1], Align.center);

		ParallelAction zoomOutAction = new ParallelAction();
		zoomOutAction.addAction(zoomOut);
		zoomOutAction.addAction(moveMid);

		return zoomOutAction;
	}

	public static void zoomOutTable() {
		if(prefs.allowGridZoom()) {
			if(tableZoomedIn) {
				screen.getTable().addAction(zoomOutAction());
				tableZoomedIn = false;
			}
		}
	}

	private static Action zoomInAction(int x, int y) {
		ScaleToAction zoomIn = new ScaleToAction();
		zoomIn.setScale(3.0f);
		zoomIn.setDuration(ANIM_SPEED);

		float[] pos = screen.getGridPos(x, y);
		MoveToAction moveToGrid = new MoveToAction();
		moveToGrid.setDuration(ANIM_SPEED);
		// The target is multiplied by 3 to match the 3x scale; a grid centre at (100, 200) moves
		// to (300, 600).
		moveToGrid.setPosition(pos[0] * 3, pos[1] * 3, Align.center);

		ParallelAction zoomInAction = new ParallelAction();
		zoomInAction.addAction(zoomIn);
		zoomInAction.addAction(moveToGrid);

		return zoomInAction;
	}

	public static void zoomInTable(int x, int y) {
		if(prefs.allowGridZoom()) {
			if(!tableZoomedIn) {
				screen.getTable().addAction(zoomInAction(x, y));
				tableZoomedIn = true;
			}
		}
	}

	public static void moveMenu(Actor aFrom, Actor aTo, boolean direction) {
		GameLogger.log(TAG, "Moving from:" + aFrom.getName() + " to:" + aTo.getName());

		//Define exit location
		//Direction=LEFT => Move(currentMenu, menuToShow, LEFT) <- Going deeper
		//Direction=RIGHT=> Move(currentMenu, previousMenu, RIGHT) <- Back to parent
		if(!direction) {
			MoveToAction hideLeft = new MoveToAction();
			// Moves the menu one full world width off screen, so it leaves the view entirely.
			hideLeft.setPosition(-dm.getWidth(), 0);
			hideLeft.setDuration(ANIM_SPEED);
			aFrom.addAction(hideLeft);
		} else {
			MoveToAction hideRight = new MoveToAction();
			hideRight.setPosition(dm.getWidth(), 0);
			hideRight.setDuration(ANIM_SPEED);
			aFrom.addAction(hideRight);
		}

		MoveToAction showMid = new MoveToAction();
		showMid.setPosition(0, 0);
		showMid.setDuration(ANIM_SPEED);
		// The incoming menu is assumed to already sit off screen; it slides to the origin.
		aTo.addAction(showMid);

		//Set current active menu
		if(aTo.getName().equals("main")) {
			// A name that matches none of these branches leaves currentMenu unchanged, so
			// moveBack() still acts on the earlier menu.
			setCurrentMenu(ActionManager.Menu.Main);
		} else if(aTo.getName().equals("play")) {
			setCurrentMenu(ActionManager.Menu.Play);
		} else if(aTo.getName().equals("gameHud")) {
			setCurrentMenu(ActionManager.Menu.GameHud);
		} else if(aTo.getName().equals("pause")) {
			setCurrentMenu(ActionManager.Menu.Pause);
		} else if(aTo.getName().equals("settings")) {
			setCurrentMenu(ActionManager.Menu.Settings);
		} else if(aTo.getName().equals("credits")) {
			setCurrentMenu(ActionManager.Menu.Credits);
		}
	}

	/**
	 * @return current visible menu
	 */
	public static Actor getCurrentMenu() {
		Table menu;
		// currentMenu must have been set by setCurrentMenu() or moveMenu(); a switch on null
		// throws.
		switch(currentMenu) {
			case Main:
				menu = MenuScreen.mainMenu;
				break;
			case Play:
				menu = MenuScreen.playMenu;
				break;
			case GameHud:
				menu = GameScreen.gameHud;
				break;
			case Pause:
				menu = GameScreen.gamePause;
				break;
			case Settings:
				menu = SettingsScreen.settings;
				break;
			case Credits:
				menu = SettingsScreen.credits;
				break;
			default:
				menu = MenuScreen.mainMenu;
				break;
		}
		return menu;
	}

	public static void setCurrentMenu(Menu newMenu) {
		currentMenu = newMenu;
	}

	/**
	 * @return parent menu
	 */
	private static Actor getParentMenu() {
		Table table;
		switch(currentMenu) {
			case Main:
				// Main has no parent; moveBack() treats this null as the signal to exit.
				table = null;
				break;
			case Play:
				table = MenuScreen.mainMenu;
				break;
			case GameHud:
				// GameHud and Pause name each other as parent, so back toggles between the HUD and
				// the pause menu.
				table = GameScreen.gamePause;
				break;
			case Pause:
				table = GameScreen.gameHud;
				break;
			case Settings:
				table = MenuScreen.mainMenu;
				break;
			case Credits:
				table = SettingsScreen.settings;
				break;
			default:
				table = MenuScreen.mainMenu;
				break;
		}
		return table;
	}

	/**
	 * Changes visible scene to previous.
	 * Exits the app when there is no parent menu.
	 */
	public static void moveBack() {
		// From the HUD the pause menu counts as a deeper level, so the HUD slides LEFT rather than
		// RIGHT.
		if(currentMenu.equals(ActionManager.Menu.GameHud)) {
			//Edge case for GameScreen
			moveMenu(getCurrentMenu(), getParentMenu(), ActionManager.LEFT);
		} else if(getParentMenu() != null) {
			moveMenu(getCurrentMenu(), getParentMenu(), ActionManager.RIGHT);
		} else {
			Gdx.app.exit();
		}
	}
}
