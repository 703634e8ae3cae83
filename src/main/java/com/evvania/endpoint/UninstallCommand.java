/*
 * Carries out the administrator's uninstall command. It allows uninstallation in the system
 * management settings, runs a device wipe, then opens the uninstall screen in full mode.
 * Dependencies come from the application component when the command is built, and a null
 * application context throws there.
 */
package com.evvania.endpoint;

import android.content.Context;

import app.antitheft.AdminCommand;
import dagger.internal.Preconditions;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.selfprotection.gui.UninstallActivity;
import com.evvania.selfprotection.gui.UninstallMode;
import app.core3.AppContextHolder;
import app.core3.ApplicationComponent;
import app.certs.CommandProcessor;
import antitheft.wipe.AntiTheftWipeCommand;
import antitheft.wipe.DeviceWipeWorker;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UninstallCommand extends AdminCommand {
   public final Settings settings;
   public static final int STATE_IDLE;
   public static final long TIMEOUT_MS;
   public final CommandProcessor commandProcessor;
   public final Object lock = new Object();
   public final Context context;
   /**
    * Starts false and is returned by getRunningFlag, so callers can tell whether execute is in
    * progress.
    */
   public final AtomicBoolean running;

   public UninstallCommand(AntiThiefCommandType type) {
      super(type);
      AtomicBoolean running = new AtomicBoolean();
      this.running = running;
      ApplicationComponent component = KisMainIntents.appComponent;
      this.settingsProvider = (SettingsProvider)component.settingsProviderSupplier.get();
      AppContextHolder contextHolder = component.appContextHolder;
      Context baseContext = contextHolder.context;
      Preconditions.checkNotNull(baseContext);
      this.commandContext = baseContext;
      Context appContext = contextHolder.context;
      Preconditions.checkNotNull(appContext);
      this.context = appContext;
      this.settings = (Settings)component.settingsSupplier.get();
      this.commandProcessor = (CommandProcessor)component.commandProcessorSupplier.get();
      running.set(false);
   }

   @Override
   public final void execute() {
      AtomicBoolean running = this.running;
      running.set(true);
      // Committed before the wipe and the uninstall screen, so uninstallation is already allowed
      // when they run.
      this.settings.getSystemManagementSettings().edit().setUninstallAllowed(true).commit();
      CustomCommandManager callback = new CustomCommandManager(this);
      AtomicBoolean wipeRunning = AntiTheftWipeCommand.running;
      (new DeviceWipeWorker()).performWipe(true, callback);
      // Started with the application context only after performWipe returns.
      UninstallActivity.start(this.context, UninstallMode.FromSecurityCenterFull);
      running.set(false);
   }

   @Override
   public final void onCleanup() {
   }

   @Override
   public final AtomicBoolean getRunningFlag() {
      return this.running;
   }

   @Override
   public final boolean isEnabled() {
      // Always enabled; no setting is checked.
      return true;
   }

   static {
      STATE_IDLE = 0;
      TimeUnit minutes = TimeUnit.MINUTES;
      // One minute, that is 60000 milliseconds.
      TIMEOUT_MS = minutes.toMillis(1L);
   }
}
