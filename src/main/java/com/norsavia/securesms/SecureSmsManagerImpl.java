/*
 * Decides whether SMS from numbers on a stored filter list are blocked, by asking a
 * SecureSmsCallback. Filter edits go to a SecureSmsSettingsStorage obtained in the constructor.
 * startFiltering registers this object as a CellMon listener so that handleCellEvent sees live SMS
 * events, and stopFiltering unregisters it. processInbox applies the same filter and callback to
 * messages already in the inbox. A short list of recently blocked messages is shared between the
 * event path and the control methods. It lets repeat events for one message be blocked without
 * asking the callback again.
 */
package com.norsavia.securesms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dorrarex.components.utils.AndroidManifestImpl;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.cellmon.CellEventHandler;
import com.norsavia.shared.cellmon.CellMon;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;
import com.norsavia.shared.cellmon.SMSStorageProvider;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Provides methods to manage the secure SMS functionality.<br>
 * This Manager uses {@link SecureSmsCallback} in order to ask about
 * whether a particular SMS should be blocked or allowed.
 */
final class SecureSmsManagerImpl implements CellEventHandler {
    /**
     * Cap on remembered blocked messages; handleCellEvent removes one entry before adding when the
     * list is full, so it never exceeds 3.
     */
    private static final int MAX_PREBLOCKED_ITEMS = 3;
    /**
     * Holds messages the callback chose to block. Matching uses SmsInfo.equals, which treats
     * messages with the same number, body and direction and dates less than 10000 apart as one
     * message. Accesses lock on the list itself.
     */
    private final Vector<SmsInfo> mPreblockedSmsList = new Vector<>(MAX_PREBLOCKED_ITEMS);
    private final SecureSmsCallback mSecureSmsCallback;
    /**
     * @param context                   Context
     * @param ssStorage                 ServiceStateStorage
     * @param secureSmsCallback         SecureSmsCallback
     * @throws SdkLicenseViolationException An exception to be thrown in the case of SDK license violation
     */
    public SecureSmsManagerImpl(ServiceStateStorage ssStorage, SecureSmsCallback secureSmsCallback, Context context)
            throws SdkLicenseViolationException {
        this(ssStorage, secureSmsCallback, context, false);
    }

    /**
     * @param context                   Context
     * @param ssStorage                 ServiceStateStorage
     * @param secureSmsCallback         SecureSmsCallback
     * @param forceReceivers            boolean
     * @throws SdkLicenseViolationException An exception to be thrown in the case of SDK license violation
     */
    public SecureSmsManagerImpl(ServiceStateStorage ssStorage, SecureSmsCallback secureSmsCallback, Context context, boolean forceReceivers)
            throws SdkLicenseViolationException {
        // A null callback is accepted, but it makes handleCellEvent and processInbox do nothing.
        mSecureSmsCallback = secureSmsCallback;
        // The application context is kept because this object holds it for its whole lifetime and
        // hands it to CellMon.
        mContext = context.getApplicationContext();
        // Filter storage is obtained through newInstance, which goes through StorageLoader.load.
        mSecureSmsSettingsStorage = SecureSmsSettingsStorage.newInstance(mContext, ssStorage);

        // Without forceReceivers, or when reading the package throws IOException, mDataSmsPorts
        // stays null, and startFiltering passes that null to CellMon.forceReceivers.
        if (forceReceivers) {
            try {
                mDataSmsPorts = AndroidManifestImpl.findPortsOfDataSmsReceiver(mContext, mContext.getPackageResourcePath());
            } catch (IOException e) {// nothing to do
            }
        }
    }

    /**
     * @param fi        SecureSmsFilterItem
     * @return          boolean
     */
    public boolean addFilterItem(SecureSmsFilterItem fi) {
        return mSecureSmsSettingsStorage.add(fi);
    }

    /**
     * Clears all of the filter items list.
     */
    public void clearFilter() {
        mSecureSmsSettingsStorage.deleteAll();
    }

    /**
     * @return SecureSmsFilterItem iterator
     */
    public Iterator<SecureSmsFilterItem> getFilters() {
        return mSecureSmsSettingsStorage.getIterator();
    }

    @Override
    public int getPriority() {
        return PRIORITY;
    }

    /**
     * @param index Index of secure SMS filter item.
     * @return Secure SMS filter item with a proper index.
     */
    public SecureSmsFilterItem getSecureSmsFilterItem(int index) {
        return mSecureSmsSettingsStorage.getItem(index);
    }

