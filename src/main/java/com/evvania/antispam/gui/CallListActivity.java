/*
 * Lets the user pick a number from the call log and returns it to the caller as the phoneNumber
 * result extra. The items vector is filled by a CallLogLoader running on a background thread
 * started in onContentReady. getItemList exposes that same vector, and reloadItems triggers
 * refreshItems, so other classes can reach both.
 */
package com.evvania.antispam.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.gui.KMSCommonContactsActivity;

import java.util.Vector;

import unnamed.CallLogLoader;
import unnamed.TimedEvent;
import unnamed.VersionInfo;

public class CallListActivity extends KMSCommonContactsActivity  {
    private Vector<VersionInfo> items = new Vector<VersionInfo>();
    private int color = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.captionResId = R.string.str_calllog_activity_title;
        this.buttonTextResId = 0;
        this.buttonIconResId = 0;
        this.unusedResId = 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onSelectionChanged(int index) {
        // The chosen entry's variant is put into the activity's own intent and returned with
        // RESULT_OK. AntiSpamListItemActivity.onActivityResult reads it as the phoneNumber extra.
        VersionInfo prevItem = this.items.get(index);
        Intent resultIntent = getIntent();
        resultIntent.putExtra("phoneNumber", prevItem.variant);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public final Vector<VersionInfo> loadItems() {
        // Returns the live vector, not a copy, so entries added by the loader appear after a
        // refresh.
        return this.items;
    }

    @Override
    public final int getResId() {
        return 0;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.call_log;
    }

    @Override
    public final int getItemLayoutResId() {
        return R.layout.call_log_item;
    }

    @Override
    public final void onItemBound(View item, int index) {
        
        // Entries are cast to TimedEvent, so the vector must hold only TimedEvent instances. The
        // date line shows the date, year and time of event.timestamp.
        TimedEvent event = (TimedEvent) items.get(index);
        ((TextView) item.findViewById(R.id.callLogDate)).setText(DateUtils.formatDateTime(this, event.timestamp,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
        DateUtils.formatDateTime(this, event.timestamp, DateUtils.FORMAT_SHOW_TIME);
    }

    @Override
    public final void onContentReady() {
        Intent i = this.getIntent();
        if (i != null) {
            Bundle savedState = i.getExtras();
            if (savedState != null) {
                // The header depends on the color extra set by
                // AntiSpamListItemActivity.importFromCallLog; without that extra, color stays 1
                // and the header is left as it is. The loader thread starts after this on every
                // call.
                if (savedState.containsKey("antispam.gui.calllog.color")) {
                    this.color = savedState.getInt("antispam.gui.calllog.color");
                    TextView hint = (TextView) this.findViewById(R.id.topHint);
                    if (this.color == AntiSpamItem.BLACK_ITEM) {
                        hint.setText(R.string.str_calllog_header_black_list);
                    } else {
                        hint.setText(R.string.str_calllog_header_white_list);
                    }
                }
            }
        }
        new Thread(new CallLogLoader(this)).start();
    }
    
    public static Vector getItemList(final CallListActivity activity) {
        return activity.items;
    }
    
    public static void reloadItems(final CallListActivity activity) {
        activity.refreshItems();
    }
}
