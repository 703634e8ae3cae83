package com.dorrarex.components.updater;

/**
 * Interface called after downloading of new antivirus
 * bases.
 */
public interface BasesDownloadedListener {

    /**
     * This method is called when the updater has downloaded the bases.
     *
     * @param path location of the updated files.
     * @return result code of the post-download processing.
     */
    public int basesDownloaded(String path);
}
