package jp.co.weldero.app.score;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Global;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;

/**
 * The score (Global.score_degit digits, top right) and the rest count (top left).
 */
public class GameScore {
	public static final int DIGIT_W = 40;
	public static final int DIGIT_H = 60;
	private int score;
	private int rest;

	public void init() {
		score = 0;
		update();
	}

	public void add(int point) {
		score += point;
	}

	public void update() {
		Global.m_score = score;
	}

	public void setRest(int count) {
		rest = count;
	}

	public void draw(GL10 gl, long ctime) {
		drawNumber(gl, score, Global.score_degit, 620 - Global.score_degit * DIGIT_W, 40);
		drawNumber(gl, rest, 1, 20, 40);
	}

	/**
	 * Draws value with at least digits digits (zero-padded), the first digit's left edge at left,
	 * centred on y.
	 */
	public static void drawNumber(GL10 gl, int value, int digits, int left, int y) {
		String s = String.format("%0" + Math.max(digits, 1) + "d", value);
		for (int i = 0; i < s.length(); i++) {
			GLHelper.draw(gl, MyRenderer.tp1, MyRenderer.tp1.getFrame("num_" + s.charAt(i) + ".png"),
					left + DIGIT_W * i + DIGIT_W / 2, y, DIGIT_W, DIGIT_H, 0f, 1f, GLAnimationTarget.BLEND.ALPHA);
		}
	}
}
