/*
 * Shows an error-styled dialog for an outgoing call whose number matches the call blocker's
 * filters, and otherwise passes the call on at once. onCreate reads the number from the intent
 * data, then dials right away, finishes, or leaves the dialog up. The dialog's buttons come back
 * through onActionSelected. The start path and the Call button both end in callWithDefaultDialer,
 * which turns the blocker plugin off, relaunches the intent without a component and schedules a
 * follow-up task.
 */
package com.evvania.call;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.KMSCommonUserActionActivity;
import com.evvania.gui.KMSCommonUserActionActivity$UserActionDialogStyle;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

import unnamed.AppContext;
import unnamed.CallBlockerHolder;
import unnamed.PluginManagerApi;
import unnamed.ShowCallBlockerTask;

public class CallBlockerActivity extends KMSCommonUserActionActivity {

    private static final String TAG = CallBlockerActivity.class.getSimpleName();
    /**
     * Shared plugin manager used to look up, disable and re-enable the plugin registered as
     * "CallBlocker".
     */
    private final PluginManagerApi blockerManager = KMSApplication.getInstance().pluginManager;
    /**
     * Created on the thread that builds the activity; it runs the one-second follow-up posted
     * after a successful launch.
     */
    private final Handler handler = new Handler();
    private String phoneNumber;

    /**
     * Static accessor for the private manager field, so code outside the class can reach it given
     * an instance.
     */
    public static PluginManagerApi getBlockerManager(CallBlockerActivity thiz) {
        return thiz.blockerManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // For example, data "tel:12345" gives the scheme-specific part "12345"; without data the
        // number stays null.
        Uri data = getIntent().getData();
        if (data != null) {
            this.phoneNumber = data.getSchemeSpecificPart();
        }
        // Button order fixes the indexes onActionSelected receives: 0 is the call label and 1 the
        // OK label.
        setData2(
                R.string.str_ussd_call_blocked_title,
                new String[]{
                        this.getString(R.string.str_call_blocker_call),
                        this.getString(R.string.str_device_admin_unlocked_dialog_ok_btn)},
                true);
        super.onCreate(savedInstanceState);
        setDialogStyle(KMSCommonUserActionActivity$UserActionDialogStyle.Error);


        // When feature 47 is off, no filtering happens and the call goes straight to the dialer.
        if (!AppContext.getEventRouter().featureFlags.isEnabled(47)) {
            callWithDefaultDialer();
        } else {
            CallBlockerHolder callBlocker = (CallBlockerHolder) blockerManager.getEnabledPlugin("CallBlocker");
            // With no enabled blocker plugin, the activity finishes without dialing.
            if (callBlocker == null) {
                finish();
            } else {
                boolean isInDenyList = callBlocker.getFilters().matches(this.phoneNumber);
                KMSLog.info(TAG, "Phone number: " + this.phoneNumber + " is blocked = " + isInDenyList);

                // A matched number is not dialed here; the activity stays open with the dialog
                // until the user picks Call or OK.
                if (!isInDenyList) {
                    callWithDefaultDialer();
                }
            }
        }
    }

    @Override
    public final void onActionSelected(int i) {
        // Maps the button index to the enum by ordinal, e.g. 0 gives CALL and 1 gives OK; an index
        // past the end throws ArrayIndexOutOfBoundsException.
        Action action = Action.values()[i];
        switch (action) {
            case OK:
                finish();
                return;
            case CALL:
                callWithDefaultDialer();
                return;
            default:
                return;
        }
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.alert_dialog_user_action_ussd_treat_info, null);
        ((TextView) inflate.findViewById(R.id.phone_number)).setText(
                this.getString(R.string.str_call_blocker_ussd_threat, this.phoneNumber));
        return inflate;
    }

    /**
     * Disables the call blocker and hands the current intent to the stock dialer.
     * The blocker is re-enabled right away if the launch fails.
     */
    private void callWithDefaultDialer() {
        KMSLog.info(TAG, "Calling with default dialer!");
        blockerManager.disablePlugin("CallBlocker");
        try {
            Intent origIntent = getIntent();
            Intent intent = new Intent(origIntent);
            // Clearing the component makes Android resolve the copy from its action and data
            // instead of targeting this activity directly.
            intent.setComponent(null);
            startActivity(intent);
            // Runs ShowCallBlockerTask through the handler one second after the launch.
            handler.postDelayed(new ShowCallBlockerTask(this), 1000L);
        } catch (RuntimeException e) {
            blockerManager.enablePlugin("CallBlocker");
            // Because the exception is rethrown, the finish call below is skipped when the launch
            // fails.
            throw e;
        }
        finish();
    }

    public enum Action {
        CALL, OK
    }

}
