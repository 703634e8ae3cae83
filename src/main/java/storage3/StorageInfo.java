/*
 * At class load, resolves the canonical path of the public Downloads directory and passes it to
 * SdkUtils.getFileINode. The path, the inode holder and the boolean result are kept as static
 * constants.
 */
package storage3;

import android.os.Environment;

import com.norsavia.shared.SdkUtils;

import java.io.File;
import java.io.IOException;

public abstract class StorageInfo {
	public static final String downloadsPath;
	public static final InodeHolder inodes;
	public static final boolean inodeAvailable;

	static {
		String path = null;
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			path = dir.getCanonicalPath();
		} catch (IOException e) {
		}
		// If getCanonicalPath threw an IOException, the path is null here, and that null is still
		// passed to getFileINode.
		downloadsPath = path;
		inodes = new InodeHolder();
		inodeAvailable = SdkUtils.getFileINode(downloadsPath, inodes);
	}

}
