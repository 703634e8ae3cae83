/*
 * Decodes update callbacks that arrive as byte buffers. The first byte selects a callback type,
 * and each branch reads its fields in a fixed order before acting on them. The source URL,
 * low-disk flag, kashellResult byte and current update state are kept between calls in public
 * fields. When a listener call returns true, the handler writes true into the response, and
 * listeners that implement ExtendedUpdateEventListenerV2 also get per-message, progress and result
 * callbacks.
 */
package com.norsavia.updater.impl;

import app.updater.UpdateListener;

import app.messaging.NotificationHelper;

import com.norsavia.internal.ExtendedUpdateEventListenerV2;

import app.remote.RequestHandler;

import app.updater2.ByteBufferHandler;

import app.util.SharedHelpers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public final class UpdateEventsHandler implements RequestHandler {

    public final UpdateListener listener;
    public volatile URL sourceUrl;
    /**
     * Set when an InsufficientDiskSpace message arrives and never reset in this class.
     */
    public volatile boolean diskSpaceLow;
    /**
     * Holds -3 until an EventKashellResult callback stores the byte it carries.
     */
    public volatile byte kashellResult = -3;
    public final List pendingItems = null;
    /**
     * Holds the state from the last EventProgress, which is compared with the next one to detect
     * the move from Downloading to Installing.
     */
    public UpdateEventsDispatcher$UpdateState updateState;

    public UpdateEventsHandler(UpdateListener updateListener) {
        listener = updateListener;
    }

    @Override
    public final void handle(ByteBufferHandler requestData, NotificationHelper response) {
        // The byte indexes the enum by declaration order, so an out-of-range byte throws
        // ArrayIndexOutOfBoundsException before any other field is read.
        UpdateEventsDispatcher$CallbackTypes callbackType = UpdateEventsDispatcher$CallbackTypes.values()[requestData.readByte()];

        final UpdateListener listener = this.listener;
        // Null when the listener implements only the base interface, and then every V2 callback
        // below is skipped.
        final ExtendedUpdateEventListenerV2 listenerV2 = listener instanceof ExtendedUpdateEventListenerV2
                ? (ExtendedUpdateEventListenerV2) listener : null;

        switch (callbackType) {
            case EventSourceSelected:
                final String url = requestData.readPaddedString();
                try {
                    // A malformed URL is rethrown unchecked, which leaves sourceUrl unchanged and
                    // gives the listener no event.
                    sourceUrl = new URL(url);
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
                // Because of short-circuiting, event 1 is sent only when event 5 returns false,
                // and true from either one writes true to the response.
                if (listener.onUpdateEvent(5, 0) || listener.onUpdateEvent(1, 0)) {
                    response.writeBoolean(true);
                }
                break;
            case EventFileDownload:
                final UpdateEventsDispatcher$DownloadStatus downloadStatus = UpdateEventsDispatcher$DownloadStatus.values()[requestData.readByte()];
                requestData.readPaddedString();
                break;
            case EventApplyOrRestoreUpdateByProduct:
                final String componentName = requestData.readPaddedString();
                String reason = requestData.readPaddedString();
                boolean needReboot = requestData.hasNonZeroInt();

                final List pending = pendingItems;

                // With no pending list, the handler replies 2 and returns without reaching the
                // break.
                if (pending == null) {
                    response.writeInt(2);
                    return;
                }

                Iterator iterator = pending.iterator();
                if (iterator.hasNext()) {
                    SharedHelpers.requireType(iterator.next());
                    throw null;
                }

                response.writeInt(2);
                break;
            case EventCategoryApplyResult:
                break;
            case EventCategoryUpdateError:
                requestData.readPaddedString();
                break;
            case EventUpdateError:
                final String errorMessage = requestData.readPaddedString();
                break;
            case EventPublishMessage:
                // An unknown code becomes Unsupported, which matches no case below, so only its
                // two strings are read from the buffer.
                final UpdateEventsDispatcher$PublishMessageCode publishMessageCode = UpdateEventsDispatcher$PublishMessageCode.fromValue(requestData.readInt());
                final String publishMessageText = requestData.readPaddedString();
                final String publishMessageComponent = requestData.readPaddedString();

                // The low-disk flag is set whether or not the listener supports V2 callbacks.
                switch (publishMessageCode) {
                    case InsufficientDiskSpace:
                        diskSpaceLow = true;
                        break;
                }

                if (listenerV2 != null) {
                    // Codes with no case here, such as InsufficientDiskSpace and Unsupported,
                    // produce no V2 callback.
                    switch (publishMessageCode) {
                        case SourceSelected:
                            listenerV2.onSourceSelected(publishMessageText);
                            break;
                        case InvalidSignatire:
                            listenerV2.onInvalidSignatire(publishMessageText);
                            break;
                        case FileDownloaded:
                            listenerV2.onFileDownloaded(publishMessageText);
                            break;
                        case FileUpdated:
                            listenerV2.onFileUpdated(publishMessageText);
                            break;
                        case FileRolledBack:
                            listenerV2.onFileRolledBack(publishMessageText);
                            break;
                        case TaskStarted:
                            listenerV2.onTaskStarted();
                            break;
                        case StartInstallFilesForUpdate:
                            listenerV2.onStartInstallFilesForUpdate();
                            break;
                        case ComponentIsNotUpdated:
                            listenerV2.onComponentIsNotUpdated(publishMessageText);
                            break;
                        case GeneratingFileListToDownload:
                            listenerV2.onGeneratingFileListToDownload();
                            break;
                        case ConnectionToHost:
                            listenerV2.onConnectionToHost(publishMessageText);
                            break;
                        case ComponentRejectedByProduct:
                            listenerV2.onComponentRejectedByProduct(publishMessageText);
                            break;
                    }
                }
                break;
            case EventKashellResult:
                kashellResult = requestData.readByte();
                break;
            case EventProgress:
                // All three ints are read before any listener call, in the order total files,
                // total progress, files progress, and onProgress receives them in that same order.
                final UpdateEventsDispatcher$UpdateState updateState = UpdateEventsDispatcher$UpdateState.values()[requestData.readByte()];
                final int totalFiles = requestData.readInt();
                final int totalProgress = requestData.readInt();
                final int filesProgress = requestData.readInt();

                // The previous state is compared with the new one before it is overwritten, so
                // event 2 fires once for each move from Downloading to Installing.
                if (this.updateState == UpdateEventsDispatcher$UpdateState.Downloading
                        && updateState == UpdateEventsDispatcher$UpdateState.Installing) {
                    if (listener.onUpdateEvent(2, 0)) {
                        response.writeBoolean(true);
                    }
                }

                this.updateState = updateState;

                // Event -1 is sent on every progress callback, so a transition can write true to
                // the response twice.
                if (listener.onUpdateEvent(-1, 0)) {
                    response.writeBoolean(true);
                }
                if (listenerV2 != null) {
                    listenerV2.onProgress(totalFiles, totalProgress, filesProgress);
                }
                break;
            case EventDownloadError:
                final String errorFileName = requestData.readPaddedString();
                break;
            case EventPublishResult:
                // The result is read even without a V2 listener, and only a V2 listener receives
                // it.
                final int publishResult = requestData.readInt();
                if (listenerV2 != null) {
                    listenerV2.onPublishResult(publishResult);
                }
                break;
            default:
                // Reached only for callback types that have no case above.
                throw new IllegalStateException("Unknown event: " + callbackType);
        }
    }

}
