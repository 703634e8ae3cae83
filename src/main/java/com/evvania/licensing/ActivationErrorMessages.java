/*
 * Maps numeric activation error codes to string resource ids for the messages shown to the user,
 * with a lookup that rejects any code not in the table.
 */
package com.evvania.licensing;

import com.dorrarex.view.StringResourceIds;

import java.util.HashMap;
import java.util.Map;

public abstract class ActivationErrorMessages {
    /**
     * Codes 622 and 624 share the incorrect-code message. Code -1 has its own unknown-error
     * message, but the lookup never falls back to it.
     */
    public static final Map<Integer, Integer> errorMessageResIds = new HashMap<Integer, Integer>() {
        {
            put(6, StringResourceIds.str_activation_error_old_code_format);
            put(3, StringResourceIds.str_activation_error_no_connection);
            put(5, StringResourceIds.str_activation_error_install_failed);
            put(7, StringResourceIds.str_activation_error_invalid_user_data);
            put(622, StringResourceIds.str_activation_error_incorrect_code);
            put(624, StringResourceIds.str_activation_error_incorrect_code);
            put(626, StringResourceIds.str_activation_error_imei_missing);
            put(627, StringResourceIds.str_activation_error_imei_wrong);
            put(628, StringResourceIds.str_activation_error_time_missing);
            put(629, StringResourceIds.str_activation_wrong_time);
            put(630, StringResourceIds.str_activation_error_agent_wrong);
            put(634, StringResourceIds.str_activation_error_imei_exceeded);
            put(636, StringResourceIds.str_activation_error_wrong_appid);
            put(602, StringResourceIds.str_activation_error_ssl_exception);
            put(600, StringResourceIds.str_activation_error_no_key);
            put(601, StringResourceIds.str_activation_error_blocked);
            put(57005, StringResourceIds.str_activation_error_expired_key);
            put(-1, StringResourceIds.str_activation_error_unknown);
        }
    };

    /**
     * Throws IllegalArgumentException for any unmapped code. For example, 623 throws rather than
     * returning the -1 message, so callers must pass -1 themselves to get that text.
     */
    public static int getErrorMessageResId(int errorCode) {
        Integer result = errorMessageResIds.get(errorCode);
        if (result == null)
            throw new IllegalArgumentException("Failed to find activation error message res id for " + errorCode);
        return result;
    }
}
