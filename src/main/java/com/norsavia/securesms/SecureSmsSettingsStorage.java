/*
 * Keeps the filter list in memory as an ArrayList and persists it through StorageLoader and a
 * ServiceStateStorage. Instances come only from newInstance, which calls StorageLoader.load. init
 * creates the list when it is null and keeps the storage that save writes to. Public list
 * operations synchronize on this object, and edits stay in memory until save succeeds.
 */
package com.norsavia.securesms;

import android.content.Context;
import android.text.TextUtils;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.shared.GeneralSettingsStorage;
import com.norsavia.shared.StorageLoader;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SecureSmsSettingsStorage extends GeneralSettingsStorage {
    private static final long serialVersionUID = 1L;
    private List<SecureSmsFilterItem> mSecureSmsItems;
    /**
     * Transient, so it is not part of the saved form; save relies on init having set it.
     */
    private transient ServiceStateStorage mPersistentStorage;

    @NotObfuscated
    private SecureSmsSettingsStorage(Context context, ServiceStateStorage persistentStorage) {
        super(context, persistentStorage);
    }

    private boolean checkItemValid(SecureSmsFilterItem item) {
        // Rejects null items and numbers that are empty after normalization, such as " - ".
        return (item != null) && !TextUtils.isEmpty(item.getPhoneNumber());
    }

    private static final SecureSmsSettingsStorage load(Context context, ServiceStateStorage ssStorage) {
        return (SecureSmsSettingsStorage) new StorageLoader(ssStorage).load(context, SecureSmsSettingsStorage.class);
    }

    public static final SecureSmsSettingsStorage newInstance(Context context, ServiceStateStorage ssStorage) {
        return load(context, ssStorage);
    }

    public synchronized boolean add(SecureSmsFilterItem item) {
        // Duplicates are found by normalized number, so adding "12 34" while "1234" is listed
        // returns false.
        if (checkItemValid(item) && !checkItemExists(item)) {
            return mSecureSmsItems.add(item);
        }
        return false;
    }

    public boolean checkItemExists(SecureSmsFilterItem fi) {
        // skipId -1 matches no index, so every item is compared.
        return checkItemExists(fi, -1);
    }

    /**
     * skipId lets a caller compare the item at one index against all the others.
     */
    public synchronized boolean checkItemExists(SecureSmsFilterItem fi, int skipId) {
        final int size = mSecureSmsItems.size();

        for (int i = 0; i < size; ++i) {
            if ((i != skipId) && mSecureSmsItems.get(i).equals(fi))
                return true;
        }

        return false;
    }

    public synchronized boolean delete(int id) {
        if ((0 <= id) && (id < mSecureSmsItems.size())) {
            mSecureSmsItems.remove(id);
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean delete(SecureSmsFilterItem item) {
        // Removes the first item with an equal normalized number and returns whether one was
        // found.
        return mSecureSmsItems.remove(item);
    }

    public synchronized void deleteAll() {
        mSecureSmsItems.clear();
    }

    public synchronized int getCount() {
        return mSecureSmsItems.size();
    }

    public synchronized SecureSmsFilterItem getItem(int id) {
        if ((id < 0) || (id >= mSecureSmsItems.size())) {
            // Unlike delete(int), an out-of-range index throws here instead of returning false.
            throw new IndexOutOfBoundsException();
        }
        return mSecureSmsItems.get(id);
    }

    public synchronized Iterator<SecureSmsFilterItem> getIterator() {
        // The iterator walks the live list, not a copy; the lock covers only its creation.
        return mSecureSmsItems.iterator();
    }

    @Override
    protected void init(Context context, ServiceStateStorage persistentStorage) {
        // A non-null list is kept as it is; only a null one is replaced with an empty list.
        if (mSecureSmsItems == null) {
            mSecureSmsItems = new ArrayList<SecureSmsFilterItem>();
        }
        mPersistentStorage = persistentStorage;
    }

    public synchronized boolean save() {
        StorageLoader loader = new StorageLoader(mPersistentStorage);
        boolean ok;
        try {
            loader.save(this);
            ok = true;
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }
}
