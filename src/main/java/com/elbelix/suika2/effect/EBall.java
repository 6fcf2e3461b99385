/*
 * Builds two animations from texture packer tp1 and uses an int state to pick which one to draw: 0
 * draws nothing, 1 (set by start or startDT) draws at_suika, and 2 (set only through setState)
 * draws ball_on. Both start methods start both animations at once, though ball_on is drawn only in
 * state 2.
 */
package com.elbelix.suika2.effect;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;

public class EBall extends Effect {
	private static final String TAG = "EBall";
	private int state;

	public Point ORG1 = new Point(320, 180);
	public Point Ball_On = new Point(320, 180);
	public Point ballSize = new Point(142, 142);
	public int[] F_SUIKA1;
	public int[] F_SUIKA2;
	public boolean moveFlg;
	public int count;

	public GLAnimationTarget at_suika;
	public GLAnimationTarget ball_on;

	public EBall(int c) {
		F_SUIKA1 = new int[] {
				ORG1.x,
				ORG1.y,
				0,
				ballSize.x,
				ballSize.y
		};

		F_SUIKA2 = new int[] {
				ORG1.x,
				ORG1.y,
				0,
				ballSize.x,
				ballSize.y
		};
		state = 0;

		{

			// The texture number is c plus 3, written in two digits, so c = 0 picks
			// twist_cute_03.png.
			String tex_name = String.format("twist_cute_%02d.png", c+3);
			float delay = 2.0f;
			float sroll = 0.0f;
			float troll = 0.0f;
			// With ORG1 at (320, 180) this gives left 720, top 180, right -80, bottom 180.
			Rect win_rect = new Rect(320 + ORG1.x + 80, ORG1.y, -80, ORG1.y);
			int[] area = new int[]{(int) (1.0 * ballSize.x), (int) (1.0 * ballSize.x), (int) (1.0 * ballSize.y), (int) (1.0 * ballSize.y)};
			at_suika = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, tex_name, delay, win_rect, area, sroll, troll, 1.0f, 1.0f);
			at_suika.setStartDrawFlag(false);
			at_suika.setEndDrawFlag(false);
		}
		{
			float delay = 0.3f;
			float sroll = 0.0f;
			float troll = 0.0f;
			String tex_name = "btn_on.png";
			Rect win_rect = new Rect(0+Ball_On.x,0+Ball_On.y,0+Ball_On.x,0+Ball_On.y);
			// 1.8 times 142 is 255.6, which the int cast truncates to 255, so the area is {142,
			// 255, 142, 255}; the at_suika area above is 142 in all four places.
			int[] area = new int[]{(int)(1.0*ballSize.x),(int)(1.8*ballSize.x),(int)(1.0*ballSize.y),(int)(1.8*ballSize.y)};
			ball_on = GLHelper.CreateGLAnimationTarget(MyRenderer.tp1, tex_name,delay, win_rect, area, sroll, troll, 1.0f,0.0f);
			ball_on.setStartDrawFlag(false);
			ball_on.setEndDrawFlag(false);
		}
		state = 0;
		moveFlg = false;
	}
	public void startDT(float dt){
		Log.v(TAG, "startDT" + dt);
		state = 1;
		// Only at_suika gets the dt offset; ball_on is started with no offset.
		at_suika.StartAnimationDT(dt);
		ball_on.StartAnimation();
	}

	@Override
	public void start() {
		state = 1;
		at_suika.StartAnimation();
		ball_on.StartAnimation();
	}

	public void setState(int s){
		state = s;
	}
	public void setMoveFlg(boolean moveFlg){
		this.moveFlg = moveFlg;
	}

	@Override
	public void draw(GL10 gl, long ctime) {
		switch (state) {
			case 0:
				break;
			case 1:
				at_suika.draw(gl, ctime);
				break;
			case 2:
				// moveFlg is cleared on every frame drawn in state 2, so a setMoveFlg(true) made
				// in this state lasts only until the next draw.
				moveFlg = false;
				ball_on.draw(gl, ctime);
				break;
		}
	}
}
