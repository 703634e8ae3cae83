package app.util5;

/**
 * Loads classes without failing when they are absent.
 */
public final class ClassLoading {
    private ClassLoading() {
    }

    /** The class of that binary name, not initialized, or null when the loader can't find it. */
    public static Class<?> tryLoadClass(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
