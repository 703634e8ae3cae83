/*
 * Keeps the black and white lists and the filter settings, loaded through StorageLoader and
 * written back by save. Each list holds AntiSpamItem entries kept free of duplicates across both
 * lists. Most list methods lock on the storage instance. Settings access goes through mSettings
 * without that lock. List IDs are AntiSpamItem.BLACK_ITEM and WHITE_ITEM, and any other value is
 * handled as invalid by each method.
 */
package com.norsavia.antispam.impl;

import android.content.Context;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.antispam.CallFilterErrors;
import com.norsavia.shared.GeneralSettingsStorage;
import com.norsavia.shared.StorageLoader;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

final class AntiSpamStorage extends GeneralSettingsStorage {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so both references are set again by init rather than read from the serialized
	 * form.
	 */
	protected transient Context mContext;
	private transient ServiceStateStorage m_persistentStorage;

	private List<AntiSpamItem> mBlackItems;
	private List<AntiSpamItem> mWhiteItems;
	
	private SdkAntispamSettings mSettings;

	@NotObfuscated
	private AntiSpamStorage(Context context, ServiceStateStorage persistentStorage) {
		super(context, persistentStorage);
	}

	/**
	 * Linear scan using AntiSpamItem.equals. The entry at excludeIndex is skipped, and -1 skips
	 * nothing.
	 */
	private synchronized boolean checkItemExists(List<AntiSpamItem> list, AntiSpamItem item, int excludeIndex){
		boolean exists = false;
		
		for (int i = 0; i < list.size(); ++i) {
			final AntiSpamItem listItem = list.get(i);
			if (i != excludeIndex && listItem.equals(item)) {
				exists = true;
				break;
			}
		}
		
		return exists;
	}
	
	/**
	 * An item is valid only if it is non-null, has at least one event type and one valid field,
	 * and is tagged for the black or the white list.
	 */
	private boolean checkItemValid(final AntiSpamItem item) {
		boolean isValid = false;
		
		if (item != null && item.mCellEventTypes != 0 && item.mCellValidFields != 0
			&& (item.mItemType == AntiSpamItem.BLACK_ITEM || item.mItemType == AntiSpamItem.WHITE_ITEM))
			isValid = true;  
		
		return isValid;
	}

	private static final AntiSpamStorage load(Context context, ServiceStateStorage persistentStorage) {
		StorageLoader<AntiSpamStorage> loader = new StorageLoader<AntiSpamStorage>(persistentStorage);
		AntiSpamStorage storage = loader.load(context, AntiSpamStorage.class);
		
		return storage;
	}
	
	public static final AntiSpamStorage newInstance(Context context, ServiceStateStorage persistentStorage) {
		return load(context, persistentStorage);
	}
	
	public boolean checkItemExists(AntiSpamItem item) {
		return checkItemExists(item, -1, -1);
	}
	
	/**
	 * An item is a duplicate if it equals an entry in either list. So a number already on the
	 * white list cannot be added to the black list. excludeIndex applies only to the named list;
	 * the other list is always scanned in full.
	 */
	public boolean checkItemExists(AntiSpamItem item, int listID, int excludeIndex) {
		boolean exists = false;
		
		switch (listID) {
		case AntiSpamItem.BLACK_ITEM:
			exists = checkItemExists(mBlackItems, item, excludeIndex) || checkItemExists(mWhiteItems, item, -1);
			break;
		case AntiSpamItem.WHITE_ITEM:
			exists = checkItemExists(mBlackItems, item, -1) || checkItemExists(mWhiteItems, item, excludeIndex);
			break;
		default:
			exists = checkItemExists(mBlackItems, item, -1) || checkItemExists(mWhiteItems, item, -1);
		}
		
		return exists;
	}
	
	/**
	 * Returns INVALID_ITEM, ITEM_ALREADY_EXISTS or OK. New items go to the end of the list chosen
	 * by mItemType, and the caller's object is stored as is.
	 */
	public synchronized int create(AntiSpamItem item){
		int errCode = CallFilterErrors.INVALID_ITEM;
		
		if (checkItemValid(item)) {
			if (checkItemExists(item))
				errCode = CallFilterErrors.ITEM_ALREADY_EXISTS;
			else {
				if (item.mItemType == AntiSpamItem.BLACK_ITEM)
					mBlackItems.add(item);
				else if (item.mItemType == AntiSpamItem.WHITE_ITEM)
					mWhiteItems.add(item);
				else
					return errCode;
				
				errCode = CallFilterErrors.OK;
			}
		}
		
		return errCode;
	}
 
