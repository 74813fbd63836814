package com.w3i.common;

/**
 * The Class Log. A logger. If the logging variable is set to true it will print out to the logger the log messages.
 */
public class Log {

	/**
	 * Off by default, so nothing is printed until enableLogging(true) is called.
	 */
	private static boolean showLog = false;
	/**
	 * Every message from every level goes out under this single tag.
	 */
	private static String TAG = "PublisherSdk";

	public static void logAssert(String message)
	{
		print(android.util.Log.ASSERT, message);
	}

	public static void logAssert(String message, Throwable tr)
	{

		print(android.util.Log.ASSERT, message, tr);
	}

	/**
	 * Prints a debug message.
	 */
	public static void d(String message)
	{
		print(android.util.Log.DEBUG, message);
	}

	public static void d(String message, Throwable tr)
	{
		print(android.util.Log.DEBUG, message, tr);
	}

	/**
	 * Prints an error message.
	 */
	public static void e(String message)
	{
		print(android.util.Log.ERROR, message);
	}

	public static void e(String message, Throwable tr)
	{
		print(android.util.Log.ERROR, message, tr);
	}

	/**
	 * Enables or disables the logging.
	 */
	public static void enableLogging(boolean shouldPrintMessages)
	{
		showLog = shouldPrintMessages;
	}

	/**
	 * Prints an information message.
	 */
	public static void i(String message)
	{
		print(android.util.Log.INFO, message);
	}

	public static void i(String message, Throwable tr)
	{
		print(android.util.Log.INFO, message, tr);
	}

	/**
	 * Checks if logging.
	 *
	 * @return true, if is logging
	 */
	public static boolean isLogging(){
		return showLog;
	}

	/**
	 * Handle message.
	 *
	 * @param level the level
	 * @param message the message
	 */
	private static void print(int level, String message)
	{
		if(showLog)
		{

			android.util.Log.println(level, TAG, message);
		}
	}

	/**
	 * Handle message.
	 *
	 * @param level the level
	 * @param message the message
	 * @param tr the throwable whose stack trace is appended
	 */
	private static void print(int level, String message, Throwable tr)
	{
		if(showLog)
		{
			// The stack trace goes on the lines after the message, within the same log entry.
			android.util.Log.println(level, TAG, message+'\n'+android.util.Log.getStackTraceString(tr));
		}
	}

	public static void v(String message)
	{
		print(android.util.Log.VERBOSE, message);
	}

	public static void v(String message, Throwable tr)
	{
		print(android.util.Log.VERBOSE, message, tr);
	}

	/**
	 * Prints a warning.
	 */
	public static void w(String message)
	{
		print(android.util.Log.WARN, message);
	}

	public static void w(String message, Throwable tr)
	{
		print(android.util.Log.WARN, message, tr);
	}
}
