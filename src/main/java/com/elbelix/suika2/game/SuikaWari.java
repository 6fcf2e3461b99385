/*
 * Runs a timing game on a GL surface: balls are launched into six ring slots and move along x, and
 * a single tap per round scores when a moving ball is within 0.3 of x = 0. start() rebuilds
 * everything through init(), gives five rests and calls next(), which either ends the game once
 * rests run out or opens a round in state RUN1 with a shrinking, jittered dt. draw() runs once per
 * frame and may launch the next ball before painting. Listeners registered in init() close the
 * loop: the eImouto repeat callback counts hits and combos, and each ball's end callback charges a
 * miss and calls next().
 */
package com.elbelix.suika2.game;

import android.graphics.Point;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.elbelix.suika2.effect.EBall;
import com.elbelix.suika2.effect.EImouto;
import com.elbelix.suika2.effect.ELv1sibuki;
import com.elbelix.suika2.effect.ELv2flash;
import com.elbelix.suika2.effect.ELv3shuchusen;
import com.elbelix.suika2.effect.ELv3slash;
import com.elbelix.suika2.effect.ESuika;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Global;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.game.Game;
import jp.co.weldero.app.opengl.AnimationListenerInterface;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.score.GameCombo;
import jp.co.weldero.app.score.GameScore;
import jp.co.weldero.app.state.EventData;
import jp.co.weldero.app.state.MainProc;

public class SuikaWari extends Game {
	private static final String TAG = "SuikaWari";
	/**
	 * Remaining rests, pushed to the display through setRest. A miss lowers it, every tenth combo
	 * raises it by one while it is below 100, and next() ends the game once it drops below 1.
	 */
	private int count;
	/**
	 * Position and size values for the background, passed to CreateMyFixObjINT in the same order
	 * as the point, zero and size arguments used for ballCenter.
	 */
	public int[] BG = { 320, 480, 0, 640, 960};
	/**
	 * Same layout as BG, used for the bar sprite.
	 */
	public int[] F_BAR = {320, 180, 0, 640, 12};
	private int touchCount;
	private static final int suika_max = 5;
	
	private ESuika eSuika;
	
	private EImouto eImouto;
	
	private ELv1sibuki eLv1sibuki;
	private ELv2flash eLv2flash;
	private ELv3slash eLv3slash;
	private ELv3shuchusen eLv3shuchusen;
	/**
	 * Round outcome flags, cleared by next(). lv1_flagA is set by a tap that hits and is read by
	 * the eImouto and ball listeners to decide scoring, sounds and misses.
	 */
	private boolean lv1_flagA;
	private boolean lv2_flagA;
	private boolean lv3_flagA;
	
	private GameScore suikaScore;
	private GameCombo suikaCombo;
	
	private int addScore;
	
	/**
	 * Six slots are used as a ring. checkStartNextBall wraps at index 5, so it must change with the
	 * size.
	 */
	private EBall eBall[] = new EBall[6];
	/**
	 * Slot of the most recently launched ball. checkStartNextBall advances it with wrap, so after
	 * start() resets it to 0 the first launch uses slot 1.
	 */
	private int endBall;
	
	public enum State{
		IDLE,
		RUN1,
		RUN2,
	}
	/**
	 * RUN1 accepts one tap per round. The tap switches to RUN2, so later touches are ignored until
	 * next() restores RUN1, and IDLE ignores touches after end().
	 */
	private State state=State.IDLE;
	
    /**
     * Value passed to startDT on the suika and on each launched ball. next() shrinks it over time,
     * and a missed round puts it back to 2.0.
     */
    private float dt;
    
    /**
     * Rounds opened since start(); every third one scales dt by 0.87.
     */
    private int suika_count;

    private GLFixObj fob_bg_beach;
    
    private GLFixObj fob_bar;
    public int num;

