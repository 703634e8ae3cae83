/*
 * Integer operation codes for the monitor, numbered 0 to 16 without gaps. As interface fields they
 * are implicitly static and final. As compile-time constants they are inlined into the classes
 * that use them, so renumbering one requires recompiling those classes.
 */
package com.norsavia.antivirus.impl;

interface MonitorInterface {
	static final int MONITOR_INIT = 0;
	static final int MONITOR_LOAD = 1;
	static final int MONITOR_UNLOAD = 2;
	static final int MONITOR_SET_SCAN_MODE = 3;
	static final int MONITOR_SET_CLEAN_MODE = 4;
	static final int MONITOR_WAIT_RELOAD = 5;
	static final int MONITOR_ENABLE_EVENTS = 6;
	static final int MONITOR_DISABLE_EVENTS = 7;
	static final int MONITOR_FAST_RELOAD = 8;
	static final int MONITOR_SET_MANUAL_EXCLUDED_FILE = 9;
	static final int MONITOR_REMOVE_MANUAL_EXCLUDED_FILE = 10;
	static final int MONITOR_ADD_DIRECTORY = 11;
	static final int MONITOR_REMOVE_DIRECTORY = 12;
	static final int MONITOR_ADD_DIRECTORY_TO_EXCLUDION = 13;
	static final int MONITOR_REMOVE_DIRECTORY_FROM_EXCLUDION = 14;
	static final int MONIOR_GET_MONITORED_DIRECTORIES = 15;
	static final int MONITOR_GET_EXCLUDED_DIRECTORIES = 16;
}