	/**
	 * Returns INVALID_ITEM for an unknown list, CANT_FIND_ITEM for an index outside zero to size
	 * minus one, and OK otherwise. Later entries shift down by one.
	 */
	public synchronized int delete(int listID, int index){
		int errCode;

		final List<AntiSpamItem> list;
		if (listID == AntiSpamItem.BLACK_ITEM)
			list = mBlackItems;
		else if (listID == AntiSpamItem.WHITE_ITEM)
			list = mWhiteItems;
		else
			return CallFilterErrors.INVALID_ITEM;
		
		if (index < 0 || index >= list.size()) {
			errCode = CallFilterErrors.CANT_FIND_ITEM;
		}
		else {
			list.remove(index);
			errCode = CallFilterErrors.OK;
		}
		
		return errCode;
	}
	
	public synchronized int deleteAll(int listID) {
		final List<AntiSpamItem> list;
		
		if (listID == AntiSpamItem.BLACK_ITEM)
			list = mBlackItems;
		else if (listID == AntiSpamItem.WHITE_ITEM)
			list = mWhiteItems;
		else
			return CallFilterErrors.INVALID_ITEM;
		
		list.clear();
		
		return CallFilterErrors.OK;
	}
	
	public synchronized int getBlackListCount() {
		return mBlackItems.size();		
	}
	
	public int getBlackWhiteFlags() {
		return mSettings.getBlackWhiteFlags();
	}
	
	/**
	 * Unknown list IDs count as empty instead of failing.
	 */
	public synchronized int getCount(int listID) {
		final int count;
		switch (listID) {
		case AntiSpamItem.BLACK_ITEM:
			count = mBlackItems.size();
			break;
		case AntiSpamItem.WHITE_ITEM:
			count = mWhiteItems.size();
			break;
		default:
			count = 0;
		}
		
		return count;
	}
	
	/**
	 * Unlike getCount and delete, this throws: IllegalArgumentException for an unknown list and
	 * IndexOutOfBoundsException for a bad index.
	 */
	public synchronized AntiSpamItem getItem(int listID, int index) {
		final List<AntiSpamItem> list;
		
		if (listID == AntiSpamItem.BLACK_ITEM)
			list = mBlackItems;
		else if (listID == AntiSpamItem.WHITE_ITEM)
			list = mWhiteItems;
		else
			throw new IllegalArgumentException();
		
		if (index >= 0 && index < list.size())
			return new AntiSpamItem(list.get(index));
		
		throw new IndexOutOfBoundsException();
	}
	
	/**
	 * The black and white iterators walk the stored lists directly, not copies; an unknown ID
	 * yields an empty iterator.
	 */
	public synchronized Iterator<AntiSpamItem> getIterator(int listID) {
		final Iterator<AntiSpamItem> iter;
		
		switch (listID) {
		case AntiSpamItem.BLACK_ITEM:
			iter = mBlackItems.iterator();
			break;
		case AntiSpamItem.WHITE_ITEM:
			iter = mWhiteItems.iterator();
			break;
		default:
			iter = new Iterator<AntiSpamItem>() {
				@Override
				public boolean hasNext() {
					return false;
				}

				@Override
				public void remove() {}

				@Override
				public AntiSpamItem next() {
					throw new NoSuchElementException();
				}
				
			};
		}
		
		return iter;
	}
	
	public SdkAntispamSettings getSettings() {
		return mSettings;
	}
	
	public synchronized int getWhiteListCount() {
		return mWhiteItems.size();		
	}

	/**
	 * Creates any list or settings object that is still null, because the other methods use them
	 * without null checks. It then restores the transient references.
	 */
	@Override
	protected void init(Context applicationContext, ServiceStateStorage persistentStorage) {
		if (mBlackItems == null) {
			mBlackItems = new ArrayList<AntiSpamItem>();
		}

		if (mWhiteItems == null) {
			mWhiteItems = new ArrayList<AntiSpamItem>();
		}
		
		if (mSettings == null) {
			mSettings = new SdkAntispamSettings();
		}
		
		mContext = applicationContext;
		m_persistentStorage = persistentStorage;
	}
	
	/**
	 * Writes the whole object, both lists and the settings, through the persistent storage kept by
	 * init.
	 */
	public synchronized void save() throws IOException {
		StorageLoader<AntiSpamStorage> loader = new StorageLoader<AntiSpamStorage>(m_persistentStorage);
		loader.save(this);
	}
	
	public void setBlackWhiteFlags(int flags) {
		mSettings.setBlackWhiteFlags(flags);
	}

}
