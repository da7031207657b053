package com.altato.saintsLocation.logger;

/**
 * Static logger that hands each entry to a LogNode; the node writes it to the Android log.
 */
public class Log {

	private static LogNode logNode = new LogNode() {
		@Override
		public void println(int priority, String tag, String msg, Throwable tr) {
			android.util.Log.println(priority, tag, msg);
		}
	};

	public static void i(String tag, String msg) {
		logNode.println(android.util.Log.INFO, tag, msg, null);
	}

	public static void e(String tag, String msg) {
		logNode.println(android.util.Log.ERROR, tag, msg, null);
	}
}
