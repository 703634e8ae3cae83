package com.norsavia.shared.cellmon;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.Set;

/**
 * Access to the address book. {@link #getInstance()} gives the implementation for the platform:
 * ContactsContract from API 5 on, the old People provider before it.
 */
public abstract class ContactUtils {
    private static volatile ContactUtils sInstance;

    public static ContactUtils getInstance() {
        ContactUtils instance = sInstance;
        if (instance == null) {
            synchronized (ContactUtils.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ? new ContactUtilsV2() : new ContactUtilsV1();
                    sInstance = instance;
                }
            }
        }
        return instance;
    }

    public abstract boolean contactExists(Context context, long personId);

    /** The display name of the contact that has this number, or null when none has it. */
    public abstract String getContactNameForPhone(Context context, String phoneNumber);

    public abstract void deleteAllContacts(Context context);

    protected abstract String getName(Context context, long contactId);

    public abstract void LaunchSelectContactActivity(Activity activity, int requestCode);

    /** The id of the contact picked, from the data the contact picker returned. */
    public abstract long getContactID(Context context, Uri data);

    protected abstract String getPhones(Context context, long contactId);

    protected abstract Set<String> getPhonesInSet(Context context, long contactId);

    /** Ids of the contacts that have this number; empty when none. */
    public abstract Set<Long> getContactsWithPhone(Context context, String phoneNumber);
}
