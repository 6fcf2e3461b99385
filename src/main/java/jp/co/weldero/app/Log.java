/*
 * Forwards verbose messages to android.util.Log under the given tag.
 */
package jp.co.weldero.app;

public class Log {
	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
