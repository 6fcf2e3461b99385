/*
 * Base for the effects here: a subclass prepares its animation when it is constructed, start()
 * begins it, and draw() is then called every frame with the current time.
 */
package com.elbelix.suika2.effect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.opengl.AnimationListenerInterface;

/*****************************************************************************************************************
 * エフェクトの基底クラス
 *****************************************************************************************************************/
public abstract class Effect {
	AnimationListenerInterface al = null;
	public abstract void start();
	public abstract void draw(GL10 gl, long ctime);
}
