/*
 * Abstract list screen that shows VersionInfo items with a caption and an optional action button.
 * onCreate builds the layout, sets a ContactsAdapter and configures the button from the public
 * resource-id fields, then calls the onContentReady hook. Subclasses supply loadItems and call
 * refreshItems to replace the list and update the empty-state and lock views. Static accessors
 * hand the private inflater, item vector and button listener to code outside the class. The
 * selection and focus callbacks mark a row's TextView02 label as selected or unselected.
 */
package com.evvania.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;

import java.util.Vector;

import unnamed.ContactClickListener;
import unnamed.ContactsAdapter;
import unnamed.VersionInfo;

public abstract class KMSCommonContactsActivity extends KMSBaseListActivity implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * These resource-id fields are read in onCreate, so a subclass must set them before
     * super.onCreate runs; captionResId and buttonTextResId must name string resources.
     */
    public int buttonIconResId;
    public int buttonTextResId;
    public int captionResId;
    private LayoutInflater inflater;
    private ContactClickListener buttonListener = new ContactClickListener(this);
    private Vector<VersionInfo> items = new Vector<>();
    public int unusedResId;

    public static LayoutInflater getInflater(KMSCommonContactsActivity activity) {
        return activity.inflater;
    }

    public static Vector getItems(KMSCommonContactsActivity activity) {
        return activity.items;
    }

    public static ContactClickListener getButtonListener(KMSCommonContactsActivity activity) {
        return activity.buttonListener;
    }

    public int getLayoutResId() {
        return R.layout.contacts;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initContentView(getLayoutResId(), R.id.linearLayoutBkg);
        getListView().setItemsCanFocus(true);
        getListView().setOnItemSelectedListener(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setListAdapter(new ContactsAdapter(this));
        ((TextView) findViewById(R.id.ViewCaption)).setText(captionResId);
        // Button01 is optional in the layout; when it is missing, the button setup is skipped.
        Button button = (Button) findViewById(R.id.Button01);
        if (button != null) {
            button.setCompoundDrawablesWithIntrinsicBounds(buttonIconResId, 0, 0, 0);
            button.setEnabled(true);
            button.setText(buttonTextResId);
            button.setOnClickListener(buttonListener);
        }
        onContentReady();
    }

    public void onContentReady() {
    }

    public void onItemBound(View view, int i) {
    }

    public void onSelectionChanged(int i) {
    }

    public void onResume() {
        super.onResume();
        if (findViewById(R.id.LicenseExpiredLayout) != null) {
            // 8 is View.GONE, so the expired-license panel is hidden on every resume.
            findViewById(R.id.LicenseExpiredLayout).setVisibility(8);
        }
    }

    /**
     * Replaces items with a fresh loadItems result. The no-data panel is then shown (0,
     * View.VISIBLE) only when the list is empty, and the lock view only when it is not, with
     * onContentChanged running between the two. Example: an empty result shows noDataInfoLayout
     * and hides lock.
     */
    public final void refreshItems() {
        int i;
        items = loadItems();
        View noDataView = findViewById(R.id.noDataInfoLayout);
        View lockView = findViewById(R.id.lock);
        if (noDataView != null) {
            if (items.isEmpty()) {
                i = 0;
            } else {
                i = 8;
            }
            noDataView.setVisibility(i);
        }
        onContentChanged();
        if (lockView != null) {
            findViewById(R.id.lock).setVisibility(!items.isEmpty() ? 0 : 8);
        }
    }

    public int getItemLayoutResId() {
        return R.layout.contacts_item;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        TextView textView = (TextView) view.findViewById(R.id.TextView02);
        if (textView != null && textView.getVisibility() == 0) {
            textView.setSelected(true);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public void onFocusChange(View view, boolean z) {
        if (!z) {
            TextView textView = (TextView) view.findViewById(R.id.TextView02);
            if (textView != null && textView.getVisibility() == 0) {
                textView.setSelected(false);
            }
        }
    }

    public abstract Vector<VersionInfo> loadItems();
}
