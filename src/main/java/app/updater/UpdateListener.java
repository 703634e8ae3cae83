/*
 * Callback that receives update events as two integer codes and returns a boolean result.
 */
package app.updater;

public interface UpdateListener {
    boolean onUpdateEvent(int i, int i2);
}
