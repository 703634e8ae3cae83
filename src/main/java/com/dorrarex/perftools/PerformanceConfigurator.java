package com.dorrarex.perftools;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.util.HashMap;

/**
 * A static registry from profile IDs to performance counters. Enabling or disabling an ID with no
 * registered counter does nothing.
 */
@NotObfuscated
public final class PerformanceConfigurator {
    public static final Integer KEEP_ALIVE_ANTI_PROGUARD = 2000000;
    public static final Integer PROFILE_BASES_INITIALIZATION = 2000001;
    public static final Integer PROFILE_BASES_UPDATE = 2000002;
    public static final Integer PROFILE_ODS_SCAN_FOLDER = 2000003;
    public static final Integer PROFILE_INIT_ANTIVIRUS = 2000004;
    public static final Integer PROFILE_INIT_APPLICATION = 2000005;
    public static final Integer PROFILE_MTSCANNER = 2000006;

    public static volatile HashMap counters = new HashMap<>();

    public static void enableProfiler(Integer num) {
        PerformanceCounter performanceCounter = (PerformanceCounter) counters.get(num);
        if (performanceCounter != null) {
            performanceCounter.startProfiler();
        }
    }

    public static void disableProfiler(Integer num) {
        PerformanceCounter performanceCounter = (PerformanceCounter) counters.get(num);
        if (performanceCounter != null) {
            performanceCounter.stopProfiler();
        }
    }

    public static void registerProfiler(Integer num) {
        registerProfiler(num, null);
    }

    /**
     * A null counter is never stored, so the one-argument overload registers nothing.
     */
    public static void registerProfiler(Integer num, PerformanceCounter performanceCounter) {
        if (performanceCounter != null) {
            counters.put(num, performanceCounter);
        }
    }
}
