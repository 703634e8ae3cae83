/*
 * Callback through which AppsAdapter reports a tap on a row's action icon.
 */
package unnamed;

public interface AppItemClickListener {
    void onItemClick(AppItem item);
}
