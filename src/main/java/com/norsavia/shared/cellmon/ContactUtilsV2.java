package com.norsavia.shared.cellmon;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import com.norsavia.shared.SdkUtilsInner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Contact helpers built on ContactsContract.
 */
class ContactUtilsV2 extends ContactUtils
{
	
	/**
	 * For each PhoneLookup row, collects the contact ids of all Data rows that share its lookup
	 * key. The input cursor is always closed, and a null cursor yields an empty set.
	 */
	private Set<Long> parseCursor(Cursor cur, Context context)
	{
		final HashSet<Long> result = new HashSet<Long>();
		
		try
        {
            if (cur.moveToFirst() != false)
            {
            
	            do  //for each matched lookup.
	            {
	                    // Column 1 is LOOKUP_KEY in the projection used by getContactsWithPhone.
	                    String lookup = cur.getString(1);
	                    ContentResolver contentResolver = context.getContentResolver();
	                    Cursor data = contentResolver.query(ContactsContract.Data.CONTENT_URI, 
	                    		new String[] {
	                    						ContactsContract.Data._ID,
	                    						ContactsContract.Data.DATA1,
	                    						ContactsContract.Data.CONTACT_ID,
	                    					}, 
	                    					ContactsContract.Data.LOOKUP_KEY + "=?", 
	                    					new String[] { lookup}, 
	                    					null);
	                    try
	                    {
		                    if (data.moveToFirst())
		                    {
		                    	do 
		                    	{
		                    		// Column 2 is CONTACT_ID. The set keeps one entry per contact
		                    		// even when it has many Data rows.
		                    		result.add((long)data.getInt(2));
		                    	}
		                    	while (data.moveToNext());
		                    }
	                    }
	                    finally
	                    {
	                    	data.close();
	                    }
	            } while (cur.moveToNext());
            }
        }
        catch (NullPointerException e) {}
        finally { if (cur != null) cur.close();}

		return result;
	}
	
	
	
	
	
