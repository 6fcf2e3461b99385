/*
 * Builds a three-step zoom animation of lv3_shuchusen.png anchored at ORG2 and plays it through
 * one GLSequence. The constructor creates the steps and queues them in order. start() begins the
 * sequence, and draw() must then be called each frame with the current time, which the sequence
 * uses to render the current step.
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

/*****************************************************************************************************************
 * 集中線エフェクト
 * CLASS : ELv3shuchusen
 *****************************************************************************************************************/
public class ELv3shuchusen extends Effect {
	public static final String TAG = "ELv3shuchusen";
	
	/**
	 * This is the anchor point for every step. Each Rect built from it has left equal to right and
	 * top equal to bottom, so all three steps sit on this single point.
	 */
	public Point ORG2 = new Point(320,480);
	public Point S_lv3_shuchusen = new Point(639,959);



	private GLSequence sq1;
	private GLSequence sq2;

	public ELv3shuchusen() {


		String fn = "lv3_shuchusen.png";
		{
			float time = 0.05f;
			Rect rx = new Rect(ORG2.x, ORG2.y, ORG2.x, ORG2.y);
			// These are four values scaled from the image size and truncated by the int cast:
			// 639*1.1 gives 702, 639*1.2 gives 766, 959*1.1 gives 1054 and 959*1.2 gives 1150.
			int[] s = {(int)(S_lv3_shuchusen.x * 1.1), (int)(S_lv3_shuchusen.x * 1.2) ,(int)(S_lv3_shuchusen.y * 1.1), (int)(S_lv3_shuchusen.y * 1.2)};
			GLAnimationTarget at1 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, fn, time, rx, s, -10, 10, 0.5f,0.5f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);

			time = 0.10f;

			Rect ry = new Rect(ORG2.x, ORG2.y, ORG2.x, ORG2.y);
			// This step uses the same factors as the first with each pair swapped (1.2 before 1.1)
			// and the -10/10 pair negated, so it runs the first step's values in reverse over
			// twice the time.
			int[] r = {(int)(S_lv3_shuchusen.x * 1.2), (int)(S_lv3_shuchusen.x * 1.1) ,(int)(S_lv3_shuchusen.y * 1.2), (int)(S_lv3_shuchusen.y * 1.1)};
			GLAnimationTarget at2 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, fn, time, ry, r, 10, -10, 0.5f,0.5f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);

			time = 0.10f;
			Rect rz = new Rect(ORG2.x, ORG2.y, ORG2.x, ORG2.y);
			int[] t = {(int)(S_lv3_shuchusen.x * 1.1), (int)(S_lv3_shuchusen.x * 1.2) ,(int)(S_lv3_shuchusen.y * 1.1), (int)(S_lv3_shuchusen.y * 1.2)};
			// This step repeats the first step's values, except that the last argument is 0f
			// instead of 0.5f.
			GLAnimationTarget at3 = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, fn, time, rz, t, -10, 10, 0.5f, 0f);
			at3.setStartDrawFlag(false);
			at3.setEndDrawFlag(false);

			// The sequence plays steps in the order they are added.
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

}
