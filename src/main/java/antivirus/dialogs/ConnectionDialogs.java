/*
 * Shows an alert saying that an internet connection is needed for a database update, an activation
 * or a synchronization, with a Cancel button and a button to set up a connection. The reason picks
 * the message text and is passed, together with the callback, to both button listeners.
 */
package antivirus.dialogs;

import android.app.Activity;

import app.providers.ProviderFactory;
import app.log.AppLog;
import app.logging.Logger2;
import app.savedstate.AlertBuilder;
import com.dorrarex.dialogs.ConnectionRequiredReason;
import com.dorrarex.view.StringResourceIds;

import java.util.Iterator;
import java.util.Set;

public abstract class ConnectionDialogs {
    public static final ProviderFactory connectionExecutor = new ProviderFactory(6);
    public static final ProviderFactory connectionExecutorSecondary = new ProviderFactory(7);

    public static void showInternetConnectionDialog(Activity activity, ConnectionRequiredReason connectionRequiredReason, ConnectionCallback connectionCallback) {
        // A finishing activity cannot host the dialog, so each registered logger gets a warning
        // and nothing is shown.
        if (activity.isFinishing()) {
            String tag = Logger2.tagOf("j");
            Iterator it = ((Set) Logger2.getRegistry().loggers).iterator();
            while (it.hasNext()) {
                ((AppLog) it.next()).warn(tag, "can not show InternetConnectionRequiredDialog activity is finishing", null);
            }
            return;
        }
        int messageResId;
        switch (connectionRequiredReason) {
            case DatabaseUpdate:
                messageResId = StringResourceIds.str_dbupdate_internet_connection;
                break;
            case Activation:
                messageResId = StringResourceIds.str_activation_internet_connection;
                break;
            case Synchronization:
                messageResId = StringResourceIds.str_sync_internet_connection;
                break;
            // Any other reason is rejected with an exception before a dialog is built.
            default:
                throw new IllegalArgumentException("Unsupported ConnectionRequiredReason code");
        }
        // The Cancel listener gets only the callback and the reason; the setup button's listener
        // also receives the activity.
        DialogClickListener dialogClickListener = new DialogClickListener(0, connectionCallback, connectionRequiredReason);
        DialogChoiceClickListener settingsClickListener = new DialogChoiceClickListener(activity, 0, connectionCallback, connectionRequiredReason);
        AlertBuilder alertBuilder = new AlertBuilder(activity);
        alertBuilder.setTitle(StringResourceIds.str_activation_internet_connection_title);
        alertBuilder.setMessage(messageResId);
        alertBuilder.setNegativeButton(StringResourceIds.str_activation_cancel_button, dialogClickListener);
        alertBuilder.setPositiveButton(StringResourceIds.str_setup_connection, settingsClickListener);
        alertBuilder.show();
    }
}