	@Override
	public boolean contactExists(Context context, long personId) {
		ContentResolver contentResolver = context.getContentResolver();
		// The contact exists when any Data row belongs to it.
		Cursor people = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data._ID}, ContactsContract.Data.CONTACT_ID + "=?", new String[]{String.valueOf(personId)}, null);
		int count;
		try
		{
			
			count = people.getCount();
		}
		finally
		{
			people.close();
		}
		
		return count > 0;
	}

	
	@Override
	public String getContactNameForPhone(Context context, String phoneNumber)	{
		ContentResolver contentResolver = context.getContentResolver();
	    // Exact match on DATA1 among phone rows only, so the number must equal the stored text.
	    Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, 
	    		new String[] {
	    					  ContactsContract.Data._ID,
	    					  ContactsContract.Data.DATA1,
	    					  ContactsContract.Data.CONTACT_ID,
	    					 }, 
	    					 
	    					 ContactsContract.Data.DATA1 + "=? AND " +
	    					 ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'", 
	    					 new String[]{phoneNumber}, 
	    					 null
	    					);
	    
	    // Stays 0 when no phone row matches. Column 2 of the projection is CONTACT_ID.
	    int id = 0;
	    try
	    {
			if (cursor.moveToFirst())
				if (cursor.getCount() != 0)
					id = cursor.getInt(2);
	    }
	    finally {
	    	cursor.close();
	    }
	    
	    // The name is DATA1 of the contact's StructuredName row.
	    Cursor peopleCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.Data._ID, ContactsContract.Data.DATA1}, ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'", new String[]{String.valueOf(id)}, null);
		
		try
		{
			
			String name = "";
			// The name stays "" when that contact has no name row.
			peopleCursor.moveToFirst();
			if (peopleCursor.getCount() != 0)
				name = peopleCursor.getString(1);
		
			return name;
		}
		finally
		{
			peopleCursor.close();
		}
	}

	
	
	@Override
	public void deleteAllContacts(Context context)
	{
		// One batch delete of all raw contacts. Failures are only printed and never reach the
		// caller.
		ArrayList<ContentProviderOperation> ops =
			new ArrayList<ContentProviderOperation>();

		try
		{
			ops.add(ContentProviderOperation
					.newDelete(RawContacts.CONTENT_URI).build());
			
			context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		catch (OperationApplicationException e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	
	@Override
	public long getContactID(Context context, Uri data) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor c = contentResolver.query(data, new String[]{ContactsContract.Data._ID}, null, null, null);
		// Stays -1 when the picked URI yields no row.
		long contact_id = -1;
		try
		{
			if (c.moveToFirst())
				contact_id = c.getLong(0);
		}
		finally
		{
			c.close();
		}
		return contact_id;
	}

	@Override
	protected String getName(Context context, long contactId) {
		ContentResolver contentResolver = context.getContentResolver();
		// Contacts._ID and Data._ID are both "_id", so this filters Contacts by contact id.
		Cursor c = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Data._ID, ContactsContract.Contacts.DISPLAY_NAME}, ContactsContract.Data._ID + "=?", new String[]{String.valueOf(contactId)}, null);
		String displayName = "";
		
		try
		{
			c.moveToFirst();
			if (c.getCount() != 0)
				displayName = c.getString(1);
		}
		finally
		{
			c.close();
		}
		// Returns "" when no row matches, and "Unknown" only when the display name is null.
		return displayName == null ? "Unknown": displayName;
	}

	
	
	@Override
	protected String getPhones(Context context, long contactId) {
		StringBuffer result = new StringBuffer();
		ContentResolver contentResolver = context.getContentResolver();
		// Phone rows of the contact are joined with "; ". The result is "" when there are none.
		Cursor pCur = contentResolver.query(ContactsContract.Data.CONTENT_URI, 
				new String[] {ContactsContract.Data._ID, ContactsContract.Data.DATA1}, 
				ContactsContract.Data.CONTACT_ID +"=? AND " + 
				ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'", new String[]{String.valueOf(contactId)}, null);
		
		try
		{
			if (pCur.moveToFirst())
	        {
	            result.append(pCur.getString(1));
	            while (pCur.moveToNext())
	            	result.append("; ").append(pCur.getString(1));
	        }
		}
		finally
		{
			pCur.close();
		}
        return result.toString();
	}
	
	
	
	@Override
	protected Set<String> getPhonesInSet(Context context, long contactId)
	{
		HashSet<String> result = new HashSet<String>();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor pCur = contentResolver.query(ContactsContract.Data.CONTENT_URI, 
				new String[] {ContactsContract.Data._ID, ContactsContract.Data.DATA1}, 
				ContactsContract.Data.CONTACT_ID +"=? AND " + 
				ContactsContract.Data.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'", new String[]{String.valueOf(contactId)}, null);
		
		try
		{
			// A null cursor gives an empty set; duplicate numbers collapse.
			if (pCur != null && pCur.moveToFirst())
	        {
	            result.add(pCur.getString(1));
	            while (pCur.moveToNext())
	            	result.add(pCur.getString(1));
	        }
		}
		finally
		{
			if (pCur != null)
				pCur.close();
		}
		
        return result;
	}
	
	@Override
	public void LaunchSelectContactActivity(Activity activity, int requestCode) {
		final Uri intentUri =  ContactsContract.Contacts.CONTENT_URI;
		Intent intent = new Intent(Intent.ACTION_PICK, intentUri);
		activity.startActivityForResult(intent, requestCode);
	}

	

	@Override
	public Set<Long> getContactsWithPhone(Context context, String phoneNumber) {
		// An empty set comes back when no 10-digit anchor can be taken from the number.
		String anchor = SdkUtilsInner.get10DigitsNumber(phoneNumber);
		if (anchor == null)
			return new HashSet<Long>();
		if (anchor.length() == 0)
			return new HashSet<Long>();
		
		// The first lookup uses the 10-digit anchor.
		final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, anchor);
		Cursor cur = context.getContentResolver().query(uri,
				    new String[] {PhoneLookup.DISPLAY_NAME, PhoneLookup.LOOKUP_KEY},
				    null, null, null );
		
		Set<Long> result = parseCursor(cur, context);
		// Only when the anchor finds nothing is the number retried exactly as given.
		if (result.isEmpty())
		{
			final Uri uri2 = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, phoneNumber);
			cur = context.getContentResolver().query(uri2,
				    new String[] {PhoneLookup.DISPLAY_NAME, PhoneLookup.LOOKUP_KEY},
				    null, null, null );
			final Set<Long> result2 = parseCursor(cur, context);		
			return result2;
		}
		
		return result;
	}
	
	
	
	
	
	
	
}
