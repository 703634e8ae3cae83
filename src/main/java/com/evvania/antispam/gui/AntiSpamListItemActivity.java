/*
 * Edits one anti-spam entry, either a new one or one loaded from AntiSpamStorage by the listType
 * and itemIndex extras. It shows a phone-number field and, for item type 2, a message-text field.
 * The captions depend on the itemType and listType extras. The initial field values come first
 * from the phoneNumber and text extras and then from the loaded item. importFromSms and
 * importFromCallLog start picker activities, and the number picked there comes back through
 * onActivityResult. saveItem decides whether a contacts update runs before the screen closes.
 */
package com.evvania.antispam.gui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.ContactsBlocker;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.Utils;

import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.CloseActivityClickListener;
import unnamed.ListItemActionClickListener;
import unnamed.ListItemActionDialogListener;
import unnamed.ListItemSaveClickListener;
import unnamed.ListItemTextWatcher;
import unnamed.ProgressDialogHelper;
import unnamed.PrefsBase;
import unnamed.Settings2;

public class AntiSpamListItemActivity extends KMSBaseActivity {
    private EditText phoneNumberEdit;
    private EditText textEdit;
    /**
     * Overwritten in onCreate from the listType extra, which defaults to 1 there.
     */
    private int listType = AntiSpamItem.BLACK_ITEM;
    /**
     * Values 1, 2 and 3 select different captions, and only 2 shows the text field. Overwritten in
     * onCreate from the itemType extra.
     */
    private int itemType = 2;
    /**
     * Null for a new entry. When the newItem extra is false, onCreate loads it from storage, and
     * it then serves as the fallback source for the initial field values.
     */
    private AntiSpamItem item;
    /**
     * One watcher instance is attached to both edit fields, so it sees changes from either one.
     */
    private ListItemTextWatcher textWatcher = new ListItemTextWatcher(this, null);
    /**
     * The raw number from the last picker result. It is kept even when the field shows the
     * private-number caption instead of the number.
     */
    private String importedNumber;

    public static EditText getPhoneNumberEdit(final AntiSpamListItemActivity activity) {
        return activity.phoneNumberEdit;
    }

    public static EditText getTextEdit(final AntiSpamListItemActivity activity) {
        return activity.textEdit;
    }

    public static String getImportedNumber(final AntiSpamListItemActivity activity) {
        return activity.importedNumber;
    }

    public static AntiSpamItem getItem2(final AntiSpamListItemActivity activity) {
        return activity.item;
    }

    public static int getItemType(final AntiSpamListItemActivity activity) {
        return activity.itemType;
    }

    /**
     * Both pickers use request code 1 and pass listType under a picker-specific color key.
     * CallListActivity reads its own key to choose its header text.
     */
    public static void importFromSms(final AntiSpamListItemActivity activity) {
        final Intent intent = new Intent(activity, ImportSMSNumberActivity.class);
        intent.putExtra("antispam.gui.import_sms.color", activity.listType);
        activity.startActivityForResult(intent, 1);
    }

    public static void importFromCallLog(final AntiSpamListItemActivity activity) {
        final Intent intent = new Intent(activity, CallListActivity.class);
        intent.putExtra("antispam.gui.calllog.color", activity.listType);
        activity.startActivityForResult(intent, 1);
    }

    public static void showImportSourceDialog(final AntiSpamListItemActivity activity) {
        activity.showDialog(1);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.antispam_item, 0);

        TextView titleView = ((TextView)findViewById(R.id.dialog_title_text_textview));
        this.listType = getIntent().getIntExtra("listType", 1);
        this.itemType = getIntent().getIntExtra("itemType", 2);
        // Each item type picks a deny or allow caption based on the list type. Type 2 also shows
        // the text label and field, and any other type falls back to the generic title.
        switch (this.itemType) {
            case 1: {
                if (this.listType == AntiSpamItem.BLACK_ITEM) {
                    titleView.setText(R.string.str_antispam_item_deny_calls_dialog_caption);
                } else {
                    titleView.setText(R.string.str_antispam_item_allow_calls_dialog_caption);
                }
                break;
            }
            case 2: {
                if (this.listType == AntiSpamItem.BLACK_ITEM) {
                    titleView.setText(R.string.str_antispam_item_deny_sms_dialog_caption);
                } else {
                    titleView.setText(R.string.str_antispam_item_allow_sms_dialog_caption);
                }
                findViewById(R.id.TextView03).setVisibility(View.VISIBLE);
                findViewById(R.id.text).setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                if (this.listType == AntiSpamItem.BLACK_ITEM) {
                    titleView.setText(R.string.str_antispam_item_deny_calls_sms_dialog_caption);
                } else {
                    titleView.setText(R.string.str_antispam_item_allow_calls_sms_dialog_caption);
                }
                break;
            }
            default: {
                titleView.setText(R.string.str_antispam_list_item_title);
            }
        }

        final TextView number = (TextView)findViewById(R.id.TextView02);
        final TextView text = (TextView)findViewById(R.id.TextView03);
        // Only the black and white list types change the field captions.
        switch(this.listType) {
            case AntiSpamItem.BLACK_ITEM: {
                number.setText(R.string.str_antispam_black_list_item_phone_number);
                text.setText(R.string.str_antispam_black_list_item_text);
                break;
            }
            case AntiSpamItem.WHITE_ITEM: {
                number.setText(R.string.str_antispam_white_list_item_phone_number);
                text.setText(R.string.str_antispam_white_list_item_text);
                break;
            }
        }

