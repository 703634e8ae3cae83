/*
 * Builds a fixed lookup from dotted Android version strings to integer API levels, filled once in
 * the constructor.
 */
package com.evvania.endpoint.compliance;

import java.util.HashMap;

// Maps Android release versions to their API levels.
public final class AndroidReleaseApiLevelMap extends HashMap<String, Integer> {

	/**
	 * Keys match exact strings only, so get("4.4.3") or get("6.0.1") returns null.
	 */
	public AndroidReleaseApiLevelMap() {
		put("2.3", 9);
		put("2.3.1", 9);
		put("2.3.2", 9);
		// Levels can change within a minor release: "2.3.2" gives 9, "2.3.3" gives 10.
		put("2.3.3", 10);
		put("2.3.4", 10);
		put("2.3.5", 10);
		put("2.3.6", 10);
		put("2.3.7", 10);
		put("3.0", 11);
		put("3.0.1", 11);
		put("3.1", 12);
		put("3.2", 13);
		put("3.2.1", 13);
		put("3.2.2", 13);
		put("4.0", 14);
		put("4.0.1", 14);
		put("4.0.2", 14);
		put("4.0.3", 15);
		put("4.0.4", 15);
		put("4.1", 16);
		put("4.1.1", 16);
		put("4.1.2", 16);
		put("4.2", 17);
		put("4.2.1", 17);
		put("4.2.2", 17);
		put("4.3", 18);
		put("4.3.1", 18);
		put("4.4", 19);
		put("4.4.1", 19);
		put("4.4.2", 19);
		put("4.4.4", 19);
		put("5.0", 21);
		put("5.0.1", 21);
		put("5.0.2", 21);
		put("5.1", 22);
		put("5.1.1", 22);
		put("6.0", 23);
	}
}
