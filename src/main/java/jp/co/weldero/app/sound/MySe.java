/*
 * Loads every clip into one SoundPool on construction and plays clip i by its index in the given
 * id array, only while Global.m_vol is 1.
 */
package jp.co.weldero.app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import jp.co.weldero.app.Global;

/**
 * Sound effects: clip i of the ids given, played while Global.m_vol is 1.
 */
public class MySe {
	private final SoundPool pool;
	private final int[] sounds;

	public MySe(Context context, int[] resids) {
		// One stream per clip lets every clip sound at once.
		pool = new SoundPool.Builder().setMaxStreams(resids.length)
				.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
		sounds = new int[resids.length];
		for (int i = 0; i < resids.length; i++) {
			sounds[i] = pool.load(context, resids[i], 1);
		}
	}

	public void se_play(int i) {
		if (Global.m_vol == 1) {
			pool.play(sounds[i], 1f, 1f, 0, 0, 1f);
		}
	}
}
