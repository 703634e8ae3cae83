package com.norsavia.shared.cellmon;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

import com.norsavia.shared.SdkUtilsInner;

import java.util.HashSet;
import java.util.Set;

/**
 * Contact helpers built on the legacy Contacts.People and Contacts.Phones tables.
 */
class ContactUtilsV1 extends ContactUtils {

	@Override
	public boolean contactExists(Context context, long personId) {
		ContentResolver contentResolver = context.getContentResolver();
		// The contact exists when at least one People row has this _id.
		Cursor people = contentResolver.query(Contacts.People.CONTENT_URI, new String[]{Contacts.People._ID}, "people._id =?", new String[]{String.valueOf(personId)}, null);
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
	    // Two steps: find the person id from an exact match on the stored number, then read that
	    // person's name.
	    Cursor cursor = contentResolver.query(Contacts.Phones.CONTENT_URI, new String[] {Contacts.Phones.PERSON_ID, Contacts.Phones.NUMBER}, Contacts.Phones.NUMBER + "=?", new String[]{phoneNumber}, null);
	    // Stays 0 when no phone row matches, so the second query then looks up person 0.
	    long id = 0;
	    
	    
	    try
	    {
			if (cursor != null && cursor.moveToFirst())
			{
				// Column 0 is PERSON_ID in the projection above.
				int phoneIdColumnIndex = 0;
				id = cursor.getLong(phoneIdColumnIndex);
			}
	    }
	    finally
	    {
	    	cursor.close();
	    }
	    
	    
	    Cursor peopleCursor = contentResolver.query(Contacts.People.CONTENT_URI, new String[] {Contacts.People._ID, Contacts.People.NAME}, "people._id =?", new String[]{String.valueOf(id)}, null);
		
		String name = "";
		try
		{
			if (peopleCursor != null && peopleCursor.moveToFirst())
			{
				// Column 1 is NAME in the projection; the result stays "" when no person row is
				// found.
				name = peopleCursor.getString(1);
			}
		}
		finally
		{
			peopleCursor.close();
		}
		
	    return name;
	}

	
	
	@Override
	public void deleteAllContacts(Context context)
	{
		// No selection, so every row in People is deleted.
		context.getContentResolver().delete(Contacts.People.CONTENT_URI, null, null);
	}
	
	
	@Override
	protected String getName(Context context, long contactId) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor c = contentResolver.query(Contacts.People.CONTENT_URI, new String[]{Contacts.People._ID, Contacts.People.NAME}, "people._id =?", new String[]{String.valueOf(contactId)}, null);
		String name = "";
		try
		{
		
			// Returns "" when no row matches, and "Unknown" only when the stored name is null.
			c.moveToFirst();
			if (c.getCount() != 0)
				name = c.getString(1);
		}
		finally
		{
			c.close();
		}
		return name == null ? "Unknown": name;
	}

	@Override
	public void LaunchSelectContactActivity(Activity activity, int requestCode) {
		final Uri intentUri =  Contacts.People.CONTENT_URI;
		Intent intent = new Intent(Intent.ACTION_PICK, intentUri);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public long getContactID(Context context, Uri data) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor c = contentResolver.query(data, new String[]{Contacts.People._ID}, null, null, null);
		try
		{
			// Returns -1 when the picked URI yields no row.
			if (c.moveToFirst() != false)
				return c.getLong(0);
			
			return -1;
			
		}
		finally
		{
			c.close();
		}
	}

	@Override
	protected String getPhones(Context context, long contactId) {
		StringBuffer result = new StringBuffer();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor phones = contentResolver.query(Contacts.Phones.CONTENT_URI, new String[]{Contacts.Phones.PERSON_ID, Contacts.Phones.NUMBER}, Contacts.Phones.PERSON_ID + "=?", new String[]{String.valueOf(contactId)}, null);
		try
		{
			// Numbers are joined in cursor order with "; ", e.g. "111; 222". The result is "" when
			// there are none.
			if (phones.moveToFirst() != false)
			{
				result.append(phones.getString(1));
				while (phones.moveToNext() != false)
					result.append("; ").append(phones.getString(1));
			}
		}
		finally
		{
			phones.close();
		}
		return result.toString();
	}
	
	
	@Override
	protected Set<String> getPhonesInSet(Context context, long contactId)
	{
		// The set drops duplicate numbers of the same person.
		HashSet<String> result = new HashSet<String>();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor phones = contentResolver.query(Contacts.Phones.CONTENT_URI, new String[]{Contacts.Phones.PERSON_ID, Contacts.Phones.NUMBER}, Contacts.Phones.PERSON_ID + "=?", new String[]{String.valueOf(contactId)}, null);
		try
		{
			if (phones.moveToFirst() != false)
			{
				result.add(phones.getString(1));
				while (phones.moveToNext() != false)
					result.add(phones.getString(1));
			}
		}
		finally
		{
			phones.close();
		}
		return result;
	}
	
	
	
	
	
	
	@Override
	public Set<Long> getContactsWithPhone(Context context, String phoneNumber) {
		// An empty set comes back when no 10-digit anchor can be taken from the number.
		String anchor = SdkUtilsInner.get10DigitsNumber(phoneNumber);
		
		final HashSet<Long> result = new HashSet<Long>();
		
		if (anchor == null)
			return result;
		if (anchor.length() == 0)
			return result;
		
		final Set<String> anchors = new HashSet<String>();
		anchors.add(anchor);
		
		// SdkUtilsInner builds the selection on number_key from the anchor. No selection args are
		// passed, so the expression carries the value itself.
		final StringBuffer select = SdkUtilsInner.createReversedSQLLikeExpression("number_key", anchors);
		
		ContentResolver contentResolver = context.getContentResolver();
		Cursor phones = contentResolver.query(Contacts.Phones.CONTENT_URI, new String[]{Contacts.Phones.PERSON_ID, Contacts.Phones.NUMBER_KEY}, select.toString(), null, null);
		
		try
		{
			if (phones.moveToFirst() != false)
			{
				do 
				{
					// A person with several matching numbers appears once.
					result.add(phones.getLong(0));
				}
				while (phones.moveToNext() != false);
				
			}
		}
		finally
		{
			phones.close();
		}
		
		return result;
	}
	
	

}
