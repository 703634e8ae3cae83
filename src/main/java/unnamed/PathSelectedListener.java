/*
 * Callback that receives the absolute path of an entry chosen in the folder list.
 */
package unnamed;

public interface PathSelectedListener {
    void onPathSelected(String str);
}
