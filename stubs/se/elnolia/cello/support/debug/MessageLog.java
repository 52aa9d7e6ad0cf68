/*
 * Stand-in for the CELLO support library's log: one line each to standard error.
 */
package se.elnolia.cello.support.debug;

public class MessageLog {

	private MessageLog() {
	}

	public static void info(Class<?> source, String msg) {
		System.err.println("INFO " + source.getName() + ": " + msg);
	}

	public static void trace(int group, Class<?> source, String msg) {
		System.err.println("TRACE" + group + " " + source.getName() + ": " + msg);
	}
}
