package com.evvania.kmsshared.settings;

/**
 * How often a scheduled task (scan or bases update) runs. Stored by name.
 */
public enum SchedulePeriod {
    Off,
    AfterUpdate,
    Daily,
    Weekly
}
