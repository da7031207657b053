/*
 * Declares the single method through which a log entry with priority, tag, message and throwable
 * is passed on.
 */
package com.altato.saintsLocation.logger;

public interface LogNode {
	public void println(int priority, String tag, String msg, Throwable tr);
}
