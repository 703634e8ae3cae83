package scanobjects;

/**
 * One object a scanner thread reports on: the object (for an archive entry, its path inside the
 * archive) and the file it belongs to. The scanner reuses it once released.
 */
public interface ScanObject {

    String getPath();

    /** The file the object belongs to; equal to {@link #getPath()} for the file itself. */
    String getParentPath();

    /** Gives the object back to the scanner; it must not be used afterwards. */
    void release();
}
