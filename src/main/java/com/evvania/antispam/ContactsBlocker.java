/*
 * Runs one pass over device contacts for the anti-spam black list, as a ProgressTask shown through
 * ProgressDialogHelper. The static entry points build an instance with create, which takes the
 * ContentSettings kept in ContentSettings.listener and the content resolver, and for every mode
 * but UNINSTALL the SpamFilter from the application's CallSmsFilter. step then dispatches on the
 * Mode: exact numbers go to applySyncList with a true or false flag, while wildcard masks and
 * wildcard rules go through applyChange, which walks contacts with a visitor. onTaskEnd finishes
 * the activity when finishOnDone is set.
 */
package com.evvania.antispam;

import android.app.Activity;
import android.content.ContentResolver;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.antispam.gui.AntiSpamListActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.gui.UninstallActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlockedContactCollector;
import unnamed.CallSmsFilter;
import unnamed.ContactVoicemailListener;
import unnamed.ContactsBlockerCollector;
import unnamed.ContactsBlockerVisitor;
import unnamed.ContentSettings;
import unnamed.ContactVoicemailSync;
import unnamed.ProgressDialogHelper;
import unnamed.ProgressTask;
import unnamed.SpamFilter;

public final class ContactsBlocker implements ProgressTask {
	/** What a run does to the blocked contacts. */
	public enum Mode {
		/** Stop blocking: give the blocked contacts back their own ring settings. */
		OFF,
		/** Start blocking the contacts of the black list. */
		ON,
		/** Apply changes of the black list. */
		UPDATE,
		/** Remove contacts from blocking. */
		DELETE,
		/** Undo all blocking before the app is removed. */
		UNINSTALL
	}

	/**
	 * Fixed at construction; selects the branch that step runs.
	 */
	private Mode mode;
	public ContentSettings contactsGroup;
	public Activity activity;
	/**
	 * Null for UNINSTALL, or when the application has no eventHelper; the other branches of step
	 * call it without a null check, so they need it set.
	 */
	public SpamFilter blockList;
	public ContentResolver contentResolver;
	/**
	 * Read by UPDATE as the new mask, which must not be blank, and by DELETE as the mask being
	 * removed, where blank selects the wildcard-rule pass.
	 */
	public String phoneNumberMask;
	/**
	 * Read only by UPDATE: the mask the rule had before the edit; may be blank.
	 */
	public String oldPhoneNumber;
	public boolean finishOnDone;

	@Override
	public final int step() {
		// Does the whole job in one call and returns 100 on every path.
		switch (this.mode) {
			case OFF:
				// Passes the filter's exact numbers with false; applyChange(false, null) then
				// walks contacts only if the filter has a wildcard rule.
				this.contactsGroup.applySyncList(this.contentResolver, this.blockList.getExactNumbers(), false);
				applyChange(false, null);
				break;
			case ON:
				// Passes the same exact numbers with true; applyChange(true, null) uses
				// BlockedContactCollector, again only when a wildcard rule exists.
				this.contactsGroup.applySyncList(this.contentResolver, this.blockList.getExactNumbers(), true);
				applyChange(true, null);
				break;
			case UPDATE:
				// A blank new mask aborts the task before anything is changed.
				if (StringUtils.isBlank(this.phoneNumberMask)) {
					throw new RuntimeException("Not null PhoneNumberMask is expected!");
				}
				if (this.blockList.isWildcardMask(this.phoneNumberMask)) {
					// applyChange ignores its mask when the first argument is true, so this walks
					// contacts only if the filter has a wildcard rule. An old exact number is then
					// passed to applySyncList with false.
					applyChange(true, this.phoneNumberMask);
					if (!StringUtils.isBlank(this.oldPhoneNumber)) {
						if (!this.blockList.isWildcardMask(this.oldPhoneNumber)) {
							List<String> newNumber = new ArrayList<>();
							newNumber.add(this.oldPhoneNumber);
							this.contactsGroup.applySyncList(this.contentResolver, newNumber, false);
						}
					}
					break;
				}
				// The new mask is exact, so the old one is undone first: a wildcard through
				// ContactsBlockerVisitor, an exact number through applySyncList(false). The new
				// number is then added with true.
				if (this.blockList.isWildcardMask(this.oldPhoneNumber)) {
					applyChange(false, this.oldPhoneNumber);
				} else if (!StringUtils.isBlank(this.oldPhoneNumber)) {
					List<String> newNumber = new ArrayList<>();
					newNumber.add(this.oldPhoneNumber);
					this.contactsGroup.applySyncList(this.contentResolver, newNumber, false);
				}
				List<String> newNumber = new ArrayList<>();
				newNumber.add(this.phoneNumberMask);
				this.contactsGroup.applySyncList(this.contentResolver, newNumber, true);
				break;
			case DELETE:
				// A wildcard mask goes through ContactsBlockerVisitor. A blank mask, as left by
				// deleteItem with a null item, falls back to the wildcard-rule pass, and an exact
				// number goes to applySyncList(false).
				if (this.blockList.isWildcardMask(this.phoneNumberMask)) {
					applyChange(false, this.phoneNumberMask);
				} else {
					if (StringUtils.isBlank(this.phoneNumberMask)) {
						applyChange(false, null);
					} else {
						List<String> deletedNumber = new ArrayList<>();
						deletedNumber.add(this.phoneNumberMask);
						this.contactsGroup.applySyncList(this.contentResolver, deletedNumber, false);
					}
				}
				break;
			case UNINSTALL:
				// Clears the whole group, then empties the black list; 1 is
				// AntiSpamItem.BLACK_ITEM.
				contactsGroup.clearAll(this.contentResolver);
				AntiSpamStorage.instance().deleteAll(1);
				break;
		}
		return 100;
	}

