/*
 * Shows the current license from the shared license state, with close and refresh buttons. While
 * started, the activity is registered with the component hub so license events reach on, which
 * posts a runnable to the UI thread; onStart also redraws at once. updateLicenseInfo fills the
 * rows: ticket code 0 shows only a not-available message, any other code shows serial, type,
 * subscription, dates, days left and device id. Static helpers let outside listener and runnable
 * classes close, redraw or start a refresh. The back key and onPause both set RESULT_OK.
 */
package com.evvania.activation.gui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.Utils;
import com.evvania.licensing.LicenseEvent;
import com.evvania.licensing.LicenseRefreshProgressActivity;
import com.evvania.licensing.LicenseSubscriptionState;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.LicenseInfoFirstClickListener;
import unnamed.LicenseInfoSecondClickListener;
import unnamed.LicenseState;
import unnamed.LicenseStateChangedRunnable;

public class LicenseInfoActivity extends KMSBaseActivity {

	/**
	 * Sets RESULT_OK before finish so the caller sees success.
	 */
	public static void finishWithOkResult(@NonNull final LicenseInfoActivity activity) {
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content is filled in onStart rather than here, so returning to the screen redraws it
		// with the current state.
		initContentView(R.layout.license_info_kts, 0);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregister in onStop, so license events are delivered only while the screen
		// is started.
		AppContext.getComponentHub().register(this);
		updateLicenseInfo();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppContext.getComponentHub().unregister(this);
	}

	public static void refreshLicenseInfo(@NonNull final LicenseInfoActivity activity) {
		activity.updateLicenseInfo();
	}

