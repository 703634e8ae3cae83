package com.dorrarex.antivirus;

/**
 * Told when the state of the antivirus bases update changes.
 */
public interface AntivirusUpdateListener {
    void onUpdateStateChanged(boolean changed);
}
