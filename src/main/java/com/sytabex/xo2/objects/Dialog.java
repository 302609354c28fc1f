package com.sytabex.xo2.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The game's dialog window: the "default" window style of the skin, padded around its text and under its title.
 */
public class Dialog extends com.badlogic.gdx.scenes.scene2d.ui.Dialog {

	public Dialog(String title, Skin skin) {
		super(title, skin);
		pad(25f);
		padTop(50f); //room for the title
	}
}
