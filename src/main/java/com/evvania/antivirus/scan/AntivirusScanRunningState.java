/*
 * The two states of an antivirus scan: running or finished.
 */
package com.evvania.antivirus.scan;

public enum AntivirusScanRunningState {
    Running, Finished
}
