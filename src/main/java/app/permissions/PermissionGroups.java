/*
 * Defines a constant map from permission-group names to the set of permission names in each group,
 * built once at class load by Kotlin mapOf and setOf, which keep their listed order. There are
 * eleven groups. MICROPHONE and CAMERA hold one-element sets made by SecurityUtils.singletonSet;
 * the rest use SetsKt.setOf.
 */
package app.permissions;

import java.util.Map;

import app.executor.SecurityUtils;
import kotlin.Pair;
import kotlin.collections.SetsKt;
import kotlin.collections.MapsKt;

public abstract class PermissionGroups {
    /**
     * Lookup is by exact group key, so android.permission-group.CAMERA yields the set holding
     * android.permission.CAMERA, while an unknown key yields null. One key,
     * com.google.android.gms.permission.CAR_INFORMATION, lacks the android.permission-group
     * prefix. No permission appears in more than one set, but finding a permission's group means
     * scanning every value. CAR_SPEED sits under LOCATION rather than with the other CAR_ entries.
     * The map is raw, so callers must cast values to a Set of strings.
     */
    public static final Map permissionGroups = MapsKt.mapOf(
            new Pair<>("android.permission-group.CONTACTS", SetsKt.setOf(new String[]{
                    "android.permission.READ_CONTACTS",
                    "android.permission.GET_ACCOUNTS",
                    "android.permission.WRITE_CONTACTS"})),
            new Pair<>("android.permission-group.PHONE", SetsKt.setOf(new String[]{
                    "android.permission.USE_SIP",
                    "android.permission.ACCESS_UCE_PRESENCE_SERVICE",
                    "android.permission.ACCESS_UCE_OPTIONS_SERVICE",
                    "android.permission.CALL_PHONE",
                    "com.android.voicemail.permission.ADD_VOICEMAIL",
                    "android.permission.READ_PHONE_NUMBERS",
                    "android.permission.ACCEPT_HANDOVER",
                    "android.permission.ANSWER_PHONE_CALLS",
                    "android.permission.READ_PHONE_STATE"})),
            new Pair<>("android.permission-group.STORAGE", SetsKt.setOf(new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"})),
            new Pair<>("android.permission-group.LOCATION", SetsKt.setOf(new String[]{
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "com.google.android.gms.permission.CAR_SPEED"})),
            new Pair<>("android.permission-group.SENSORS", SetsKt.setOf(new String[]{
                    "android.permission.USE_BIOMETRIC",
                    "android.permission.BODY_SENSORS",
                    "android.permission.USE_FINGERPRINT"})),
            new Pair<>("android.permission-group.MICROPHONE", SecurityUtils.singletonSet("android.permission.RECORD_AUDIO")),
            new Pair<>("com.google.android.gms.permission.CAR_INFORMATION", SetsKt.setOf(new String[]{
                    "com.google.android.gms.permission.CAR_VENDOR_EXTENSION",
                    "com.google.android.gms.permission.CAR_FUEL",
                    "com.google.android.gms.permission.CAR_MILEAGE"})),
            new Pair<>("android.permission-group.SMS", SetsKt.setOf(new String[]{
                    "android.permission.RECEIVE_SMS",
                    "android.permission.SEND_SMS",
                    "android.permission.READ_SMS",
                    "android.permission.RECEIVE_WAP_PUSH",
                    "android.permission.READ_CELL_BROADCASTS",
                    "android.permission.RECEIVE_MMS"})),
            new Pair<>("android.permission-group.CALL_LOG", SetsKt.setOf(new String[]{
                    "android.permission.READ_CALL_LOG",
                    "android.permission.WRITE_CALL_LOG",
                    "android.permission.PROCESS_OUTGOING_CALLS"})),
            new Pair<>("android.permission-group.CAMERA", SecurityUtils.singletonSet("android.permission.CAMERA")),
            new Pair<>("android.permission-group.CALENDAR", SetsKt.setOf(new String[]{
                    "android.permission.WRITE_CALENDAR",
                    "android.permission.READ_CALENDAR"}))
    );
}
