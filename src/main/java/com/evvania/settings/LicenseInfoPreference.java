/*
 * Renders the license summary row in settings. Each time the view is built, it reads the current
 * license status from the license controller. The branches are tested in a fixed order: unlimited
 * unblocked subscription, license not available, blocked, cancelled, and finally an ordinary dated
 * license. Each branch makes one group visible, either the state caption (with the subscription
 * block when there is a description) or the common block with expiry date and warning count. It
 * hides the other groups explicitly, so only one set of fields shows.
 */
package com.evvania.settings;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;
import app.util.LicenseUtils;

import android.content.Context;
import android.preference.Preference;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrarex.view.StringResourceIds;
import com.evvania.App;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.licensing.LicenseSubscriptionState;

public class LicenseInfoPreference extends Preference {

    public final LicenseController licenseSettings;

    public LicenseInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The provider must yield a LicenseManager, because onCreateView casts the controller to
        // read its licenseInfo field.
        licenseSettings = (LicenseController) App.component.licenseControllerProvider.get();
        setLayoutResource(LayoutIds.kts_settings_detail_license);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The status is read afresh on every view creation, so re-creating the view reflects
        // license changes.
        LicenseStatus licenseInfo = ((LicenseManager) licenseSettings).licenseInfo;
        // This branch comes first, so an unlimited unblocked subscription that is also cancelled
        // is described by subscription text, not by the expired caption. An unlimited but blocked
        // license falls through to the later checks.
        if (licenseInfo.isUnlimited() && !licenseInfo.isBlocked()) {
            //show subscription details
            Context context = getContext();
            Pair<String, String> stateAndDescription =
                    getSubscriptionStateAndDescription(context, licenseInfo.getSubscriptionState(),
                            licenseInfo.isCancelled(), licenseInfo.getWarningLevel());

            TextView licenseStateCaption = view.findViewById(ViewIds.licenseStateCaption);
            licenseStateCaption.setVisibility(View.VISIBLE);
            licenseStateCaption.setText(stateAndDescription.first);
            TextView subtitleTextView = view.findViewById(ViewIds.subscription_subtitle);
            // The description is null for an active uncancelled subscription and for an undefined
            // state. In those cases the subscription block is hidden and only the caption shows.
            if (stateAndDescription.second != null) {
                subtitleTextView.setText(stateAndDescription.second);
                view.findViewById(ViewIds.subscription_info_layout).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(ViewIds.subscription_info_layout).setVisibility(View.GONE);
            }

            view.findViewById(ViewIds.common_license_info_layout).setVisibility(View.GONE);
        } else if (LicenseUtils.isNotAvailable(licenseInfo.getLicenseInfo())) {
            TextView titleView = view.findViewById(ViewIds.licenseStateCaption);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringResourceIds.str_preference_license_not_available);

