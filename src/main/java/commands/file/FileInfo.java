package commands.file;

import com.evvania.libadminkit.file.KscFileData;

/**
 * A file that the administration server holds for the device: its name, category, size and the
 * creation time the server reports.
 */
public final class FileInfo {
    public final String fileName;
    public final KscFileData.Category category;
    public final long fileSize;
    public final String creationTime;

    public FileInfo(String fileName, KscFileData.Category category, long fileSize, String creationTime) {
        this.fileName = fileName;
        this.category = category;
        this.fileSize = fileSize;
        this.creationTime = creationTime;
    }

    public long getSize() {
        return this.fileSize;
    }

    public String getCreatedDate() {
        return this.creationTime;
    }
}
