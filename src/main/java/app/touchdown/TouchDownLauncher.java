/*
 * Decides whether the requested agent command may be sent, and sends it through TouchDownService.
 * The constructor passes the instance to the package-event listener and the settings subscriber it
 * registers. startIfEligible requires a completed setup wizard, the DeviceManagement license
 * action and a non-empty package from TouchDownService.getTouchDownPackage. It then calls
 * launchRequestedCommand, which builds the command for the requested ordinal.
 */
package app.touchdown;

import app.core3.ApplicationComponent;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;
import app.actions.SwitchingEventListener;
import app.antivirus.rtp.SettingsChangeHandler;
import app.packages.InstalledPackagesEventRepository;

import android.content.Context;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.TouchDownSettings;
import com.evvania.licensing.LicensedAction;
import com.evvania.mdm.touchdown.TouchDownService;

import codec.Base64Processor;
import app.strings.StringUtils2;

import java.util.Iterator;

public final class TouchDownLauncher {
   public final Context context;
   public final ProvisioningHelper checkProvider;
   public final AndroidForWorkManager forWorkService;
   public final LicenseController licenseProvider;
   public final Settings settings;

   public TouchDownLauncher(Settings settings, Context context, AndroidForWorkManager forWorkService, ProvisioningHelper checkProvider, LicenseController licenseProvider, InstalledPackagesEventRepository packagesRepository) {
      this.settings = settings;
      this.context = context;
      this.forWorkService = forWorkService;
      this.checkProvider = checkProvider;
      this.licenseProvider = licenseProvider;
      SwitchingEventListener listener = new SwitchingEventListener(this, 10);
      ((BaseKesEventRepository)packagesRepository).addListener(listener);
      settings.getTouchDownSettings().getSubject().getAll().addSubscriber(new SettingsChangeHandler(this, 9));
   }

   public void launchRequestedCommand() {
      TouchDownSettings.Command requestedCommand = this.settings.getTouchDownSettings().getRequestedCommand();
      int ordinal = requestedCommand.ordinal();
      Context context = this.context;
      // Ordinal 1 requests a configuration, ordinal 2 a wipe
      switch(ordinal) {
      case 1: {
         // ConfigureCommand gets its settings and cipher from the application component here,
         // since buildCommand needs both to be set.
         ConfigureCommand configureCommand = new ConfigureCommand();
         ApplicationComponent component = KisMainIntents.appComponent;
         configureCommand.settings = (Settings)component.settingsProvider.get();
         configureCommand.cipher = (Base64Processor)component.base64Provider.get();
         TouchDownService.sendCommand(context, configureCommand);
         break;
      }
      // WipeCommand takes its settings from the component itself; ordinals other than 1 and 2 fall
      // through and send nothing.
      case 2:
         TouchDownService.sendCommand(context, new WipeCommand());
      }

   }

   public void startIfEligible() {
      if(this.settings.getWizardSettings().isCompleted()) {
         // Missing license information counts as not allowed, just like a license without
         // DeviceManagement.
         LicenseStatus licenseInfo = ((LicenseManager)this.licenseProvider).licenseInfo;
         if(licenseInfo != null && licenseInfo.isActionAllowed(LicensedAction.DeviceManagement)) {
            if(!StringUtils2.isNotEmpty(TouchDownService.getTouchDownPackage(this.context))) {
               return;
            }

            // When provisioning support is cached as true, the package check below is skipped and
            // the command goes out.
            if(this.checkProvider.isProvisioningSupportedCached()) {
               this.launchRequestedCommand();
               return;
            }

            // Otherwise the command is sent only if forWorkService has app info for none of the
            // known agent packages. For example, with two packages where only the second has info,
            // the loop exits and the method returns without sending.
            Iterator iterator = TouchDownService.touchDownPackages.iterator();

            String packageName;
            do {
               if(!iterator.hasNext()) {
                  this.launchRequestedCommand();
                  return;
               }

               packageName = (String)iterator.next();
            } while(this.forWorkService.getAppInfo(packageName) == null);

            return;
         }
      }

   }
}