    Point pointWord = new Point(320,460);
    Point sizelv1 = new Point(375,209568);
    Point sizelv2 = new Point(608,282);
    Point sizelv3 = new Point(622,511);
    
    String filename;
    
    
    Point pointUsagiLeft = new Point(320,480);
    Point pointBallCenter = new Point(320,180);
    

    Point sizeUsagiLeft = new Point(639,959);
    Point sizeBall = new Point(142,142);
    GLFixObj ballCenter;
    GLFixObj usagiLeft;
    
   @Override public void start(){
        Log.v(TAG, "start");

        // init() must run before the resets below, since it rebuilds the balls and score objects
        // they use and sets count to 0, which the next line replaces.
        init();

        count = 5;
        suikaScore.init();
        suikaCombo.init();
        
        dt = 2.0f;
        suika_count = 0;
        
        // Parks every slot (state 2, not moving) so no ball is a target until checkStartNextBall
        // launches one.
        for(int i=0;i<eBall.length;i++){
        	eBall[i].setState(2);
        	eBall[i].setMoveFlg(false);
        }
        endBall=0;
        
        next();

    }
   
   @Override public void next(){
        Log.v(TAG, "next");

        eImouto.init();
        
        // The rest value is pushed to the score display on both paths, so the final value is shown
        // when the game ends.
        if(count<1){
        	suikaScore.setRest(count);
        	end();
        	return;
        }
        suikaScore.setRest(count);
        
        state = State.RUN1;
        
        suika_count++;
        // Starting from 2.0, the third round gives 2.0 × 0.87 = 1.74 plus whatever jitter has
        // built up; the floor of 0.5 is checked before the jitter is added.
        if(suika_count % 3 == 0){ dt *= 0.87f;}
        if(dt < 0.5){ dt = 0.5f; }
        // Adds a value from -0.1 up to just under 0.2. It stays in dt, so it builds up across
        // rounds, and a dt floored at 0.5 can end up as low as 0.4.
        dt += ((Math.random()*0.3f) - 0.1f);
        
        eSuika.startDT(dt);
        
        lv1_flagA = false;
        lv2_flagA = false;
        lv3_flagA = false;
    }
   
   @Override public void end(){

       // IDLE makes touch() ignore input. The play end event is posted first, then the result
       // start event.
       state = State.IDLE;

       MainProc.post1(EventData.Event.EV_PlayEnd);
       MainProc.post1(EventData.Event.EV_ResultStart);
}

   /**
    * Maps effect 1, 2 and 3 to their effect objects; level 3 runs two effects together, and other
    * values do nothing.
    */
   @Override public void startEffect(int effect){
    	switch(effect){
    	case 1:
            eLv1sibuki.start();
    		break;
    	case 2:
    		eLv2flash.start();
    		break;
    	case 3:
    		eLv3slash.start();
    		eLv3shuchusen.start();
    		break;
    	}
	}
   @Override public void startCOMB(int komagosu){
    }
    
    @Override public void updateScore(int point){
    }
    
