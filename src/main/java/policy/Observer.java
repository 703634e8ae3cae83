package policy;

import com.norsavia.antivirus.impl.NativeScanner;

/**
 * A browser watcher that follows the web-filter policy: it is registered while filtering runs and
 * is told when the engine's URL categories change.
 */
public interface Observer {
    /** Applies the URL categories of the engine's new policy. */
    void onPolicyChanged(NativeScanner nativeScanner);

    /** Registers the watcher with the browser event sources, or removes it. */
    void setRegistered(boolean register);
}
