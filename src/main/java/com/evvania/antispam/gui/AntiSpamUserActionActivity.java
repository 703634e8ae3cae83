/*
 * Asks the user what to do about an incoming SMS or call described by com_evvania_as_* intent
 * extras, offering the actions in antispam_actions. createContentView renders the sender line and,
 * for an SMS, the message text. onActionSelected then white-lists or black-lists the number,
 * closes the screen or opens help. Black-listing also blocks the SMS or removes the call-log
 * entry. The event type "com_evvania_as_sms" selects the SMS variant everywhere, and any other
 * value is handled as a call.
 */
package com.evvania.antispam.gui;

import android.os.Bundle;
import android.provider.CallLog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.gui.KMSCommonUserActionActivity;
import com.evvania.gui.KMSHelpActivity;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.cellmon.SMSEvent;

import unnamed.AppUtils;

public class AntiSpamUserActionActivity extends KMSCommonUserActionActivity {

    private long callLogId;
    private long recordId;
    private String eventType;
    private String text;
    private String displayNumber;
    private long date;
    private long smsId;
    private String phoneNumber;
    private final String source = "Settings window";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // All extras are read and setDataFromResources is called before super.onCreate, so the
        // fields and the title are in place if the base class builds its content during that call.
        // Numeric extras default to -1 when absent.
        eventType = getIntent().getStringExtra("com_evvania_as_eventType");
        phoneNumber = getIntent().getStringExtra("com_evvania_as_phoneNumber");
        // The number "-2" is shown as the private-number caption, but phoneNumber keeps it
        // unchanged, and that unchanged value is what new list entries receive.
        if ("-2".equals(phoneNumber)) {
            this.displayNumber = getString(R.string.str_antispam_private_number);
        } else {
            this.displayNumber = this.phoneNumber;
        }
        text = getIntent().getStringExtra("com_evvania_as_text");
        this.recordId = getIntent().getLongExtra("com_evvania_as_recordId", -1);
        this.callLogId = getIntent().getLongExtra("com_evvania_as_calllogid", -1);
        this.date = getIntent().getLongExtra("com_evvania_as_date", -1);
        this.smsId = getIntent().getLongExtra("com_evvania_as_sms_id", -1);
        setDataFromResources(("com_evvania_as_sms".equals(eventType)) ? R.string.str_antispam_handle_sms_title : R.string.str_antispam_handle_voice_title,
                             R.array.antispam_actions,
                             true);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public final View createContentView(final LayoutInflater inflater) {
        View contentView;
        // sender and message text are escaped before being inserted into the HTML
        final String escapedNumber = TextUtils.htmlEncode(String.valueOf(this.displayNumber));
        // String.valueOf turns a null number or text into the literal string "null" rather than
        // failing. The message is wrapped in <b> after escaping, so that tag is the only markup
        // added around it.
        if ("com_evvania_as_sms".equals(this.eventType)) {
            contentView = inflater.inflate(R.layout.alert_dialog_user_action_antispam_sms_info, null);
            ((TextView)contentView.findViewById(R.id.sender)).setText(Html.fromHtml(String.format(getString(R.string.str_antispam_sms_sender), new Object[] { escapedNumber })));
            ((TextView)contentView.findViewById(R.id.content)).setText(Html.fromHtml(String.format(getString(R.string.str_antispam_sms_content), new Object[] { 
                "<b>" + TextUtils.htmlEncode(String.valueOf(this.text)) + "</b>" 
            })));
        } else {
            contentView = inflater.inflate(R.layout.alert_dialog_user_action_antispam_voice_info, null);
            ((TextView)contentView.findViewById(R.id.sender)).setText(Html.fromHtml(String.format(getString(R.string.str_antispam_voice_sender), new Object[] { escapedNumber })));
        }
        return contentView;
    }

    @Override
    public final void onActionSelected(final int n) {
        // Action positions: 0 white-lists the sender, 1 black-lists it, 2 only closes, and 3 opens
        // help without closing. New entries get mCellValidFields 1 and mCellEventTypes 2 for an
        // SMS or 1 for a call.
        switch (n) {
            case 0: {
                final AntiSpamItem antiSpamItem = new AntiSpamItem();
                antiSpamItem.mItemType = AntiSpamItem.WHITE_ITEM;
                antiSpamItem.mCellEventTypes = ("com_evvania_as_sms".equals(this.eventType)) ? 2 : 1;
                antiSpamItem.mCellValidFields = 1;
                antiSpamItem.mPhoneNumberMask = this.phoneNumber;
                AntiSpamStorage.instance().create(antiSpamItem);
                finish();
                AppUtils.sendEvent("AntiSpam", "AntiSpamAddWhitePhone", "Settings window", (Long) null);
                break;
            }
            case 1: {
                final AntiSpamItem antiSpamItem2 = new AntiSpamItem();
                antiSpamItem2.mItemType = AntiSpamItem.BLACK_ITEM;
                antiSpamItem2.mCellEventTypes = ("com_evvania_as_sms".equals(this.eventType)) ? 2 : 1;
                antiSpamItem2.mCellValidFields = 1;
                antiSpamItem2.mPhoneNumberMask = this.phoneNumber;
                AntiSpamStorage.instance().create(antiSpamItem2);
                // For an SMS, the message is rebuilt as an SMSEvent from the saved extras and then
                // blocked. For a call, the call-log row is deleted by id only when a calllogid
                // extra was supplied, because -1 is the default.
                if ("com_evvania_as_sms".equals(this.eventType)) {
                    final SMSEvent smsEvent = new SMSEvent(this, this.smsId, CallFilterEventOrigin.InboxSMS);
                    smsEvent.mEventType = 1;
                    smsEvent.mAction = 0;
                    smsEvent.mDate = this.date;
                    smsEvent.mPhoneNumber = this.phoneNumber;
                    smsEvent.mSMSBody = this.text;
                    smsEvent.mRecordId = this.recordId;
                    smsEvent.block(true);
                } else if (this.callLogId != -1) {
                    this.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id =?", new String[] {
                        String.valueOf(this.callLogId)
                    });
                }
                finish();
                AppUtils.sendEvent("AntiSpam", "AntiSpamAddBlockedPhone", "Settings window", (Long) null);
                break;
            }
            case 2: {
                finish();
                break;
            }
            case 3: {
                KMSHelpActivity.startHelp(this, 0);
                break;
            }
        }
    }
}