    @Override public void draw(GL10 gl10,long ctime){
    	// Runs before painting, so a ball launched this frame is drawn in the same frame.
    	checkStartNextBall();
    	
        // Painted in sequence from background to score overlay; moving a call changes which sprite
        // is painted over which.
        fob_bg_beach.draw(gl10, ctime);
        fob_bar.draw(gl10, ctime);

        usagiLeft.draw(gl10, ctime);
        ballCenter.draw(gl10, ctime);

        eBall[0].draw(gl10, ctime);
        eBall[1].draw(gl10, ctime);
        eBall[2].draw(gl10, ctime);
        eBall[3].draw(gl10, ctime);
        eBall[4].draw(gl10, ctime);
        eBall[5].draw(gl10, ctime);
        
        eImouto.draw(gl10, ctime);
        eSuika.draw(gl10, ctime);

        suikaScore.draw(gl10, ctime);
        suikaCombo.draw(gl10, ctime);
     }
    /**
     * Only RUN1 forwards touches, which limits each round to one tap.
     */
    @Override public void touch(MotionEvent e, float cx, float cy){
		switch(state){
		case IDLE:
			break;
		case RUN1:
			 CollisionDetection(e,cx,cy);
			break;
		case RUN2:
			break;
		}
	}
	/**
	 * Only ACTION_DOWN counts. It tests the balls, starts the eImouto animation and switches to
	 * RUN2; up and move events are only logged.
	 */
	private void CollisionDetection(MotionEvent e, float cx, float cy) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.v(TAG,"ACTION_DOWN y = " + cy);
        	touchCount=0;
			CollisionDetectionDOWN(e,cx,cy);
			Log.v(TAG,"eImouto.start()");
			// The eImouto animation starts with the hit result, and its listener callbacks then
			// play sounds, count combos and open the next round.
			eImouto.start(lv1_flagA);
			state = State.RUN2;
			break;
		case MotionEvent.ACTION_UP:
			Log.v(TAG,"ACTION_UP y = " + cy);
			break;
		case MotionEvent.ACTION_MOVE: {
			Log.v(TAG,"ACTION_MOVE y = " + cy);
		}
			break;

		}
		

	}
	float downX;
	float downY;
	/**
	 * Checks moving balls in slot order and stops at the first whose x lies within 0.3 of 0. For
	 * example, mCurrentX -0.2 gives a distance of 0.2, a hit worth one point, while 0.5 is a miss.
	 * A miss sets lv1_flagA false but the loop continues, so a later slot can still hit; if no
	 * ball is moving, the flag keeps the false value set by next().
	 */
	private void CollisionDetectionDOWN(MotionEvent e, float cx, float cy) {
		for(int i=0;i<eBall.length;i++){
			float targetX = eBall[i].at_suika.mCurrentX;
			if(eBall[i].moveFlg){
				downX = cx;
				downY = cy;
				// distance of the ball from the center target
				float tx = 0.0f;
				float x;
				if(tx > targetX){
					x = tx - targetX;
				}else{
					x = targetX - tx;
				}
				Log.v(TAG,"targetX " + targetX);
				if(x < 0.3){
					Log.v(TAG,"Level1 Hit " + x);
					lv1_flagA = true;
					addScore = 1;
					// The hit ball is parked so it stops being a target.
					eBall[i].setState(2);
					eBall[i].setMoveFlg(false);
	        		
					suikaScore.add(addScore);
					suikaScore.update();
					Log.v(TAG,"addScore " + addScore);
					return;
				}else{
					Log.v(TAG,"Level1 Fail " + x);
					lv1_flagA = false;
				}
			}
		}
	}
   
	/**
	 * Returns false only for a released Back key, after posting play end and then the menu event;
	 * every other key event returns true.
	 */
	@Override public boolean key(KeyEvent e){
		
		boolean flg = true;
		
		switch(e.getAction()){
			case KeyEvent.ACTION_DOWN:
				break;
			case KeyEvent.ACTION_UP:
			{
				switch(e.getKeyCode()){
					case KeyEvent.KEYCODE_BACK:
						flg = false;
						
						MainProc.post1(EventData.Event.EV_PlayEnd);
						MainProc.post1(EventData.Event.EV_MenuButton);
						break;
				}
			}
		}
		
		return flg;
	}
	
    /**
     * Builds the sprites, effects, score objects and listeners from scratch, and sets dt to 2.0
     * and count to 0. Each call replaces all of these objects and sets dt and count again.
     */
    @Override public void init(){

        Log.v(TAG, "init");

        dt = 2.0f;

        filename = "bg.png";
        fob_bg_beach =  GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename, BG[0], BG[1], BG[2], BG[3], BG[4]);
        
        fob_bar = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, "bar.png", F_BAR[0], F_BAR[1], F_BAR[2], F_BAR[3],F_BAR[4]);
        
        eImouto = new EImouto();
        eSuika = new ESuika();
        for(int i=0;i<eBall.length;i++){
        	eBall[i] = new EBall(i);
        }
        eLv1sibuki = new ELv1sibuki();
        eLv2flash = new ELv2flash();
        eLv3slash = new ELv3slash();
        eLv3shuchusen = new ELv3shuchusen();
        
        
        suikaScore = new GameScore();
        suikaCombo = new GameCombo();
        
        filename="twist_cute_02.png";
        ballCenter = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename, pointBallCenter.x, pointBallCenter.y, 0, sizeBall.x, sizeBall.y);
        
        filename="usagi_left.png";
        usagiLeft = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename, pointUsagiLeft.x, pointUsagiLeft.y, 0, sizeUsagiLeft.x, sizeUsagiLeft.y);
        
        eImouto.setAnimationListener(new AnimationListenerInterface() {
			@Override
			public void onAnimationStart() {
				Log.v(TAG, "eImouto onAnimationStart");
				
				if(lv3_flagA){
					startEffect(3);
				}
	        	
			}
			@Override
			public void onAnimationEnd() {
	        	Log.v(TAG, "eImouto onAnimationEnd");
	        	// A hit plays sound 0, puts the suika into state 2 and starts the splash effect;
	        	// the lv2 and lv3 branches play sounds 3 and 5.
	        	if(lv1_flagA){
	        		Global.mySe.se_play(0);
	            	eSuika.setState(2);
	            	eLv1sibuki.start();
				}
	        	if(lv2_flagA){
	        		Global.mySe.se_play(3);
	        		eLv2flash.start();
	        	}
	        	if(lv3_flagA){
	        		Global.mySe.se_play(5);
	        	}
			}
			@Override
			public void onAnimationRepeat() {
				Log.v(TAG, "eImouto onAnimationRepeat");
				// On a hit the combo grows and the next round opens. The tenth, twentieth and
				// later multiples of ten grant one extra rest unless rests are already 100 or
				// more. A miss resets the combo to its start value.
				if(lv1_flagA){
					suikaCombo.add(1);
					suikaCombo.update();
					
					if(suikaCombo.count % 10 == 0 && count < 100){
						count++;
					}
					next();
				}else{
					suikaCombo.init();
					suikaCombo.update();
				}
				eImouto.init();
			}
        });


        
        // When a ball's animation ends, the combo resets. A round without a hit costs one rest and
        // puts dt back to 2.0, then the slot is freed and the next round opens. Slots 1 to 5
        // register the same listener with their own index.
        eBall[0].at_suika.setAnimationListener(new AnimationListenerInterface() {
			@Override
			public void onAnimationStart() {
	        	
			}
			@Override
			public void onAnimationEnd() {
	        	Log.v(TAG, "onAnimationEnd");
	        	
	            suikaCombo.init();
	            suikaCombo.update();
	            
	            if(!lv1_flagA){
	            	Log.v(TAG, "miss!");
	            	count--;
	            	dt = 2.0f;

	            }
	        	
	            Log.v(TAG, "num:" + num);
	            
	            eBall[0].moveFlg = false;
	            
	            next();
			}
			@Override
			public void onAnimationRepeat() {

			}
        });
        
        
        
        eBall[1].at_suika.setAnimationListener(new AnimationListenerInterface() {
			@Override
			public void onAnimationStart() {
	        	
			}
			@Override
			public void onAnimationEnd() {
	        	Log.v(TAG, "onAnimationEnd");
	        	
	            suikaCombo.init();
	            suikaCombo.update();
	            
	            if(!lv1_flagA){
	            	Log.v(TAG, "miss!");
	            	count--;
	            	dt = 2.0f;

	            }
	        	
	            Log.v(TAG, "num:" + num);
	            
	            eBall[1].moveFlg = false;
	            
	            next();
			}
			@Override
			public void onAnimationRepeat() {

			}
        });
        
        eBall[2].at_suika.setAnimationListener(new AnimationListenerInterface() {
			@Override
			public void onAnimationStart() {
	        	
			}
			@Override
			public void onAnimationEnd() {
	        	Log.v(TAG, "onAnimationEnd");
	        	
	            suikaCombo.init();
	            suikaCombo.update();
	            
	            if(!lv1_flagA){
	            	Log.v(TAG, "miss!");
	            	count--;
	            	dt = 2.0f;

	            }
	        	
	            Log.v(TAG, "num:" + num);
	            
	            eBall[2].moveFlg = false;
	            
	            next();
			}
			@Override
			public void onAnimationRepeat() {

			}
        });
        
        eBall[3].at_suika.setAnimationListener(new AnimationListenerInterface() {
			@Override
			public void onAnimationStart() {
	        	
			}
			@Override
			public void onAnimationEnd() {
	        	Log.v(TAG, "onAnimationEnd");
	        	
	            suikaCombo.init();
	            suikaCombo.update();
	            
	            if(!lv1_flagA){
	            	Log.v(TAG, "miss!");
	            	count--;
	            	dt = 2.0f;

	            }
	        	
	            Log.v(TAG, "num:" + num);
	            
	            eBall[3].moveFlg = false;
	            
	            next();
			}
			@Override
			public void onAnimationRepeat() {

			}
        });
        
        eBall[4].at_suika.setAnimationListener(new AnimationListenerInterface() {
			@Override
			public void onAnimationStart() {
	        	
			}
			@Override
			public void onAnimationEnd() {
	        	Log.v(TAG, "onAnimationEnd");
	        	
	            suikaCombo.init();
	            suikaCombo.update();
	            
	            if(!lv1_flagA){
	            	Log.v(TAG, "miss!");
	            	count--;
	            	dt = 2.0f;

	            }
	        	
	            Log.v(TAG, "num:" + num);
	            
	            eBall[4].moveFlg = false;
	            
	            next();
			}
			@Override
			public void onAnimationRepeat() {

			}
        });
        
        eBall[5].at_suika.setAnimationListener(new AnimationListenerInterface() {
			@Override
			public void onAnimationStart() {
	        	
			}
			@Override
			public void onAnimationEnd() {
	        	Log.v(TAG, "onAnimationEnd");
	        	
	            suikaCombo.init();
	            suikaCombo.update();
	            
	            if(!lv1_flagA){
	            	Log.v(TAG, "miss!");
	            	count--;
	            	dt = 2.0f;

	            }
	        	
	            Log.v(TAG, "num:" + num);
	            
	            eBall[5].moveFlg = false;
	            
	            next();
			}
			@Override
			public void onAnimationRepeat() {

			}
        });
        
        
        
        
        // Cleared here; start() sets the real starting rests after init() returns.
        count = 0;
	}
	/**
	 * Called once per frame, with a 1 in 25 chance to launch. A launch also needs the latest
	 * ball's x scaled by 320 to be at most 170 and the next ring slot to be idle. For example,
	 * mCurrentX 0.5 gives 160, so a launch may follow, while 0.6 gives 192 and the launch waits.
	 */
	private void checkStartNextBall() {
		int innum = (int)(Math.random()*25);
		
		if(innum == 0){
		   		float fi = eBall[endBall].at_suika.mCurrentX * 320;
			if(fi > 170 ){
				return ;
			}else{
				int startBall;
				// Wraps the ring after slot 5.
				if(endBall==5){
					startBall = 0;
				}else{
					startBall = endBall + 1;
				}
				if(eBall[startBall].moveFlg == true){
					return;
				}
				if(endBall == 5){
					endBall = 0;
				}else{
					endBall++;
				}
				// The new ball takes the dt value current at launch time.
				eBall[endBall].startDT(dt);
				eBall[endBall].setMoveFlg(true);
			}
		}
	}
	

}
