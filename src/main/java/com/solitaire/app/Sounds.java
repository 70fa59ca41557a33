package com.solitaire.app;

import android.content.Context;
import android.media.AudioManager;

import com.solitaire.app.model.Card;
import com.solitaire.app.model.Pile;

import java.util.ArrayList;

/** The game's sounds, played as the system's sound effects. */
public class Sounds {
	private final AudioManager audio;

	public Sounds(Context context) {
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** A card taken from a pile. */
	public void play(Card card, Pile from) {
		audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
	}

	/** Cards gathered onto a pile, as in a deal or a redeal. */
	public void playDrop(ArrayList<Card> cards) {
		audio.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
	}

	public void playSweep() {
		audio.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
	}

	public void playMove(ArrayList<Card> cards, ArrayList<Pile> targets) {
		audio.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
	}

	public void playFoundation(ArrayList<Card> cards, ArrayList<Pile> targets) {
		audio.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
	}
}
