/*
 * Public entry point that turns SDK filter items into AntiSpamItem entries in AntiSpamStorage and
 * sends list and setting edits there. startFiltering links the storage, the custom filter, a
 * CellPhoneAntiSpam and an AntiSpamFinalHandler to the shared CellMon as a listener. stopFiltering
 * detaches and drops them. mCellPhoneAntiSpam being non-null is the running state.
 */
package com.norsavia.antispam.impl;

import android.content.Context;

import com.norsavia.antispam.CallFilterControl;
import com.norsavia.antispam.CallFilterItem;
import com.norsavia.antispam.CustomFilter;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.cellmon.CellMon;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.Iterator;

public final class CallFilterControlImpl implements CallFilterControl {

	private AntiSpamStorage mAntispamStorage;
	
	private ServiceStateStorage m_persistentStorage;
	private CustomFilter m_customFilter;
	
	private CellMon mCellMonitor;
	private CellPhoneAntiSpam mCellPhoneAntiSpam;
	private AntiSpamFinalHandler mAntiSpamFinalHandler;
	private Context mContext;

    /**
     * Storage is loaded here, so lists and settings can be read and edited before filtering
     * starts.
     */
    public CallFilterControlImpl(ServiceStateStorage pPersistentStorage, CustomFilter pCustomFilter, Context pContext)
            throws SdkLicenseViolationException {

		m_persistentStorage = pPersistentStorage;
		m_customFilter = pCustomFilter;
		mContext = pContext;
		
		mAntispamStorage = AntiSpamStorage.newInstance(mContext, m_persistentStorage);
	}
	
	@Override
	public void addContactsToWhiteList(boolean flag) {
		mAntispamStorage.getSettings().setCheckContacts(flag);
	}

	/**
	 * Only a CallFilterItemImpl gets its filter type set, and the change is made on the caller's
	 * own object. The result is a CallFilterErrors code from AntiSpamStorage.create, which also
	 * rejects items tagged for neither list.
	 */
	@Override
	public int addToBlackList(CallFilterItem item) {
		if (item instanceof CallFilterItemImpl) {
			((CallFilterItemImpl)item).setFilterType(AntiSpamItem.BLACK_ITEM);
		}
		return mAntispamStorage.create(CallFilterItemTransformer.sdkToInner(item));
	}

	@Override
	public int addToWhiteList(CallFilterItem item) {
		if (item instanceof CallFilterItemImpl) {
			((CallFilterItemImpl)item).setFilterType(AntiSpamItem.WHITE_ITEM);
		}
		return mAntispamStorage.create(CallFilterItemTransformer.sdkToInner(item));
	}

	@Override
	public void blockNonNumericNumbers(boolean block) {
		mAntispamStorage.getSettings().setBlockNonNumeric(block);
	}
	
	@Override
	public void deleteBlackList() {
		mAntispamStorage.deleteAll(AntiSpamItem.BLACK_ITEM);
	}

	@Override
	public int deleteBlackListItem(int index) {
		return mAntispamStorage.delete(AntiSpamItem.BLACK_ITEM, index);
	}

	@Override
	public void deleteWhiteList() {
		mAntispamStorage.deleteAll(AntiSpamItem.WHITE_ITEM);
	}

	@Override
	public int deleteWhiteListItem(int index) {
		return mAntispamStorage.delete(AntiSpamItem.WHITE_ITEM, index);
	}
	
	@Override
	public Iterator<CallFilterItem> getBlackList() {
		return new CallFilterIterator(mAntispamStorage, AntiSpamItem.BLACK_ITEM);
	}

	/**
	 * Checks the range first, so an out-of-range index returns null instead of the exception
	 * AntiSpamStorage.getItem would throw.
	 */
	@Override
	public CallFilterItem getBlackListItem(int index) {
		CallFilterItem sdkItem = null;
		if (index >= 0 && index < mAntispamStorage.getBlackListCount()) {
			AntiSpamItem item = mAntispamStorage.getItem(AntiSpamItem.BLACK_ITEM, index);
			if (item != null)
				sdkItem = CallFilterItemTransformer.innerToSdk(item);
		}
			
		return sdkItem;
	}

	@Override
	public int getBlackListItemsCount() {
		return mAntispamStorage.getBlackListCount();
	}
	
	@Override
	public boolean getContactsToWhiteListState() {
		return mAntispamStorage.getSettings().checkContacts();
	}
	
	@Override
	public int getFilteringMode() {
		return mAntispamStorage.getSettings().getBlackWhiteFlags();
	}

	@Override
	public boolean getNonNumericNumbersState() {
		return mAntispamStorage.getSettings().blockNonNumeric();
	}

	@Override
	public Iterator<CallFilterItem> getWhiteList() {
		return new CallFilterIterator(mAntispamStorage, AntiSpamItem.WHITE_ITEM);
	}

	@Override
	public CallFilterItem getWhiteListItem(int index) {
		CallFilterItem sdkItem = null;
		if (index >= 0 && index < mAntispamStorage.getWhiteListCount()) {
			AntiSpamItem item = mAntispamStorage.getItem(AntiSpamItem.WHITE_ITEM, index);
			if (item != null)
				sdkItem = CallFilterItemTransformer.innerToSdk(item);
		}
			
		return sdkItem;
	}

	@Override
	public int getWhiteListItemsCount() {
		return mAntispamStorage.getWhiteListCount();
	}
	
	/**
	 * True from startFiltering until stopFiltering.
	 */
	@Override
	public boolean isFiltering() {
		return mCellPhoneAntiSpam != null;
	}

	/**
	 * This is the only place list and setting edits are written to persistent storage.
	 */
	@Override
	public void saveChanges() throws IOException {
		mAntispamStorage.save();
	}

	@Override
	public void setFilteringMode(int flags) {
		mAntispamStorage.getSettings().setBlackWhiteFlags(flags);
	}
	
	/**
	 * Does nothing while already running. The handler is given to CellPhoneAntiSpam before the
	 * cell monitor is known. setCellMonitor must run before events can reach the handler.
	 */
	@Override
	public synchronized void startFiltering() {
		if (mCellPhoneAntiSpam == null) {
			mCellPhoneAntiSpam = new CellPhoneAntiSpam(mContext, mAntispamStorage, m_customFilter);
			mAntiSpamFinalHandler = new AntiSpamFinalHandler();
			mCellPhoneAntiSpam.initialize(mAntiSpamFinalHandler);
			
			mCellMonitor = CellMon.getInstance(mContext);
			mCellMonitor.forceReceivers(mContext, null);
			
			mAntiSpamFinalHandler.setCellMonitor(mCellMonitor);
			// Registering last means no event is dispatched until the handler already holds the
			// monitor it needs for type 1 and type 3 events.
			mCellMonitor.addListener(mCellPhoneAntiSpam);
		}
	}
	
	/**
	 * Safe to call when not running, thanks to the null check. Clearing mCellPhoneAntiSpam makes
	 * isFiltering false, and a later start builds fresh objects.
	 */
	@Override
	public synchronized void stopFiltering() {
		if (mCellMonitor != null) {
			mCellMonitor.removeListener(mCellPhoneAntiSpam);
		}
		mCellMonitor = null;
		mCellPhoneAntiSpam = null;
		mAntiSpamFinalHandler = null;
	}
}
