/*
 * A pair of callbacks for being told when an effect starts and when it ends.
 */
package com.elbelix.suika2.effect;

/*****************************************************************************************************************
 * エフェクトのリスナー
 *****************************************************************************************************************/
public interface EffectListenerInterface {
	public void onStartEffect();
	public void onEndEffect();

}
