package com.evvania.antispam.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.kmsshared.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CustomAlertDialog;
import unnamed.MessagesProvider;

@RunWith(RobolectricTestRunner.class)
public class AntiSpamListsTest {

    /**
     * The block list, the call log and the SMS import screens each list their two numbers; a
     * number taken from the call log on the new-entry screen is stored in the block list.
     */
    @Test
    public void listsShowTheirNumbersAndANumberFromTheCallLogIsBlocked() throws Exception {
        block("+15550100");
        block("+15550101");
        for (String number : new String[] {"+15550200", "+15550201"}) {
            ContentValues call = new ContentValues();
            call.put(CallLog.Calls.NUMBER, number);
            call.put(CallLog.Calls.DATE, 1_700_000_000_000L);
            call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
            MessagesProvider.add(CallLog.Calls.CONTENT_URI, call);
            ContentValues sms = new ContentValues();
            sms.put("address", number.replace("+1555", "+1666"));
            sms.put("body", "Hello");
            sms.put("date", 1_700_000_000_000L);
            MessagesProvider.add(Utils.smsInbox, sms);
        }
        Robolectric.setupContentProvider(MessagesProvider.class, "call_log");
        Robolectric.setupContentProvider(MessagesProvider.class, "sms");
        Robolectric.setupContentProvider(MessagesProvider.class, ContactsContract.AUTHORITY);

        AntiSpamListActivity list = Robolectric.buildActivity(AntiSpamListActivity.class,
                new Intent().putExtra("listType", AntiSpamItem.BLACK_ITEM)).setup().get();
        assertEquals("+15550101", rowNumber(list, 1));
        ImportSMSNumberActivity inbox = Robolectric.buildActivity(ImportSMSNumberActivity.class).setup().get();
        assertEquals("+16660201", rowNumber(inbox, 1));

        // Add, choose "Calls only", import the number from the call log and save.
        list.findViewById(R.id.Button01).performClick();
        ListView types = ((CustomAlertDialog) ShadowDialog.getLatestDialog()).controller.listView;
        types.performItemClick(null, 1, 1);
        Intent newEntry = shadowOf(list).getNextStartedActivity();
        AntiSpamListItemActivity entry = Robolectric.buildActivity(AntiSpamListItemActivity.class, newEntry).setup().get();
        entry.findViewById(R.id.import_number_btn).performClick();
        Intent pick = shadowOf(entry).getNextStartedActivity();
        CallListActivity calls = Robolectric.buildActivity(CallListActivity.class, pick).setup().get();
        assertEquals("+15550201", rowNumber(calls, 1));
        calls.getListView().getAdapter().getView(1, null, calls.getListView()).performClick();
        shadowOf(entry).receiveResult(pick, Activity.RESULT_OK, shadowOf(calls).getResultIntent());
        entry.findViewById(R.id.dialog_positive_button).performClick();

        assertEquals(3, AntiSpamStorage.instance().getCount(AntiSpamItem.BLACK_ITEM));
        assertEquals("+15550201", AntiSpamStorage.instance().getItem(AntiSpamItem.BLACK_ITEM, 2).mPhoneNumberMask);
    }

    private static void block(String number) {
        AntiSpamItem item = new AntiSpamItem(AntiSpamItem.BLACK_ITEM);
        item.mCellEventTypes = 1;
        item.mCellValidFields = AntiSpamItem.PHONE_NUMBER_MASK;
        item.mPhoneNumberMask = number;
        AntiSpamStorage.instance().create(item);
    }

    /** The number that the list's row shows, once the screen has loaded its two rows. */
    private static String rowNumber(ListActivity screen, int row) throws InterruptedException {
        ListView rows = screen.getListView();
        for (int i = 0; i < 100 && rows.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, rows.getAdapter().getCount());
        TextView number = rows.getAdapter().getView(row, null, rows).findViewById(R.id.TextView01);
        return number.getText().toString();
    }
}
