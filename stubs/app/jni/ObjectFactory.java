// Stand-in for the native KSN library's object factory (not served): creates the native object a call is made for.
package app.jni;

public interface ObjectFactory {

    NativeHandle create(KsnContext context);
}