    /**
     * @return Number of secure SMS filter items.
     */
    public int getSecureSmsFilterItemsCount() {
        return mSecureSmsSettingsStorage.getCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleCellEvent(CellPhoneEvent evt) {
        // True only when this call made the callback block the SMS; a message blocked from the
        // remembered list still returns false.
        boolean ok = false;
        if ((mSecureSmsCallback != null) && (evt instanceof SMSEvent)) {
            SMSEvent smsEvt = (SMSEvent) evt;
            // Events of type 2 are skipped; only types 0 and 1 can reach the callback below.
            if (smsEvt.mEventType != 2) {
                // A missing sender is checked as an empty number, which add never accepts, so such
                // events match no filter item.
                String phoneNumber = smsEvt.mPhoneNumber != null ? smsEvt.mPhoneNumber : "";
                // Wrapping the sender in a filter item normalizes it like the stored items, so an
                // event from "12 34" matches a stored "1234".
                if (mSecureSmsSettingsStorage.checkItemExists(new SecureSmsFilterItem(phoneNumber))) {
                    // The incoming flag is the inverse of mMissedEvent, while processInbox always
                    // builds its SmsInfo as not incoming.
                    final SmsInfo smsInfo = new SmsInfo(
                            smsEvt.mDate,
                            smsEvt.mPhoneNumber,
                            smsEvt.mSMSBody,
                            !smsEvt.mMissedEvent,
                            smsEvt.mData
                    );
                    if ((smsEvt.mEventType == 0)
                            || (smsEvt.mEventType == 1)) {
                        boolean contains;
                        // The lock is released before the callback runs, so a slow callback does
                        // not hold up other threads that use the list.
                        synchronized (mPreblockedSmsList) {
                            contains = mPreblockedSmsList.contains(smsInfo);
                        }
                        // A remembered message is blocked again without asking the callback;
                        // otherwise only a Block answer blocks the event and records it.
                        if (contains) {
                            smsEvt.block(true);
                        } else if (mSecureSmsCallback.onSecureSms(smsInfo) == SecureSmsHandleResult.Block) {
                            smsEvt.block(true);
                            ok = true;
                            synchronized (mPreblockedSmsList) {
                                // When 3 entries are held, the one at index 2 (the last added) is
                                // removed before appending, so the first two stay and the newest
                                // takes the last slot.
                                if (mPreblockedSmsList.size() == MAX_PREBLOCKED_ITEMS) {
                                    mPreblockedSmsList.remove(MAX_PREBLOCKED_ITEMS - 1);
                                }
                                mPreblockedSmsList.add(smsInfo);
                            }
                        }
                    }
                }
            }
        }
        return ok;
    }

    /**
     * Processes the device's inbox and checks each SMS against the filter list.
     */
    public void processInbox() {
        if (mSecureSmsCallback != null) {
            // Vector.clear locks on the list itself, the same lock the synchronized blocks in
            // handleCellEvent use.
            mPreblockedSmsList.clear();
            ContentResolver contentResolver = mContext.getContentResolver();
            Cursor cursor = null;
            try {
                // Reads body, address, thread id and date from the inbox provider; a null cursor
                // or any exception ends the scan before any callback.
                cursor = contentResolver.query(
                        SMSStorageProvider.SMS_INBOX_URI,
                        new String[]{"body", "address",
                                "thread_id", "date",},
                        null, null, null);
                if (cursor == null) return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                if (cursor.moveToFirst()) {
                	do {
                        // Inbox rows go to the callback as not incoming and with no data bytes.
                        SmsInfo smsInfo = new SmsInfo(
                                cursor.getLong(cursor.getColumnIndex("date")),
                                cursor.getString(cursor.getColumnIndex("address")),
                                cursor.getString(cursor.getColumnIndex("body")),
                                false
                        );
                        String phoneNumber = smsInfo.getSmsPhoneNumber();
                        phoneNumber = phoneNumber != null ? phoneNumber : "";
                        if (mSecureSmsSettingsStorage.checkItemExists(new SecureSmsFilterItem(phoneNumber))) {
                        	// An event is built only for rows whose sender is listed, with type 1
                        	// and marked missed, so a Block answer can be applied through
                        	// block(true).
                        	SMSEvent evt = new SMSEvent(mContext, CallFilterEventOrigin.SecureSMSManager);
                        	evt.mRecordId = cursor.getLong(cursor
                                    .getColumnIndex("thread_id"));
                        	evt.mPhoneNumber = cursor
                                    .getString(cursor.getColumnIndex("address"));
                        	evt.mEventType = 1;
                        	evt.mSMSBody = cursor.getString(cursor
                                    .getColumnIndex("body"));
                        	evt.mDate = cursor.getLong(cursor
                                    .getColumnIndex("date"));
                        	evt.mMissedEvent = true;
                        	// Inbox verdicts are not added to the remembered list, which was
                        	// cleared above.
                        	if (mSecureSmsCallback.onSecureSms(smsInfo) == SecureSmsHandleResult.Block) {
                        		evt.block(true);
                        	}
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // Runs for every path once a non-null cursor exists, including exceptions thrown
                // by the callback.
                cursor.close();
            }
        }
    }

    /**
     * @param fi        SecureSmsFilterItem
     * @return          boolean
     */
    public boolean removeFilterItem(SecureSmsFilterItem fi) {
        return mSecureSmsSettingsStorage.delete(fi);
    }

    /**
     * Saves changes that were applied to a filter list.
     */
    public void saveChanges() {
        mSecureSmsSettingsStorage.save();
    }

    public void startFiltering() {
        // A second call while running does nothing, so the listener is registered only once.
        if (!mWorking) {
            CellMon cellMon = CellMon.getInstance(mContext);
            // Passes the ports found at construction, or null if none were looked up.
            cellMon.forceReceivers(mContext, mDataSmsPorts);
            cellMon.addListener(this);
            // Each filtering session starts with no remembered blocks.
            mPreblockedSmsList.clear();
            mWorking = true;
        }
    }

    /**
     * Remove CellMon listener and stops filtering the SMS traffic.
     */
    public void stopFiltering() {
        if (mWorking) {
            CellMon cellMon = CellMon.getInstance(mContext);
            cellMon.removeListener(this);
            mPreblockedSmsList.clear();
            mWorking = false;
        }
    }

    private static final int PRIORITY = 1;

    private final SecureSmsSettingsStorage mSecureSmsSettingsStorage;
    private final Context mContext;
    /**
     * Volatile, so start and stop calls from different threads see the current running state.
     */
    private volatile boolean mWorking;
    private List<Integer> mDataSmsPorts;
}
