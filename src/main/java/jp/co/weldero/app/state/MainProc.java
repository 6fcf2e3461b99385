/*
 * Runs the screen state machine shared by the UI and GL threads. draw, called each frame by
 * MyRenderer, first handles queued events and then draws the current state's sprites; touch and
 * key test hits in virtual pixels and either switch state directly or queue events. PLAY hands
 * drawing, touches and keys to Global.game. Every public entry point is synchronized on the class,
 * so the state and the queue change under one lock, and init must follow MyRenderer's construction
 * because it reads its atlases.
 */
package jp.co.weldero.app.state;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.score.GameScore;
import jp.co.weldero.app.texture.TexturePacker;
import net.elbedex.mochitsuki.ObjData;

/**
 * The screens (logo, title, play, result, help, info) and the event queue. Drawing, touch and keys
 * all hold this class's lock.
 */
public class MainProc {
	public enum State {
		LOGO,
		TITLE,
		PLAY,
		RESULT,
		HELP,
		INFO,
	}

	/**
	 * Placement arrays are {centre x, centre y, z, width, height} in virtual pixels;
	 * CreateMyFixObjINT drops z.
	 */
	private static final int[] LOGO = { 320, 480, 0, 400, 400 };
	private static final int[] TITLE_LOGO = { 320, 300, 0, 560, 210 };
	private static final int[] HITOKOTO = { 320, 400, 0, 480, 240 };

	public static State state = State.LOGO;
	private static final ArrayList<EventData.Event> queue = new ArrayList<EventData.Event>();
	private static BaseActivity act;
	private static long logoEnd;
	private static GLFixObj logo, bg, titleLogo, titleEff, start, ranking, osusume, sound, help, info, on, off;
	private static GLFixObj retry, share, helpPage, infoPage;
	private static GLFixObj[] hitokoto;
	private static int score;
	private static int hiscore;
	private static boolean newHigh;
	private static boolean registered;

	public static synchronized void init(BaseActivity activity) {
		act = activity;
		state = State.LOGO;
		// -1 marks the logo timer as unstarted, so it starts on the first drawn frame rather than
		// at init.
		logoEnd = -1;
		queue.clear();
		logo = fix(MyRenderer.tp1, Global.txlogo, LOGO);
		bg = fix(MyRenderer.tp1, Global.tx_bg, ObjData.BACK);
		titleLogo = fix(MyRenderer.tp1, Global.tx_title_logo, TITLE_LOGO);
		titleEff = Global.tx_title_eff == null ? null : fix(MyRenderer.tp1, Global.tx_title_eff, TITLE_LOGO);
		start = fix(MyRenderer.tp1, "btn_start.png", ObjData.ST);
		ranking = fix(MyRenderer.tp1, "btn_ranking.png", ObjData.R);
		osusume = fix(MyRenderer.tp1, "btn_osusume.png", ObjData.O);
		sound = fix(MyRenderer.tp1, "btn_sound.png", ObjData.B1);
		help = fix(MyRenderer.tp1, "btn_help.png", ObjData.B2);
		info = fix(MyRenderer.tp1, "btn_info.png", ObjData.B3);
		on = fix(MyRenderer.tp1, "on.png", ObjData.ON_OFF);
		off = fix(MyRenderer.tp1, "off.png", ObjData.ON_OFF);
		retry = fix(MyRenderer.tp1, "btn_retry.png", ObjData.ST);
		share = fix(MyRenderer.tp1, "btn_share.png", ObjData.O);
		helpPage = fix(MyRenderer.tp2, "help.png", ObjData.BACK);
		infoPage = fix(MyRenderer.tp3, "info.png", ObjData.BACK);
		hitokoto = new GLFixObj[Global.hitokoto_a.length];
		for (int i = 0; i < hitokoto.length; i++) {
			hitokoto[i] = fix(MyRenderer.tp1, Global.hitokoto_a[i], HITOKOTO);
		}
	}

	private static GLFixObj fix(TexturePacker tp, String name, int[] o) {
		return GLHelper.CreateMyFixObjINT(tp, name, o[0], o[1], o[2], o[3], o[4]);
	}

	/** Queues an event; the queue is handled at the start of the next draw. */
	public static synchronized void post1(EventData.Event ev) {
		queue.add(ev);
	}

