/*
 * Lets the user pick a phone number from the SMS inbox and hands it back to the calling activity.
 * onContentReady reads the list type from the launch intent to choose the header text, then starts
 * an SmsInboxLoader with this activity on a background thread. The base class builds its rows from
 * the vector returned by loadItems, and onItemBound fills each row with the message date and
 * sender address. Picking a row puts the number into the result intent as "phoneNumber" and closes
 * the screen.
 */
package com.evvania.antispam.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.KMSCommonContactsActivity;

import java.util.Vector;

import unnamed.SmsInboxEntry;
import unnamed.SmsInboxLoader;
import unnamed.VersionInfo;

public class ImportSMSNumberActivity extends KMSCommonContactsActivity 
{
	/**
	 * List type read from the launch extra. A value of 1 selects the black-list header and any
	 * other value selects the white-list one. It stays 1 when the extra is absent.
	 */
	private int listType = 1;
	private Vector<VersionInfo> items2 = new Vector<VersionInfo>();
	
	/**
	 * Gives static access to an instance's item vector. It returns the live vector, not a copy, so
	 * anything added to it also appears in what loadItems returns.
	 */
	public static Vector getItemsOf(ImportSMSNumberActivity _instance) {
		Vector items;
		items = _instance.items2;
		return items;
	}

	public static void reloadItems(ImportSMSNumberActivity _instance) {
		_instance.refreshItems();
		return;
	}

	@Override
	public final Vector<VersionInfo> loadItems()
	{
		return this.items2;
	}
	
	@Override
	public final int getResId()
	{
		return 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		this.captionResId = R.string.str_import_from_sms_activity_title;
		this.buttonTextResId = 0;
		this.buttonIconResId = 0;
		this.unusedResId = 0;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final int getLayoutResId()
	{
		return R.layout.import_sms;
	}
	
	@Override
	public final void onContentReady()
	{
		Intent i = getIntent();
		
		if (i != null)
		{
			Bundle b = i.getExtras();
			
			if (b != null)
			{
				if (b.containsKey("antispam.gui.import_sms.color"))
				{
					this.listType = b.getInt("antispam.gui.import_sms.color");
					
					TextView topHint = (TextView)this.findViewById(R.id.topHint);
					
					// 1 stands for the black list
					if (this.listType == 1)
					{
						topHint.setText(R.string.str_import_sms_header_black_list);
					}
					else
					{
						topHint.setText(R.string.str_import_sms_header_white_list);
					}
				}
			}
		}
		
		// Load SMS inbox in separate thread
		Thread t = new Thread(new SmsInboxLoader(this));
		t.start();
	}
	
	@Override
	public final int getItemLayoutResId()
	{
		return R.layout.import_sms_item;
	}
	
	@Override
	public final void onItemBound(View row, int itemIndex)
	{
		SmsInboxEntry item = (SmsInboxEntry)items2.get(itemIndex);
		
		// Set date
		TextView dateText = (TextView)row.findViewById(R.id.smsDate);
		dateText.setText(DateUtils.formatDateTime(this, item.date, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
		
		// Set number
		TextView numberText = (TextView)row.findViewById(R.id.smsNumber);
		numberText.setText(item.address);
	}
	
	@Override
	public final void onSelectionChanged(int selectedItemIndex)
	{
		// Send "OK" to caller
		Intent data = this.getIntent();
		SmsInboxEntry selectedEntry = (SmsInboxEntry)items2.get(selectedItemIndex);
		
		// When an entry's address is empty, the item's name field is returned instead, so the
		// caller still receives a value.
		if (selectedEntry.address.equals(""))
		{
			data.putExtra("phoneNumber", ((VersionInfo)items2.get(selectedItemIndex)).name);
		}
		else
		{
			data.putExtra("phoneNumber", selectedEntry.address);
		}
		
		this.setResult(RESULT_OK, data);
		
		// Close dialog
		finish();
	}
}
