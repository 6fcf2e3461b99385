/*
 * Sprite with a fixed centre and size in the 640x960 virtual screen; its atlas frame is looked up
 * once on construction, and each draw renders it unrotated and fully opaque with plain alpha
 * blending.
 */
package jp.co.weldero.app.opengl;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.texture.TexturePacker;

/**
 * A sprite that stays in place.
 */
public class GLFixObj {
	private final TexturePacker tp;
	private final float[] uv;
	private final int x, y, w, h;

	public GLFixObj(TexturePacker tp, String name, int x, int y, int w, int h) {
		this.tp = tp;
		this.uv = tp.getFrame(name);
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void draw(GL10 gl, long ctime) {
		GLHelper.draw(gl, tp, uv, x, y, w, h, 0f, 1f, GLAnimationTarget.BLEND.ALPHA);
	}
}
