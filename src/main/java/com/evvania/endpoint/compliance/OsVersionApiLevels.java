package com.evvania.endpoint.compliance;

import java.util.HashMap;

/**
 * Android release versions mapped to their API levels.
 */
public abstract class OsVersionApiLevels {
    /**
     * The map is public and mutable, so any code can read or change it after the static block has
     * run.
     */
    public static final HashMap<String, Integer> apiLevelByVersion = new HashMap<>();

    static {
        // The key "0" is the only entry with a negative level; every other key maps to 9 or above.
        apiLevelByVersion.put("0", -1);
        apiLevelByVersion.put("2.3", 9);
        apiLevelByVersion.put("2.3.1", 9);
        apiLevelByVersion.put("2.3.2", 9);
        apiLevelByVersion.put("2.3.3", 10);
        apiLevelByVersion.put("2.3.4", 10);
        apiLevelByVersion.put("2.3.5", 10);
        apiLevelByVersion.put("2.3.6", 10);
        apiLevelByVersion.put("2.3.7", 10);
        apiLevelByVersion.put("3.0", 11);
        apiLevelByVersion.put("3.0.1", 11);
        apiLevelByVersion.put("3.1", 12);
        apiLevelByVersion.put("3.2", 13);
        apiLevelByVersion.put("3.2.1", 13);
        apiLevelByVersion.put("3.2.2", 13);
        // Level 14 covers 4.0 through 4.0.2 and level 15 starts at 4.0.3, so the level cannot be
        // worked out from the major and minor digits alone.
        apiLevelByVersion.put("4.0", 14);
        apiLevelByVersion.put("4.0.1", 14);
        apiLevelByVersion.put("4.0.2", 14);
        apiLevelByVersion.put("4.0.3", 15);
        apiLevelByVersion.put("4.0.4", 15);
        apiLevelByVersion.put("4.1", 16);
        apiLevelByVersion.put("4.1.1", 16);
        apiLevelByVersion.put("4.1.2", 16);
        apiLevelByVersion.put("4.2", 17);
        apiLevelByVersion.put("4.2.1", 17);
        apiLevelByVersion.put("4.2.2", 17);
        apiLevelByVersion.put("4.3", 18);
        apiLevelByVersion.put("4.3.1", 18);
        apiLevelByVersion.put("4.4", 19);
        apiLevelByVersion.put("4.4.1", 19);
        apiLevelByVersion.put("4.4.2", 19);
        apiLevelByVersion.put("4.4.4", 19);
        apiLevelByVersion.put("5.0", 21);
        apiLevelByVersion.put("5.0.1", 21);
        apiLevelByVersion.put("5.0.2", 21);
        apiLevelByVersion.put("5.1", 22);
        apiLevelByVersion.put("5.1.1", 22);
        apiLevelByVersion.put("6.0", 23);
        apiLevelByVersion.put("6.0.1", 23);
        apiLevelByVersion.put("7.0", 24);
        apiLevelByVersion.put("7.1", 25);
        apiLevelByVersion.put("7.1.1", 25);
        apiLevelByVersion.put("8.0", 26);
        apiLevelByVersion.put("8.1", 27);
        apiLevelByVersion.put("9.0", 28);
        apiLevelByVersion.put("10.0", 29);
        apiLevelByVersion.put("11.0", 30);
        apiLevelByVersion.put("12.0", 31);
        // This key does not follow the dotted numeric pattern and matches only the exact text
        // "12L".
        apiLevelByVersion.put("12L", 32);
        apiLevelByVersion.put("13.0", 33);
    }
}
