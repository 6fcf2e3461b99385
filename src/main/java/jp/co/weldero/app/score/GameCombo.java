package jp.co.weldero.app.score;

import javax.microedition.khronos.opengles.GL10;

/**
 * The combo count, drawn at x = left while it is above 0.
 */
public class GameCombo {
	public static int left;
	public int count;
	private int shown;

	public void init() {
		count = 0;
	}

	public void add(int n) {
		count += n;
	}

	/** Shows the current count. */
	public void update() {
		shown = count;
	}

	public void draw(GL10 gl, long ctime) {
		if (shown > 0) {
			GameScore.drawNumber(gl, shown, 1, left, 300);
		}
	}
}
