/*
 * Watches one folder for files that finish writing or are moved in, and hands the full path of
 * each one ending in .apk to the given monitor's onFile.
 */
package com.evvania.antivirus;

import android.os.FileObserver;

import unnamed.AppMonitor;
import unnamed.FileListener;

public class AvDownloadsFolderMonitor extends FileObserver {
	private static final String[] watchedExtensions = new String[] { ".apk" };
	private final String folderPath;

	private final FileListener listener;

	public AvDownloadsFolderMonitor(AppMonitor appMonitor, String folderPath) {
		super(folderPath, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO);
		this.folderPath = folderPath;
		this.listener = appMonitor;
	}

	@Override
	public void onEvent(int event, String path) {

		// Events without a file name are ignored.
		if (path == null)
			return;

		for (int i = 0; i <= watchedExtensions.length - 1; i++) {
			String extension = watchedExtensions[i];
			if (path.endsWith(extension)) {
				String filePath = folderPath + "/" + path;
				listener.onFile(filePath);
			}
		}
	}
}
