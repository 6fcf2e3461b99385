package jp.co.weldero.app.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Looping background music. stop() releases the player; start() makes a new one when needed.
 */
public class MyBgm {
	private final Context context;
	private final int resid;
	private MediaPlayer mp;

	public MyBgm(Context context, int resid) {
		this.context = context;
		this.resid = resid;
	}

	public void start() {
		if (mp == null) {
			mp = MediaPlayer.create(context, resid);
			if (mp == null) {
				return;
			}
			mp.setLooping(true);
		}
		mp.start();
	}

	public void stop() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}
}
