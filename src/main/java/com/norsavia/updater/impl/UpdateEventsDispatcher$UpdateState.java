package com.norsavia.updater.impl;

/**
 * The stage an update is in, as the native updater's progress messages give it by ordinal: the
 * order must match the sender.
 */
enum UpdateEventsDispatcher$UpdateState {
    Preparing,
    Downloading,
    Installing,
    Finished
}
