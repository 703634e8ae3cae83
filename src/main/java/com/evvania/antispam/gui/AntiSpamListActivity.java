/*
 * Shows one anti-spam list, black or white as chosen by the "listType" intent extra, and drives
 * adding and deleting its entries through dialogs. start validates the list type and launches the
 * screen, and onCreate labels the screen for that list and binds the list adapter. Dialog id 0
 * picks the type of a new entry, id 1 confirms deleting all entries, and id 2 confirms deleting
 * one entry whose position travels in a Bundle. After a deletion and on every resume,
 * updateEmptyView shows or hides the no-data panel from the stored count.
 */
package com.evvania.antispam.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.ContactsBlocker;
import com.evvania.gui.KMSBaseListActivity;

import unnamed.CustomAlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AntiSpamDeleteAllListener;
import unnamed.AntiSpamDialogOpener;
import unnamed.AntiSpamListAdapter;
import unnamed.DeleteDialogListener;
import unnamed.ItemDeleteClickListener;
import unnamed.ItemDialogListener;
import unnamed.ItemRemoveClickListener;

/**
 * The activity is also the click listener of the entry-type chooser dialog (id 0), so onClick
 * below receives that dialog's choices.
 */
public class AntiSpamListActivity extends KMSBaseListActivity implements DialogInterface.OnClickListener {
    /**
     * Holds AntiSpamItem.BLACK_ITEM or WHITE_ITEM when started through start; it is 0 if the extra
     * is missing, and every title, text and resource choice below branches on it.
     */
    public int listType;
    private LayoutInflater inflater;

    /**
     * The static getters and helpers take the activity as an explicit argument rather than acting
     * on this.
     */
    public static int getListType(final AntiSpamListActivity activity) {
        return activity.listType;
    }

    /**
     * showDialog(2, extras) passes the Bundle to onCreateDialog(int, Bundle) only when dialog 2 is
     * first built, and to onPrepareDialog on every showing.
     */
    public static void showItemDialog(final AntiSpamListActivity activity, final int index) {
        final Bundle extras = new Bundle();
        extras.putInt("position", index);
        activity.showDialog(2, extras);
    }

    public static LayoutInflater getInflater(final AntiSpamListActivity activity) {
        return activity.inflater;
    }

    /**
     * The item is read before it is deleted, because afterwards the index points to a different
     * entry or to none.
     */
    public static void deleteItem(final AntiSpamListActivity activity, final int itemIndex) {
        final AntiSpamItem antiSpamItem = AntiSpamStorage.instance().getItem(activity.listType, itemIndex);
        AntiSpamStorage.instance().delete(activity.listType, itemIndex);
        activity.updateEmptyView();

        // Only black-list removals are passed to ContactsBlocker, together with the removed item;
        // white-list removals touch storage alone.
        if (activity.listType == AntiSpamItem.BLACK_ITEM) {
            ContactsBlocker.deleteItem(activity, antiSpamItem);
        }
    }

    public static void refreshList(final AntiSpamListActivity activity) {
        activity.updateEmptyView();
    }

