/*
 * Builds a splash effect out of eight sprite sequences taken from the texture packer
 * MyRenderer.tp2 and starts them in two waves. The constructor builds every sequence up front.
 * Each sequence is a chain of animation targets in which each target's first point and first size
 * factors equal the previous target's last ones. start launches sq1 to sq3 and schedules the other
 * five. draw must then run every frame, because dalay inside it records the frame time and starts
 * sq4 to sq8 once that time passes the scheduled mark.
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

public class ELv1sibuki extends Effect{
	
	public static final String TAG = "ELv1sibuki";

	/**
	 * Launch points of the first wave: sq1 starts from ORG1, sq2 from ORG2 and sq3 from ORG3.
	 */
	public Point ORG1 = new Point(295, 860);
	public Point ORG2 = new Point(345, 840);
	public Point ORG3 = new Point(310, 820);
	
	/**
	 * Base sprite sizes that the size arrays scale: sibuki1 is used by sq1 and sq2, sibuki2 by
	 * sq3, sibuki3 by sq4 and sq5, and sibuki4 by sq6 to sq8.
	 */
	public Point S_lv1_sibuki1 = new Point(94, 150);
	public Point S_lv1_sibuki2 = new Point(65, 127);
	public Point S_lv1_sibuki3 = new Point(111, 84);
	public Point S_lv1_sibuki4 = new Point(115, 89);
	
	private GLSequence sq1;
	private GLSequence sq2;
	private GLSequence sq3;
	private GLSequence sq4;
	private GLSequence sq5;
	private GLSequence sq6;
	private GLSequence sq7;
	private GLSequence sq8;
	
	/**
	 * Time of the latest frame passed to draw; start reads it to place the second-wave mark.
	 */
	private long m_ctime;
	/**
	 * Frame time after which dalay starts sq4 to sq8; -1 means no start is pending.
	 */
	private long d_ctime1;
	
	/**
	 * These are declared after the sequence fields, but all field initializers run before the
	 * constructor body, so ORG4 and ORG6 are set when the blocks below read them.
	 */
	public Point ORG4 = new Point(300, 860);
	public Point ORG6 = new Point(320, 860);


	public ELv1sibuki() {
		super();
		
		TexturePacker tp = MyRenderer.tp2;
		GLAnimationTarget at1;
		GLAnimationTarget at2;
		GLAnimationTarget at3;

		d_ctime1 = -1L;
		

		{
			// Each Rect holds two points: (x1, y1) is where the chain currently stands and (x2,
			// y2) becomes the next target's (x1, y1). With ORG1 at (295, 860), x moves left by 0.8
			// per unit of rise, giving (247, 800), then (151, 680), then (55, 560).
			int all = 60;
			
			float deg = 30.0f;
			
			float time = 0.05f;
			String filename = "lv1_sibuki1.png";
			int x1, y1, x2, y2;
			Rect r;
			int[] s;
			
			x1 = ORG1.x;
			y1 = ORG1.y;
			x2 = (int)(ORG1.x - all * 0.8f);
			y2 = ORG1.y - all;
			r = new Rect(x1, y1, x2, y2);
			// Sizes are {x from, x to, y from, y to} as factors of the base, truncated by the
			// cast: 94×150 at 0.1 to 1.0 gives {9, 94, 15, 150}.
			s = new int[] {
					(int)(S_lv1_sibuki1.x * 0.1),
					(int)(S_lv1_sibuki1.x * 1.0),
					(int)(S_lv1_sibuki1.y * 0.1),
					(int)(S_lv1_sibuki1.y * 1.0),
			};
			
			at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);
			
			x1 = (int)(ORG1.x - all * 0.8f);
			y1 = ORG1.y - all;
			x2 = (int)(ORG1.x - 180 * 0.8f);
			y2 = ORG1.y - 180;
			r = new Rect(x1, y1, x2, y2);
			// Picks up at factor 1.0, where the previous target ended, and grows to 169 wide (1.8)
			// and 420 high (2.8).
			s = new int[] {
					(int)(S_lv1_sibuki1.x * 1.0),
					(int)(S_lv1_sibuki1.x * 1.8),
					(int)(S_lv1_sibuki1.y * 1.0),
					(int)(S_lv1_sibuki1.y * 2.8),
			};

			
			at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);

			x1 = (int)(ORG1.x - 180 * 0.8f);
			y1 = ORG1.y - 180;
			x2 = (int)(ORG1.x - 300 * 0.8f);
			y2 = ORG1.y - 300;
			r = new Rect(x1, y1, x2, y2);
			// In the last step x shrinks back from 169 to 9 while y keeps growing from 420 to 525.
			s = new int[] {
					(int)(S_lv1_sibuki1.x * 1.8),
					(int)(S_lv1_sibuki1.x * 0.1),
					(int)(S_lv1_sibuki1.y * 2.8),
					(int)(S_lv1_sibuki1.y * 3.5),
			};
			
			// Only the final target of each chain passes 0 as the last argument; the earlier
			// targets pass 1.
			at3 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 0.0f);
			at3.setStartDrawFlag(false);
			at3.setEndDrawFlag(false);
			
			
			// Targets are added in chain order, so each one's first values match the one added
			// before it.
			sq1 = new GLSequence();
			sq1.add(at1);
			sq1.add(at2);
			sq1.add(at3);
		}
		
		
		{
			// Mirror of sq1 from ORG2 at (345, 840), with the x offsets added and the angle
			// negated: (393, 780), then (489, 660), then (585, 540).
			int all = 60;
			
			float deg = -30.0f;
			
			float time = 0.05f;
			String filename = "lv1_sibuki1.png";
			int x1, y1, x2, y2;
			Rect r;
			int[] s;
			
			x1 = ORG2.x;
			y1 = ORG2.y;
			x2 = (int)(ORG2.x + all * 0.8f);
			y2 = ORG2.y - all;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki1.x * 0.1),
					(int)(S_lv1_sibuki1.x * 1.0),
					(int)(S_lv1_sibuki1.y * 0.1),
					(int)(S_lv1_sibuki1.y * 1.0),
			};
			
			at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);
			
			x1 = (int)(ORG2.x + all * 0.8f);
			y1 = ORG2.y - all;
			x2 = (int)(ORG2.x + 180 * 0.8f);
			y2 = ORG2.y - 180;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki1.x * 1.0),
					(int)(S_lv1_sibuki1.x * 1.8),
					(int)(S_lv1_sibuki1.y * 1.0),
					(int)(S_lv1_sibuki1.y * 2.8),
			};
			
			at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);

			x1 = (int)(ORG2.x + 180 * 0.8f);
			y1 = ORG2.y - 180;
			x2 = (int)(ORG2.x + 300 * 0.8f);
			y2 = ORG2.y - 300;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki1.x * 1.8),
					(int)(S_lv1_sibuki1.x * 0.1),
					(int)(S_lv1_sibuki1.y * 2.8),
					(int)(S_lv1_sibuki1.y * 3.5),
			};
			
			at3 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 0.0f);
			at3.setStartDrawFlag(false);
			at3.setEndDrawFlag(false);
			

			sq2 = new GLSequence();
			sq2.add(at1);
			sq2.add(at2);
			sq2.add(at3);
		}
		
		
		{
			// Near-vertical jet from ORG3 at (310, 820): x shifts only 0.1 per unit of rise,
			// giving (316, 760), (328, 640) and (340, 520), using the smaller 65×127 base.
			int all = 60;
			float deg = 10.0f;
			
			float time = 0.05f;
			String filename = "lv1_sibuki2.png";
			int x1, y1, x2, y2;
			Rect r;
			int[] s;
			
			x1 = ORG3.x;
			y1 = ORG3.y;
			x2 = (int)(ORG3.x + all * 0.1f);
			y2 = ORG3.y - all;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki2.x * 0.1),
					(int)(S_lv1_sibuki2.x * 1.0),
					(int)(S_lv1_sibuki2.y * 0.1),
					(int)(S_lv1_sibuki2.y * 1.0),
			};
			

			at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);
			
			x1 = (int)(ORG3.x + all * 0.1f);
			y1 = ORG3.y - all;
			x2 = (int)(ORG3.x + 180 * 0.1f);
			y2 = ORG3.y - 180;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki2.x * 1.0),
					(int)(S_lv1_sibuki2.x * 1.8),
					(int)(S_lv1_sibuki2.y * 1.0),
					(int)(S_lv1_sibuki2.y * 2.8),
			};
			
			at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);

			x1 = (int)(ORG3.x + 180 * 0.1f);
			y1 = ORG3.y - 180;
			x2 = (int)(ORG3.x + 300 * 0.1f);
			y2 = ORG3.y - 300;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki2.x * 1.8),
					(int)(S_lv1_sibuki2.x * 0.1),
					(int)(S_lv1_sibuki2.y * 2.8),
					(int)(S_lv1_sibuki2.y * 3.5),
			};
			
			at3 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 0.0f);
			at3.setStartDrawFlag(false);
			at3.setEndDrawFlag(false);
			
			sq3 = new GLSequence();
			sq3.add(at1);
			sq3.add(at2);
			sq3.add(at3);
		}
		
	
		
		
		{
			// Second-wave drop from ORG4 at (300, 860): a 0.15 step to (200, 890), then a 0.05
			// step to (190, 900) with the sizes held at factor 1.0.
			int all = 100;
			
			float deg = 135.0f;
			
			float time = 0.15f;
			String filename = "lv1_sibuki3.png";
			int x1, y1, x2, y2;
			Rect r;
			int[] s;
			
			x1 = ORG4.x;
			y1 = ORG4.y;
			x2 = ORG4.x - all;
			y2 = ORG4.y + 30;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki3.x * 0.1),
					(int)(S_lv1_sibuki3.x * 1.0),
					(int)(S_lv1_sibuki3.y * 0.1),
					(int)(S_lv1_sibuki3.y * 1.0),
			};
			
			at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);
			
			// Reassigned before the second target, so only the first step uses 0.15.
			time = 0.05f;
			
			x1 = ORG4.x - all;
			y1 = ORG4.y + 30;
			x2 = ORG4.x - all - 10;
			y2 = ORG4.y + 40;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki3.x * 1.0),
					(int)(S_lv1_sibuki3.x * 1.0),
					(int)(S_lv1_sibuki3.y * 1.0),
					(int)(S_lv1_sibuki3.y * 1.0),
			};
			
			at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 0.0f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);
			
			sq4 = new GLSequence();
			sq4.add(at1);
			sq4.add(at2);
		}
		
		
		
		{
			// Mirror of sq4 to the right with the angle negated: (400, 890), then (410, 900).
			int all = 100;
			
			float deg = -135.0f;
			
			float time = 0.15f;
			String filename = "lv1_sibuki3.png";
			int x1, y1, x2, y2;
			Rect r;
			int[] s;
			
			x1 = ORG4.x;
			y1 = ORG4.y;
			x2 = ORG4.x + all;
			y2 = ORG4.y + 30;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki3.x * 0.1),
					(int)(S_lv1_sibuki3.x * 1.0),
					(int)(S_lv1_sibuki3.y * 0.1),
					(int)(S_lv1_sibuki3.y * 1.0),
			};
			
			at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);
			
			time = 0.05f;
			
			x1 = ORG4.x + all;
			y1 = ORG4.y + 30;
			x2 = ORG4.x + all + 10;
			y2 = ORG4.y + 40;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki3.x * 1.0),
					(int)(S_lv1_sibuki3.x * 1.0),
					(int)(S_lv1_sibuki3.y * 1.0),
					(int)(S_lv1_sibuki3.y * 1.0),
			};
			
			at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 0.0f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);
			
			sq5 = new GLSequence();
			sq5.add(at1);
			sq5.add(at2);
		}
		

		
		{
			// From ORG6 at (320, 860) diagonally up and left to (220, 760), then 20 more to (200,
			// 740). sq7 and sq8 are the straight-up and up-right versions with the same timing.
			int all = 100;
			
			float deg = 0.0f;
			
			float time = 0.15f;
			String filename = "lv1_sibuki4.png";
			int x1, y1, x2, y2;
			Rect r;
			int[] s;
			
			x1 = ORG6.x;
			y1 = ORG6.y;
			x2 = ORG6.x - all;
			y2 = ORG6.y - all;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki4.x * 0.1),
					(int)(S_lv1_sibuki4.x * 1.0),
					(int)(S_lv1_sibuki4.y * 0.1),
					(int)(S_lv1_sibuki4.y * 1.0),
			};
			
			at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);
			
			time = 0.05f;
			
			x1 = ORG6.x - all;
			y1 = ORG6.y - all;
			x2 = ORG6.x - all - 20;
			y2 = ORG6.y - all - 20;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki4.x * 1.0),
					(int)(S_lv1_sibuki4.x * 1.0),
					(int)(S_lv1_sibuki4.y * 1.0),
					(int)(S_lv1_sibuki4.y * 1.0),
			};
			
			at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 0.0f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);
			
			sq6 = new GLSequence();
			sq6.add(at1);
			sq6.add(at2);
		}
		

		{
			int all = 100;
			
			float deg = 0.0f;
			
			float time = 0.15f;
			String filename = "lv1_sibuki4.png";
			int x1, y1, x2, y2;
			Rect r;
			int[] s;
			
			x1 = ORG6.x;
			y1 = ORG6.y;
			x2 = ORG6.x;
			y2 = ORG6.y - all;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki4.x * 0.1),
					(int)(S_lv1_sibuki4.x * 1.0),
					(int)(S_lv1_sibuki4.y * 0.1),
					(int)(S_lv1_sibuki4.y * 1.0),
			};
			
			at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);
			
			time = 0.05f;
			
			x1 = ORG6.x;
			y1 = ORG6.y - all;
			x2 = ORG6.x;
			y2 = ORG6.y - all - 20;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki4.x * 1.0),
					(int)(S_lv1_sibuki4.x * 1.0),
					(int)(S_lv1_sibuki4.y * 1.0),
					(int)(S_lv1_sibuki4.y * 1.0),
			};
			
			at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 0.0f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);
			
			sq7 = new GLSequence();
			sq7.add(at1);
			sq7.add(at2);
		}
		
		

		{
			int all = 100;
			
			float deg = 0.0f;
			
			float time = 0.15f;
			String filename = "lv1_sibuki4.png";
			int x1, y1, x2, y2;
			Rect r;
			int[] s;
			
			x1 = ORG6.x;
			y1 = ORG6.y;
			x2 = ORG6.x + all;
			y2 = ORG6.y - all;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki4.x * 0.1),
					(int)(S_lv1_sibuki4.x * 1.0),
					(int)(S_lv1_sibuki4.y * 0.1),
					(int)(S_lv1_sibuki4.y * 1.0),
			};
			
			at1 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 1.0f);
			at1.setStartDrawFlag(false);
			at1.setEndDrawFlag(false);
			
			time = 0.05f;
			
			x1 = ORG6.x + all;
			y1 = ORG6.y - all;
			x2 = ORG6.x + all + 20;
			y2 = ORG6.y - all - 20;
			r = new Rect(x1, y1, x2, y2);
			s = new int[] {
					(int)(S_lv1_sibuki4.x * 1.0),
					(int)(S_lv1_sibuki4.x * 1.0),
					(int)(S_lv1_sibuki4.y * 1.0),
					(int)(S_lv1_sibuki4.y * 1.0),
			};
			
			at2 = GLHelper.CreateGLAnimationTarget(tp, filename, time, r, s, deg, deg, 1.0f, 0.0f);
			at2.setStartDrawFlag(false);
			at2.setEndDrawFlag(false);
			
			sq8 = new GLSequence();
			sq8.add(at1);
			sq8.add(at2);
		}
			
	}



	/**
	 * Starts the first wave now and sets the second-wave mark 100 after the last frame time draw
	 * recorded. If start runs before any draw, m_ctime is still 0 and the mark becomes 100.
	 */
	@Override
	public void start() {
		Log.v(TAG, "start");
		sq1.start();
		sq2.start();
		sq3.start();
		
		d_ctime1 = m_ctime + 100L;
	}
	
	
	/**
	 * dalay runs first so that sequences it starts are drawn in this same frame. All eight
	 * sequences are passed to draw on every frame, whether or not they have been started.
	 */
	@Override
	public void draw(GL10 gl, long ctime) {
		
		
		dalay(ctime);
		
		sq1.draw(gl, ctime);
		sq2.draw(gl, ctime);
		sq3.draw(gl, ctime);
		sq4.draw(gl, ctime);
		sq5.draw(gl, ctime);
		sq6.draw(gl, ctime);
		sq7.draw(gl, ctime);
		sq8.draw(gl, ctime);
		
	}


	/**
	 * Records ctime for start. It fires the pending second wave once, on the first frame strictly
	 * after d_ctime1, then resets the mark to -1 so later frames skip it. Example: a start during
	 * frame 1000 sets the mark to 1100; frame 1100 does nothing, and frame 1116 starts sq4 to sq8.
	 */
	private void dalay(long ctime) {
		
		m_ctime = ctime;
		
		if(d_ctime1 != -1L) {
			if (ctime > d_ctime1) {
				Log.v(TAG, "d_ctime1");
				sq4.start();
				sq5.start();
				sq6.start();
				sq7.start();
				sq8.start();
				d_ctime1 = -1L;
			}
		}
	}


}
