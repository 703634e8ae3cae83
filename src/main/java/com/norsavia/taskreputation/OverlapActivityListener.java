package com.norsavia.taskreputation;

/**
 * Told when another application's activity comes over the activity the listener was added for.
 */
public interface OverlapActivityListener {
    /**
     * @param packageName the package of the activity now on top
     * @param className   that activity's class
     */
    void onOverlapActivity(String packageName, String className);
}
