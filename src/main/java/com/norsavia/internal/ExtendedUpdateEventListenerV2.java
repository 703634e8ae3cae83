package com.norsavia.internal;

import app.updater.UpdateListener;

/**
 * Update listener that is also told the details of the bases update: where it downloads from,
 * each file handled, the progress and the final result.
 */
public interface ExtendedUpdateEventListenerV2 extends UpdateListener {

    void onComponentIsNotUpdated(String ucpFileFullPath);

    void onComponentRejectedByProduct(String ucpFileFullPath);

    void onConnectionToHost(String hostName);

    void onFileDownloaded(String file);

    void onFileRolledBack(String file);

    void onFileUpdated(String file);

    void onGeneratingFileListToDownload();

    /**
     * A downloaded file failed its signature check.
     */
    void onInvalidSignatire(String file);

    void onProgress(int completion, int trafficSize, int speed);

    void onPublishResult(int result);

    void onSourceSelected(String source);

    void onStartInstallFilesForUpdate();

    void onTaskStarted();
}
