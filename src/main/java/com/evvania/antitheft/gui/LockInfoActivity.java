/*
 * Screen with a dialog theme that shows the text passed in through createIntent, with an OK button
 * handled by LockInfoCloseClickListener. onCreate sets the window width from the display size, so
 * the dialog is never wider than the shorter side of the screen.
 */
package com.evvania.antitheft.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;

import unnamed.DeviceCapabilities;
import unnamed.LockInfoCloseClickListener;

/**
 *         Informational screen that is shown after device has been unlocked.
 */
public class LockInfoActivity extends Activity
{
	private final LockInfoCloseClickListener okClickListener = new LockInfoCloseClickListener(this);
	
	/**
	 * Builds the launch intent and stores the text under the same extra key that onCreate reads
	 * back.
	 */
	public static Intent createIntent(final Context context, final String infoText)
	{
		return new Intent(context, LockInfoActivity.class).putExtra("com.dorrarex.kts.LockInfoActivity.info", infoText);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		DeviceCapabilities.isLegacy();
		this.setTheme(R.style.KTSDialog);
		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.kts_info_screen_layout);
		this.getWindow().clearFlags(134217728);
		Display display = this.getWindowManager().getDefaultDisplay();
		// Despite its name, this variable holds pixels, because applyDimension converts 300 to a
		// pixel size using the display metrics.
		final int minSideInDp = (int)TypedValue.applyDimension(1, 300.0F, this.getResources().getDisplayMetrics());
		
		final TextView titleText = (TextView)this.findViewById(R.id.titleText);
		final TextView infoText = (TextView)this.findViewById(R.id.infoText);
		final Button okButton = (Button)this.findViewById(R.id.btnOk);
		final String info = this.getIntent().getStringExtra("com.dorrarex.kts.LockInfoActivity.info");
		
		int minSide = Math.min(display.getWidth(), display.getHeight());
		ViewGroup.LayoutParams params = this.getWindow().getAttributes();
		
		// The width is the smaller of that cap and the display's shorter side. With a 600 px cap,
		// a 720x1280 display gives 600, and a 480x800 display gives 480.
		if (minSide > minSideInDp)
		{
			params.width = minSideInDp;
		}
		else
		{
			params.width = minSide;
		}
		
		this.getWindow().setAttributes((WindowManager.LayoutParams)params);
		titleText.setText(R.string.str_device_admin_unlocked_dialog_title);
		infoText.setText(info);
		okButton.setText(R.string.str_device_admin_unlocked_dialog_ok_btn);
		okButton.setOnClickListener(this.okClickListener);
	}
}