	private ContactsBlocker(ContentSettings contentSettings, Mode mode) {
		this.contactsGroup = contentSettings;
		this.mode = mode;
	}

	/**
	 * Picks a visitor. With deleteContacts true it uses BlockedContactCollector, and with false
	 * and a blank mask it uses ContactsBlockerCollector, both only if a wildcard rule exists. With
	 * false and a non-blank mask it uses ContactsBlockerVisitor. The visitor gets both id lists,
	 * which go to applyLists after apply; with no visitor, contacts are left untouched.
	 */
	private void applyChange(boolean deleteContacts, String mask) {
		ArrayList<String> listIdsToAdd = new ArrayList<>();
		ArrayList<String> listIdsToRemove = new ArrayList<>();
		ContactVoicemailListener visitor = null;
		if (deleteContacts) {
			if (this.blockList.hasWildcardRule()) {
				visitor = new BlockedContactCollector(this, listIdsToAdd, listIdsToRemove);
			}
		} else {
			if (StringUtils.isBlank(mask)) {
				if (this.blockList.hasWildcardRule()) {
					visitor = new ContactsBlockerCollector(this, listIdsToAdd, listIdsToRemove);
				}
			} else {
				visitor = new ContactsBlockerVisitor(this, listIdsToAdd, listIdsToRemove);
			}
		}

		if (visitor != null) {
			this.contactsGroup.apply(this.contentResolver, visitor);
			this.contactsGroup.applyLists(this.contentResolver, listIdsToAdd, listIdsToRemove);
		}
	}

	@Override
	public final void finishWork() {
	}

	@Override
	public final void onTaskEnd() {
		// The activity null check lets an UNINSTALL task built without an activity end quietly.
		if (this.finishOnDone && this.activity != null) {
			this.activity.finish();
		}
	}

	/**
	 * activity may be null only for UNINSTALL, since other modes call activity.getApplication();
	 * the static callers below also read processor.activity for the dialog text. When an activity
	 * is given, remove is called on the shared ContentSettings with the antispam_kms_group_name
	 * string before the task is built.
	 */
	public static ContactsBlocker create(Activity activity, Mode mode) {
		if (ContentSettings.listener == null) {
			ContentSettings.listener = new ContactVoicemailSync();
		}
		ContentSettings contentSettings = ContentSettings.listener;
		if (activity != null) {
			contentSettings.remove(activity.getString(R.string.antispam_kms_group_name));
		}
		ContactsBlocker processor = new ContactsBlocker(contentSettings, mode);
		processor.activity = activity;
		processor.contentResolver = KMSApplication.appContext.getContentResolver();
		if (mode != Mode.UNINSTALL) {
			KMSApplication application = ((KMSApplication) activity.getApplication());
			SpamFilter filter;
			if (application.eventHelper != null) {
				CallSmsFilter callSmsFilter = application.eventHelper;
				// Load the spam filter lazily on first use
				if (callSmsFilter.listRules == null) {
					callSmsFilter.updateFilters();
				}
				filter = callSmsFilter.listRules;
			} else {
				filter = null;
			}
			processor.blockList = filter;
		}
		return processor;
	}

	/**
	 * Builds an ON or OFF task and shows it in a progress dialog titled from the activity's
	 * resources.
	 */
	public static void setBlocking(Activity activity, boolean block) {
		ContactsBlocker processor = create(activity, block ? Mode.ON : Mode.OFF);
		new ProgressDialogHelper(processor.activity, processor, 0, processor.activity.getString(R.string.antispam_updating_contacts)).show();
	}

	public static void uninstall(UninstallActivity activity) {
		ContactsBlocker processor = create(activity, Mode.UNINSTALL);
		// Makes onTaskEnd finish the uninstall screen once the task ends.
		processor.finishOnDone = true;
		new ProgressDialogHelper(processor.activity, processor, 0, processor.activity.getString(R.string.antispam_updating_contacts)).show();
	}

	/**
	 * Only rules that match on phone number alone and apply to both voice and SMS touch contacts.
	 * For example, mCellValidFields 1 with mCellEventTypes 3 (1|2) runs a DELETE for that mask,
	 * while fields 3 or types 1 do nothing. A null item runs DELETE with no mask, which step
	 * treats as the wildcard-rule pass.
	 */
	public static void deleteItem(AntiSpamListActivity activity, AntiSpamItem lastItem) {
		if (lastItem != null) {
			boolean deleteContacts = (lastItem.mCellValidFields == AntiSpamItem.PHONE_NUMBER_MASK);
			if (lastItem.mCellEventTypes != (AntiSpamItem.VOICE | AntiSpamItem.SMS)) {
				deleteContacts = false;
			}
			if (deleteContacts) {
				ContactsBlocker processor = create(activity, Mode.DELETE);
				processor.phoneNumberMask = lastItem.mPhoneNumberMask;
				new ProgressDialogHelper(processor.activity, processor, 0, processor.activity.getString(R.string.antispam_updating_contacts)).show();
			}
		} else if (lastItem == null) {
			ContactsBlocker processor = create(activity, Mode.DELETE);
			new ProgressDialogHelper(processor.activity, processor, 0, processor.activity.getString(R.string.antispam_updating_contacts)).show();
		}
	}
}