	public static synchronized void draw(GL10 gl, long ctime) {
		// The queue is copied and cleared before handling, so anything posted while handling waits
		// for the next frame.
		ArrayList<EventData.Event> events = new ArrayList<EventData.Event>(queue);
		queue.clear();
		for (EventData.Event ev : events) {
			handle(ev);
		}
		switch (state) {
		case LOGO:
			if (logoEnd < 0) {
				// The logo shows for 2000 ms from its first frame: a first ctime of 5000 gives
				// logoEnd 7000, and the frame reaching 7000 switches to TITLE yet still draws the
				// logo.
				logoEnd = ctime + 2000;
			}
			if (ctime >= logoEnd) {
				state = State.TITLE;
			}
			logo.draw(gl, ctime);
			break;
		case TITLE:
			bg.draw(gl, ctime);
			titleLogo.draw(gl, ctime);
			if (titleEff != null) {
				titleEff.draw(gl, ctime);
			}
			start.draw(gl, ctime);
			ranking.draw(gl, ctime);
			osusume.draw(gl, ctime);
			sound.draw(gl, ctime);
			help.draw(gl, ctime);
			info.draw(gl, ctime);
			(Global.m_vol == 1 ? on : off).draw(gl, ctime);
			break;
		case PLAY:
			Global.game.draw(gl, ctime);
			break;
		case RESULT:
			bg.draw(gl, ctime);
			// Centres the zero-padded number: with 6 digits of 40 px the left edge is 320 - 120 =
			// 200, so it spans 200 to 440.
			GameScore.drawNumber(gl, score, Global.score_degit, 320 - Global.score_degit * GameScore.DIGIT_W / 2, 130);
			GameScore.drawNumber(gl, hiscore, Global.score_degit, 320 - Global.score_degit * GameScore.DIGIT_W / 2, 220);
			// Picks one message per hitokoto_div points, capped at the last; with hitokoto_div 100
			// a score of 250 shows entry 2.
			hitokoto[Math.min(score / Global.hitokoto_div, hitokoto.length - 1)].draw(gl, ctime);
			retry.draw(gl, ctime);
			ranking.draw(gl, ctime);
			share.draw(gl, ctime);
			break;
		case HELP:
			helpPage.draw(gl, ctime);
			break;
		case INFO:
			infoPage.draw(gl, ctime);
			break;
		}
	}

	private static void handle(EventData.Event ev) {
		switch (ev) {
		case EV_PlayStart:
			Global.game.start();
			state = State.PLAY;
			break;
		case EV_PlayEnd:
			// Ending only leaves PLAY; an end event arriving in another state changes nothing.
			if (state == State.PLAY) {
				state = State.TITLE;
			}
			break;
		case EV_ResultStart:
			// a game may end more than once in its last frame
			if (state != State.RESULT) {
				score = Global.m_score;
				SharedPreferences pref = act.getPreferences(Context.MODE_PRIVATE);
				hiscore = pref.getInt("hiscore", 0);
				// Only a strictly higher score replaces the stored hi-score; newHigh later picks
				// the share text.
				newHigh = score > hiscore;
				if (newHigh) {
					hiscore = score;
					pref.edit().putInt("hiscore", score).apply();
				}
				registered = false;
				state = State.RESULT;
			}
			break;
		case EV_MenuButton:
			state = State.TITLE;
			break;
		}
	}

	private static boolean in(int[] o, float cx, float cy) {
		// Inclusive box test around the centre; for centre x 320 and width 200, any x from 220 to
		// 420 counts.
		return Math.abs(cx - o[0]) <= o[3] / 2f && Math.abs(cy - o[1]) <= o[4] / 2f;
	}

	public static synchronized void touch(MotionEvent e, float cx, float cy) {
		// Menus react only to ACTION_DOWN, while PLAY gets every action.
		boolean down = e.getAction() == MotionEvent.ACTION_DOWN;
		switch (state) {
		case LOGO:
			break;
		case TITLE:
			if (!down) {
				break;
			}
			if (in(ObjData.ST, cx, cy)) {
				// Starting is queued rather than done here because touch runs on the UI thread;
				// the game starts on the GL thread at the next draw.
				post1(EventData.Event.EV_PlayStart);
			} else if (in(ObjData.R, cx, cy)) {
				act.showRanking();
			} else if (in(ObjData.O, cx, cy)) {
				act.startActivity(new Intent(Intent.ACTION_VIEW, Global.uri_osusume));
			} else if (in(ObjData.B1, cx, cy)) {
				// Toggles between 1 and 0, starts or releases the music to match, and saves the
				// new value.
				Global.m_vol = 1 - Global.m_vol;
				if (Global.m_vol == 1) {
					Global.myBgm.start();
				} else {
					Global.myBgm.stop();
				}
				act.put_volume(Global.m_vol);
			} else if (in(ObjData.B2, cx, cy)) {
				state = State.HELP;
			} else if (in(ObjData.B3, cx, cy)) {
				state = State.INFO;
			}
			break;
		case PLAY:
			Global.game.touch(e, cx, cy);
			break;
		case RESULT:
			if (!down) {
				break;
			}
			if (in(ObjData.ST, cx, cy)) {
				post1(EventData.Event.EV_PlayStart);
			} else if (in(ObjData.R, cx, cy)) {
				if (registered) {
					act.showRanking();
				} else {
					// Until a name is entered for this result, the ranking button opens name
					// entry; afterwards it opens the ranking directly.
					act.showEnterName(score, () -> registered = true);
				}
			} else if (in(ObjData.O, cx, cy)) {
				act.showTweet(score, newHigh);
			}
			break;
		case HELP:
		case INFO:
			if (down) {
				state = State.TITLE;
			}
			break;
		}
	}

	/** false stops the key's dispatch. */
	public static synchronized boolean key(KeyEvent e) {
		if (state == State.PLAY) {
			return Global.game.key(e);
		}
		// On LOGO, and for any key but BACK, true lets normal dispatch go on.
		if (state == State.LOGO || e.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return true;
		}
		// BACK acts on release: the title opens the rate prompt and other screens go back to the
		// title, while both down and up return false.
		if (e.getAction() == KeyEvent.ACTION_UP) {
			if (state == State.TITLE) {
				act.onTitleBack();
			} else {
				state = State.TITLE;
			}
		}
		return false;
	}
}
