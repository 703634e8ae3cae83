/*
 * Serializable filter rule held in AntiSpamStorage. mItemType says which list it belongs to.
 * mCellEventTypes is a VOICE/SMS bitmask, and mCellValidFields is a PHONE_NUMBER_MASK/TEXT_MASK
 * bitmask that says which masks are in use.
 */
package com.norsavia.antispam.impl;

import com.dorrarex.components.utils.HashUtils;

import java.io.Serializable;

class AntiSpamItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	
	public static final int BLACK_ITEM = 1;
	public static final int WHITE_ITEM = 2;
	
	
	public static final int VOICE = 1;
	public static final int SMS = 2;
	
	public static final int PHONE_NUMBER_MASK = 1;
	public static final int TEXT_MASK = 2;
	
	public int mItemType;
	
	public int mCellEventTypes;
	public int mCellValidFields;
	
	public String mPhoneNumberMask;
	
	public String mTextMask;
	
	public static final int MAX_TEXT_LENGTH = 140;

	public AntiSpamItem(){}
	
	public AntiSpamItem(int aType) {
		this.mItemType = aType;
	}
	
	/**
	 * Field-by-field copy; AntiSpamStorage.getItem returns one of these so callers never hold a
	 * stored item.
	 */
	public AntiSpamItem(AntiSpamItem item) {
		this.mItemType = item.mItemType;
		this.mCellEventTypes = item.mCellEventTypes;
		this.mCellValidFields = item.mCellValidFields;
		this.mPhoneNumberMask = item.mPhoneNumberMask;
		this.mTextMask = item.mTextMask;
	}
	
	/**
	 * Two items match when their event bitmasks share a bit, their valid-field masks are
	 * identical, and each valid field matches: the phone mask exactly, the text mask ignoring
	 * case. Example: an item with types 3 and fields 1, and another with types 2 and fields 1, are
	 * equal if their phone masks are equal. The list type is not compared.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		if (o != null && o instanceof AntiSpamItem) {
			AntiSpamItem item = (AntiSpamItem)o;
			if (item == this) {
				isEqual = true;
			}
			else if ((this.mCellEventTypes & item.mCellEventTypes) != 0 && this.mCellValidFields == item.mCellValidFields) {
				int validMatch = 0;
				
				if ((this.mCellValidFields & PHONE_NUMBER_MASK) != 0) {
					if (this.mPhoneNumberMask.equals(item.mPhoneNumberMask))
						validMatch |= PHONE_NUMBER_MASK;
				}
				if ((this.mCellValidFields & TEXT_MASK) != 0) {
					if (this.mTextMask.equalsIgnoreCase(item.mTextMask))
						validMatch |= TEXT_MASK;
				}
				
				if (validMatch == this.mCellValidFields)
					isEqual = true; 
			}
		}
		
		return isEqual;
	}

	@Override
	public int hashCode() {
		// Only what equals compares exactly: the valid fields and, when valid, the phone mask.
		int hash = HashUtils.hash(23, mCellValidFields);
		if ((mCellValidFields & PHONE_NUMBER_MASK) != 0 && mPhoneNumberMask != null)
			hash = HashUtils.hash(hash, mPhoneNumberMask.hashCode());
		
		return hash;
	}
}
