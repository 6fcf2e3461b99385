/*
 * Runs a timed sprite sequence that advances only through draw calls. Each draw records the frame
 * time, moves on any step whose scheduled time has passed, then draws the sprite for the current
 * state. start(hit) from S1 moves to S2 and schedules S3 100 ctime units after the last drawn
 * frame. Reaching S3 schedules S4 100 units later, and S4 schedules a final step 200 units later
 * that returns to S1 only when hit was true. The listener gets onAnimationStart, onAnimationEnd
 * and onAnimationRepeat at S2, at S3 and at the final step, so it must be set before start is
 * called from S1.
 */
package com.elbelix.suika2.effect;

import android.graphics.Point;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.AnimationListenerInterface;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;

public class EImouto extends Effect{
    private static final String TAG = "EImouto";
    private GLFixObj fob_imouto1;
    private GLFixObj fob_imouto2;
    private GLFixObj fob_imouto3;
    private GLFixObj fob_imouto4;
    private GLFixObj fob_bg_beach;
    public enum State{
        S0,
        S1,
        S2,
        S3,
        S4
    }
    private State state;

    private long d_ctime1;
    private long d_ctime2;
    private long d_ctime3;
    private long m_ctime;//最後に描画した時刻。start()で次の遷移時刻の基準にする
    AnimationListenerInterface al = null;
    public Point T_IMOUTO = new Point(320,480);
    public Point S_IMOUTO = new Point(640-1,960-1);
    public int F_IMOUTO[];
    private boolean hitFlag;

    public EImouto(){
        F_IMOUTO = new int[] {
                T_IMOUTO.x,
                T_IMOUTO.y,
                0,
                S_IMOUTO.x,
                S_IMOUTO.y
        };
        Log.v(TAG, "EImouto");
        // A value of -1 marks a step as not scheduled, and dalay checks only times that are not
        // -1.
        d_ctime1 = -1;
        d_ctime2 = -1;
        d_ctime3 = -1;
        state = State.S1;

        fob_bg_beach = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, "usagi1.png", F_IMOUTO[0],F_IMOUTO[1],F_IMOUTO[2],F_IMOUTO[3],F_IMOUTO[4]);
        fob_imouto1 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, "usagi2.png", F_IMOUTO[0],F_IMOUTO[1],F_IMOUTO[2],F_IMOUTO[3],F_IMOUTO[4]);
        fob_imouto2 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, "usagi3.png", F_IMOUTO[0],F_IMOUTO[1]+20,F_IMOUTO[2],F_IMOUTO[3],F_IMOUTO[4]);
        fob_imouto3 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, "usagi3.png", F_IMOUTO[0],F_IMOUTO[1]+20,F_IMOUTO[2],F_IMOUTO[3],F_IMOUTO[4]);
        fob_imouto4 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, "usagi3.png", F_IMOUTO[0],F_IMOUTO[1],F_IMOUTO[2],F_IMOUTO[3],F_IMOUTO[4]);

    }
    public void setAnimationListener(AnimationListenerInterface l) {
        al =l;
    }
    /**
     * Only the state is reset. Scheduled times are kept, so a pending step still fires on the next
     * draw.
     */
    public void init(){
        state = State.S1;
    }
    /**
     * This does nothing; only start(boolean) drives the sequence.
     */
    @Override
    public void start(){

    }
    public void start(boolean hit) {
        Log.v(TAG, "start "+ state);
        hitFlag = hit;
        // In S2 or S3 the state and its pending steps are kept, so the sequence runs on.
        if( state == State.S1 || state == State.S4) {
            d_ctime1 = -1;
            d_ctime2 = -1;
            d_ctime3 = -1;
        }
        // Only S1 starts the S2, S3, S4 sequence. S4 goes straight back to S1 with no listener
        // call.
        if( state == State.S1) {
            state = State.S2;
            // m_ctime is the time of the last draw. With a last frame at 1000, the S3 step becomes
            // due once a frame arrives after 1100.
            d_ctime1 = m_ctime + 100;
            al.onAnimationStart();
        }else if( state == State.S4){
            state = State.S1;
        }
        Log.v(TAG, "start2 "+ state);
    }

    @Override
    public void draw(GL10 gl, long ctime) {
        dalay(ctime);
        switch(state) {
        case S0:
            break;
        case S1:
            fob_imouto1.draw(gl, ctime);
            break;
        case S2:
            fob_imouto2.draw(gl, ctime);
            break;
        case S3:
            fob_imouto3.draw(gl, ctime);
            break;
        case S4:
            fob_imouto4.draw(gl, ctime);
            break;
        }
    }
    // 予約した時刻を過ぎたら次の状態へ進める
    private void dalay(long ctime) {
        m_ctime = ctime;

        // Each step schedules the next one from the current frame time, and every check uses
        // strict greater-than, so at most one step advances per frame. At frame 1101, S3 is set
        // and the next step becomes due after 1201.
        if( d_ctime1 != -1 && ctime > d_ctime1) {
            Log.v(TAG, "" + "d_ctime1");
            state = State.S3;
            d_ctime1 = -1;
            al.onAnimationEnd();
            d_ctime2 = m_ctime + 100;
        }
        if( d_ctime2 !=-1 && ctime > d_ctime2){
            state = State.S4;
            d_ctime2 = -1;
            Log.v(TAG, "" + "d_ctime2");
            d_ctime3 = m_ctime + 200;
        }
        if( d_ctime3 != -1 && ctime > d_ctime3){
            // When hitFlag is false the state stays S4 and S4 keeps being drawn; the next start
            // call then moves it to S1.
            if(hitFlag) {
                state = State.S1;
            }
            d_ctime3 = -1;
            Log.v(TAG, "" + "d_ctime3");
            al.onAnimationRepeat();
        }

    }
}
