package storage;

/**
 * Tells whether a file can only be changed through a storage access grant (a file on a removable
 * volume that the app holds no grant for).
 */
public interface FileAccessChecker {
    boolean needsSafAccess(String path);
}
