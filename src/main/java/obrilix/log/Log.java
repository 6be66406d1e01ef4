/*
 * Forwards verbose log lines unchanged to android.util.Log under the same tag.
 */
package obrilix.log;

/**
 * Hands log lines on to android.util.Log.
 */
public class Log {

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
