/*
 * Provides one shared instance, created when the class is initialized.
 */
package util.holder;

public final class SingletonHolder {
    public static final SingletonHolder instance = new SingletonHolder();
}
