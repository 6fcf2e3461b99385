/*
 * Static settings and shared state for the whole app, filled before BaseActivity.onCreate: ids,
 * texts and URIs read by BaseActivity, MyRenderer, MainProc and the sound classes, plus values
 * exchanged at run time such as the volume and the current score.
 */
package jp.co.weldero.app;

import android.net.Uri;

import jp.co.weldero.app.game.Game;
import jp.co.weldero.app.sound.MyBgm;
import jp.co.weldero.app.sound.MySe;

/**
 * アプリ全体の設定と状態。MainActivity が BaseActivity.onCreate の前に埋める。
 */
public class Global {
	public enum GameBland {
		ROUND,
	}

	public static int m_game_id;
	public static String trackingID;
	public static String AdMobKey;
	public static Game game;
	public static Game game2;

	public static int resid1;
	public static int resid2;
	public static int resid_info;
	public static int resid_help;
	public static String plist1;
	public static String plist2;
	public static String plist3;

	public static MySe mySe;
	public static MyBgm myBgm;
	/** 1: music and sound effects on, 0: off. */
	public static int m_vol = 1;

	public static String t_hiscore;
	public static String t_score;
	public static String txlogo;
	public static String tx_bg;
	public static String tx_title_logo;
	public static String tx_title_eff;
	public static GameBland gameBland;
	public static Uri uri_osusume;
	public static Uri uri_market;
	public static int dialog;
	public static int b1;
	public static int b2;
	public static int b3;

	/**
	 * Score points per result message: MainProc shows hitokoto_a[score / hitokoto_div], capped at
	 * the last entry.
	 */
	public static int hitokoto_div;
	public static String[] hitokoto_a;
	/**
	 * Digits the score and hi-score are zero-padded to.
	 */
	public static int score_degit;
	public static boolean useMedal;
	public static boolean useEndless;

	/** The running game's score, read by the result screen. */
	public static int m_score;
	/** The ranking server. */
	public static String ranking_url = "http://127.0.0.1:18018/";
}
