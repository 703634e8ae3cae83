package com.evvania.kmsshared;

/**
 * The screen lock password policy of the device or of the work profile: what the administrator
 * requires of the lock screen password and whether the current one meets it.
 */
public interface AndroidForWorkSettings {
}
