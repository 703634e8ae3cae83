/*
 * Builds and sends a license activation request. The constructor normalizes the activation code
 * with CommonUtils.formatActivationCode and passes the shared dependencies to LicenseActivator
 * with the Activation request type. execute fills an ActivationRequest2 with the code, the
 * application codes, the localization id, the trimmed app version and a formatted timestamp,
 * serializes it to JSON and hands it to the inherited sendActivationRequest. getDescription
 * reports the formatted code.
 */
package app.license2;

import android.content.Context;

import app.clock.SettingsProvider2;
import app.core.EventDispatcher;
import app.license.LicenseController;
import app.license.LicenseRequest;
import app.time.DateProvider;

import codec.Base64Processor;

import com.dorrarex.core.featureflags.DebugOptions;
import com.dorrarex.view.StringResourceIds;
import com.evvania.kmsshared.CommonUtils;
import com.evvania.kmsshared.settings.LicenseSettingsSection;
import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseRequest.Type;

import device.id.HardwareIds;
import app.strings.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class ActivationRequest extends LicenseActivator {
  public final String activationCode;
  public final String deviceId;
  public final String applicationId;
  public final String applicationVersion;
  public final Context context;

  public ActivationRequest(
      Context context,
      EventDispatcher eventDispatcher,
      LicenseController licenseController,
      DateProvider dateProvider,
      SettingsProvider2 settingsProvider,
      Base64Processor base64Processor,
      String activationCode,
      String applicationId,
      String applicationVersion,
      LicenseSettingsSection section,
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
        Type.Activation,
        reason,
        debugOptions);
    // The code is stored already formatted, so getDescription and the request body both use the
    // same normalized text.
    this.activationCode = CommonUtils.formatActivationCode(activationCode);
    this.deviceId = CommonUtils.formatActivationCode("");
    this.applicationId = applicationId;
    this.applicationVersion = applicationVersion;
    this.context = context;
  }

  @Override
  public final String getDescription() {
    return activationCode;
  }

  @Override
  public final void execute() {
    String activationCode = this.activationCode;
    String deviceId = this.deviceId;
    Context context = this.context;
    String jsonRequest = null;
    try {
      ActivationRequest2 request = new ActivationRequest2();
      request.activationCode = activationCode;
      request.previousActivationCode = deviceId;
      request.applicationIds = LicenseRequest.CODES;
      request.applicationLocalizationId = context.getString(StringResourceIds.str_localization_id);
      String appVersion = HardwareIds.getAppVersion(context);
      // Drop the last version component when the version is too long
      request.applicationVersion =
          StringUtils2.countSegments(appVersion) > 3
              ? appVersion.substring(0, appVersion.lastIndexOf("."))
              : appVersion;
      request.installationId = applicationVersion;
      request.machineId = applicationId;
      long millis = System.currentTimeMillis();
      // The calendar is set from the current wall-clock milliseconds. Locale.ENGLISH keeps the
      // formatted digits and separators independent of the device locale.
      Calendar calendar = new GregorianCalendar();
      calendar.setTimeInMillis(millis);
      request.machineUniversalTime =
          new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
              .format(calendar.getTime());
      // Compression type 2 is the value that SignedTicket.getData treats as GZIP when it decodes a
      // ticket.
      request.compressionType = 2;
      jsonRequest = request.toJson();
    } catch (Exception ignored) {
    }

    // The base address and the activatelicense path are passed separately, and the inherited
    // sendActivationRequest performs the exchange with the JSON body.
    sendActivationRequest(
        "https://activation-v2.licensing.example",
        "/activationservice/activationservice.svc/activatelicense",
        jsonRequest);
  }
}
