/*
 * Screen that edits the text stored as value 1 of settings section 2. onCreate loads the current
 * value into the text view and routes both buttons to onClick. Save writes the edited text back
 * and persists it with save(), while Cancel just closes without touching the settings.
 */
package com.evvania.antitheft.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.AntiTheftSettings;
import unnamed.DeviceUtils;
import unnamed.Settings2;

public class BlockTextActivity extends KMSBaseActivity implements View.OnClickListener
{
	private TextView blockTextView;
	private AntiTheftSettings settings;
	private Button positiveButton;
	private Button negativeButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.initContentView(R.layout.block_text, 0);
		
		if (!DeviceUtils.isTablet())
		{
			// getAttributes returns the window's params, and the width change only takes effect
			// once they are passed back through setAttributes. This step is skipped on devices
			// that isTablet reports as tablets.
			ViewGroup.LayoutParams params = this.getWindow().getAttributes();
			
			params.width = -1;
			this.getWindow().setAttributes((WindowManager.LayoutParams)params);
		}
		
		this.settings = (AntiTheftSettings)Settings2.instance.getSection(2);
		this.positiveButton = (Button)findViewById(R.id.dialog_positive_button);
		this.positiveButton.setVisibility(View.VISIBLE);
		this.positiveButton.setText(R.string.str_save_button);
		this.positiveButton.setOnClickListener(this);
		this.negativeButton = (Button)findViewById(R.id.dialog_negative_button);
		this.negativeButton.setVisibility(View.VISIBLE);
		this.negativeButton.setText(R.string.str_activation_cancel_button);
		this.negativeButton.setOnClickListener(this);
		this.blockTextView = (TextView)findViewById(R.id.block_text);
		this.blockTextView.setText((CharSequence)this.settings.getValue(1));
		((TextView)findViewById(R.id.dialog_title_text_textview)).setText(R.string.str_block_text_title);
	}
	
	@Override
	public void onClick(View view)
	{
		if (view == this.positiveButton)
		{
			// setValue alone does not persist the text, so save() has to follow before finish().
			this.settings.setValue(1, (Object)this.blockTextView.getText().toString());
			this.settings.save();
			finish();
		}
		else if (view == this.negativeButton)
		{
			finish();
		}
	}
}
