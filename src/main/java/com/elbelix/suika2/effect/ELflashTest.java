/*
 * Sets up three glow animations that share one texture from packer tp2, one area size and one
 * delay; they differ only in their window rectangle and blend mode. start starts all three at
 * once, and draw draws them on every frame in the order at1, at2, at3.
 */
package com.elbelix.suika2.effect;

import android.graphics.Point;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.texture.TexturePacker;

public class ELflashTest extends Effect {
    public static final String TAG="ELv2flash";
    GLAnimationTarget at1;
    GLAnimationTarget at2;
    GLAnimationTarget at3;
    public Point ORG = new Point(320,830);

    public Point S_lv2_flash1= new Point(488,488);
    public Point S_lv2_flash2= new Point(444,444);
    public ELflashTest(){
        // The same 0.05 delay is passed to all three animations.
        float delay = 0.05f;
        //アルファ値
        {
            TexturePacker tp= MyRenderer.tp2;
            String tex_name = "eff_lv1_glow.png";
            float sroll = 0.0f;
            float troll = 0.0f;
            // This is a zero-size rectangle at ORG: left 320, top 830, right 320, bottom 830.
            Rect win_rect = new Rect(0+ORG.x, 0+ORG.y, 0+ORG.x, 0+ORG.y);
            // Every area is built from S_lv2_flash2, so each side is 444.
            int[] area = new int[]{
                    (int) (1.0 * S_lv2_flash2.x),
                    (int) (1.0 * S_lv2_flash2.x),
                    (int) (1.0 * S_lv2_flash2.y),
                    (int) (1.0 * S_lv2_flash2.y)
            };
            at1 = GLHelper.CreateGLAnimationTarget(tp, tex_name,delay, win_rect, area, sroll, troll, 1.0f,1.0f);
            // Both flags are set true for each animation, whereas EBall sets them false.
            at1.setStartDrawFlag(true);
            at1.setEndDrawFlag(true);
            at1.setBlend(GLAnimationTarget.BLEND.ALPHA);
        }
        //画像グロー
        {
            TexturePacker tp= MyRenderer.tp2;
            String tex_name = "eff_lv1_glow.png";
            float sroll = 0.0f;
            float troll = 0.0f;
            // The top is raised 200 above ORG.y, giving (320, 630, 320, 830). at3 below raises it
            // by 400, giving (320, 430, 320, 830).
            Rect win_rect = new Rect(0 + ORG.x , ORG.y-200, ORG.x, ORG.y);
            int[] area = new int[]{
                    (int) (1.0 * S_lv2_flash2.x),
                    (int) (1.0 * S_lv2_flash2.x),
                    (int) (1.0 * S_lv2_flash2.y),
                    (int) (1.0 * S_lv2_flash2.y)
            };
            at2 = GLHelper.CreateGLAnimationTarget(tp, tex_name,delay, win_rect, area, sroll, troll, 1.0f,1.0f);
            at2.setStartDrawFlag(true);
            at2.setEndDrawFlag(true);
            at2.setBlend(GLAnimationTarget.BLEND.ALPHA);
        }
        {
            TexturePacker tp= MyRenderer.tp2;
            String tex_name = "eff_lv1_glow.png";
            float sroll = 0.0f;
            float troll = 0.0f;
            Rect win_rect = new Rect(0 + ORG.x , ORG.y-400, ORG.x, ORG.y);
            int[] area = new int[]{
                    (int) (1.0 * S_lv2_flash2.x),
                    (int) (1.0 * S_lv2_flash2.x),
                    (int) (1.0 * S_lv2_flash2.y),
                    (int) (1.0 * S_lv2_flash2.y)
            };
            at3 = GLHelper.CreateGLAnimationTarget(tp, tex_name,delay, win_rect, area, sroll, troll, 1.0f,1.0f);
            at3.setStartDrawFlag(true);
            at3.setEndDrawFlag(true);
            // at3 uses PNG_ALPHA blending, while at1 and at2 use ALPHA.
            at3.setBlend(GLAnimationTarget.BLEND.PNG_ALPHA);
        }


    }
    @Override
    public void start(){
        Log.v(TAG, "start");
        at1.StartAnimation();
        at2.StartAnimation();
        at3.StartAnimation();
    }

    @Override
    public void draw(GL10 gl, long c_time) {
        // at3 is drawn last, on top of whatever at1 and at2 have drawn.
        at1.draw(gl, c_time);
        at2.draw(gl, c_time);
        at3.draw(gl, c_time);
    }
}