        this.phoneNumberEdit = (EditText)findViewById(R.id.phone_number);
        this.phoneNumberEdit.addTextChangedListener(this.textWatcher);
        this.textEdit = (EditText)findViewById(R.id.text);
        this.textEdit.addTextChangedListener(this.textWatcher);
        // An existing entry is loaded with the listType and itemIndex extras, and its
        // mCellEventTypes decides whether the text field is filled (2) or only the number. A new
        // entry uses the itemType extra the same way. Because item stays null for a new entry,
        // only extras can supply its initial values.
        final boolean newItem = getIntent().getBooleanExtra("newItem", false);
        if (!newItem) {
           this.item = AntiSpamStorage.instance().getItem(getIntent().getIntExtra("listType", AntiSpamItem.BLACK_ITEM), getIntent().getIntExtra("itemIndex", 0));
            switch (this.item.mCellEventTypes) {
                case 2:
                    this.phoneNumberEdit.setText(this.getPhoneNumberFromIntent());
                    this.textEdit.setText(this.getTextFromIntent());
                    break;
                default:
                    this.phoneNumberEdit.setText(this.getPhoneNumberFromIntent());
                    break;
            }
        } else {
            switch (getIntent().getIntExtra("itemType", 2)) {
                case 2:
                    this.phoneNumberEdit.setText(this.getPhoneNumberFromIntent());
                    this.textEdit.setText(this.getTextFromIntent());
                    break;
                default:
                    this.phoneNumberEdit.setText(this.getPhoneNumberFromIntent());
                    break;
            }
        }

        final Button cancelButton = (Button)findViewById(R.id.dialog_negative_button);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.str_antispam_cancel);
        cancelButton.setOnClickListener(new CloseActivityClickListener(this));

        final Button okButton = (Button)findViewById(R.id.dialog_positive_button);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.str_antispam_save);
        okButton.setOnClickListener(new ListItemSaveClickListener(this));

        final View importNumberButton = findViewById(R.id.import_number_btn);
        importNumberButton.setOnClickListener(new ListItemActionClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        switch (id) {
            case 1: {
                final AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                final ListItemActionDialogListener callback = new ListItemActionDialogListener(this);
                dialog.params.items = dialog.params.context.getResources().getTextArray(R.array.antispam_import_number_sources);
                dialog.params.itemClickListener = callback;
                return dialog.create();
            }
        }
        return null;
    }

    /**
     * An explicit phoneNumber extra takes precedence. Otherwise the loaded item's mask is used,
     * and a new entry with no extra gets null.
     */
    private String getPhoneNumberFromIntent() {
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (phoneNumber == null) {
            phoneNumber = (this.item != null) ? this.item.mPhoneNumberMask : null;
        }
        return phoneNumber;
    }

    /**
     * Uses the same precedence as the phone number: the text extra first, then the item's
     * mTextMask, otherwise null.
     */
    private String getTextFromIntent() {
        String stringExtra = getIntent().getStringExtra("text");
        if (stringExtra == null) {
            stringExtra = (this.item != null) ? this.item.mTextMask : null;
        }
        return stringExtra;
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        // requestCode is not checked because both pickers use 1. A result that is not RESULT_OK,
        // or that has no phoneNumber extra, leaves the field unchanged. When
        // Utils.isNegativeNumber accepts the number, the field shows the private-number caption
        // while importedNumber keeps the raw value.
        if (resultCode == RESULT_OK) {
            final String phone = data.getStringExtra("phoneNumber");
            if (phone != null) {
                this.importedNumber = phone;
                if (Utils.isNegativeNumber(phone)) {
                    this.phoneNumberEdit.setText(R.string.str_antispam_private_number);
                } else {
                    this.phoneNumberEdit.setText(phone);
                }
            }
        }
    }

    /**
     * Does not write item to storage itself. It only chooses between closing at once and closing
     * after the contacts update, then sends an analytics event.
     */
    public final void saveItem(final AntiSpamItem item, final String oldPhoneNumber) {
        // Bit 0 of value 2 in settings section 1 enables contact updates. For example, a stored
        // value of 3 gives 3 & 1 = 1 and enables them, while 2 gives 0. The cast expects that
        // stored value to be an Integer.
        boolean updateContacts = (((Integer) ((PrefsBase) Settings2.instance.getSection(1)).getValue(2)).intValue() & 1) != 0;
        // Even when the bit is set, contacts are updated only for an item with mCellValidFields 1,
        // mCellEventTypes 3 and mItemType 1.
        updateContacts = updateContacts &&
                         item.mCellValidFields == 1 &&
                         item.mCellEventTypes == 3 &&
                         item.mItemType == 1;
        if (updateContacts) {
            // the activity is closed by the blocker once the contacts are updated
            final ContactsBlocker blocker = ContactsBlocker.create(this, ContactsBlocker.Mode.UPDATE);
            // The blocker receives the new mask, the previous number and finishOnDone. It then
            // runs under a progress dialog built on the blocker's own activity.
            blocker.phoneNumberMask = item.mPhoneNumberMask;
            blocker.oldPhoneNumber = oldPhoneNumber;
            blocker.finishOnDone = true;
            new ProgressDialogHelper(blocker.activity, blocker, 0, blocker.activity.getString(R.string.antispam_updating_contacts)).show();
        } else {
            finish();
        }
        // Sent on both paths, right after finish() or after the update has started. mItemType 1
        // reports a blocked phone and any other type a white-list phone, with the source fixed to
        // the popup window.
        AppUtils.sendEvent("AntiSpam", item.mItemType == 1 ? "AntiSpamAddBlockedPhone" : "AntiSpamAddWhitePhone",
                    "Popup window", (Long) null);
    }
}
