/*
 * Screen with a dialog theme that shows a title and a message taken from the launch intent extras.
 * Its button closes it through an InfoCloseClickListener.
 */
package com.evvania.antitheft.gui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.DeviceCapabilities;
import unnamed.InfoCloseClickListener;

public class InfoActivity extends KMSBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		DeviceCapabilities.isLegacy();
		// The theme is applied before super.onCreate and before the content view is set, so the
		// views are built with it.
		this.setTheme(R.style.KTSDialog);
		
		super.onCreate(savedInstanceState);
		
		this.initContentView(R.layout.kts_info_activity, 0);
		
		Bundle extras = this.getIntent().getExtras();
		
		if (extras != null)
		{
			String title = extras.getString("com.evvania.antitheft.info.title");
			
			if (title != null)
			{
				// An empty title becomes the literal "title", and an empty message becomes
				// "message". A missing extra stays null and shows as empty text.
				title = title.length() != 0 ? title : "title";
			}
			
			String message = extras.getString("com.evvania.antitheft.info.text");
			
			if (message != null)
			{
				message = message.length() != 0 ? message : "message";
			}
			
			TextView titleTextview = (TextView)this.findViewById(R.id.title);
			
			if (titleTextview != null)
			{
				titleTextview.setText(title);
			}
			
			TextView messageTextView = (TextView)this.findViewById(R.id.message);
			
			if (messageTextView != null)
			{
				messageTextView.setText(message);
			}
		}
		
		((Button)this.findViewById(R.id.Button01)).setOnClickListener(new InfoCloseClickListener(this));
	}
}
