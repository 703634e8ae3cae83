/*
 * Sends a license refresh. execute reads the service URL and the ticket from a new
 * ActivationParams, then posts the ticket wrapped in a TicketHeader JSON object to the
 * refreshlicense path through the inherited sendActivationRequest. After that call it records the
 * current time as the last sync date. The constructor only forwards its dependencies and request
 * type to LicenseActivator.
 */
package app.license2;

import android.content.Context;

import app.clock.SettingsProvider2;
import app.core.EventDispatcher;
import app.license.LicenseController;
import activation.ActivationParams;
import app.time.DateProvider;

import codec.Base64Processor;

import com.dorrarex.core.featureflags.DebugOptions;
import com.evvania.kmsshared.settings.LicenseSettingsSection;
import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseRequest.Type;

public final class RefreshRequest extends LicenseActivator {

  @Override
  public final String getDescription() {
    return null;
  }

  @Override
  public final void execute() {
    ActivationParams activationParams = new ActivationParams();
    String serviceUrl = (String) activationParams.url;
    String tickerHeader = (String) activationParams.ticket;
    // If either value is missing, the method returns without sending anything and leaves the sync
    // date unchanged.
    if (tickerHeader == null) {
      return;
    }

    if (serviceUrl == null) {
      return;
    }

    // The ticket is concatenated without quotes, so it must already be valid JSON text for the
    // body to parse.
    sendActivationRequest(
        serviceUrl,
        "/activationservice/activationservice.svc/refreshlicense",
        "{\"TicketHeader\":" + tickerHeader + "}");
    // The sync date is written only after sendActivationRequest returns, and commit applies the
    // edit.
    settings.edit().setLastSyncDate(System.currentTimeMillis()).commit();
  }

  public RefreshRequest(
      Context context,
      EventDispatcher eventDispatcher,
      LicenseController licenseController,
      DateProvider dateProvider,
      SettingsProvider2 settingsProvider,
      LicenseSettingsSection section,
      Base64Processor base64Processor,
      Type type,
      Reason reason,
      DebugOptions debugOptions) {
    super(
        context,
        eventDispatcher,
        licenseController,
        dateProvider,
        settingsProvider,
        section,
        base64Processor,
        type,
        reason,
        debugOptions);
  }
}
