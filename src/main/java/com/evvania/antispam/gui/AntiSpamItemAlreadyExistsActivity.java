/*
 * Shows a dialog-style screen saying that an anti-spam list entry already exists, with a fixed
 * title and two buttons. The negative button gets a CloseClickListener and the positive button,
 * labelled as a change action, gets a ShowListClickListener; both listeners are built with this
 * activity.
 */
package com.evvania.antispam.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.CloseClickListener;
import unnamed.ShowListClickListener;

public class AntiSpamItemAlreadyExistsActivity extends KMSBaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.antispam_item_exists, 0);

        ((TextView)findViewById(R.id.dialog_title_text_textview)).setText(R.string.str_antispam_list_item_already_exists_title);
        
        // Both buttons are set to VISIBLE here before they are used, so their visibility in the
        // layout does not matter.
        final Button cancelButton = (Button)findViewById(R.id.dialog_negative_button);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.str_antispam_list_item_cancel_button);
        cancelButton.setOnClickListener(new CloseClickListener(this));

        final Button okButton = (Button)findViewById(R.id.dialog_positive_button);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.str_antispam_list_item_change_button);
        okButton.setOnClickListener(new ShowListClickListener(this));
    }
}
