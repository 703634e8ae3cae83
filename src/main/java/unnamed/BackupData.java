/*
 * Mutable holder for one encoded data string, set by the constructor and printed by toString.
 */
package unnamed;

public final class BackupData {
    public String base64EncodedData;

    public BackupData(String encodedData) {
        this.base64EncodedData = encodedData;
    }

    @Override
    public final String toString() {
        return "BackupData{" +
                "base64EncodedData='" + base64EncodedData + '\'' +
                '}';
    }
}
