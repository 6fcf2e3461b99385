package jp.co.weldero.app.opengl;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Targets played one after another; each starts at the ctime at which the one before ends.
 */
public class GLSequence {
	private final ArrayList<GLAnimationTarget> list = new ArrayList<GLAnimationTarget>();
	private int cur = -1;

	public void add(GLAnimationTarget target) {
		list.add(target);
	}

	public void start() {
		cur = 0;
		list.get(0).StartAnimation();
	}

	public void draw(GL10 gl, long ctime) {
		if (cur < 0) {
			return;
		}
		GLAnimationTarget t = list.get(cur);
		t.draw(gl, ctime);
		while (t.ended && cur + 1 < list.size()) {
			t = list.get(++cur);
			t.StartAnimation();
			t.draw(gl, ctime);
		}
	}
}
