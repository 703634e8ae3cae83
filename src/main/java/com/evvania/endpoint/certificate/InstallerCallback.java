package com.evvania.endpoint.certificate;

/**
 * Receiver of the password dialog's callbacks in the installer.
 */
public interface InstallerCallback {
}