    /**
     * The same listener handles both the menu rows and Cancel, and the one chosen depends on the
     * entry shown in the clicked view.
     */
    public static void showItemPopup(final AntiSpamListActivity activity,
                                     final View view, 
                                     final int index) {
        final AntiSpamItem item = (AntiSpamItem)view.getTag();
        // An entry whose mask is exactly "-2" gets the delete-only listener and the no-edit menu;
        // any other entry gets the editable menu.
        final boolean isPrivate = "-2".equals(item.mPhoneNumberMask);
        DialogInterface.OnClickListener listener =
                isPrivate ? new DeleteDialogListener(activity, index)
                          : new ItemDialogListener(activity, view, index);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.params.title = builder.params.context.getText((activity.listType == AntiSpamItem.BLACK_ITEM)
                ? R.string.str_antispam_black_list_title
                : R.string.str_antispam_white_list_title);
        builder.params.items = builder.params.context.getResources()
                .getTextArray(isPrivate ? R.array.antispam_popup_no_edit : R.array.antispam_popup);
        builder.params.itemClickListener = listener;
        builder.params.negativeButtonText = builder.params.context.getText(R.string.str_antispam_cancel);
        builder.params.negativeButtonListener = listener;
        builder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A which of -2 is DialogInterface.BUTTON_NEGATIVE, so Cancel opens nothing and only a
        // chosen row starts the editor for a new entry.
        if(which != -2) {
            Intent i = new Intent(this, AntiSpamListItemActivity.class);
            i.putExtra("newItem", true);
            i.putExtra("listType", listType);
            // Menu rows map to item types out of order: row 0 gives 2, row 1 gives 1 and row 2
            // gives 3; any other row starts the editor with no itemType extra.
            switch (which) {
                case 1:
                    i.putExtra("itemType", 1);
                    break;
                case 0:
                    i.putExtra("itemType", 2);
                    break;
                case 2:
                    i.putExtra("itemType", 3);
                    break;
            }
            startActivity(i);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // getResId reads listType, so assigning it before super.onCreate keeps it correct if the
        // base class asks for the resource during its own setup.
        this.listType = getIntent().getIntExtra("listType", 0);
        super.onCreate(savedInstanceState);
        initContentView(R.layout.antispam_list, R.id.linearLayoutBkg);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final TextView view = (TextView) findViewById(R.id.ViewCaption);
        Button addButton = (Button) findViewById(R.id.Button01);
        addButton.setOnClickListener(new AntiSpamDialogOpener(this));
        final TextView text = (TextView) findViewById(R.id.noDataInfoText);

        // A listType that is neither list leaves the caption, button and no-data text as the
        // layout defines them.
        switch(this.listType) {
            case AntiSpamItem.BLACK_ITEM:
                view.setText(R.string.str_antispam_black_list_title);
                addButton.setText(R.string.str_antispam_black_list_add_button);
                text.setText(R.string.str_antispam_black_list_no_items);
                break;
            case AntiSpamItem.WHITE_ITEM:
                view.setText(R.string.str_antispam_white_list_title);
                addButton.setText(R.string.str_antispam_white_list_add_button);
                text.setText(R.string.str_antispam_white_list_no_items);
                break;
        }

        setListAdapter(new AntiSpamListAdapter(this, null));
    }

    @Override
    public final int getResId() {
        // Any list type other than the black list, including the default 0, gets the white-list
        // raw resource.
        return (this.listType == AntiSpamItem.BLACK_ITEM) ? R.raw.i_84409_mr3 : R.raw.i_84386_mr3;
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        switch (id) {
            // The chooser routes item clicks and Cancel to this activity's onClick.
            case 0: {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.params.title = builder.params.context.getText((this.listType == AntiSpamItem.BLACK_ITEM)
                        ? R.string.str_antispam_select_black_list_item_type_title
                        : R.string.str_antispam_select_white_list_item_type_title);
                builder.params.items = builder.params.context.getResources().getTextArray(R.array.antispam_item_types);
                builder.params.itemClickListener = this;
                builder.params.negativeButtonText = builder.params.context.getText(R.string.str_antispam_cancel);
                builder.params.negativeButtonListener = this;
                return builder.create();
            }
            // The delete-all confirmation gives only its Yes button a listener; No has none set.
            case 1: {
                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                dialog.params.title = dialog.params.context.getText((this.listType == AntiSpamItem.BLACK_ITEM)
                        ? R.string.str_antispam_black_list_title
                        : R.string.str_antispam_white_list_title);
                dialog.params.message = dialog.params.context.getText(R.string.str_antispam_delete_all_items_title);
                final AntiSpamDeleteAllListener deleteAllListener = new AntiSpamDeleteAllListener(this);
                dialog.params.positiveButtonText = dialog.params.context.getText(R.string.str_antispam_delete_all_button_yes);
                dialog.params.positiveButtonListener = deleteAllListener;
                dialog.params.negativeButtonText = dialog.params.context.getText(R.string.str_antispam_delete_all_button_no);
                dialog.params.negativeButtonListener = null;
                return dialog.create();
            }
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(final int id, final Bundle extras) {
        switch (id) {
            case 2: {
                final int position = extras.getInt("position");
                final AlertDialogBuilder aldb = new AlertDialogBuilder(this);
                aldb.params.title = aldb.params.context.getText((this.listType == AntiSpamItem.BLACK_ITEM)
                        ? R.string.str_antispam_black_list_title
                        : R.string.str_antispam_white_list_title);
                aldb.params.message = aldb.params.context.getText(R.string.str_antispam_delete_item_title);
                final ItemDeleteClickListener deleteListener = new ItemDeleteClickListener(this, position);
                aldb.params.positiveButtonText = aldb.params.context.getText(R.string.str_antispam_delete_all_button_yes);
                aldb.params.positiveButtonListener = deleteListener;
                aldb.params.negativeButtonText = aldb.params.context.getText(R.string.str_antispam_delete_all_button_no);
                aldb.params.negativeButtonListener = null;
                return aldb.create();
            }
        }
        return super.onCreateDialog(id, extras);
    }

    @Override
    public void onPrepareDialog(final int id, final Dialog dialog, final Bundle bundle) {
        // The cast requires that AlertDialogBuilder.create returned a CustomAlertDialog.
        super.onPrepareDialog(id, dialog, bundle);
        // The Yes button is rebound on every showing so that the current position is the one
        // removed; for example, if the dialog was built for position 3 and is later shown for
        // position 5, this installs ItemRemoveClickListener for 5.
        if (id == 2) {
            final int deletedIndex = bundle.getInt("position");
            final CustomAlertDialog alertDialog = (CustomAlertDialog)dialog;
            alertDialog.controller.setButton(DialogInterface.BUTTON_POSITIVE,
                                      getString(R.string.str_antispam_delete_all_button_yes),
                                      new ItemRemoveClickListener(this, deletedIndex),
                                      null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up entries added or changed in the item editor after returning to
        // this screen.
        this.updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty state is judged from the storage count for this list type, not from the
        // adapter; a count of 0 shows the no-data panel and any other count removes it from the
        // layout.
        final boolean isViewEmpty = AntiSpamStorage.instance().getCount(this.listType) == 0;
        findViewById(R.id.noDataInfoLayout)
            .setVisibility(isViewEmpty ? View.VISIBLE
                                       : View.GONE);
        // onContentChanged is called after the visibility change so the list activity re-reads its
        // views.
        onContentChanged();
    }

    public static void start(final FragmentActivity activity, final int listType) {
        // Any list type other than black or white fails here, before an intent is built, so the
        // screen cannot be started with an unlabelled list.
        if (listType == AntiSpamItem.BLACK_ITEM || listType == AntiSpamItem.WHITE_ITEM) {
            final Intent intent = new Intent(activity, AntiSpamListActivity.class);
            intent.putExtra("listType", listType);
            activity.startActivity(intent);
        } else {
            throw new IllegalArgumentException("This method supports only AntiSpamItem.BLACK_ITEM and AntiSpamItem.WHITE_ITEM");
        }
    }
}
