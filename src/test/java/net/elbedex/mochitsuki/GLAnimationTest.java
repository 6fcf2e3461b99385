/*
 * Checks sprite animations by drawing them at chosen clock times through GLPump's recording GL10,
 * then reading each draw's centre, size, angle and alpha back from its corners. A target is built
 * from a Rect whose two corners are its start and end points, and one listener counts its start,
 * end and repeat callbacks. The tests cover a single target, a GLSequence of two targets and an
 * EImouto.
 */
package net.elbedex.mochitsuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.elbelix.suika2.effect.EImouto;

import jp.co.weldero.app.GLPump;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.AnimationListenerInterface;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.opengl.GLSequence;

@RunWith(RobolectricTestRunner.class)
public class GLAnimationTest {
	private GLPump pump;
	/**
	 * Counts of start, end and repeat callbacks. JUnit 4 makes a new instance for each test, so
	 * every test starts from zero.
	 */
	private final int[] calls = new int[3];
	private final AnimationListenerInterface counter = new AnimationListenerInterface() {
		public void onAnimationStart() {
			calls[0]++;
		}

		public void onAnimationEnd() {
			calls[1]++;
		}

		public void onAnimationRepeat() {
			calls[2]++;
		}
	};

	@Before
	public void launch() {
		pump = new GLPump(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	private GLAnimationTarget target(Rect path, float seconds) {
		// The poses asserted below show what the array holds: start width, end width, start
		// height, end height, with the angle going from 0 to 90 and alpha from 1 to 0. Halfway,
		// the sprite is 150 by 100, turned 45 degrees, at alpha 0.5.
		GLAnimationTarget t = GLHelper.CreateGLAnimationTarget(MyRenderer.tp2, "lv2_flash1.png", seconds, path,
				new int[] { 100, 200, 50, 150 }, 0, 90, 1f, 0f);
		t.setAnimationListener(counter);
		return t;
	}

	/** Draws t at ctime; the one draw it made, or null. */
	private GLPump.Draw draw(GLAnimationTarget t, long ctime) {
		pump.draws.clear();
		t.draw(pump.gl, ctime);
		return pump.draws.isEmpty() ? null : pump.draws.get(0);
	}

	private static void assertAt(GLPump.Draw d, float x, float y, float w, float h, float deg, float alpha) {
		// Corners 0 and 3 are opposite, so the mean of their coordinates is the centre. The
		// squared diagonal, w*w + h*h, stays the same whatever the angle.
		assertEquals(x, (GLPump.x(d, 0) + GLPump.x(d, 6)) / 2, 0.5f);
		assertEquals(y, (GLPump.y(d, 0) + GLPump.y(d, 6)) / 2, 0.5f);
		assertEquals(w * w + h * h, (float) (Math.pow(GLPump.x(d, 6) - GLPump.x(d, 0), 2)
				+ Math.pow(GLPump.y(d, 6) - GLPump.y(d, 0), 2)), 2f);
		// the top edge, corner 0 to corner 2, turns with the sprite
		assertEquals(deg, Math.toDegrees(Math.atan2(d.xy[5] - d.xy[1], d.xy[4] - d.xy[0])), 0.5f);
		assertEquals(alpha, d.alpha, 0.01f);
	}

	@Test
	public void targetMovesBetweenItsTwoPointsLinearlyFromItsFirstDraw() {
		GLAnimationTarget t = target(new Rect(720, 180, -80, 380), 1f);
		// Nothing is drawn until the start flag is set. After that, and before StartAnimation, the
		// target sits at its start pose.
		assertEquals(null, draw(t, 1000));
		t.setStartDrawFlag(true);
		assertAt(draw(t, 1000), 720, 180, 100, 50, 0, 1f);
		assertEquals(0f, t.mCurrentX, 0f);

		t.StartAnimation();
		// The first draw after StartAnimation fixes time zero, so 5500 is halfway through the one
		// second. Halfway from (720, 180) to (-80, 380) is (320, 280).
		assertAt(draw(t, 5000), 720, 180, 100, 50, 0, 1f);
		// mCurrentX is the centre in GL units, (x - 320) / 320: 720 gives 1.25, 320 gives 0 and
		// -80 gives -1.25.
		assertEquals(1.25f, t.mCurrentX, 0.001f);
		assertEquals(1, calls[0]);
		assertAt(draw(t, 5500), 320, 280, 150, 100, 45, 0.5f);
		assertEquals(0f, t.mCurrentX, 0.001f);

		// Once the second has passed, nothing is drawn until the end flag is set.
		assertEquals(null, draw(t, 6000));
		assertEquals(null, draw(t, 7000));
		assertEquals(-1.25f, t.mCurrentX, 0.001f);
		assertEquals(1, calls[1]);
		t.setEndDrawFlag(true);
		assertAt(draw(t, 8000), -80, 380, 200, 150, 90, 0f);

		// A two-second run first drawn at 9000 is halfway at 10000.
		t.StartAnimationDT(2f);
		draw(t, 9000);
		assertAt(draw(t, 10000), 320, 280, 150, 100, 45, 0.5f);
		assertEquals(2, calls[0]);
	}

	@Test
	public void sequenceStartsEachTargetWhenTheOneBeforeEnds() {
		GLAnimationTarget a = target(new Rect(0, 0, 100, 0), 0.1f);
		GLAnimationTarget b = target(new Rect(100, 0, 100, 200), 0.1f);
		GLSequence sq = new GLSequence();
		sq.add(a);
		sq.add(b);
		// Before start, drawing the sequence starts nothing.
		sq.draw(pump.gl, 900);
		assertEquals(0, calls[0]);
		sq.start();
		sq.draw(pump.gl, 1000);
		// At 1100 the 0.1 s of a have passed, so that same draw ends a and starts b.
		sq.draw(pump.gl, 1100);
		assertEquals(2, calls[0]);
		assertEquals(1, calls[1]);
		pump.draws.clear();
		sq.draw(pump.gl, 1150);
		// 1150 is halfway through b, which runs from (100, 0) to (100, 200).
		assertAt(pump.draws.get(0), 100, 100, 150, 100, 45, 0.5f);
		sq.draw(pump.gl, 1200);
		assertEquals(2, calls[1]);
	}

	@Test
	public void imoutoStartedAgainMidwayRunsOnToItsRepeat() {
		EImouto e = new EImouto();
		e.setAnimationListener(counter);
		e.start(true);
		e.draw(pump.gl, 150);
		assertEquals(1, calls[1]);
		e.start(true);
		e.draw(pump.gl, 300);
		e.draw(pump.gl, 600);
		assertEquals(1, calls[2]);
	}
}
