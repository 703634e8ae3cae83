/*
 * Captures a file's absolute path, display name, modification time and size once, at construction.
 * Directories get a size of -1. The second constructor ignores its int argument.
 */
package app.folders;

import java.io.File;

public final class FileListEntry {

	public final String name;
	public final String path;
	public final long lastModified;
	public final long size;
	public final boolean isDirectory;

	public FileListEntry(File file, String name) {
		path = file.getAbsolutePath();
		this.name = name;
		lastModified = file.lastModified();
		isDirectory = file.isDirectory();
		size = isDirectory ? -1 : file.length();
	}

	public FileListEntry(String path, int singleType, String formattedName) {
		this(new File(path), formattedName);
	}
}
