/*
 * Callback through which a watcher passes on the path of a file to scan.
 */
package unnamed;

public interface FileListener {
    void onFile(String inFile);
}
