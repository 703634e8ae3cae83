package com.evvania.selfprotection;

/**
 * Whether the policy lets the user remove the app: always, never, or only with the anti-theft
 * code. Settings store the name, so the names must stay.
 */
public enum UninstallAccessMode {
    Allow,
    AllowWithAntiTheftCode,
    Prohibit
}
