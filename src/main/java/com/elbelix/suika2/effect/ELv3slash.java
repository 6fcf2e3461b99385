/*
 * Plays lv3_slash.png as three chained steps that move down the line x=320 from y=180 to y=680
 * while its size values change. All three steps run in one GLSequence built in the constructor.
 * start() begins the sequence and draw() renders it each frame from the passed time. A private
 * helper starts a second sequence once a stored time has passed.
 */
package com.elbelix.suika2.effect;

import android.graphics.Point;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.opengl.GLSequence;
import jp.co.weldero.app.texture.TexturePacker;

/*****************************************************************************************************************
 * スラッシュエフェクト
 * CLASS : ELv3slash
 *****************************************************************************************************************/
public class ELv3slash extends Effect {
	public static final String TAG = "ELv3slash";

	private long m_ctime;

	public Point ORG = new Point(320,180);
	public Point S_lv3_slash = new Point(251,818);
	public Point S_lv2_flash2 = new Point(444,444);

	public Point ORG2 = new Point(320,480);
	public Point S_lv3_shuchusen = new Point(639,959);

	private GLSequence sq1;
	private GLSequence sq2;

	/**
	 * A value of -1 means no delayed start is pending.
	 */
	private long d_ctime1 = -1;


	public ELv3slash() {


		TexturePacker tp = MyRenderer.tp2;
		String fn = "lv3_slash.png";
		{
			float time = 0.05f;

			// These are sizes truncated by the int cast: 251*0.5 gives 125, 251*1.2 gives 301,
			// 818*0.5 gives 409 and 818*1.2 gives 981.
			int[] s = {(int)(S_lv3_slash.x * 0.5), (int)(S_lv3_slash.x * 1.2) ,(int)(S_lv3_slash.y * 0.5), (int)(S_lv3_slash.y * 1.2)};
			// The step rectangles chain vertically from 180–280 to 280–580 to 580–680, and each
			// one starts where the previous one ends.
			Rect rx = new Rect(ORG.x, ORG.y, ORG.x, ORG.y+100);
			GLAnimationTarget at1 = GLHelper.CreateGLAnimationTarget(tp, fn, time, rx, s, 0, 0, 1f,1f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);

			Rect ry = new Rect(ORG.x, ORG.y+100, ORG.x, ORG.y+400);
			int[] r = {(int)(S_lv3_slash.x * 1.2), (int)(S_lv3_slash.x * 1.0) ,(int)(S_lv3_slash.y * 1.2), (int)(S_lv3_slash.y * 1.0)};
			GLAnimationTarget at2 = GLHelper.CreateGLAnimationTarget(tp, fn, time, ry, r, 0, 0, 1f,1f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);

			Rect rz = new Rect(ORG.x, ORG.y+400, ORG.x, ORG.y+500);
			// The final step narrows the first value to 25 (251*0.1) and stretches the second pair
			// to 1227 (818*1.5). It also passes 0f as its last argument where the other steps pass
			// 1f.
			int[] t = {(int)(S_lv3_slash.x * 1.0), (int)(S_lv3_slash.x * 0.1) ,(int)(S_lv3_slash.y * 1.0), (int)(S_lv3_slash.y * 1.5)};
			GLAnimationTarget at3 = GLHelper.CreateGLAnimationTarget(tp, fn, time, rz, t, 0, 0, 1f, 0f);
			at3.setStartDrawFlag(false);
			at3.setEndDrawFlag(false);

			sq1 = new GLSequence();
			sq1.add(at1);
			sq1.add(at2);
			sq1.add(at3);
		}

	}


	@Override
	public void start() {
		Log.v(TAG,"start");
        sq1.start();
	}

	@Override
	public void draw(GL10 gl, long ctime) {
        sq1.draw(gl, ctime);
	}



	// 指定時刻を過ぎたら sq2 を開始する
	private void dalay(long ctime){
		m_ctime=ctime;
		// After firing, the stored time is reset to -1 so that later frames don't start sq2 again.
		if(d_ctime1 != -1 && ctime > d_ctime1) {
			sq2.start();
			d_ctime1 = -1;
		}
	}

}
