/*
 * Sets up the mochitsuki game by filling the shared static fields of Global (game objects,
 * resource ids, asset names, share texts, store links and display options) and then handing
 * control to the base activity's onCreate. The lifecycle overrides log each call. onResume builds
 * a fresh background music player and starts it only when Global.m_vol is 1, while onPause and
 * onStop stop it, and onStop also passes the volume to put_volume. Key events go to mRenderer
 * first and reach the base dispatch only when it returns true.
 */
package net.elbedex.mochitsuki;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.elbelix.suika2.game.SuikaWari;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.score.GameCombo;
import jp.co.weldero.app.sound.MyBgm;
import jp.co.weldero.app.sound.MySe;

public class MainActivity extends BaseActivity
{
	
    /**
     * Six image names with suffixes from 0 to 100 in steps of 20, copied into Global in onCreate.
     */
    public String[] hitokoto_a = {
            "hitokoto0.png",
            "hitokoto20.png",
            "hitokoto40.png",
            "hitokoto60.png",
            "hitokoto80.png",
            "hitokoto100.png"
    };
	
    
	private static final String TAG = "MainActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate");

		Global.m_game_id = 18;
		Global.trackingID = "UA-00000000-0";
		Global.AdMobKey = "YOUR_ADMOB_KEY";
		Global.game = new SuikaWari();
		Global.game2 = new SuikaWari();

		// R is this package's R; jp.co.weldero.app.common.R isn't imported and lacks mochitsuki,
		// help and info.
		Global.resid1 = R.drawable.mochitsuki;
		Global.resid2 = R.drawable.help;
		Global.resid_info = R.drawable.info;
		Global.resid_help = R.drawable.help;
        
        Global.plist1 = "mochitsuki.plist";
        Global.plist2 = "help.plist";
        Global.plist3 = "info.plist";
        
		// All seven sound-effect slots point to the same se00 resource.
		Global.mySe = new MySe( this, new int[] {
				R.raw.se00, R.raw.se00, R.raw.se00, R.raw.se00, R.raw.se00, R.raw.se00, R.raw.se00
				});

        // Each share text holds one %d that takes the score.
        Global.t_hiscore = "お正月にうさぎさんがおモチをついたのは「%d」回！ Androidアプリ『餅つき職人』http://bit.ly/mochituki_syokunin #mochi";
        Global.t_score = "お正月にうさぎさんがおモチを「%d」回ついたよ！ Androidアプリ『餅つき職人』http://bit.ly/mochituki_syokunin #mochi";
		Global.txlogo = "round_soft_out.png";
		Global.tx_bg = "bg.png";
		Global.tx_title_logo = "title.png";
		Global.tx_title_eff = null;
		Global.gameBland = Global.GameBland.ROUND;
		Global.uri_osusume = Uri.parse("market://search?q=pub:Example+Games");
		Log.v(TAG, "osusume:"+Global.uri_osusume);
		// The store link is built from this class's runtime package name, net.elbedex.mochitsuki.
		Global.uri_market = Uri.parse("market://details?id=" + this.getClass().getPackage().getName());
		Global.dialog = R.layout.rate_dialog;
		Global.b1 = R.id.button1;
		Global.b2 = R.id.button2;
		Global.b3 = R.id.button3;

        Global.hitokoto_div = 20;
        // The array is copied element by element, so later changes to this instance's field do not
        // reach Global.hitokoto_a.
        int hitokoto_a_size = hitokoto_a.length;
        Global.hitokoto_a = new String[hitokoto_a_size];
        for (int i = 0; i < hitokoto_a_size; i++){
            Global.hitokoto_a[i] = hitokoto_a[i];
        }            
		Global.score_degit = 4;
		Global.useMedal = false;
		Global.useEndless = false;
        GameCombo.left = 414;

		// Called last, after every Global value above is set, so they are already in place when
		// the base onCreate runs.
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate end");
	}
	
	@Override
	public void onResume() {
		Log.v(TAG, "onResume");
		super.onResume();
		Global.myBgm = new MyBgm( this, R.raw.mochi_bgm );
		if(Global.m_vol==1)
		{
			Global.myBgm.start();
		}
	}

	@Override
	public void onPause() {
		Log.v(TAG, "onPause");
		super.onPause();
		Global.myBgm.stop();
	}

	@Override
	public void onStart() {
		Log.v(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.v(TAG, "onStop");
		super.onStop();
		put_volume(Global.m_vol);
		Global.myBgm.stop();
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		Log.v(TAG, "dispatchKeyEvent");
		// If the renderer returns false, the event is reported as not handled and the base
		// dispatch is skipped.
		if (!mRenderer.dispatchKeyEvent(ev)) {
			return false;
		}
		return super.dispatchKeyEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult ");
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
