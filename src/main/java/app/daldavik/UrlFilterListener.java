/*
 * Single callback receiving a NativeScanner result; BlockedPageServer takes it as its listener.
 */
package app.daldavik;

public interface UrlFilterListener {
    void onResult(com.norsavia.antivirus.impl.NativeScanner result);
}
