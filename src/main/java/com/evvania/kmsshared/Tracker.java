package com.evvania.kmsshared;

/**
 * The lock screen manager: it shows the lock screens that anti-theft, compliance and self-protection
 * ask for and keeps track of the one that is up.
 */
public interface Tracker extends LockScreenTracker {
}
