/*
 * Runs the SIM watch settings page: a master checkbox, block text and blocking controls, and a
 * reply phone number, with the dependent items gated by FenvoRoEnabledCondition. Toggles are saved
 * to the anti-theft settings section. The two text values are edited in separate activities and
 * reread in onResume. If SIM watch is on while setting 4 is empty and setting 5 is false, isReady
 * shows dialog 1 and onStop turns SIM watch off. shouldSyncOnResume lets onStop skip that check
 * once when this page has started an editor activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.evvania.R;
import com.evvania.antitheft.gui.BlockTextActivity;
import com.evvania.antitheft.gui.PhoneNumberActivity;
import com.evvania.kmsshared.KMSApplication;

import java.util.Vector;

public class FenvoRoFragment extends SettingsDetailFragment {
	private ClickableItem blockTextItem;
	private ClickableItem phoneNumberItem;
	private AntiTheftSettings settings;
	/**
	 * True except between starting an editor activity in handleSelection and the next onStop,
	 * which sets it back.
	 */
	private boolean shouldSyncOnResume;
	
	public FenvoRoFragment(LayoutInflater inflater,
			SettingsGroupFragment fragment) {
		super(inflater, fragment);
		this.settings = (AntiTheftSettings) Settings2.instance.getSection(2);
		this.shouldSyncOnResume = true;
	}

	@Override
	public final Dialog createDialog(int which) {
		Dialog dialog = null;

		switch (which) {
		// Dialog 1 is shown by applyFenvoRoState when SIM watch is on but has neither a reply
		// number nor blocking.
		case 1:
			// SIM watch is on, but nothing is set up to happen on a SIM change
			AlertDialogBuilder builder = new AlertDialogBuilder(this.context);
			builder.params.title = builder.params.context
					.getText(R.string.str_empty_sim_watch_title);
			builder.params.message = builder.params.context
					.getText(R.string.str_empty_sim_watch_info);
			FinishOnClickListener finishListener = new FinishOnClickListener(this);
			builder.params.negativeButtonText = builder.params.context
					.getText(R.string.str_empty_sim_watch_no);
			builder.params.negativeButtonListener = finishListener;
			builder.params.positiveButtonText = builder.params.context
					.getText(R.string.str_empty_sim_watch_yes);
			builder.params.positiveButtonListener = null;
			dialog = builder.create();
			// Cancelling finishes the activity just as the negative button does; the positive
			// button has no listener.
			dialog.setOnCancelListener(new FinishOnCancelListener(this));
			break;
		}

		return dialog;
	}

	protected final View createView() {
		this.addItems();
		View _view = this.inflater.inflate(
				R.layout.kts_settings_detail_description, null);
		bindItems(_view, this.items);
		return _view;
	}

	public final void onDetailShown() {
		this.addItems();
		bindItems(this.fragment.getView(), this.items);
	}

	/**
	 * The add order fixes the positions: 0 info, 1 SIM watch checkbox, 2 caption, 3 block text, 4
	 * blocking checkbox, 5 caption, 6 phone number. handleSelection and the refreshItem calls use
	 * these numbers.
	 */
	private void addItems() {
		this.items = new Vector(8);
		this.items.add(new InfoItem(
				R.drawable.settings_group_lock_green,
				this.context.getString(R.string.str_sim_watch_settings_title),
				null));
		ProfileSetting setting2 = new ProfileSetting();
		this.items.add(new CheckBoxItem(this.context
				.getString(R.string.str_sim_watch_settings_title), null,
				((Boolean) this.settings.getValue(3)).booleanValue(), setting2));
		this.items
				.add(new CaptionItem(
						this.context
								.getString(R.string.str_antitheft_block_options_caption)));

		// Positions 3 and 4 share this condition, which joins setting 3 with FixedSetting 28. The
		// phone number below uses FixedSetting 26.
		FenvoRoEnabledCondition simCondition = new FenvoRoEnabledCondition(28);
		this.blockTextItem = new ClickableItem(
				this.context.getString(R.string.str_block_text_title),
				(String) this.settings.getValue(1), simCondition);
		this.items.add(this.blockTextItem);
		this.items.add(new CheckBoxItem(this.context
				.getString(R.string.str_sim_watch_block_enable_title),
				this.context.getString(R.string.str_sim_watch_block_enable_subtitle),
				((Boolean) this.settings.getValue(5)).booleanValue(), simCondition));

		this.items
				.add(new CaptionItem(
						this.context
								.getString(R.string.str_antitheft_reply_send_caption)));
		FenvoRoEnabledCondition phoneCondition = new FenvoRoEnabledCondition(26);
		this.phoneNumberItem = new ClickableItem(
				this.context
						.getString(R.string.str_sim_watch_phone_number_title),
				(String) this.settings.getValue(4), phoneCondition);
		this.items.add(this.phoneNumberItem);
	}

	@Override
	public final void onResume() {
		// Re-evaluates items 6, 4 and 3 against the master checkbox. It then reloads the block
		// text and phone number so that edits made in the started activities appear.
		boolean isChecked = this.isItemChecked(1);
		super.refreshItem(6, isChecked);
		super.refreshItem(4, isChecked);
		super.refreshItem(3, isChecked);
		if (this.blockTextItem != null) {
			this.blockTextItem.setSubTextAndBind(null, (String) this.settings.getValue(1));
		}

		if (this.phoneNumberItem != null) {
			this.phoneNumberItem.setSubTextAndBind(null, (String) this.settings.getValue(4));
		}
	}

	public final int getTitleId() {
		return 18;
	}

	protected final void handleSelection(int _position) {
		switch (_position) {
		case 1:
			// block ends up as the negation of stored setting 3, so each tap flips it. For
			// example, a stored false gives block true and feature id 25.
			boolean block = true;
			AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance
					.getSection(2);
			LicenseState licenseState = AppContext.getEventRouter().license;
			if (((Boolean) antiTheftSettings.getValue(3)).booleanValue()) {
				block = false;
			}
			// feature ids for switching SIM watch on and off
			int event = block ? 25 : 24;

			// When the license refuses the feature, nothing is saved or refreshed.
			if (licenseState.isFeatureAllowed(event)) {
				antiTheftSettings.setValue(3, Boolean.valueOf(block));
				antiTheftSettings.save();
				if (block) {
					KMSApplication.getInstance();
					KMSApplication.enableFenvoRo();
				}
				// The analytics value is 1 when SIM watch is turned on and 0 when it is turned
				// off.
				AppUtils.sendEvent(
						"Anti-theft",
						"Change SIM watch",
						null,
						(!block ? Long.valueOf(0)
								: Long.valueOf(1)));

				boolean isChecked = this.isItemChecked(1);
				super.refreshItem(6, isChecked);
				super.refreshItem(4, isChecked);
				super.refreshItem(3, isChecked);
			}

			break;
		case 3:
			// Keeps the next onStop from running the empty SIM watch check while the editor
			// activity is in front.
			this.shouldSyncOnResume = false;
			this.context.startActivity(new Intent(this.context,
					BlockTextActivity.class));
			break;
		case 4:
			this.settings.setValue(5,
					Boolean.valueOf(this.isItemChecked(4)));
			this.settings.save();
			break;
		case 6:
			Intent intent = new Intent(this.context,
					PhoneNumberActivity.class);
			// Tells PhoneNumberActivity which setting key to edit.
			intent.putExtra("phoneNumberSetting", 4);
			this.shouldSyncOnResume = false;
			this.context.startActivity(intent);
			break;
		}
	}

	protected final String getCaption() {
		return this.context
				.getString(R.string.str_antitheft_settings_title);
	}

	/**
	 * Returns true only when the SIM watch checkbox is checked, setting 4 is empty and setting 5
	 * is false. In that case it opens dialog 1 when show is set, and otherwise turns SIM watch off
	 * in settings and on screen. Every other case returns false. Setting 4 must not be null, since
	 * its length is read.
	 */
	private boolean applyFenvoRoState(boolean show) {
		boolean result = true;
		if (this.isItemChecked(1)) {
			String number = (String) this.settings.getValue(4);
			boolean availiblePhoneNumber = (number.length() > 0) ? true : false;
			boolean replyEnabled = ((Boolean) this.settings.getValue(5))
					.booleanValue();
			if (availiblePhoneNumber || replyEnabled) {
				result = false;
			} else {
				if (show)
					this.showDialog(1);
				else {
					this.settings.setValue(3, Boolean.valueOf(false));
					this.settings.save();
					this.setItemChecked(1, false);
					boolean isChecked = this.isItemChecked(1);
					super.refreshItem(6, isChecked);
					super.refreshItem(4, isChecked);
					super.refreshItem(3, isChecked);
				}
			}
		} else
			result = false;
		return result;
	}

	/**
	 * Returns true when applyFenvoRoState opened the dialog; otherwise defers to the base check.
	 */
	public final boolean isReady() {
		boolean result = true;
		if (!this.applyFenvoRoState(true)) {
			result = super.isReady();
		}
		return result;
	}

	/**
	 * The flag is reset after every stop, so each started activity skips only one stop.
	 */
	public final void onStop() {
		if (this.shouldSyncOnResume) {
			this.applyFenvoRoState(false);
		}

		this.shouldSyncOnResume = true;
		super.onStop();
	}
}
