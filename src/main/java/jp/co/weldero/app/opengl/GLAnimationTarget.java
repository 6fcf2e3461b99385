package jp.co.weldero.app.opengl;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.texture.TexturePacker;

/**
 * A sprite that goes from (path.left, path.top) to (path.right, path.bottom) in a given number of
 * seconds, while its size, rotation and alpha go linearly from the first value to the second.
 */
public class GLAnimationTarget {
	public enum BLEND {
		ALPHA,
		PNG_ALPHA,
		ADD,
	}

	private final TexturePacker tp;
	private final float[] uv;
	private final float time;
	private final Rect path;
	private final int[] size;
	private final float rot0, rot1, alpha0, alpha1;
	private BLEND blend = BLEND.ALPHA;
	private boolean startDrawFlag;
	private boolean endDrawFlag;
	private AnimationListenerInterface listener;

	/** X of the current centre in GL space; changes only while running. */
	public float mCurrentX;
	private float duration;
	private boolean pending;
	private boolean running;
	boolean ended;
	private long startTime;

	GLAnimationTarget(TexturePacker tp, String name, float time, Rect path, int[] size, float rot0, float rot1,
			float alpha0, float alpha1) {
		this.tp = tp;
		this.uv = tp.getFrame(name);
		this.time = time;
		this.path = path;
		this.size = size;
		this.rot0 = rot0;
		this.rot1 = rot1;
		this.alpha0 = alpha0;
		this.alpha1 = alpha1;
	}

	public void setStartDrawFlag(boolean f) {
		startDrawFlag = f;
	}

	public void setEndDrawFlag(boolean f) {
		endDrawFlag = f;
	}

	public void setBlend(BLEND b) {
		blend = b;
	}

	public void setAnimationListener(AnimationListenerInterface l) {
		listener = l;
	}

	/** (Re)starts with its own duration at the next draw. */
	public void StartAnimation() {
		StartAnimationDT(time);
	}

	/** (Re)starts lasting dt seconds at the next draw. */
	public void StartAnimationDT(float dt) {
		duration = dt;
		pending = true;
		running = false;
		ended = false;
	}

	public void draw(GL10 gl, long ctime) {
		if (pending) {
			pending = false;
			running = true;
			startTime = ctime;
			if (listener != null) {
				listener.onAnimationStart();
			}
		}
		if (running) {
			float t = duration <= 0f ? 1f : (ctime - startTime) / (duration * 1000f);
			mCurrentX = GLHelper.glX(path.left + (path.right - path.left) * Math.min(t, 1f));
			if (t < 1f) {
				drawAt(gl, t);
				return;
			}
			running = false;
			ended = true;
			if (listener != null) {
				listener.onAnimationEnd();
			}
		}
		if (ended ? endDrawFlag : startDrawFlag) {
			drawAt(gl, ended ? 1f : 0f);
		}
	}

	private void drawAt(GL10 gl, float t) {
		GLHelper.draw(gl, tp, uv, path.left + (path.right - path.left) * t, path.top + (path.bottom - path.top) * t,
				size[0] + (size[1] - size[0]) * t, size[2] + (size[3] - size[2]) * t, rot0 + (rot1 - rot0) * t,
				alpha0 + (alpha1 - alpha0) * t, blend);
	}
}
