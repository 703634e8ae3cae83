package com.evvania.scep;

/**
 * Told when a SCEP maintenance run has removed the changed profiles and enrolled the missing
 * certificates.
 */
public interface ScepPluginListener {
    void onComplete();
}
