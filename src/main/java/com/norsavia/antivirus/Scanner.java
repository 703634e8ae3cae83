package com.norsavia.antivirus;

import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * On-demand scanner. One scan runs at a time: with waitUntilScannerReleased false a call made
 * while another scan runs fails at once, otherwise it waits for the scanner.
 */
public interface Scanner {

    int getFilesCount(String path, String[] excludeFolders);

    boolean isDirectory(String path);

    boolean isPaused();

    boolean isScanInProgress();

    void pauseScan();

    void resumeScan();

    void scanFile(String fileName, int scanMode, int cleanMode, ScannerEventListener listener,
                  ScannerSuspiciousEventListener suspiciousListener, boolean waitUntilScannerReleased);

    void scanFile(String fileName, int scanMode, int cleanMode, ScannerEventListener listener,
                  boolean waitUntilScannerReleased);

    void scanFolder(String path, int scanMode, int cleanMode, ScannerEventListener listener,
                    ScannerSuspiciousEventListener suspiciousListener, String[] excludes,
                    boolean waitUntilScannerReleased);

    void scanFolder(String path, int scanMode, int cleanMode, ScannerEventListener listener,
                    String[] excludes, boolean waitUntilScannerReleased);

    void scanInstalledApplication(ApplicationInfo appInfo, int cleanMode, ScannerEventListener listener,
                                  ScannerSuspiciousEventListener suspiciousListener,
                                  boolean waitUntilScannerReleased);

    void scanInstalledApplication(ApplicationInfo appInfo, int cleanMode, ScannerEventListener listener,
                                  ScannerSuspiciousEventListener suspiciousListener,
                                  boolean waitUntilScannerReleased, int flags);

    void scanInstalledApplication(ApplicationInfo appInfo, int cleanMode, ScannerEventListener listener,
                                  ScannerSuspiciousEventListener suspiciousListener,
                                  boolean waitUntilScannerReleased, boolean emulate);

    void scanInstalledApplication(ApplicationInfo appInfo, int cleanMode, ScannerEventListener listener,
                                  boolean waitUntilScannerReleased);

    void scanMemory(InputStream input, int scanMode, ScannerEventListener listener,
                    ScannerSuspiciousEventListener suspiciousListener, boolean waitUntilScannerReleased);

    void scanMemory(InputStream input, int scanMode, ScannerEventListener listener,
                    boolean waitUntilScannerReleased);

    void scanUrl(URL url, int scanMode, ScannerEventListener listener, boolean waitUntilScannerReleased)
            throws IOException, URISyntaxException;

    void scanUrl(URL url, UrlScanParams params, int scanMode, ScannerEventListener listener,
                 boolean waitUntilScannerReleased) throws IOException, URISyntaxException;

    void stopScan();
}
