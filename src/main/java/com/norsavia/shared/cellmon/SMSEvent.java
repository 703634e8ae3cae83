package com.norsavia.shared.cellmon;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dorrarex.components.utils.HashUtils;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.SdkUtilsInner;

public class SMSEvent extends CellPhoneEvent
{
	/**
	 * 10 seconds in milliseconds; the window within which two dates count as the same event.
	 */
	private static final int TIME_EPS = 10*1000;
	
	public SMSEvent(Context context, long id, CallFilterEventOrigin origin)
	{
		super(context, origin);
		mId = id;
	}
	
	public SMSEvent(Context context, CallFilterEventOrigin origin)
	{
		super(context, origin);
	}
	
	public long mDate;
	
	/**
	 * -1 means no thread is known, and block then leaves the SMS store untouched.
	 */
	public long mRecordId = -1; 
	
	public long mId;

	public String mSMSBody;
	
	public byte[] mData;

	public static final int EVENT_NEW_SMS_RECIEVED = 0;
	public static final int EVENT_INBOX_CHANGED = 1;
	public static final int EVENT_SENT_CHANGED = 2;
	
	public int mEventType;

	public long getId() {
		return mId;
	}

	public String getSMSBody() {
		return mSMSBody;
	}

	/** What the user chose to do with the message; 0 when nothing was chosen. */
	public int mAction;
	
	
	/**
	 * Blocks event
	 */
	@Override
	public void block(boolean isDeleteSms)
	{
		setHandled();
		mBlocked = true;
    	if (mRecordId != -1)
    	{
			final ContentResolver resolver = mContext.getContentResolver();
			
			final ContentValues values = new ContentValues();
			// Marks as read the inbox rows of this thread whose date equals mDate exactly.
			values.put("read", Integer.valueOf(1));
			resolver.update(SMSStorageProvider.SMS_INBOX_URI,  values, "thread_id=? AND date=?", new String[]{String.valueOf(mRecordId), String.valueOf(mDate)});
				
			if(isDeleteSms) {
				// A positive id deletes that one message. Otherwise, messages in the thread with
				// this exact body are deleted.
				if(mId > 0)	{
					SMSStorageProvider.deleteMessage(resolver, mId);
				}
				else {
					Uri threadURI = Uri.parse("content://sms/conversations/" + mRecordId); 			
					resolver.delete(threadURI, "body=?", new String[]{mSMSBody});
				}
			}
			else {
				Uri threadURI = Uri.parse("content://sms/conversations/" + mRecordId); 			
				resolver.delete(threadURI, null, null);
			}
    	}
		// Runs whether or not a thread id is known.
		SdkUtilsInner.removeMissedMessageNotifications(mContext);
	}
	

	@Override
	public boolean equals(Object _e)
	{
		if (_e == null)
			return false;
		
		if (!(_e instanceof SMSEvent))
			return false;
		
		SMSEvent e = (SMSEvent)_e;
		// Dates less than 10 s apart match. mPhoneNumber and mSMSBody must be non-null on both
		// events.
		return (Math.abs(e.mDate - mDate) < TIME_EPS) && (e.mPhoneNumber.equals(mPhoneNumber)) && (e.mSMSBody.equals(mSMSBody))&& (e.mMissedEvent==mMissedEvent);
	}

	
	@Override
	public int hashCode()
	{
		int hash = 23;
		hash = HashUtils.hash(hash, mPhoneNumber.hashCode());
		// The date is bucketed by the 10 s window, e.g. 12345 ms gives bucket 1.
		hash = HashUtils.hash(hash, (int)(mDate / TIME_EPS));
		hash = HashUtils.hash(hash, mSMSBody.hashCode());
		hash = HashUtils.hash(hash, mMissedEvent?0:1);
		return hash;
	}
	

	
		
}
