// Stand-in for the KSN client's native request context (app.jni, backed by the native KSN library that no registry serves): names the caller a native object is created for.
package app.jni;

public final class KsnContext {
}
