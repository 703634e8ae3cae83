// Stand-in for the Samsung Knox SDK's CertificateProvisioning: the credential storage lock, kept in memory.
package com.samsung.android.knox.keystore;

/** The credential storage is locked until it is unlocked with a non-empty password. */
public class CertificateProvisioning {

    private String password;

    public synchronized boolean unlockCredentialStorage(String password) {
        if (password == null || password.isEmpty()) {
            return false;
        }
        if (this.password == null) {
            this.password = password;
        }
        return this.password.equals(password);
    }

    public synchronized boolean isCredentialStorageUnlocked() {
        return password != null;
    }
}
