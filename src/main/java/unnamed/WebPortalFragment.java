/*
 * Shows the web portal page: a portal item with an open button, synchronization info and account
 * info. The portal URL is read once in the constructor. updateSyncStatus fills the sync and
 * account items from anti-theft settings 20 to 22, network state and license state each time the
 * page resumes or is hidden. This object is also the click listener for the portal item's buttons.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public final class WebPortalFragment extends SettingsDetailFragment implements
		View.OnClickListener {
	private WebPortalItem portalItem;
	private SyncInfoItem syncInfoItem;
	private AccountInfoItem accountInfoItem;
	private Uri portalUri;
	private String portalUrl;

	public WebPortalFragment(LayoutInflater inflater,
			SettingsGroupFragment fragment) {
		super(inflater, fragment);
		// Without an anti-theft facade the URL stays empty, so the subtitle and the open action
		// get an empty address.
		if (KMSApplication.getAntiThiefFacade() != null) {
			this.portalUrl = AppContext.getRegistry().getPortalUrl();
		} else {
			this.portalUrl = "";
		}
		this.syncInfoItem = new SyncInfoItem();
		this.accountInfoItem = new AccountInfoItem();
		this.portalUri = Uri.parse(this.portalUrl);
	}

	@Override
	public final Dialog createDialog(int which) {
		return null;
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
	 * Rebuilds the list, but the sync and account items are created once in the constructor and
	 * reused, so values set by updateSyncStatus survive a rebuild.
	 */
	private void addItems() {
		this.items = new Vector();
		Context context = this.inflater.getContext();
		this.portalItem = new WebPortalItem(
				R.drawable.settings_group_webportal_grey,
				context.getString(R.string.settings_detail_web_portal_title),
				Html.fromHtml(String.format(this.context
						.getString(R.string.settings_detail_web_portal_subtitle),
						this.portalUrl)),
				context.getString(R.string.settings_detail_web_portal_open_button_text),
				R.drawable.button_webportal_icon_dark, this, this);
		this.items.add(this.portalItem);
		this.items.add(new CaptionItem(context.getString(R.string.settings_detail_web_portal_synchronization_title)));
		this.items.add(this.syncInfoItem);
		this.items.add(new CaptionItem(context.getString(R.string.settings_detail_web_portal_account_info_title)));
		this.items.add(this.accountInfoItem);
	}

	private void updateSyncStatus() {
		String subscribeAccountExpired = null;
		
		String syncTimeStatus;
		String temp;
		
		AntiTheftSettings settings = (AntiTheftSettings) Settings2.instance
				.getSection(2);
		Object obj = settings.getValue(21);
		int minutesValue = (Integer) settings.getValue(22);
		boolean deviceIsVerified = ((Boolean) settings.getValue(20))
				.booleanValue();
		
		Date timestamp;
		// A stored EPOCH means no sync is recorded. It becomes null, which gives the unknown-time
		// text and no date after the previous-sync label.
		if (AntiTheftSettings.EPOCH.equals(obj)) {
			timestamp = null;
		} else {
			timestamp = (Date) obj;
		}

		Date date2 = null;
		LayoutInflater inflater2 = this.inflater;
		Context context = inflater2.getContext();
		if (this.portalItem != null) {
			// With no expiry text, the second alert, its button text and its listener are cleared
			// before the alert is redrawn.
			if (subscribeAccountExpired == null) {
				this.portalItem.alertText2 = null;
				this.portalItem.button2Text = null;
				this.portalItem.button2Listener = null;
				this.portalItem.updateSecondAlert();
			} else {
				temp = context
						.getString(R.string.str_at_account_expired_description);
				String str = context
						.getString(R.string.str_at_account_expired_kts_btn);
				this.portalItem.alertText2 = temp;
				this.portalItem.button2Text = str;
				this.portalItem.button2Listener = this;
				this.portalItem.updateSecondAlert();
			}
		}

		if (timestamp == null) {
			syncTimeStatus = context
					.getString(R.string.settings_detail_web_portal_unknown_synchronization_time);
		} else {
			obj = new Date();
			// minutes left until the next synchronization
			int interval = (int) ((minutesValue * 60000.0 + ((Date) timestamp)
					.getTime() - ((Date) obj).getTime()) / 60000.0);
			// A sync overdue by a full minute or more shows the unknown-time text instead of a
			// negative count.
			if (interval < 0) {
				syncTimeStatus = context
						.getString(R.string.settings_detail_web_portal_unknown_synchronization_time);
			} else {
				temp = Integer.toString(interval);
				StringBuilder sb = new StringBuilder();
				sb.append(temp);
				sb.append(" ");
				sb.append(context
						.getString(R.string.settings_detail_web_portal_minutes));
				syncTimeStatus = sb.toString();
			}
		}

		StringBuilder lastSyncStatus = new StringBuilder(
				context.getString(R.string.settings_detail_web_portal_previous_synchronization_time));

		if (timestamp != null) {
			// DateFormat style 0 is FULL for both the date and the time.
			lastSyncStatus
					.append(" ")
					.append(DateFormat.getDateTimeInstance(0, 0).format(
							timestamp));
		}

		this.syncInfoItem.syncTime = syncTimeStatus;
		this.syncInfoItem.lastSyncTime = lastSyncStatus.toString();

		// The warning is shown only when no network is available.
		if (KMSApplication.isNetworkAvailable()) {
			obj = null;
		} else {
			obj = context
					.getString(R.string.settings_detail_web_portal_no_internet_connection_warning);
		}
		this.syncInfoItem.alertText = (String) obj;

		if (AppContext.getEventRouter().getLicenseState().isTrial()) {
			obj = context
					.getString(R.string.settings_detail_web_portal_trial_version_warning);
		} else {
			obj = null;
		}
		this.syncInfoItem.trialWarning = (String) obj;
		this.syncInfoItem.updateViews();

		// An unverified device gets the verification warning. The email address is cleared on
		// every call.
		if (!deviceIsVerified) {
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = date2;
			obj = String
					.format(context
							.getString(R.string.settings_detail_web_portal_account_verification_warning),
							arrayOfObject);
		} else {
			obj = null;
		}
		this.accountInfoItem.emailAddress = null;
		this.accountInfoItem.alertMessage = (String) obj;
		this.accountInfoItem.updateAlert();
	}

	protected final void handleSelection(int selection) {
	}

	/**
	 * button1 and subText both open the portal URL, button2 starts web registration, and any other
	 * id goes to the base handler.
	 */
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
		case R.id.subText:
			Utils.openUrl(this.context, Uri.parse(this.portalUrl));
			break;
		case R.id.button2:
			WizardActivity.startAllWebRegistration(this.fragment
					.getActivity());
			break;
		default:
			super.onClick(view);
		}
	}

	public final int getTitleId() {
		return 6;
	}

	/**
	 * Sync status is refreshed before the base resume runs.
	 */
	public final void onResume() {
		updateSyncStatus();
		super.onResume();
	}

	/**
	 * When the page is hidden, the sync status is recomputed before the base handling.
	 */
	public final void onDetailVisible(boolean visible) {
		if (!visible) {
			updateSyncStatus();
		}

		super.onDetailVisible(visible);
	}
}
