/*
 * Holds one shared NoOpForegroundNotifier, created when the class is initialised.
 */
package background.work;

public final class WorkHolder {
    public static final NoOpForegroundNotifier INSTANCE = new NoOpForegroundNotifier();
}
