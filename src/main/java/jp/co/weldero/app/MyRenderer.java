/*
 * GL callbacks for the game's surface: the constructor decodes and parses three atlases into
 * static fields, each new surface uploads them and sets a fixed 2:3 projection, and every frame is
 * cleared and passed to MainProc with the current uptime.
 */
package jp.co.weldero.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.state.MainProc;
import jp.co.weldero.app.texture.TexturePacker;

/**
 * Keeps the atlases and hands each frame to MainProc.
 */
public class MyRenderer implements GLSurfaceView.Renderer {
	public static TexturePacker tp1;
	public static TexturePacker tp2;
	public static TexturePacker tp3;

	public MyRenderer(Context context) {
		tp1 = new TexturePacker(context, Global.resid1, Global.plist1);
		tp2 = new TexturePacker(context, Global.resid2, Global.plist2);
		tp3 = new TexturePacker(context, Global.resid_info, Global.plist3);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface brings a new GL context without the old textures, so all three atlases are
		// uploaded again.
		tp1.load(gl);
		tp2.load(gl);
		tp3.load(gl);
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// the whole surface, as the touch mapping and the banner assume
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Two units wide by three tall matches the 640x960 virtual screen, so GLHelper maps 320
		// virtual pixels to one unit on both axes.
		gl.glOrthof(-1f, 1f, -1.5f, 1.5f, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		MainProc.draw(gl, SystemClock.uptimeMillis());
	}

	/** false stops the key's dispatch. */
	public boolean dispatchKeyEvent(KeyEvent e) {
		return MainProc.key(e);
	}
}
