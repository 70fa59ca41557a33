/*
 * Creates the shared engine objects, then deals a mode on the board; menu items either act on the
 * game or flip a stored option, and each item ends by reloading the settings into the mode. A
 * board size change lays the game out again.
 */
package com.solitaire.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mode.FreecellGame;
import app.mode.GameBase;
import app.mode.KlondikeGame;
import app.mode.PairRowMode;
import app.mode.ThirteenMode;

/** The board with its status line, the player's touch and the options menu. */
public class MainActivity extends Activity {
	private RelativeLayout board;
	private TextView status;
	/**
	 * Menu id of the mode in play, reused by New game.
	 */
	private int game = R.id.freecell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		board = findViewById(R.id.board);
		status = findViewById(R.id.status);
		Game.settings = new Settings(this);
		Game.sounds = new Sounds(this);
		Game.score = new Score();
		Game.stats = new Stats();
		board.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			// Only a real size change relayouts, including the first one from zero that gives the
			// dealt cards their places.
			if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
				Game.layout();
		});
		// Dealt before the board has a width; its layout waits for the listener above.
		play(game);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// play in onCreate has set the mode by now.
		Game.mode.onResume();
	}

	/** Deals a new game of the mode that the menu item names. */
	private void play(int id) {
		game = id;
		// Any id not matched here, Freecell included, deals FreecellGame, so the final else of the
		// menu also deals for unknown items.
		GameBase mode = id == R.id.klondike ? new KlondikeGame() : id == R.id.pair_row ? new PairRowMode()
				: id == R.id.thirteen ? new ThirteenMode() : new FreecellGame();
		Game.start(mode, board, status);
		setTitle(mode.name != null ? mode.name : getString(R.string.app_name));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		menu.findItem(R.id.thirteen).setTitle(Constants.THIRTEEN_NAME);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.auto_play).setChecked(Game.settings.isAutoPlay());
		menu.findItem(R.id.auto_complete).setChecked(Game.settings.isAutoComplete());
		menu.findItem(R.id.draw_three).setChecked(Game.settings.getDrawMode().equals("3"));
		// The Rules item shows only for modes with rules text.
		menu.findItem(R.id.rules).setVisible(Game.mode.rules != null);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Settings settings = Game.settings;
		if (id == R.id.new_game)
			play(game);
		else if (id == R.id.hint)
			Game.hint();
		else if (id == R.id.auto_play)
			settings.prefs.edit().putBoolean(Settings.AUTO_PLAY, !settings.isAutoPlay()).apply();
		else if (id == R.id.auto_complete)
			settings.prefs.edit().putBoolean(Settings.AUTO_COMPLETE, !settings.isAutoComplete()).apply();
		else if (id == R.id.draw_three)
			settings.prefs.edit().putString(Settings.DRAW_MODE, settings.getDrawMode().equals("3") ? "1" : "3").apply();
		else if (id == R.id.rules)
			new AlertDialog.Builder(this).setTitle(Game.mode.name).setMessage(Game.mode.rules).show();
		else
			play(id);
		// Runs after every item, new game and hint included.
		Game.mode.applySettings(settings.load());
		return true;
	}
}
