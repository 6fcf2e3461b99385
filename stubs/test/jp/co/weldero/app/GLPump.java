/*
 * Stand-in for the GPU and the GL thread, which Robolectric lacks. A GL10 made with
 * java.lang.reflect.Proxy hands out texture ids and records each glDrawArrays with its bound
 * texture, alpha, corner positions and texture coordinates, and keeps the viewport; everything else is
 * ignored. The pump calls the renderer as the GL thread would, with the GL view's size and 16 ms of
 * Robolectric's clock per frame, and passes taps, where their point is drawn, and keys to the views.
 */
package jp.co.weldero.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.texture.TexturePacker;

public class GLPump {
	/** One recorded glDrawArrays: texture id, alpha, 4 corners (x, y in GL space), 4 texture coordinates. */
	public static class Draw {
		public final int tex;
		public final float alpha;
		public final float[] xy = new float[8];
		public final float[] uv = new float[8];

		Draw(int tex, float alpha, FloatBuffer v, FloatBuffer t) {
			this.tex = tex;
			this.alpha = alpha;
			v.duplicate().position(0).get(xy);
			t.duplicate().position(0).get(uv);
		}
	}

	public final BaseActivity activity;
	/** The draws of the last frame. */
	public final List<Draw> draws = new ArrayList<Draw>();
	public final GL10 gl;
	private int textures;
	private int bound;
	private int[] viewport = new int[4];
	private float alpha;
	private FloatBuffer vertices;
	private FloatBuffer texcoords;

	public GLPump(BaseActivity activity) {
		this.activity = activity;
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, m, a) -> {
					switch (m.getName()) {
					case "glGenTextures":
						int[] ids = (int[]) a[1];
						for (int i = 0; i < (int) a[0]; i++) {
							ids[(int) a[2] + i] = ++textures;
						}
						break;
					case "glBindTexture":
						bound = (int) a[1];
						break;
					case "glViewport":
						viewport = new int[] { (int) a[0], (int) a[1], (int) a[2], (int) a[3] };
						break;
					case "glColor4f":
						alpha = (float) a[3];
						break;
					case "glVertexPointer":
						vertices = (FloatBuffer) a[3];
						break;
					case "glTexCoordPointer":
						texcoords = (FloatBuffer) a[3];
						break;
					case "glDrawArrays":
						draws.add(new Draw(bound, alpha, vertices, texcoords));
						break;
					}
					return null;
				});
		activity.mRenderer.onSurfaceCreated(gl, null);
		activity.mRenderer.onSurfaceChanged(gl, activity.mGLView.getWidth(), activity.mGLView.getHeight());
	}

	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		draws.clear();
		activity.mRenderer.onDrawFrame(gl);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Whether the last frame drew frame name of tp unturned at o's centre and size ({x, y, 0, w, h}). */
	public boolean drew(TexturePacker tp, String name, int[] o) {
		float[] f = tp.getFrame(name);
		for (Draw d : draws) {
			if (d.tex == tp.texId && d.uv[0] == f[0] && d.uv[1] == f[1] && d.uv[6] == f[2] && d.uv[7] == f[3]
					&& Math.abs(x(d, 0) + x(d, 6) - 2 * o[0]) < 2 && Math.abs(y(d, 0) + y(d, 6) - 2 * o[1]) < 2
					&& Math.abs(x(d, 6) - x(d, 0) - o[3]) < 1 && Math.abs(y(d, 6) - y(d, 0) - o[4]) < 1) {
				return true;
			}
		}
		return false;
	}

	/** Virtual-screen x, y of corner i/2 of a draw. */
	public static float x(Draw d, int i) {
		return d.xy[i] * 320 + 320;
	}

	public static float y(Draw d, int i) {
		return 480 - d.xy[i + 1] * 320;
	}

	/** A tap (down, up) on the GL view where virtual-screen point (cx, cy) is drawn. */
	public void tap(float cx, float cy) {
		float x = viewport[0] + cx / 640 * viewport[2];
		float y = activity.mGLView.getHeight() - viewport[1] - (960 - cy) / 960 * viewport[3];
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			activity.mGLView.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	public void tap(int[] o) {
		tap(o[0], o[1]);
	}

	/** The back key, pressed and released. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
