package app.quarantine;

import java.io.File;

/**
 * One object kept in quarantine: its id in the quarantine store, the folder and file name it was
 * taken from, the threat found in it, and when it was quarantined (seconds since the epoch).
 */
public class QuarantineItem {
    public String objectId;
    public String folderPath;
    public String fileName;
    public String virusName;
    public String description;
    public int timestamp;

    /** Sets {@link #folderPath} and {@link #fileName} from the full original path. */
    public void setFilePath(String filePath) {
        if (filePath == null) {
            this.folderPath = null;
            this.fileName = null;
            return;
        }
        File file = new File(filePath);
        this.folderPath = file.getParent();
        this.fileName = file.getName();
    }

    /** Two items are the same when they name the same quarantined object. */
    public static boolean isSameItem(QuarantineItem first, QuarantineItem second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null || first.objectId == null) {
            return false;
        }
        return first.objectId.equals(second.objectId);
    }
}
