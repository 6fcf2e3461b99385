/*
 * Callbacks GLAnimationTarget.draw makes when an animation starts and ends.
 */
package jp.co.weldero.app.opengl;

public interface AnimationListenerInterface {
	public void onAnimationStart();
	public void onAnimationEnd();
	public void onAnimationRepeat();
}
