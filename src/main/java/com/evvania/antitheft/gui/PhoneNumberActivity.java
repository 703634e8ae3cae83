/*
 * Screen that edits one phone-number value of settings section 2. The value's index comes from the
 * "phoneNumberSetting" intent extra and is 0 when that extra is absent. onCreate shows the stored
 * value, Save writes the edited text under the same index and persists it, and Cancel closes
 * without making changes.
 */
package com.evvania.antitheft.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.AntiTheftSettings;
import unnamed.Settings2;

public class PhoneNumberActivity extends KMSBaseActivity implements View.OnClickListener
{
	private TextView phoneNumberView;
	private AntiTheftSettings settings;
	private Button positiveButton;
	private Button negativeButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.initContentView(R.layout.phone_number, 0);
		this.settings = (AntiTheftSettings)Settings2.instance.getSection(2);
		this.positiveButton = (Button)findViewById(R.id.dialog_positive_button);
		this.positiveButton.setOnClickListener(this);
		this.positiveButton.setVisibility(View.VISIBLE);
		this.positiveButton.setText(R.string.str_save_button);
		this.negativeButton = (Button)findViewById(R.id.dialog_negative_button);
		this.negativeButton.setOnClickListener(this);
		this.negativeButton.setVisibility(View.VISIBLE);
		this.negativeButton.setText(R.string.str_activation_cancel_button);
		this.phoneNumberView = (TextView)findViewById(R.id.phone_number);
		// The index is read from the intent here and again in onClick, so both steps use the same
		// setting as long as the intent is unchanged.
		this.phoneNumberView.setText((CharSequence)this.settings.getValue(this.getIntent().getIntExtra("phoneNumberSetting", 0)));
		((TextView)findViewById(R.id.dialog_title_text_textview)).setText(R.string.str_phone_number_title);
	}
	
	@Override
	public void onClick(View view)
	{
		if (view == this.positiveButton)
		{
			this.settings.setValue(this.getIntent().getIntExtra("phoneNumberSetting", 0), (Object)this.phoneNumberView.getText().toString());
			// save() persists the change made by setValue before the screen closes.
			this.settings.save();
			finish();
		}
		else if (view == this.negativeButton)
		{
			finish();
		}
	}
}
