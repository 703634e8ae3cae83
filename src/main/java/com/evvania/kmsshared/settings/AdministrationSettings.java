package com.evvania.kmsshared.settings;

import android.os.Bundle;

import app.galrevan.GalreVanLocks;

import com.evvania.endpoint.EndpointTag;

/**
 * Reads the administration values of a managed configuration bundle into the administration
 * section: the Security Center address and port, the user's e-mail and the updater URL.
 */
public final class AdministrationSettings {

    static final String SERVER_ADDRESS = "ServerAddress";
    static final String EMAIL = "Email";
    static final String UPDATE_URL = "UpdateUrl";

    private AdministrationSettings() {
    }

    /**
     * "ServerAddress" is "host" or "host:port"; without a port the stored port is left as it is.
     */
    public static void getSecurityCenterAddressAndPortFromBundle(AdministrationSettingsSection.Editor editor, Bundle bundle,
            EndpointTag endpointTag, GalreVanLocks locks) {
        if (!bundle.containsKey(SERVER_ADDRESS) || !GalreVanLocks.isKeyLocked(bundle, SERVER_ADDRESS)) {
            return;
        }
        String value = bundle.getString(SERVER_ADDRESS);
        if (value == null || value.trim().isEmpty()) {
            AntivirusSettings.logFailure(SERVER_ADDRESS, value);
            return;
        }
        String address = value.trim();
        int colon = address.lastIndexOf(':');
        if (colon > 0 && address.indexOf(':') == colon) {
            try {
                int port = Integer.parseInt(address.substring(colon + 1));
                editor.setSecurityCenterAddress(address.substring(0, colon));
                editor.setSecurityCenterPort(port);
                return;
            } catch (NumberFormatException e) {
                AntivirusSettings.logFailure(SERVER_ADDRESS, value);
                return;
            }
        }
        editor.setSecurityCenterAddress(address);
    }

    public static void getEmailFromBundle(AdministrationSettingsSection.Editor editor, Bundle bundle,
            EndpointTag endpointTag, GalreVanLocks locks) {
        String email = readString(bundle, EMAIL);
        if (email != null) {
            editor.setEmailAddress(email);
        }
    }

    public static void getUpdateUrlFromBundle(AdministrationSettingsSection.Editor editor, Bundle bundle,
            EndpointTag endpointTag, GalreVanLocks locks) {
        String url = readString(bundle, UPDATE_URL);
        if (url != null) {
            editor.setUpdaterUrl(url);
        }
    }

    private static String readString(Bundle bundle, String key) {
        if (!bundle.containsKey(key) || !GalreVanLocks.isKeyLocked(bundle, key)) {
            return null;
        }
        String value = bundle.getString(key);
        if (value == null) {
            AntivirusSettings.logFailure(key, null);
        }
        return value;
    }
}
