package com.evvania.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class SimplePreferences {
    public final SharedPreferences preferences;

    public SimplePreferences(Context context) {
        // Mode 0 is MODE_PRIVATE, so the "simple_prefs" file stays private to this app.
        this.preferences = context.getSharedPreferences("simple_prefs", 0);
    }

    /** The keys this file is stored under; the stored key is each constant's value. */
    public enum Key {
        /**
         * Should request fade in animation
         */
        FRW_AGR_REQUEST_FADE_IN("frw_agr_request_fade_in"),
        /**
         * Kme was enrolled to device at least once.
         */
        KME_WAS_ENROLLED("kme_was_enrolled"),
        /**
         * The stored key is the value string, not the constant name. The old payload keeps
         * "kme_app_payload", and the new one uses a distinct key.
         */
        KME_APP_PAYLOAD_OLD("kme_app_payload"),
        KME_APP_PAYLOAD("kme_app_payload_new"),
        KME_USER_CREDENTIALS("kme_user_credentials"),
        FRW_LOGO_WAS_SHOWN("frw_logo_was_shown");

        Key(String value) {
            this.value = value;
        }

        public final String value;
    }
}
