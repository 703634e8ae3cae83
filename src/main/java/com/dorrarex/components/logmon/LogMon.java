package com.dorrarex.components.logmon;

import com.dorrarex.components.utils.SharedUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Monitor log entries written onto device
 */
public class LogMon 
{
	/**
	 * One lazily created instance, so all listeners share one logcat reader thread.
	 */
	private static LogMon mInstance;
	
	/**
	 * Locked on itself. Also held for the whole dispatch of each log line, so handlers run under
	 * this lock.
	 */
	private final HashSet<LogEventHandler> mListeners= new HashSet<LogEventHandler>();
	
	public static void addListener(LogEventHandler listener)
	{
		if (listener == null)
		{
			return;
		}
		
		LogMon instance = getInstance();
		synchronized (instance.mListeners)
		{
			instance.mListeners.add(listener);
			
			// Only the first listener starts the reader thread. Adding a listener already in the
			// set leaves the size unchanged.
			if (instance.mListeners.size() == 1)
			{				
				instance.start();
			}			
		}
	}
	
	public static void removeListener(LogEventHandler listener)
	{
		if (listener == null)
		{
			return;
		}
		
		LogMon instance = getInstance();
		synchronized (instance.mListeners)
		{
			instance.mListeners.remove(listener);
			
			// Removing the last listener stops the reader.
			if (instance.mListeners.size() == 0)
			{
				instance.stop();
			}
		}
	}
	
	
	private static synchronized LogMon getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new LogMon();
		}
		
		return mInstance;
	}
	
	
	private volatile Process mLogcatProcess;
	private AtomicBoolean mRunning = new AtomicBoolean(false);
	private Thread mMonitor;
	
	
	private LogMon()
	{
		
	}
	
	private void start()
	{
		// Each reader has its own flag, so a stopped reader exits even after a new one starts.
		final AtomicBoolean running = new AtomicBoolean(true);
		mRunning = running;
		final Thread previous = mMonitor;
		Thread monitor = new Thread()
		{
			@Override
			public void run()
			{
				// Waits for a stopped reader to exit, so only one reader uses mLogcatProcess.
				if (previous != null)
				{
					try
					{
						previous.join();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				
				try
				{
					// Clears the existing buffer first, so only entries written after monitoring
					// starts are dispatched.
					clearLog();
					mLogcatProcess = Runtime.getRuntime().exec("logcat -v brief");
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return;
				}

				// Checked after logcat is stored, so a stop() that ran earlier still ends the thread.
				while (running.get())
				{
					boolean logFound = false;
					InputStream is = mLogcatProcess.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, Charset.defaultCharset());
					
					BufferedReader reader = new BufferedReader(isr);
					while (true)
					{
						try
						{
							String log = reader.readLine();
							// null means logcat's output ended, e.g. after stop() destroyed the
							// process.
							if (log == null)
							{
								break;
							}
					
							logFound = true;

							String tag = getLogTag(log);
							if (tag != null)
							{
								synchronized (mListeners)
								{
									for (LogEventHandler listener : mListeners)
									{
										String listenerTag = listener.getTag();
										// Compared against the lower-cased log tag. A handler
										// returning true keeps this line from the remaining
										// handlers, in HashSet iteration order.
										if (listenerTag == null 
											|| listener.getTag().equals(tag.toLowerCase(Locale.ENGLISH)))
										{
											if (listener.handleLogEvent(log))
											{
												break;
											}
										}
									}
								}
							}
						}
						catch (IOException e)
						{
							//error reading log
							e.printStackTrace();
							break;
						}
					}

					if (mLogcatProcess != null)
					{
						mLogcatProcess.destroy();
					}
					
					// A pass that read no lines ends the thread instead of relaunching logcat
					// again and again.
					if (!logFound)
					{
						mLogcatProcess = null;
						SharedUtils.close(reader);
						return;
					}

					// restart logcat and keep reading while running
					try
					{
						// Relaunch after output ended; the loop continues until stop() clears
						// mRunning.
						clearLog();
						mLogcatProcess = Runtime.getRuntime().exec("logcat -v brief");
					}
					catch (IOException e)
					{
						e.printStackTrace();
						SharedUtils.close(reader);
						return;
					}
				}

				if (mLogcatProcess != null)
				{
					mLogcatProcess.destroy();
					mLogcatProcess = null;
				}
			}
		};
		
		mMonitor = monitor;
		monitor.start();
	}
	
	private static void clearLog() throws IOException
	{
		Process clear = Runtime.getRuntime().exec("logcat -c");
		try
		{
			clear.waitFor();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		finally
		{
			clear.destroy();
		}
	}
	
	
	private static final char TAG_START = '/';
	private static final char TAG_END = '(';
	
	/**
	 * Text between the first '/' and the first '('. "D/MyTag( 12): hi" gives "MyTag"; spaces
	 * before '(' are kept. Returns null if either character is missing or '(' comes before '/'.
	 */
	private String getLogTag(String log)
	{
		String tag = null;
		int startTagIndex = log.indexOf(TAG_START);
		int endTagIndex = log.indexOf(TAG_END);
		
		if (startTagIndex >= 0 
				&& endTagIndex >= 0
				&& endTagIndex >= startTagIndex)
		{
			tag = log.substring(startTagIndex + 1, endTagIndex);
		}
		
		return tag; 
	}
	
	

	/**
	 * mRunning is cleared before the process is destroyed, so the reader exits instead of
	 * relaunching logcat.
	 */
	private void stop()
	{
		mRunning.set(false);
		if (mLogcatProcess != null)
		{
			mLogcatProcess.destroy();
		}
	}
}
