/*
 * Defines the three states Running, Paused and Finished, with no data attached.
 */
package com.evvania.antivirus;

public enum AntivirusStateType {
	Running,
	Paused,
	Finished
}
