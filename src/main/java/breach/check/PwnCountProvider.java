/*
 * Single-method interface that exposes an integer count through getPwnCount.
 */
package breach.check;

public interface PwnCountProvider {

    int getPwnCount();
}
