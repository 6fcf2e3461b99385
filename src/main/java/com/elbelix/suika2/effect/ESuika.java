/*
 * Shows one of two fixed images, usu.png or usu2.png, at ORG1 according to an integer state.
 * start() and startDT() set state 1, and setState() can set any value. draw() reads the state each
 * frame. State 2 draws the first image for a single frame and then switches itself to 3, which
 * draws the second image from then on.
 */
package com.elbelix.suika2.effect;

import android.graphics.Point;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;

/*****************************************************************************************************************
 * CLASS : ESuika
 *****************************************************************************************************************/
public class ESuika extends Effect {
	private static final String TAG 	= "ESuika";
	
	public Point ORG1= new Point(240,884);
	public Point S_suika1 = new Point(372,284);
	/**
	 * Field initializers run in declaration order, so ORG1 and S_suika1 must stay above these
	 * arrays. Each array holds x, y, a zero and then the S_suika1 pair. The two arrays are
	 * identical, so both images share the same values.
	 */
	public int[] F_SUIKA1={
				ORG1.x,ORG1.y,
				0,
			    S_suika1.x,S_suika1.y
			};
	public int[] F_SUIKA2={
				ORG1.x,ORG1.y,
				0,
			    S_suika1.x,S_suika1.y
			};

	/******************************************************************************/
	/** 変数        															  */
	/******************************************************************************/

	private int state;
	public int count;



	private GLFixObj fob_suika1;
	private GLFixObj fob_suika2;


	public ESuika() {

		String fn = "usu.png";

		this.state = 0;
		{

			this.fob_suika1 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, fn, F_SUIKA1[0], F_SUIKA1[1], F_SUIKA1[2], F_SUIKA1[3], F_SUIKA1[4]);

			fn = "usu2.png";
			this.fob_suika2 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, fn, F_SUIKA2[0], F_SUIKA2[1], F_SUIKA2[2], F_SUIKA2[3], F_SUIKA2[4]);




		}

		this.state = 0;
	}



	/**
	 * dt is only written to the log; otherwise this does the same as start().
	 */
	public void startDT(float dt) {
		Log.v(TAG, "startDT" + dt);
		this.state = 1;
	}

	@Override
	public void start() {
		this.state = 1;
	}

	public void setState(int s) {
		this.state = s;
	}

	@Override
	public void draw(GL10 gl, long ctime) {

		// Any state outside 0–3 matches no case and draws nothing.
		switch (this.state) {
		case 0:
			break;
		case 1:
			fob_suika1.draw(gl,ctime);

			break;
		case 2:

			this.fob_suika1.draw(gl,ctime);
			this.state=3;
			break;

		case 3:

			this.fob_suika2.draw(gl,ctime);
			break;

		}


	}

}
