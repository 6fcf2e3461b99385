package jp.co.weldero.app.game;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * ゲームの基底クラス。MainProc が PLAY の間 draw / touch / key を渡す。
 */
public abstract class Game {
	public abstract void start();
	public abstract void next();
	public abstract void end();
	public abstract void startEffect(int effect);
	public abstract void startCOMB(int komagosu);
	public abstract void updateScore(int point);
	public abstract void draw(GL10 gl10, long ctime);
	public abstract void touch(MotionEvent e, float cx, float cy);
	/** false stops the key's dispatch. */
	public abstract boolean key(KeyEvent e);
	public abstract void init();
}
