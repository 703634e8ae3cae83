package com.evvania.endpoint;

import unnamed.Event2;

/**
 * Carries no data: it signals only that applySettings changed something. The package-private
 * constructor limits its creation to this package.
 */
public class SecurityCenterSettings$SettingsChangeEvent implements Event2 {
    SecurityCenterSettings$SettingsChangeEvent() {
    }
}
