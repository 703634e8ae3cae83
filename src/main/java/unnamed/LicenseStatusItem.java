/*
 * Shows the license state in one settings row, working out every text once in the constructor from
 * the current LicenseState and choosing between two layouts in bindView. When the activation state
 * is active, the row works in subscription mode with a caption title and an optional subtitle;
 * otherwise it shows a days-left count and a date string and hides the caption. The texts are not
 * recomputed later, so a new instance is needed to show a changed license.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

public final class LicenseStatusItem extends CaptionItem {

	/**
	 * Chooses the layout in bindView: true shows subscription_info_layout, false shows
	 * common_license_info_layout.
	 */
	private boolean subscriptionMode;

	/**
	 * Second line under the caption in subscription mode; null hides the subscription info block.
	 */
	private String subtitle;

	/**
	 * Used only outside subscription mode; zero or less hides the days-left views.
	 */
	private int daysLeft;
	
	private String expireDate;
	
	public LicenseStatusItem(String str) {
		super(null);
		LicenseState licenseState = AppContext.getEventRouter().license;
		ActivationState activationState = licenseState.getActivationState();
		final Context context = KMSApplication.appContext;
		if (activationState.isActive()) {
			subscriptionMode = true;
			Pair<String, String> pair;
			if (licenseState.getActivationState().isActive()) {
				ActivationState activationState1 = licenseState.getActivationState();
				int daysUntilEnd = licenseState.getDaysUntilEnd();
				final boolean isTrial = activationState1.isTrial();
				String s;
				String s1;
				// Auto-renewable non-trial activations get the blocked-code title with no
				// subtitle, without looking at the subscription state.
				if (activationState1.isAutoRenewable() && !isTrial) {
					s = context.getString(R.string.str_subscription_code_blocked);
					s1 = null;
				} else {
					// Each subscription state picks a title and subtitle; for trials the title is
					// the active one, and for Paused, SoftCancelled and HardCancelled the trial
					// subtitle is formatted with daysUntilEnd. Unlisted states fall to the
					// undefined title.
					switch (licenseState.getSubscriptionState()) {
					case Active:
						if (!isTrial)
						{
							s = context.getString(R.string.str_subscription_expired_title);
							s1 = context.getString(R.string.str_subscription_ticket_expired);
						}
						else
						{
							s = context.getString(R.string.str_subscription_active_title);
							s1 = null;
						}
						break;


					case Paused:
						if(isTrial)
						{
							s = context.getString(R.string.str_subscription_active_title);
							s1 = String.format(context.getString(R.string.str_subscription_paused_but_active), daysUntilEnd);
						}
						else
						{
							s = context.getString(R.string.str_subscription_paused_title);
							s1 = context.getString(R.string.str_subscription_paused);
						}
						break;

					case SoftCancelled:
						if(isTrial)
						{
							s = context.getString(R.string.str_subscription_active_title);
							s1 = String.format(context.getString(R.string.str_subscription_soft_cancelled_but_active), daysUntilEnd);
						}
						else
						{
							s = context.getString(R.string.str_subscription_cancelled_title);
							s1 = context.getString(R.string.str_subscription_soft_cancelled);
						}
						break;						

					case HardCancelled:
						if(isTrial)
						{
							s = context.getString(R.string.str_subscription_active_title);
							s1 = String.format(context.getString(R.string.str_subscription_hard_cancelled_but_active), daysUntilEnd);
						}
						else
						{
							s = context.getString(R.string.str_subscription_cancelled_title);
							s1 = context.getString(R.string.str_subscription_hard_cancelled);
						}
						break;

					case NotDefined:
					default:
						s = context.getString(R.string.str_subscription_undefined);
						s1 = null;
						break;
					}
				}
				pair = new Pair<String, String>(s, s1);
			} else {
				String s2;
				if (licenseState.isNotActivated()) {
					s2 = context.getString(R.string.str_main_menu_license_expired);
				} else {
					int daysUntilEnd1 = licenseState.getDaysUntilEnd();
					// Within 14 days the text picks a plural form: 1 uses the one form, 2 to 4 the
					// two-four form, anything else (0, negatives, 5 to 14) the five-and-more form;
					// e.g. 3 days picks two_four. Beyond 14 the plain days-to-expire text is used.
					if (daysUntilEnd1 <= 14) {
						int i;
						if (daysUntilEnd1 == 1)
							i = R.string.str_license_expiring_soon_one;
						else if (daysUntilEnd1 > 1 && daysUntilEnd1 < 5)
							i = R.string.str_license_expiring_soon_two_four;
						else
							i = R.string.str_license_expiring_soon_five_and_more;
						s2 = String.format(context.getString(i), daysUntilEnd1);
						
					} else {
						s2 = String.format(context.getString(R.string.str_license_days_to_expire), daysUntilEnd1);
					}
				}
				pair = new Pair<String, String>(s2, null);
			}
			// The title becomes the caption text inherited from CaptionItem.
			text = (CharSequence) pair.first;
			subtitle = (String) pair.second;
		} else {
			subscriptionMode = false;
			// A null caption makes bindView hide licenseStateCaption.
			text = null;
			daysLeft = licenseState.getDaysUntilEnd();
			// Expired activations get the formatted getStartDate value with its year; all others
			// get the unknown-date text.
			if (activationState.isExpired()) {
				expireDate = DateUtils.formatDateTime(context, licenseState.getStartDate(),
						DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
			} else {
				
				expireDate = context.getString(R.string.str_license_date_unknown);
			}
		}
	}

	@Override
	public final View bindView(LayoutInflater layoutinflater, View v,
			SettingsItemListener settingsitemlistener, Object obj) {
		view = v;
		if (view != null) {
			if (subscriptionMode) {
				TextView textview = (TextView) view.findViewById(R.id.subscription_subtitle);
				if (subtitle != null) {
					textview.setText(subtitle);
					view.findViewById(R.id.subscription_info_layout)
							.setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.subscription_info_layout)
							.setVisibility(View.GONE);
				}
				view.findViewById(R.id.common_license_info_layout).setVisibility(
						View.GONE);
			} else {
				TextView textview1 = (TextView) view.findViewById(R.id.licenseDaysLeftTitle);
				TextView textview2 = (TextView) view.findViewById(R.id.licenseDaysLeftValue);
				// INVISIBLE rather than GONE hides the days-left views while keeping their space
				// in the layout.
				if (daysLeft <= 0)
				{
					textview1.setVisibility(View.INVISIBLE);
					textview2.setVisibility(View.INVISIBLE);
				}
				else
					textview2.setText(String.valueOf(daysLeft));
				((TextView) view.findViewById(R.id.licenseExpireDate))
						.setText(expireDate);
				view.findViewById(R.id.subscription_info_layout).setVisibility(
						View.GONE);
				view.findViewById(R.id.common_license_info_layout).setVisibility(
						View.VISIBLE);
			}
			TextView textview3 = (TextView) view
					.findViewById(R.id.licenseStateCaption);
			if (text != null) {
				textview3.setText(text);
				textview3.setVisibility(View.VISIBLE);
			} else {
				textview3.setVisibility(View.GONE);
			}
		}
		// The row is enabled and made clickable so its clicks reach the settings item listener.
		view.setEnabled(true);
		view.setClickable(true);
		view.setOnClickListener(settingsitemlistener);
		return view;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.kts_settings_detail_license;
	}

	@Override
	protected final int getViewId() {
		return R.id.settingsLicenselayout;
	}
}
