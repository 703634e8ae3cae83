// Stand-in for the Samsung Knox SDK's PasswordPolicy: the biometric authentication switches, recorded and read back.
package com.samsung.android.knox.devicesecurity;

import java.util.HashSet;
import java.util.Set;

public class PasswordPolicy {

    public static final int BIOMETRIC_AUTHENTICATION_FINGERPRINT = 1;
    public static final int BIOMETRIC_AUTHENTICATION_IRIS = 2;
    public static final int BIOMETRIC_AUTHENTICATION_FACE = 4;

    private final Set<Integer> enabled = new HashSet<>();

    public synchronized boolean isBiometricAuthenticationEnabled(int type) {
        return enabled.contains(type);
    }

    public synchronized boolean setBiometricAuthenticationEnabled(int type, boolean enable) {
        if (enable) {
            enabled.add(type);
        } else {
            enabled.remove(type);
        }
        return true;
    }
}
