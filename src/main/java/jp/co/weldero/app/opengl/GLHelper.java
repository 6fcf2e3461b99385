package jp.co.weldero.app.opengl;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.texture.TexturePacker;

/**
 * Sprites in the 640x960 virtual screen (y down), placed by centre and size, drawn as one
 * textured quad in GL's -1..1 x -1.5..1.5 space.
 */
public class GLHelper {
	private static final FloatBuffer vertices = floats();
	private static final FloatBuffer texcoords = floats();

	private static FloatBuffer floats() {
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public static GLFixObj CreateMyFixObjINT(TexturePacker tp, String name, int x, int y, int z, int w, int h) {
		return new GLFixObj(tp, name, x, y, w, h);
	}

	/**
	 * @param s {w0, w1, h0, h1}; r holds the start point (left, top) and end point (right, bottom).
	 */
	public static GLAnimationTarget CreateGLAnimationTarget(TexturePacker tp, String name, float time, Rect r, int[] s,
			float rot0, float rot1, float alpha0, float alpha1) {
		return new GLAnimationTarget(tp, name, time, r, s, rot0, rot1, alpha0, alpha1);
	}

	/** X of GL space for a virtual-screen x. */
	public static float glX(float x) {
		return (x - 320f) / 320f;
	}

	/**
	 * Draws frame uv of tp centred at (x, y), w by h pixels, turned rot degrees, with alpha.
	 */
	public static void draw(GL10 gl, TexturePacker tp, float[] uv, float x, float y, float w, float h, float rot,
			float alpha, GLAnimationTarget.BLEND blend) {
		float cx = glX(x);
		float cy = (480f - y) / 320f;
		float hw = w / 640f;
		float hh = h / 640f;
		float cos = (float) Math.cos(Math.toRadians(rot));
		float sin = (float) Math.sin(Math.toRadians(rot));
		float[] corners = { -hw, hh, -hw, -hh, hw, hh, hw, -hh };
		vertices.clear();
		for (int i = 0; i < 8; i += 2) {
			vertices.put(cx + corners[i] * cos - corners[i + 1] * sin);
			vertices.put(cy + corners[i] * sin + corners[i + 1] * cos);
		}
		vertices.position(0);
		texcoords.clear();
		texcoords.put(uv[0]).put(uv[1]).put(uv[0]).put(uv[3]).put(uv[2]).put(uv[1]).put(uv[2]).put(uv[3]);
		texcoords.position(0);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, tp.texId);
		switch (blend) {
		case ALPHA:
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(1f, 1f, 1f, alpha);
			break;
		case PNG_ALPHA:
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(alpha, alpha, alpha, alpha);
			break;
		case ADD:
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			gl.glColor4f(1f, 1f, 1f, alpha);
			break;
		}
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texcoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