	private void updateLicenseInfo() {

		final LicenseState licenseState = AppContext.getEventRouter().licenseState;

		// Ticket code 0 is treated as no license: only the not-available message is shown, and the
		// buttons are still set up below.
		if (licenseState.getTicketCode() == 0) {
			final TextView messageView = (TextView) findViewById(R.id.license_info_message);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.str_license_info_not_available);
		}
		else {
			// The expired message appears only for a blocked license whose start date is outside
			// the valid period.
			if (licenseState.isBlocked() && !AppUtils.isWithinValidPeriod(licenseState.getStartDate())) {
				final TextView messageView = (TextView) findViewById(R.id.license_info_message);
				if (licenseState.isBlocked()) {
					messageView.setVisibility(View.VISIBLE);
					messageView.setText(R.string.str_license_info_expired);
				}
			}

			// Type, start date and device id rows always appear; serial, subscription, expiration
			// and days-left rows appear only under their own conditions.
			showSerialNumber(licenseState);
			showLicenseType(licenseState);
			showSubscriptionStatus(licenseState);
			showStartDate(licenseState);
			showExpirationDate(licenseState);
			showDaysLeft(licenseState);
			findViewById(R.id.license_device_id_row).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.license_device_id)).setText(Utils.readDeviceId(this));
		}

		setupButtons(licenseState);

	}

	private void showSerialNumber(@NonNull final LicenseState ls) {
		final View serialNumberRow = findViewById(R.id.license_serial_number_row);
		// trial licenses have no serial number to show
		if (ls.getTicketCode() != 3) {
			serialNumberRow.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.license_serial_number)).setText(ls.getLicenseKey());
		}
	}

	private void showLicenseType(@NonNull final LicenseState ls) {
		findViewById(R.id.license_type_row).setVisibility(View.VISIBLE);

		// A not-activated license is labelled expired whatever its ticket code; otherwise
		// licenseTypeText maps the code.
		final String licenseType = getString(ls
			.isNotActivated() ? R.string.str_license_type_expired : licenseTypeText(ls.getTicketCode()));
		((TextView) findViewById(R.id.license_type)).setText(licenseType);
	}

	/**
	 * Maps ticket codes: 3 trial, 4 testing, 1, 2 and 5 to 7 commercial, anything else missed.
	 */
	private static int licenseTypeText(final int ticketCode) {
		final int licenseTypeStringId;
		switch (ticketCode) {
			case 3: {
				licenseTypeStringId = R.string.str_license_type_trial;
				break;
			}
			case 1:
			case 2:
			case 5:
			case 6:
			case 7: {
				licenseTypeStringId = R.string.str_license_type_commercial;
				break;
			}
			case 4: {
				licenseTypeStringId = R.string.str_license_type_testing;
				break;
			}
			default: {
				licenseTypeStringId = R.string.str_license_type_missed;
			}
		}
		return licenseTypeStringId;
	}

	private void showSubscriptionStatus(@NonNull final LicenseState ls) {

		final View dateRow = findViewById(R.id.license_subscription_status_row);
		// Only ticket codes 6 and 7 show this row.
		final boolean isSubscribed =
			ls.getTicketCode() == 6 ||
			ls.getTicketCode() == 7;

		if (isSubscribed) {
			dateRow.setVisibility(View.VISIBLE);
			final TextView subscriptionStatus = (TextView) findViewById(R.id.license_subscription_status);

			final StringBuilder builder = new StringBuilder();
			// Example: a paused subscription for which isSubscribed is true shows the paused title
			// followed by the grace-term text in parentheses.
			builder.append(getString(subscriptionStateText(ls.getSubscriptionState())));
			if (ls.isSubscribed()) {
				builder.append(" (");
				builder.append(getString(R.string.str_license_info_item_grace_term));
				builder.append(")");
			}

			subscriptionStatus.setText(builder.toString());
		}
	}

	/**
	 * Soft and hard cancellation share one title; any other state gets the undefined text.
	 */
	private static int subscriptionStateText(@NonNull final LicenseSubscriptionState subscriptionState) {
		final int subscriptionStatusId;
		switch (subscriptionState) {
			case Active: {
				subscriptionStatusId = R.string.str_license_info_item_subscription_active_title;
				break;
			}
			case Paused: {
				subscriptionStatusId = R.string.str_license_info_item_subscription_paused_title;
				break;
			}
			case SoftCancelled:
			case HardCancelled: {
				subscriptionStatusId = R.string.str_license_info_item_subscription_cancelled_title;
				break;
			}
			default: {
				subscriptionStatusId = R.string.str_license_info_item_subscription_undefined;
			}
		}
		return subscriptionStatusId;
	}

	private void showStartDate(@NonNull final LicenseState ls) {
		final View dateRow = findViewById(R.id.license_start_date_row);
		dateRow.setVisibility(View.VISIBLE);

		final TextView licenseCreationDate = (TextView) findViewById(R.id.license_start_date);
		// Shows the license creation date, not getStartDate, which the expiration row uses.
		licenseCreationDate.setText(DateUtils.formatDateTime(this, ls.getLicenseCreationDate(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
	}

	private void showExpirationDate(@NonNull final LicenseState ls) {

		// A subscription ends at getExpirationTime, otherwise getStartDate is shown as the end; a
		// value of 0 or less leaves the row as laid out.
		final long expirationTime = ls.isSubscribed() ? ls.getExpirationTime() : ls.getStartDate();
		if (expirationTime > 0) {

			final View row = findViewById(R.id.license_expiration_date_row);
			row.setVisibility(View.VISIBLE);

			final TextView titleView = (TextView) findViewById(R.id.license_expiration_date_title);
			// The title depends on isActivated, independent of which time was chosen above.
			titleView.setText(ls.isActivated()
				? R.string.str_license_subscription_end_date
				: R.string.str_license_expire_date);

			final TextView expirationDate = (TextView) findViewById(R.id.license_expiration_date);
			expirationDate.setText(DateUtils.formatDateTime(this, expirationTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
		}
	}

	private void showDaysLeft(@NonNull final LicenseState ls) {
		// Same choice as the expiration row: subscribed licenses count days to expiration, others
		// days to end; 0 or less leaves the row as laid out.
		final int daysLeft = ls.isSubscribed() ? ls.getDaysUntilExpiration() : ls.getDaysUntilEnd();
		if (daysLeft > 0) {
			final View dateRow = findViewById(R.id.license_days_left_row);
			dateRow.setVisibility(View.VISIBLE);

			final TextView daysLeftView = (TextView) findViewById(R.id.license_days_left);
			daysLeftView.setText(String.valueOf(daysLeft));
		}
	}

	private void setupButtons(@NonNull final LicenseState licenseState) {

		final Button exitButton = (Button) findViewById(R.id.close);
		exitButton.setOnClickListener(new LicenseInfoFirstClickListener(this));

		final Button refreshButton = (Button) findViewById(R.id.refresh_license_ticket);
		final int ticketCode = licenseState.getTicketCode();
		// Refresh is offered for ticket codes 6 and 7, or for a blocked license that
		// AppUtils.isRefreshable accepts; otherwise the button is hidden, so each redraw updates
		// it both ways.
		final boolean showRefreshButton =
			ticketCode == 6
			|| ticketCode == 7
			|| (AppUtils.isRefreshable(licenseState) && licenseState.isBlocked());

		if (showRefreshButton) {
			refreshButton.setVisibility(View.VISIBLE);
			refreshButton.setOnClickListener(new LicenseInfoSecondClickListener(this));
		}
		else {
			refreshButton.setVisibility(View.GONE);
		}
	}

	public static void startLicenseRefresh(@NonNull final LicenseInfoActivity activity) {
		LicenseRefreshProgressActivity.launchFrom(activity);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed so the screen closes with RESULT_OK instead of the default canceled
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithOkResult(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		setResult(RESULT_OK);
		super.onPause();
	}

	/**
	 * The event bus calls this on the posting thread, so view work is handed to the UI thread
	 * through LicenseStateChangedRunnable.
	 */
	@Subscribe
	public void on(LicenseEvent event) {
		runOnUiThread(new LicenseStateChangedRunnable(this, event));
	}
}
