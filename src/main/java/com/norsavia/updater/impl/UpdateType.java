package com.norsavia.updater.impl;

/**
 * How an update was started: by the user, or by the schedule.
 */
public enum UpdateType {
    Manual,
    Auto
}
