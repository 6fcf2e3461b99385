/*
 * Plays a two-layer flash centred on ORG. sq1 starts at once, and sq2, drawn with additive
 * blending, starts 100 later. start sets the mark from the last frame time, and dalay, called from
 * draw, fires sq2 on the first frame after that mark.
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

public class ELv2flash extends Effect{
	
	public static final String TAG = "ELv2flash";
	
	public Point ORG = new Point(320, 830);
	
	public Point S_lv2_flash1 = new Point(488, 488);
	public Point S_lv2_flash2 = new Point(444, 444);
	
	private GLSequence sq1;
	private GLSequence sq2;
	
	private long m_ctime;
	private long d_ctime1 = -1L;

	public ELv2flash() {
		super();

		TexturePacker tp = MyRenderer.tp2;
		GLAnimationTarget at1;
		GLAnimationTarget at2;

		float deg = 0.0f;

		float time = 0.05f;
		String filename = "lv2_flash1.png";

		// Every Rect here has both points at ORG (320, 830), so the flash stays in place and only
		// its size changes: flash1 grows from 244 to 488, then holds at 488 in the closing step,
		// which passes 0 as its last argument.
		Rect r1 = new Rect(ORG.x, ORG.y, ORG.x, ORG.y);
		int[] s1 = {
				(int)(S_lv2_flash1.x * 0.5),
				(int)(S_lv2_flash1.x * 1.0),
				(int)(S_lv2_flash1.y * 0.5),
				(int)(S_lv2_flash1.y * 1.0),
		};
		at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r1, s1, deg, deg, 1.0f, 1.0f);
		at1.setStartDrawFlag(false);
		at1.setEndDrawFlag(false);

		Rect r2 = new Rect(ORG.x, ORG.y, ORG.x, ORG.y);
		int[] s2 = {
				(int)(S_lv2_flash1.x * 1.0),
				(int)(S_lv2_flash1.x * 1.0),
				(int)(S_lv2_flash1.y * 1.0),
				(int)(S_lv2_flash1.y * 1.0),
		};
		at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r2, s2, deg, deg, 1.0f, 0);
		at2.setStartDrawFlag(false);
		at2.setEndDrawFlag(false);

		sq1 = new GLSequence();
		sq1.add(at1);
		sq1.add(at2);

		time = 0.05f;
		deg = 0.0f;
		filename = "lv2_flash2.png";

		Rect r3 = new Rect(ORG.x, ORG.y, ORG.x, ORG.y);
		// The flash2 factors 0.5 to 2 on a 444 base give 222 to 888; the next step then grows it
		// from 888 to 1776.
		int[] s3 = {
				(int)(S_lv2_flash2.x * 0.5),
				(int)(S_lv2_flash2.x * 2),
				(int)(S_lv2_flash2.y * 0.5),
				(int)(S_lv2_flash2.y * 2),
		};
		at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r3, s3, deg, deg, 1.0f, 1.0f);
		at1.setStartDrawFlag(false);
		at1.setEndDrawFlag(false);
		at1.setBlend(GLAnimationTarget.BLEND.ADD);

		Rect r4 = new Rect(ORG.x, ORG.y, ORG.x, ORG.y);
		int[] s4 = {
				(int)(S_lv2_flash2.x * 2),
				(int)(S_lv2_flash2.x * 4),
				(int)(S_lv2_flash2.y * 2),
				(int)(S_lv2_flash2.y * 4),
		};
		at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r4, s4, deg, deg, 1.0f, 0);
		at2.setStartDrawFlag(false);
		at2.setEndDrawFlag(false);
		at2.setBlend(GLAnimationTarget.BLEND.ADD);

		sq2 = new GLSequence();
		sq2.add(at1);
		sq2.add(at2);
	}



	@Override
	public void start() {
		Log.v(TAG, "start");
		sq1.start();
		// d_ctime1 starts at -1 from its initializer, so dalay starts nothing until this mark is
		// set.
		d_ctime1 = m_ctime + 100L;
	}
	
	
	@Override
	public void draw(GL10 gl, long ctime) {
		
		dalay(ctime);
		
		sq1.draw(gl, ctime);
		sq2.draw(gl, ctime);
		
	}


	/**
	 * Fires sq2 once, on the first frame strictly after the mark, then resets the mark to -1.
	 */
	private void dalay(long ctime) {
		
		m_ctime = ctime;
		
		if(d_ctime1 != -1L) {
			if (ctime > d_ctime1) {
				sq2.start();
				d_ctime1 = -1L;
			}
		}
	}


}
