/*
 * Reads three options from the "settings" preferences into fields; the getters return those cached
 * values, so a write through prefs shows only after load, which MainActivity calls after every
 * menu item.
 */
package com.solitaire.app;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's options, kept in SharedPreferences. */
public class Settings {
	public static final String AUTO_PLAY = "autoPlay", AUTO_COMPLETE = "autoComplete", DRAW_MODE = "drawMode";
	public final SharedPreferences prefs;
	private boolean autoPlay, autoComplete;
	private String drawMode;

	public Settings(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		load();
	}

	public Settings load() {
		autoPlay = prefs.getBoolean(AUTO_PLAY, false);
		autoComplete = prefs.getBoolean(AUTO_COMPLETE, false);
		// Defaults: auto play and auto complete off, draw one card.
		drawMode = prefs.getString(DRAW_MODE, "1");
		return this;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public boolean isAutoComplete() {
		return autoComplete;
	}

	/** "1" or "3". */
	public String getDrawMode() {
		return drawMode;
	}
}