            view.findViewById(ViewIds.common_license_info_layout).setVisibility(View.GONE);
            view.findViewById(ViewIds.subscription_info_layout).setVisibility(View.GONE);
        }  else if (licenseInfo.isBlocked()) {
            TextView titleView = view.findViewById(ViewIds.licenseStateCaption);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringResourceIds.str_preference_license_blocked);

            view.findViewById(ViewIds.common_license_info_layout).setVisibility(View.GONE);
            view.findViewById(ViewIds.subscription_info_layout).setVisibility(View.GONE);
        } else if (licenseInfo.isCancelled()) {
            // A cancelled license is labelled as an expired trial or an expired commercial license
            // depending on its license info.
            boolean isTrialLicense = LicenseUtils.isTrial(licenseInfo.getLicenseInfo());

            TextView titleView = view.findViewById(ViewIds.licenseStateCaption);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(isTrialLicense ?
                    StringResourceIds.str_preference_trial_license_expired :
                    StringResourceIds.str_preference_commercial_license_expired);

            view.findViewById(ViewIds.common_license_info_layout).setVisibility(View.GONE);
            view.findViewById(ViewIds.subscription_info_layout).setVisibility(View.GONE);
        } else {
            // The expiration time is passed to DateUtils.formatDateTime, which takes epoch
            // milliseconds, and is formatted with date, year and time of day.
            final String formattedExpirationDate =
                    DateUtils.formatDateTime(getContext(), licenseInfo.getExpirationTime(),
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                                    | DateUtils.FORMAT_SHOW_TIME
                    );

            View licenseToBeExpiredTitle = view.findViewById(ViewIds.licenseDaysLeftTitle);
            TextView licenseToBeExpiredTextView = view.findViewById(ViewIds.licenseDaysLeftValue);
            int warningLevel = licenseInfo.getWarningLevel();
            // A warning level of zero or less hides both the title and the value. INVISIBLE keeps
            // their space in the layout. A positive level such as 5 is shown as the plain text
            // "5".
            if (warningLevel <= 0) {
                licenseToBeExpiredTitle.setVisibility(View.INVISIBLE);
                licenseToBeExpiredTextView.setVisibility(View.INVISIBLE);
            } else {
                licenseToBeExpiredTextView.setText(String.valueOf(warningLevel));
            }
            TextView expireDate = view.findViewById(ViewIds.licenseExpireDate);
            expireDate.setText(formattedExpirationDate);

            view.findViewById(ViewIds.subscription_info_layout).setVisibility(View.GONE);
            view.findViewById(ViewIds.common_license_info_layout).setVisibility(View.VISIBLE);
            // The caption is hidden here because the common block carries all the information for
            // an ordinary license.
            view.findViewById(ViewIds.licenseStateCaption).setVisibility(View.GONE);
        }

        return view;
    }

    //1-st element - title, 2-nd element - text
    private Pair<String, String> getSubscriptionStateAndDescription(Context context,
                                                                    LicenseSubscriptionState licenseSubscriptionState, boolean isCancelled, int daysLeft) {
        // A cancelled flag gives the expired, paused or cancelled title with a fixed description.
        // An uncancelled Paused, HardCancelled or SoftCancelled subscription still gets the active
        // title, plus a description formatted with daysLeft. The caller passes daysLeft from the
        // warning level.
        String state;
        // The description stays null for Active without cancellation and for NotDefined. The
        // caller uses that null to hide the subscription block.
        String description = null;
        switch (licenseSubscriptionState) {
            case Active:
                if (isCancelled) {
                    state = context.getString(StringResourceIds.str_subscription_expired_title);
                    description = context.getString(StringResourceIds.str_subscription_ticket_expired);
                } else {
                    state = context.getString(StringResourceIds.str_subscription_active_title);
                }
                break;
            case Paused:
                if (isCancelled) {
                    state = context.getString(StringResourceIds.str_subscription_paused_title);
                    description = context.getString(StringResourceIds.str_subscription_paused);
                } else {
                    state = context.getString(StringResourceIds.str_subscription_active_title);
                    description = String
                            .format(context.getString(StringResourceIds.str_subscription_paused_but_active),
                                    daysLeft);
                }
                break;
            case HardCancelled:
                if (isCancelled) {
                    state = context.getString(StringResourceIds.str_subscription_cancelled_title);
                    description = context.getString(StringResourceIds.str_subscription_hard_cancelled);
                } else {
                    state = context.getString(StringResourceIds.str_subscription_active_title);
                    description = String
                            .format(context.getString(StringResourceIds.str_subscription_hard_cancelled_but_active),
                                    daysLeft);
                }
                break;
            case SoftCancelled:
                if (isCancelled) {
                    state = context.getString(StringResourceIds.str_subscription_cancelled_title);
                    description = context.getString(StringResourceIds.str_subscription_soft_cancelled);
                } else {
                    state = context.getString(StringResourceIds.str_subscription_active_title);
                    description = String
                            .format(context.getString(StringResourceIds.str_subscription_soft_cancelled_but_active),
                                    daysLeft);
                }
                break;
            case NotDefined:
            // The default covers NotDefined and any other constant. A null state would throw
            // NullPointerException at the switch.
            default:
                state = context.getString(StringResourceIds.str_subscription_undefined);
                break;
        }
        return Pair.create(state, description);
    }
}
