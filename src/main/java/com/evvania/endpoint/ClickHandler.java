/*
 * Handles clicks for the endpoint setup screen, with the action code chosen at construction
 * deciding what a click does. Action 0 checks the server, group, port and email fields and reports
 * the first bad one through openSettings. If all are valid, it writes them into the endpoint state
 * and moves on to sync. Action 1 hides the keyboard and moves to sync or settings, action 2 shows
 * an information dialog, and any other code finishes the activity.
 */
package com.evvania.endpoint;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import alert.AlertDialogBuilder;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.libadminkit.ServerNameParser;
import antivirus.dialogs.ConnectionCallback;
import textutils.StringChecks;
import app.strings.StringUtils2;
import strings.ValidationPatterns;

public final class ClickHandler implements View.OnClickListener {
   /**
    * Values 0, 1 and 2 pick their own branches, and every other value falls to the default branch.
    */
   public final int action;
   /**
    * Must be an EndpointSettingsFragment for actions 0 to 2 and an AbstractKesProgressActivity for
    * any other action, or the casts throw ClassCastException.
    */
   public final ConnectionCallback presenter;

   public ClickHandler(ConnectionCallback presenter, int action) {
      this.action = action;
      this.presenter = presenter;
   }

   @Override
   public final void onClick(View view) {
      ConnectionCallback presenter = this.presenter;
      switch(action) {
         case 0: {
            EndpointSettingsFragment fragment = (EndpointSettingsFragment)presenter;
            // Incremented before any check, so presses rejected by validation are counted too.
            fragment.reasonCode++;
            // Input is checked and saved only when the retry policy has no workspace and the typed
            // server is not already known; otherwise the click goes straight to sync.
            if (!((SyncManager)fragment.wizardSettings).getRetryPolicy().hasWorkspace() && !fragment.accountManager.isKnownServer(fragment.serverEdit.getText().toString())) {
               // Both the host and the certificate hash come from this one parse of the server
               // field.
               ServerNameParser.Address serverName = ServerNameParser.parse(fragment.serverEdit.getText().toString());
               String group = fragment.groupEdit.getText().toString();
               String port = fragment.portEdit.getText().toString();
               String email = fragment.emailEdit.getText().toString();
               String server = (String)serverName.host;
               // Checks run in a fixed order, and the first failure shows its message and returns
               // without saving or navigating.
               if (StringChecks.isBlank(server)) {
                  fragment.openSettings(StringResourceIds.str_installby_email_no_server_info);
                  return;
               }
               if (StringChecks.isBlank(group)) {
                  fragment.openSettings(StringResourceIds.str_installby_email_no_group_info);
                  return;
               }
               if (!ValidationPatterns.GROUP_PATTERN.matcher(group).matches()) {
                  fragment.openSettings(StringResourceIds.str_installby_email_incorrect_group_info);
                  return;
               }
               if (StringChecks.isBlank(port)) {
                  fragment.openSettings(StringResourceIds.str_installby_email_no_port_info);
                  return;
               }

               int portNumber;
               try {
                  // Text such as "80a" throws NumberFormatException, which is caught and shown as
                  // an incorrect port.
                  portNumber = Integer.parseInt(port);
               } catch (Exception e) {
                  fragment.openSettings(StringResourceIds.str_installby_email_incorrect_port_info);
                  return;
               }

               // Numeric values outside 1 to 65535, for example "0" or "70000", get the same
               // message as non-numeric text.
               if (portNumber < 1 || portNumber > 65535) {
                  fragment.openSettings(StringResourceIds.str_installby_email_incorrect_port_info);
                  return;
               }
               // Email is optional: an empty field passes, and only non-empty text must match the
               // pattern.
               if (StringUtils2.isNotEmpty(email) && !ValidationPatterns.EMAIL_PATTERN.matcher(email).matches()) {
                  fragment.openSettings(StringResourceIds.str_installby_email_incorrect_email_info);
                  return;
               }

               // The current settings are read, changed in place and written back through
               // setState.
               EndpointSettings settings = ((SyncManager)fragment.wizardSettings).getEndpointStateController().getState();
               // The state changes only when it is not already fully initialized:
               // InitializedFromIniWithoutEmail becomes InitializedFromIni, and any other such
               // state becomes InitializedFromUserInput.
               if (!fragment.endpointState.state.isFullyInitialized()) {
                  if (fragment.endpointState.state == EndpointServiceStateType.InitializedFromIniWithoutEmail) {
                     settings.state = EndpointServiceStateType.InitializedFromIni;
                  } else {
                     settings.state = EndpointServiceStateType.InitializedFromUserInput;
                  }
               }

               settings.group = group;
               settings.host = server;
               settings.certificateHash = (String)serverName.certificateHash;
               // By this point the port text has passed parsing and the range check.
               settings.port = Integer.valueOf(port);
               settings.address = email;
               ((SyncManager)fragment.wizardSettings).getEndpointStateController().setState(settings);
            }

            // Reached both after saving and when the validation block was skipped.
            fragment.navigateToSync();
            return;
         }
         case 1: {
            EndpointSettingsFragment fragment = (EndpointSettingsFragment)presenter;
            fragment.buttonClicked = true;
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            View currentFocus = ((androidx.fragment.app.Fragment)fragment.fragment).requireActivity().getCurrentFocus();
            if (currentFocus != null) {
               // hide the soft keyboard before leaving the screen
               ((InputMethodManager)((Context)fragment.context).getSystemService(Context.INPUT_METHOD_SERVICE))
                     .hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Sync is chosen only when the state is InitializedFromIniWithoutEmail and the network
            // is available; in every other case settings is shown.
            if (fragment.endpointState.state == EndpointServiceStateType.InitializedFromIniWithoutEmail
                  && ((NetworkAvailabilityChecker)fragment.settingsChecker).isNetworkAvailable()) {
               fragment.navigateToSync();
            } else {
               fragment.navigateToSettings();
            }
            return;
         }
         case 2: {
            // Shows a dialog with a title, a message and a single OK button that has no listener.
            Context context = (Context)((EndpointSettingsFragment)presenter).context;
            int theme = StyleResources.AlertDialogTheme;
            AlertDialogBuilder builder = new AlertDialogBuilder(theme, context);
            builder.setTitle(StringResourceIds.app_name);
            builder.setMessage(StringResourceIds.wizard_dialog_skip_connection_message);
            builder.setPositiveButton(StringResourceIds.str_wizard_ok, null);
            builder.show();
            return;
         }
         // Any action value other than 0, 1 or 2 closes the activity held as the presenter.
         default: {
            int defaultState = AbstractKesProgressActivity.DEFAULT_FLAG;
            ((AbstractKesProgressActivity)presenter).finish();
            return;
         }
      }

   }
}
