package com.fenvevel.filedownloader;

/**
 * Lets the users of the downloader drop a download that is no longer wanted.
 */
public interface FileDownloaderCallback {
    /** Forgets the download's record and deletes what it has written. */
    void removeDownloadInfo(long downloadId);
}
