package com.evvania.kmsshared.settings;

import java.io.Serializable;

/**
 * A threat record that the settings can keep (the skipped threats list): it must stay
 * serializable.
 */
public interface ThreatInfoHolder extends Serializable {
}
