package net.elbedex.mochitsuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.weldero.app.GLPump;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.state.MainProc;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private GLPump pump;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pump = new GLPump(activity);
	}

	/** The logo frames, then the title. */
	private void toTitle() {
		pump.frames(130);
		assertEquals(MainProc.State.TITLE, MainProc.state);
		pump.frame();
	}

	@Test
	public void launchShowsTheLogoThenTheTitle() {
		assertTrue(MyRenderer.tp1.texId > 0 && MyRenderer.tp2.texId > 0 && MyRenderer.tp3.texId > 0);
		pump.frame();
		assertTrue(pump.drew(MyRenderer.tp1, Global.txlogo, new int[] { 320, 480, 0, 400, 400 }));
		pump.frames(100);
		assertEquals(MainProc.State.LOGO, MainProc.state);
		toTitle();
		assertTrue(pump.drew(MyRenderer.tp1, Global.tx_bg, ObjData.BACK));
		assertTrue(pump.drew(MyRenderer.tp1, Global.tx_title_logo, new int[] { 320, 300, 0, 560, 210 }));
		assertTrue(pump.drew(MyRenderer.tp1, "btn_start.png", ObjData.ST));
		assertTrue(pump.drew(MyRenderer.tp1, "btn_ranking.png", ObjData.R));
		assertTrue(pump.drew(MyRenderer.tp1, "btn_osusume.png", ObjData.O));
		assertTrue(pump.drew(MyRenderer.tp1, "on.png", ObjData.ON_OFF));
		assertFalse(pump.drew(MyRenderer.tp1, Global.txlogo, new int[] { 320, 480, 0, 400, 400 }));
	}
}
