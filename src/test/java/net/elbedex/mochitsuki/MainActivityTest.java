/*
 * Runs the whole app under Robolectric, with GLPump rendering frames 16 ms of clock apart and
 * tapping where buttons are drawn on the 640 by 960 virtual screen. The tests walk the MainProc
 * states (logo, title, play, result) and check drawn sprites, saved preferences, sound, dialogs,
 * started intents, the ranking list served by a local RankingServer, and the banner and tracker.
 * Global and MainProc state is static and is set directly by the tests (m_score, ranking_url,
 * posted events). Preferences carry over between activities built within one test.
 */
package net.elbedex.mochitsuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import ranking.RankingServer;

import jp.co.weldero.app.GLPump;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.common.R.id;
import jp.co.weldero.app.score.GameCombo;
import jp.co.weldero.app.state.EventData;
import jp.co.weldero.app.state.MainProc;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GLPump pump;

	@Before
	public void launch() {
		// Every media source reports a 600000 ms duration, so Robolectric's MediaPlayer can
		// prepare the music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The pump runs the renderer's surface-created and surface-changed callbacks on this
		// activity.
		pump = new GLPump(activity);
	}

	/** The logo frames, then the title. */
	private void toTitle() {
		// 130 frames move the clock 2080 ms. The logo is still showing after 100 frames (1600 ms).
		// The extra frame afterwards leaves the title's draws in pump.draws.
		pump.frames(130);
		assertEquals(MainProc.State.TITLE, MainProc.state);
		pump.frame();
	}

	@Test
	public void launchShowsTheLogoThenTheTitle() {
		// Ids come from GLPump's glGenTextures, which counts up from 1, so a positive id means the
		// texture was generated.
		assertTrue(MyRenderer.tp1.texId > 0 && MyRenderer.tp2.texId > 0 && MyRenderer.tp3.texId > 0);
		pump.frame();
		// The array is {centre x, centre y, 0, width, height}, the layout GLPump.drew reads.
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

	/**
	 * Centre (320, 400), 480 by 240: where the result screen draws its hitokoto image.
	 */
	private static final int[] HITOKOTO = { 320, 400, 0, 480, 240 };

	private void startGame() {
		toTitle();
		pump.tap(ObjData.ST);
		pump.frame();
		assertEquals(MainProc.State.PLAY, MainProc.state);
	}

	/** Whether the last frame drew a moving ball (twist_cute_03..08) within 60 px of the centre. */
	private boolean ballNearCentre() {
		for (GLPump.Draw d : pump.draws) {
			for (int i = 3; i <= 8; i++) {
				float[] f = MyRenderer.tp1.getFrame(String.format("twist_cute_%02d.png", i));
				// x(d, 0) + x(d, 6) is twice the centre x, so a value within 120 of 640 means a
				// centre within 60 px of 320.
				if (d.uv[0] == f[0] && d.uv[1] == f[1] && Math.abs(GLPump.x(d, 0) + GLPump.x(d, 6) - 640) < 120) {
					return true;
				}
			}
		}
		return false;
	}

	/** Starts a game and taps when a ball is centred. */
	private void hitABall() {
		startGame();
		// Waits at most 2000 frames, about 32 seconds of clock.
		for (int i = 0; i < 2000 && !ballNearCentre(); i++) {
			pump.frame();
		}
		pump.tap(320, 600);
		// Frames to let the tap be judged and the score and combo be drawn.
		pump.frames(30);
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the object's own class, not its superclasses.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void tapWhileABallIsCentredScoresAndCombos() {
		hitABall();
		assertEquals(1, Global.m_score);
		// The combo count 1 is drawn at GameCombo.left + 20, y 300.
		assertTrue(pump.drew(MyRenderer.tp1, "num_1.png", new int[] { GameCombo.left + 20, 300, 0, 40, 60 }));
	}

	@Test
	public void tapWithNoBallCentredScoresNothing() {
		startGame();
		pump.tap(320, 600);
		pump.frames(30);
		assertEquals(0, Global.m_score);
	}

	/** Frames until the balls that pass end the game. */
	private void endTheGame() {
		for (int i = 0; i < 5000 && MainProc.state == MainProc.State.PLAY; i++) {
			pump.frame();
		}
		// One more frame, so that the result screen's draws are recorded.
		pump.frame();
		assertEquals(MainProc.State.RESULT, MainProc.state);
	}

	@Test
	public void missedBallsEndTheGameAndRetryStartsAnew() throws Exception {
		startGame();
		// Runs until the count field of Global.game reaches zero.
		for (int i = 0; i < 5000 && (Integer) field(Global.game, "count") > 0; i++) {
			pump.frame();
		}
		// taps before the result shows are not judged
		assertEquals("IDLE", field(Global.game, "state").toString());
		endTheGame();
		assertTrue(pump.drew(MyRenderer.tp1, "hitokoto0.png", HITOKOTO));
		assertTrue(pump.drew(MyRenderer.tp1, "btn_retry.png", ObjData.ST));
		pump.tap(ObjData.ST);
		pump.frame();
		assertEquals(MainProc.State.PLAY, MainProc.state);
		// After a retry the counters are drawn as at a fresh start: a 5 at x 40 and a 0 at x 480.
		assertTrue(pump.drew(MyRenderer.tp1, "num_5.png", new int[] { 40, 40, 0, 40, 60 }));
		assertTrue(pump.drew(MyRenderer.tp1, "num_0.png", new int[] { 480, 40, 0, 40, 60 }));
	}

	@Test
	public void backWhilePlayingShowsTheTitle() {
		startGame();
		pump.back();
		pump.frame();
		assertEquals(MainProc.State.TITLE, MainProc.state);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void resultPicksTheHitokotoAndKeepsOnlyABeatenHighScore() {
		toTitle();
		// Each case is {score, hitokoto number, saved high score}. The cases run in order on
		// shared preferences, so the third one (score 5) leaves the 20 saved by the second. 19
		// shows hitokoto0 and 500 shows hitokoto100.
		int[][] cases = { { 19, 0, 19 }, { 20, 20, 20 }, { 5, 0, 20 }, { 100, 100, 100 }, { 500, 100, 500 } };
		for (int[] c : cases) {
			Global.m_score = c[0];
			// Jumps straight to the result screen with the score set above, without playing a
			// game.
			MainProc.post1(EventData.Event.EV_ResultStart);
			pump.frame();
			assertTrue(pump.drew(MyRenderer.tp1, "hitokoto" + c[1] + ".png", HITOKOTO));
			assertEquals(c[2], activity.getPreferences(Context.MODE_PRIVATE).getInt("hiscore", 0));
			pump.back();
			assertEquals(MainProc.State.TITLE, MainProc.state);
		}
	}

	@Test
	public void soundButtonTurnsMusicAndEffectsOffAndOn() throws Exception {
		toTitle();
		assertTrue(((MediaPlayer) field(Global.myBgm, "mp")).isPlaying());
		pump.tap(ObjData.B1);
		pump.frame();
		assertEquals(0, Global.m_vol);
		assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt("vol", 1));
		// Turning sound off releases the music player and sets its field to null.
		assertEquals(null, field(Global.myBgm, "mp"));
		assertTrue(pump.drew(MyRenderer.tp1, "off.png", ObjData.ON_OFF));
		// The pool is taken before any hit, so the played-resource checks below read the same
		// SoundPool.
		SoundPool pool = (SoundPool) field(Global.mySe, "pool");
		hitABall();
		assertEquals(1, Global.m_score);
		// The hit still scores while sound is off, but no effect is played.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.se00));

		pump.back();
		pump.frame();
		pump.tap(ObjData.B1);
		pump.frame();
		assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("vol", 0));
		assertTrue(((MediaPlayer) field(Global.myBgm, "mp")).isPlaying());
		assertTrue(pump.drew(MyRenderer.tp1, "on.png", ObjData.ON_OFF));
		hitABall();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.se00));

		// Stopping the activity also releases the music player.
		controller.pause().stop();
		assertEquals(null, field(Global.myBgm, "mp"));
		activity.put_volume(0);
		// A new activity reads back the saved volume 0.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, Global.m_vol);
	}

	@Test
	public void helpAndInfoPagesShowUntilATapOrBack() {
		toTitle();
		pump.tap(ObjData.B2);
		pump.frame();
		assertTrue(pump.drew(MyRenderer.tp2, "help.png", ObjData.BACK));
		// Any tap leaves the help page; the info page below is left with back.
		pump.tap(320, 480);
		pump.frame();
		assertEquals(MainProc.State.TITLE, MainProc.state);
		pump.tap(ObjData.B3);
		pump.frame();
		assertTrue(pump.drew(MyRenderer.tp3, "info.png", ObjData.BACK));
		pump.back();
		pump.frame();
		assertEquals(MainProc.State.TITLE, MainProc.state);
		assertFalse(activity.isFinishing());
	}

	/** On a screen that is not 2:3, a tap where the button is drawn. */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void recommendedAppsOpenTheirPage() {
		toTitle();
		pump.tap(ObjData.O);
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Global.uri_osusume, i.getData());
	}

	/** Back on the title of a new activity; the rate dialog. */
	private Dialog backOnTheTitle() {
		// Builds a new activity and pump, replacing activity and pump. Preferences saved earlier
		// in this test stay.
		launch();
		toTitle();
		pump.back();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void backOnTheTitleAsksForARatingUntilNever() {
		// b2 closes the app, but the dialog is shown again on the next launch.
		backOnTheTitle().findViewById(Global.b2).performClick();
		assertTrue(activity.isFinishing());
		Dialog d = backOnTheTitle();
		// b1 opens the market page and closes only the dialog. After that, back on the title
		// closes the app without asking.
		d.findViewById(Global.b1).performClick();
		assertFalse(d.isShowing());
		assertEquals(Global.uri_market, shadowOf(activity).getNextStartedActivity().getData());
		assertFalse(activity.isFinishing());
		// With no new dialog, getLatestDialog returns the earlier dismissed one, so not showing
		// means none was shown.
		assertFalse(backOnTheTitle().isShowing());
		assertTrue(activity.isFinishing());

		activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
		// With preferences cleared the dialog returns. b3 closes the app and stops later asking,
		// as b1 does.
		backOnTheTitle().findViewById(Global.b3).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(backOnTheTitle().isShowing());
		assertTrue(activity.isFinishing());
	}

	/** Share on the result: the text of the tweet page that the dialog loads. */
	private String sharedText() {
		pump.tap(ObjData.O);
		Dialog d = ShadowDialog.getLatestDialog();
		String url = shadowOf((WebView) d.findViewById(id.webView1)).getLastLoadedUrl();
		d.dismiss();
		String page = "https://twitter.com/intent/tweet?text=";
		assertTrue(url.startsWith(page));
		// The text follows the page prefix URL-encoded and is decoded as UTF-8.
		return URLDecoder.decode(url.substring(page.length()), StandardCharsets.UTF_8);
	}

	@Test
	public void shareTellsTheScoreOrTheNewHighScore() {
		hitABall();
		endTheGame();
		// The first game's 1 beats the saved 0, so the high-score text is shared. The second
		// game's 0 gets the plain score text.
		assertEquals(String.format(Global.t_hiscore, 1), sharedText());
		pump.tap(ObjData.ST);
		pump.frame();
		endTheGame();
		assertEquals(String.format(Global.t_score, 0), sharedText());
	}

	/** Clicks a tab of the ranking dialog d; its rows once the list has some or a Toast was shown. */
	private String rows(Dialog d, int tab) throws InterruptedException {
		int toasts = ShadowToast.shownToastCount();
		ListView list = (ListView) d.findViewById(id.listView1);
		d.findViewById(tab).performClick();
		// Up to 250 waits of 20 ms, 5 s in all. The sleep gives the request thread time, and
		// idling the main looper runs what it posts back.
		for (int i = 0; i < 250 && list.getAdapter().isEmpty() && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder rows = new StringBuilder();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Rows are joined with '|' so the whole list compares as one string.
			rows.append(a.getItem(i)).append('|');
		}
		return rows.toString();
	}

	@Test
	public void rankingRegistersANameOnceAndShowsLocalDailyAndTotal() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back for ranking_url.
		RankingServer server = new RankingServer(0);
		Global.ranking_url = "http://127.0.0.1:" + server.server.getAddress().getPort() + "/";
		toTitle();
		Global.m_score = 7;
		MainProc.post1(EventData.Event.EV_ResultStart);
		pump.frame();
		pump.tap(ObjData.R);
		Dialog name = ShadowDialog.getLatestDialog();
		// An empty name sets an error and keeps the dialog open.
		name.findViewById(id.button1).performClick();
		assertTrue(name.isShowing());
		assertTrue(((EditText) name.findViewById(id.editText1)).getError() != null);
		((EditText) name.findViewById(id.editText1)).setText("Usagi");
		name.findViewById(id.button1).performClick();
		assertFalse(name.isShowing());

		// With a name registered, the button opens the ranking dialog directly.
		pump.tap(ObjData.R);
		Dialog ranking = ShadowDialog.getLatestDialog();
		assertTrue(ranking.findViewById(id.listView1) != null);
		assertEquals("1. Usagi 7|", rows(ranking, id.imageButton2));
		assertEquals("1. Usagi 7|", rows(ranking, id.imageButton1));
		assertEquals("1. Usagi 7|", rows(ranking, id.imageButton3));

		server.server.stop(0);
		int toasts = ShadowToast.shownToastCount();
		// With the server stopped, this tab's list ends empty and exactly one Toast is shown.
		assertEquals("", rows(ranking, id.imageButton3));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		ranking.findViewById(id.imageButton4).performClick();
		assertFalse(ranking.isShowing());

		pump.back();
		pump.tap(ObjData.R);
		// The score still lists with the server stopped, so the imageButton2 tab does not need the
		// server.
		assertEquals("1. Usagi 7|", rows(ShadowDialog.getLatestDialog(), id.imageButton2));
	}

	@Test
	public void bannerSitsAtTheBottomAndTheTrackerRecordsTheScreen() {
		assertEquals(Global.AdMobKey, activity.mAdView.getAdUnitId());
		assertTrue(activity.mAdView.isLoaded());
		View screen = (View) activity.mAdView.getParent();
		assertEquals(screen.getHeight(), activity.mAdView.getBottom());
		// The banner height scales ObjData.A[4] from the 960-high virtual screen to the real
		// screen height.
		assertEquals(screen.getHeight() * ObjData.A[4] / 960, activity.mAdView.getHeight());
		assertEquals(Global.trackingID, activity.mTracker.getTrackingId());
		assertEquals(java.util.List.of("MainActivity"), activity.mTracker.getScreens());
	}
}
