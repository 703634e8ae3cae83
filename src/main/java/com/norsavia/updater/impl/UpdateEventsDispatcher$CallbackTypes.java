package com.norsavia.updater.impl;

/**
 * The callbacks the native updater sends, by ordinal: the order must match the sender.
 */
enum UpdateEventsDispatcher$CallbackTypes {
    EventSourceSelected,
    EventFileDownload,
    EventApplyOrRestoreUpdateByProduct,
    EventCategoryApplyResult,
    EventCategoryUpdateError,
    EventUpdateError,
    EventPublishMessage,
    EventKashellResult,
    EventProgress,
    EventDownloadError,
    EventPublishResult
}
