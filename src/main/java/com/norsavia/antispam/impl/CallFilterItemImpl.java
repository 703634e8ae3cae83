/*
 * Mutable SDK filter item. Event types 1 and 2 match AntiSpamItem.VOICE and SMS. mFilterType stays
 * 0 until addToBlackList or addToWhiteList tags it, and the copy constructor does not copy it, so
 * a copy starts untagged.
 */
package com.norsavia.antispam.impl;

import com.norsavia.antispam.CallFilterItem;

public class CallFilterItemImpl implements CallFilterItem {

	private int mEventType;
	private int mFilterType;
	private String mBodyTextMask;
	private String mPhoneNumberMask;
	
	public CallFilterItemImpl() { }
	
	public CallFilterItemImpl(int pType, String pSMSTextMask, String pPhoneNumberMask) {
		mEventType = pType;
		mBodyTextMask = pSMSTextMask;
		mPhoneNumberMask = pPhoneNumberMask;
	}
	
	public CallFilterItemImpl(CallFilterItem pItem) {
		mBodyTextMask = pItem.getBodyTextMask();
		mPhoneNumberMask = pItem.getPhoneNumberMask();
		mEventType = pItem.getEventType();
	}

	public String getBodyTextMask() {
		return mBodyTextMask;
	}

	public int getEventType() {
		return mEventType;
	}

    @Override
    public int getFilterType() {
        return mFilterType;
    }

    public String getPhoneNumberMask() {
		return mPhoneNumberMask;
	}

    public void setBodyTextMask(String bodyTextMask) {
		mBodyTextMask = bodyTextMask;
	}

	public void setEventType(int eventType) {
		mEventType = eventType;
	}
	
	public void setFilterType(int filterType) {
		mFilterType = filterType;
	}


	public void setPhoneNumberMask(String phoneNumberMask) {
		mPhoneNumberMask = phoneNumberMask;
	}

}
