package com.norsavia.updater.impl;

/**
 * The state of one file download the native updater reports, by ordinal: the order must match
 * the sender.
 */
enum UpdateEventsDispatcher$DownloadStatus {
    Started,
    Succeeded,
    Failed
}
