package com.fenvevel.filedownloader;

/**
 * Told by the download worker how each download ended.
 */
public interface FileDownloaderListener {
    /** The download failed with the given error code; it may be retried. */
    void onDownloadFailed(long downloadId, String errorText);

    /** The file is in place. Returns false when the download's record no longer exists. */
    boolean onDownloadSucceeded(long downloadId);

    /** More bytes of a running download have arrived. */
    void notifyDownloadProgressChanged();
}
