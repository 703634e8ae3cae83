package com.fenvevel.filedownloader;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface FileDownloaderListener {
}
