// Stand-in for a handle onto an object of the native KSN library (not served): stays live until released.
package app.jni;

public class NativeHandle implements storage3.Releasable {

    private volatile boolean released;

    public boolean isReleased() {
        return released;
    }

    /**
     * Frees the native side. A second call does nothing.
     */
    public void release() {
        released = true;
    }
}
