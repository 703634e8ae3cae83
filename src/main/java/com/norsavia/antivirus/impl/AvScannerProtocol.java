/*
 * Operation codes that AvObjectScanner writes as the first int of every request to choose the
 * remote call. Each value is distinct, so changing one changes which operation runs.
 */
package com.norsavia.antivirus.impl;

interface AvScannerProtocol {
	public final static int AV_INIT = 2;
	public final static int AV_CALCULATE_FILES = 0;
	public final static int AV_SCAN_FOLDER = 1;
	public final static int AV_SET_SCANNING_MODE = 3;
	public final static int AV_GET_SCANNING_MODE = 4;
	public final static int AV_SCAN_FILE = 5;
	public final static int AV_IS_DIRECTORY = 6;
	public final static int AV_STOP_SCAN = 7;
	public final static int AV_PAUSE_SCAN = 8;
	public final static int AV_SCAN_MEMORY = 9;
}
