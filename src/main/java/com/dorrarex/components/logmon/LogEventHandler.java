package com.dorrarex.components.logmon;

/**
 * Runs on the LogMon monitor thread while the listener set is locked. A non-null tag must be lower
 * case to match.
 */
public interface LogEventHandler 
{
	/**
	 * Gets tag with which this handler is associated. If null is returned
	 * then this handler will be called for all tags.
	 * @return tag for which this handler is associated
	 */	
	public String getTag();

	
	/**
	 * Handles a message retrieved from a log 
	 * @param event Current log event
	 * @return true if the event is handled (next handlers will not be executed) 
	 * or false if immediate action caused by the event is not done (next handlers in a queue will be executed)
	 */
	boolean handleLogEvent(String event);
}
