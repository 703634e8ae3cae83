/*
 * Routes calls from chosen phone numbers to voicemail through the Android contacts provider's
 * send_to_voicemail flag, and undoes it. applySyncList either flags every contact matching a
 * number or builds a new raw contact in the app's account and group; when unblocking it calls
 * resetVoicemailForNumber, which uses containsKey to choose between deleting and clearing.
 * applyLists applies per-lookup-key changes in one batch. apply reports a per-contact flag to a
 * listener, and clearAll removes everything the app created. The groupTitle field is read only
 * when a missing group has to be created.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dorrarex.components.io.Cursors;
import com.dorrarex.components.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the contacts' send_to_voicemail flag in step with a list of numbers. Numbers with no
 * contact get a new contact in account type "local", name "com.evvania", so they can be told apart and
 * removed later.
 */
public final class ContactVoicemailSync extends ContentSettings {
    /**
     * Read only when applySyncList finds no group and inserts one, so a new title from remove
     * affects only groups created after the change.
     */
    private String groupTitle;

    public ContactVoicemailSync() {
        this.groupTitle = "KMS blocked group";
    }

    /**
     * Finds every contact whose phone matches the number; each match is deleted if containsKey
     * places it in the app's account, and otherwise just has its flag set to 0. A blank number
     * does nothing, and any failure, including one thrown by containsKey, is printed and ends the
     * loop.
     */
    private void resetVoicemailForNumber(ContentResolver contentResolver, String s) {
        if(!StringUtils.isBlank(s)) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(s)), new String[] { "lookup" }, null, null, null);
                if(cursor != null) {
                    while(cursor.moveToNext()) {
                        String string = cursor.getString(cursor.getColumnIndexOrThrow("lookup"));
                        Uri withAppendedPath = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, string);
                        // Contacts created by this app are removed, others only stop going to voicemail
                        if(containsKey(contentResolver, string)) {
                            contentResolver.delete(withAppendedPath, null, null);
                        }
                        else {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("send_to_voicemail", Integer.valueOf(0));
                            contentResolver.update(withAppendedPath, contentValues, null, null);
                        }
                    }
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public final void applyLists(ContentResolver contentResolver, ArrayList arrayList, ArrayList arrayList2) {
        if(arrayList.size() != arrayList2.size()) {
            throw new RuntimeException("Algorithm error!!!");
        }
        // Empty lists return before a batch is built, so nothing is applied.
        if(arrayList.size() == 0) {
            return;
        }
        ContentProviderBatch contentProviderBatch = new ContentProviderBatch();
        for(int i = 0; i < arrayList.size(); i++) {
            ContentProviderOperation.Builder newUpdate;
            Uri withAppendedPath = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, (String)arrayList.get(i));
            ContentProviderOperation.Builder builder = null;
            Boolean value = (Boolean)arrayList2.get(i);
            // A null flag means the contact is deleted
            if(value == null) {
                builder = ContentProviderOperation.newDelete(withAppendedPath);
            }
            // builder is null only when value is non-null, so the unboxing here cannot meet a
            // null.
            if(builder == null) {
                newUpdate = ContentProviderOperation.newUpdate(withAppendedPath).withValue("send_to_voicemail", Integer.valueOf(value.booleanValue() ? 1 : 0));
            }
            else {
                newUpdate = builder;
            }
            contentProviderBatch.addOperation(newUpdate.build());
        }
        try {
            contentProviderBatch.applyAll("com.android.contacts", contentResolver);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void applySyncList(ContentResolver contentResolver, List<String> list, boolean b) {
        for(String s : list) {
            if(b) {
                if(StringUtils.isBlank(s)) {
                    continue;
                }

                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(s)), new String[] { "lookup" }, null, null, null);
                    // The finally block still runs on continue, and with a null cursor it has
                    // nothing to close.
                    if(cursor == null) {
                        continue;
                    }
                    // Every contact the lookup matches is flagged, and rows with a null lookup key
                    // are skipped.
                    if(cursor.moveToNext()) {
                        do {
                            String string = cursor.getString(cursor.getColumnIndexOrThrow("lookup"));
                            if(string != null) {
                                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, string);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("send_to_voicemail", Integer.valueOf(1));
                                contentResolver.update(uri, contentValues, null, null);
                            }

                        } while(cursor.moveToNext());
                    }
                    else {
                        // Unknown number: create a local contact in the blocked group
                        Long findGroupId = findGroupId(contentResolver);
                        // The new group's id is the last path segment of the URI the insert
                        // returns; if the insert fails, the exception reaches the outer catch and
                        // no contact is made for this number.
                        if(findGroupId == null) {
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("account_type", "local");
                            contentValues2.put("account_name", "com.evvania");
                            contentValues2.put("title", this.groupTitle);
                            findGroupId = Long.valueOf(contentResolver.insert(ContactsContract.Groups.CONTENT_URI, contentValues2).getLastPathSegment());
                        }

                        // Operation 0 inserts the raw contact, and the later rows take its id
                        // through the back-reference to index 0. The number is stored both as the
                        // name and as a mobile phone entry, and the group membership row links the
                        // contact to the group found or created above.
                        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
                        ContentProviderOperation.Builder newInsert = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue("account_type", "local").withValue("account_name", "com.evvania");
                        newInsert.withValue("send_to_voicemail", 1);
                        contentProviderOperations.add(newInsert.build());
                        if(s != null) {
                            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/name").withValue("data1", s).build());
                        }

                        if(s != null) {
                            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", s).withValue("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
                        }

                        if(findGroupId != null) {
                            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/group_membership").withValue("data1", findGroupId).build());
                        }

                        try {
                            contentResolver.applyBatch("com.android.contacts", contentProviderOperations);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                    if(cursor != null) {
                        cursor.close();
                    }
                }
                // Skips the reset call below, which runs only when b is false.
                continue;
            }
            resetVoicemailForNumber(contentResolver, s);
        }
    }

    @Override
    public final void apply(ContentResolver contentResolver, ContactVoicemailListener contactVoicemailListener) {
        Cursor cursor = null;
        Cursor dataCursor = null;
        try {
            cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { "lookup" }, "has_phone_number=1", null, null);
            if(cursor == null) {
                return;
            }
            dataCursor = null;
            while(true) {
                if(!cursor.moveToNext()) {
                    break;
                }
                String string = cursor.getString(cursor.getColumnIndex("lookup"));
                dataCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" }, "lookup=? AND mimetype='vnd.android.cursor.item/phone_v2'", new String[] { String.valueOf(string) }, null);
                boolean voicemailEnabled = false;
                if(dataCursor != null) {
                    while(true) {
                        if(!dataCursor.moveToNext()) {
                            break;
                        }
                        if(!contactVoicemailListener.matchesPhoneNumber(string, dataCursor.getString(dataCursor.getColumnIndex("data1")))) {
                            voicemailEnabled = true;
                            break;
                        }
                    }
                    // The cursor is nulled after closing so the finally block does not close it
                    // again; finally closes only a data cursor left open by an exception in the
                    // middle of the loop.
                    dataCursor.close();
                    dataCursor = null;
                }
                contactVoicemailListener.onVoicemailChecked(string, voicemailEnabled);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
            if(dataCursor != null) {
                dataCursor.close();
            }
        }
    }

    /**
     * Returns the id of the first non-deleted group of the local "com.evvania" account. Returns null
     * when there is none or the query fails.
     */
    private static Long findGroupId(ContentResolver contentResolver) {
        Cursor cursor = null;
        Long value = null;
        try {
            // deleted=0 leaves out groups that are only marked deleted but still present.
            cursor = contentResolver.query(ContactsContract.Groups.CONTENT_URI, new String[] { "_id" }, "account_type=? AND account_name=? AND deleted=0 ", new String[] { "local", "com.evvania" }, null);
            if(cursor.moveToFirst()) {
                value = cursor.getLong(cursor.getColumnIndex("_id"));
                return value;
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    @Override
    public final boolean containsKey(ContentResolver contentResolver, String lookupKey) {
        Cursor cursor = null;

        boolean found;
        try {
            cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"_id"}, "lookup=? AND account_name=? AND account_type=? ", new String[]{lookupKey, "com.evvania", "local"}, (String) null);
            if(cursor == null || !cursor.moveToNext()) {
                return false;
            }

            found = true;
        } finally {
            if(cursor != null) {
                cursor.close();
            }

        }

        return found;
    }

    @Override
    public final void remove(String title) {
        this.groupTitle = title;
    }

    @Override
    public final void clearAll(ContentResolver contentResolver) {
        Uri rawContactsUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();

        try {
            contentResolver.delete(rawContactsUri, "account_type =?  AND account_name =?", new String[]{"local", "com.evvania"});
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList lookupKeys = getVoicemailContacts(contentResolver);
        ContentProviderBatch batch = new ContentProviderBatch();
        Iterator iterator = lookupKeys.iterator();

        while(iterator.hasNext()) {
            String lookupKey = (String)iterator.next();
            batch.addOperation(ContentProviderOperation.newUpdate(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey)).withValue("send_to_voicemail", Integer.valueOf(0)).build());
        }

        // Deletes the app account's groups in the same batch as the flag resets.
        batch.addOperation(ContentProviderOperation.newDelete(ContactsContract.Groups.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build()).withSelection("account_type=? AND account_name=? ", new String[]{"local", "com.evvania"}).build());

        try {
            batch.applyAll("com.android.contacts", contentResolver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects the lookup key of every contact with send_to_voicemail=1; on a query failure it
     * returns whatever was gathered, possibly an empty list.
     */
    private static ArrayList getVoicemailContacts(ContentResolver contentResolver) {
        ArrayList lookupKeys = new ArrayList();
        String[] projection = new String[]{"lookup"};
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, "send_to_voicemail=1", (String[]) null, (String) null);
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    String lookupKey = cursor.getString(0);
                    lookupKeys.add(lookupKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Cursors.closeQuietly(cursor);
        }

        return lookupKeys;
    }
}
