/*
 * Maps numeric event codes to their string names, for the general sync strategy to hand to its
 * settings-get and subscriptions processors. The map is filled once in the constructor and is
 * looked up by key, so the order of the put calls has no effect.
 */
package com.evvania.libadminkit.flow;

import java.util.HashMap;

class GeneralSyncEventNames extends HashMap<Integer, String> {
    /**
     * Reference to the strategy that built this map, set once in the constructor.
     */
    final GeneralSyncStrategy strategy;


    /**
     * Keys are not contiguous: for example, 15, 16, 32 to 35, 66, 70 and 75 are never put, so get
     * returns null for them. The 50s and 60s hold codes that are put next to related entries with
     * smaller keys.
     */
    GeneralSyncEventNames(GeneralSyncStrategy s) {
        super();
        strategy = s;
        put(0, "GNRL_EV_OBJECT_CURED");
        // Code 65 is listed beside code 0, but HashMap lookup is by key, so this position only
        // groups related names.
        put(65, "GNRL_EV_OBJECT_NOTCURED");
        put(1, "GNRL_EV_OBJECT_DELETED");
        put(2, "GNRL_EV_OBJECT_BLOCKED");
        put(3, "GNRL_EV_VIRUS_FOUND");
        put(50, "GNRL_EV_ADWARE_FOUND");
        put(51, "GNRL_EV_RISKWARE_FOUND");
        put(4, "GNRL_EV_OBJECT_PASSED");
        put(5, "KM_EV_CANNOT_DELETE");
        put(52, "KM_EV_ADWARE_CANNOT_DELETE");
        put(53, "KM_EV_RISKWARE_CANNOT_DELETE");
        put(6, "KM_EV_CANNOT_QUARANTINE");
        put(7, "KM_EV_SCAN_FILES_RESULT");
        put(8, "KM_EV_SCAN_MEMORY_RESULT");
        put(9, "KM_EV_UPDATE_SUCCESS");
        put(10, "KM_EV_UPDATE_ERROR");
        put(11, "GNRL_EV_LICENSE_EXPIRATION");
        put(12, "KM_EV_LICENSE_EXPIRATION_SOON");
        put(13, "KM_EV_RTP_ON");
        put(14, "KM_EV_RTP_OFF");
        put(17, "KM_EV_SMSBLOCK_ON");
        put(18, "KM_EV_SMSBLOCK_OFF");
        put(19, "KM_EV_DEVICE_BLOCKED");
        put(20, "KM_EV_DEVICE_UNBLOCKED");
        put(21, "KM_EV_SMSCLEAN_ON");
        put(22, "KM_EV_SMSCLEAN_OFF");
        put(23, "KM_EV_SMSCLEAN_CLEANED");
        put(24, "KM_EV_FENVORO_ON");
        put(25, "KM_EV_FENVORO_OFF");
        put(26, "KM_EV_FENVORO_CHANGED");
        put(27, "KM_EV_FIND_ON");
        put(28, "KM_EV_FIND_OFF");
        put(29, "KM_EV_FIND_RESULT");
        put(30, "KM_EV_ANTITHIEF_SMS_SENT");
        put(31, "KM_EV_ANTITHIEF_EMAIL_SENT");
        put(36, "KM_EV_DETECTED_ROOT");
        put(37, "KM_EV_APP_FROM_BLACK_LIST_DETECTED");
        put(38, "KM_EV_APP_NOT_FROM_WHITE_LIST_DETECTED");
        put(39, "KM_EV_APP_FROM_REQUIRED_LIST_MISSING");
        put(40, "KM_EV_BLOCK_FAILED");
        put(41, "KM_EV_SMSCLEAN_FAILED");
        put(42, "KM_EV_APP_LIST_REPORT");
        put(43, "KM_EV_FIND_FAILED");
        put(44, "KM_EV_FIND_COMMAND_RECEIVED");
        put(45, "KM_EV_BLOCK_COMMAND_RECEIVED");
        put(46, "KM_EV_WIPE_COMMAND_RECEIVED");
        put(47, "KM_EV_KES_UNCHECKED_EXCEPTION_THROWN");

        put(48, "KM_EV_CONTAINER_ERROR");
        put(49, "KM_EV_ACTIVATION_ERROR");

        put(54, "KM_EV_FACTORY_RESET_DONE");

        put(55, "KM_EV_DEVICE_IN_ROAMING");
        put(56, "KM_EV_DEVICE_BACK_TO_HOME_NETWORK");
        put(57, "KM_EV_USSD_CALL_DETECTED");
        put(58, "KM_EV_FIREWALL_CONNECTION_BLOCKED");

        put(59, "KM_EV_MDM_POLICIES_APPLIED_SUCCESS");
        put(60, "KM_EV_MDM_POLICIES_APPLIED_FAIL");
        put(61, "KM_EV_COMPLIANCE_POLICY_VIOLATION");
        put(62, "KM_EV_COMPLIANCE_PUNISHMENT_SUCCESS");
        put(63, "KM_EV_COMPLIANCE_PUNISHMENT_ERROR");

        put(64, "KM_EV_LINK_BLOCKED");
        put(68, "KM_EV_UNBLOCK_ON");
        put(69, "KM_EV_UNBLOCK_OFF");
        put(67, "KM_EV_UNBLOCK_FAILED");

        put(73, "KM_EV_ALARM_ON");
        put(74, "KM_EV_ALARM_OFF");
        put(72, "KM_EV_ALARM_SUCCESS");
        put(71, "KM_EV_ALARM_FAILED");

        put(78, "KM_EV_MUGSHOT_ON");
        put(79, "KM_EV_MUGSHOT_OFF");
        put(77, "KM_EV_MUGSHOT_SUCCESS");
        put(76, "KM_EV_MUGSHOT_FAILED");
        // HashMap.put with a key that is already present replaces its value. Keys 11 and 12 were
        // already put with these same strings, so these two calls leave the map's contents and
        // size unchanged.
        put(11, "GNRL_EV_LICENSE_EXPIRATION");
        put(12, "KM_EV_LICENSE_EXPIRATION_SOON");

        // The highest key in the map is 81.
        put(80, "KM_EV_LICENSE_SUBSCRIPTION_STATE_CHANGED");
        put(81, "KM_EV_LICENSE_SUBSCRIPTION_GRACE_PERIOD_STARTED");
    }

}
