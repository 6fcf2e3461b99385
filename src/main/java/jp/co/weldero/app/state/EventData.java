/*
 * Events posted with MainProc.post1 and handled at the start of its next draw.
 */
package jp.co.weldero.app.state;

public class EventData {
	public enum Event {
		EV_PlayStart,
		EV_PlayEnd,
		EV_ResultStart,
		EV_MenuButton,
	}
}
