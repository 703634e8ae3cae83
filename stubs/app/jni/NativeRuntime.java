// Stand-in for the native KSN library's runtime (not served): the one process-wide entry point that creates native objects.
package app.jni;

public final class NativeRuntime implements ObjectFactory {

    private static NativeRuntime instance;

    private NativeRuntime() {
    }

    public static synchronized NativeRuntime obtain() {
        if (instance == null) {
            instance = new NativeRuntime();
        }
        return instance;
    }

    @Override
    public NativeHandle create(KsnContext context) {
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
        return new NativeHandle();
    }
}
