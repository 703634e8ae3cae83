package com.evvania.endpoint;

import android.content.Context;

import app.antitheft.AdminCommand;
import app.antitheft.CommandResultEvent;
import app.commands.ElementList;
import app.commands.ParamEntry;
import app.commands.ParamParams;
import app.commands.StatusEntry;
import app.commands.ValueWrapper;
import app.core.EventDispatcher;
import app.featureflags.FeatureFlagChecker;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.kts.antitheft.resetpassword.ResetPasswordManagerImpl;
import com.dorrarex.kts.antitheft.resetpassword.ResetPasswordResult;
import com.dorrarex.tasks.domain.CustomTask;
import com.dorrarex.tasks.domain.TaskState;
import com.dorrarex.tasks.domain.TaskType;
import com.evvania.KisMainIntents;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import com.evvania.libadminkit.proxy.WebRtcIceCandidate;
import com.fenvevel.remotecontrol.RemoteControlFacadeImpl;

import commands.ActionResult;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import remotecomponents.ComponentProvider;
import remotecontroldi.RemoteControlComponentImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Looks up typed attributes in a command's status entry, either at the top level or inside the
 * "CmdAttrArray" element.
 */
public final class CommandAttributes {
   /** The custom command of the administrator who asks to see the device's screen. */
   public static final String REMOTE_SESSION_REQUEST = "RdpRequest";
   /** Reboots the device once no call is active. */
   public static final String REBOOT = "Reboot";
   /** Sets the screen password ("Password") with the reset-password token. */
   public static final String RESET_PASSWORD = "ResetPassword";
   /** Custom tasks: install the app ("PackageName") from the APK at "Url", or uninstall it. */
   public static final String INSTALL_APP = "InstallApp";
   public static final String UNINSTALL_APP = "UninstallApp";

   public final FeatureFlagChecker dataProvider;
   public final AntiThiefCommandSender commandRouter;
   public final Context context;

   public CommandAttributes(Context context, AntiThiefCommandSender commandRouter, FeatureFlagChecker dataProvider) {
      this.context = context;
      this.commandRouter = commandRouter;
      this.dataProvider = dataProvider;
   }

   /**
    * Hands the custom commands of a synchronization to the anti-theft queue, each under the
    * anti-theft command its type names (Unknown for any other type), with the arguments it needs;
    * a remote session request, and the administrator's answer and candidates for its session, go
    * to the remote control; a reboot, a password reset and the custom tasks go to their managers.
    */
   public void runCommands(List<StatusEntry> commands) throws InterruptedException {
      for (StatusEntry command : commands) {
         String packageName = (String) findAttribute(command, "PackageName", String.class);
         String url = (String) findAttribute(command, "Url", String.class);
         AntiThiefCommandType type = AntiThiefCommandType.Unknown;
         try {
            type = AntiThiefCommandType.valueOf(command.recipient);
         } catch (RuntimeException e) {
            // a type the agent does not know
         }
         if (REMOTE_SESSION_REQUEST.equals(command.recipient)) {
            RemoteControlFacadeImpl facade = (RemoteControlFacadeImpl) ((RemoteControlComponentImpl) ComponentProvider
                    .remoteControlComponent()).remoteControlFacadeProvider.get();
            if (command.sdp == null && command.iceCandidates.isEmpty()) {
               facade.onSessionRequested(command.smsId);
            } else {
               facade.onAdministratorSignalling(command.smsId, command.sdp, command.iceCandidates);
            }
         } else if (REBOOT.equals(command.recipient)) {
            KisMainIntents.appComponent.rebootCommandManagerProvider.get().onRebootCommand(command.smsId);
         } else if (RESET_PASSWORD.equals(command.recipient)) {
            String password = (String) findAttribute(command, "Password", String.class);
            ResetPasswordManagerImpl manager = KisMainIntents.appComponent.resetPasswordManagerProvider.get();
            Object result = password == null ? null
                    : BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.onResetPasswordCommand(password, c));
            reportStatus(command.smsId, password == null ? "Cannot get password for reset password command"
                    : result == ResetPasswordResult.Active ? null : "Reset password token " + result);
         } else if (UNINSTALL_APP.equals(command.recipient) && packageName != null) {
            KisMainIntents.appComponent.customTaskControllerProvider.get()
                    .addTask(new CustomTask(command.smsId, TaskType.Uninstall, packageName, null, TaskState.Running));
         } else if (INSTALL_APP.equals(command.recipient) && packageName != null && url != null) {
            KisMainIntents.appComponent.customTaskControllerProvider.get().addInstallTask(command.smsId, packageName, url);
         } else if (INSTALL_APP.equals(command.recipient) || UNINSTALL_APP.equals(command.recipient)) {
            reportStatus(command.smsId, "Cannot get package name or url for " + command.recipient);
         } else if (type == AntiThiefCommandType.ShowAdminMessage) {
            commandRouter.sendAdminMessage(command.smsId, (String) findAttribute(command, "Header", String.class),
                    (String) findAttribute(command, "Body", String.class), (Boolean) findAttribute(command, "ShowPush", Boolean.class),
                    (Boolean) findAttribute(command, "ShowNotification", Boolean.class));
         } else if (type == AntiThiefCommandType.WipeAppData) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("PackageName", packageName);
            commandRouter.dispatchCommand(type, properties, command.smsId, true);
         } else {
            commandRouter.sendCommand(type, command.smsId);
         }
      }
   }

   /**
    * Sends a custom command's result to the administration server as the anti-theft commands do:
    * done when failure is null, else failed with it as the reason.
    */
   public static void reportStatus(String commandId, String failure) {
      EventDispatcher dispatcher = new EventDispatcher();
      dispatcher.setState(KisMainIntents.appComponent.syncListenerProvider.get());
      dispatcher.handleCommand(failure == null ? new CommandResultEvent(AntiThiefCommandType.Unknown, commandId)
              : new ActionResult(AdminCommand.STATE_FAILED, failure, commandId));
   }

   /**
    * Sends a remote session's offer and the candidates gathered for it with the request's status,
    * the session still being set up.
    */
   public static void reportSessionOffer(String commandId, String sdp, List<WebRtcIceCandidate> candidates) {
      CustomCommandStatusesStorage$Data statuses = CustomCommandStatusesStorage$Data.getInstance();
      statuses.customCommandStatuses.put(commandId, new CustomCommandStatus(commandId, sdp, candidates));
      statuses.save();
      KisMainIntents.appComponent.syncProvider.get().scheduleCustomCommandSync();
   }

   // Searches the nested "CmdAttrArray" element for a non-null attribute of the given type
   public static Object findAttribute(StatusEntry entry, String name, Class type) {
      ElementList attributes = (ElementList)findDirectAttribute(entry, "CmdAttrArray", ElementList.class);
      if (attributes == null) {
         return null;
      } else {
         // Each array item is cast to a ValueWrapper holding a ParamParams. Items and then their
         // nodes are scanned in order, and the first match wins.
         Iterator iterator = attributes.items.iterator();

         while (iterator.hasNext()) {
            for (ParamEntry param : (ArrayList<ParamEntry>)((ParamParams)((ValueWrapper)iterator.next()).value).nodes) {
               Object value = param.value;
               if (param.name.equals(name) && value != null && type.isInstance(value)) {
                  return type.cast(value);
               }
            }
         }

         return null;
      }
   }

   /**
    * Only top-level parameters of entry.status are checked. A name match of the wrong type, or
    * with a null value, is skipped and the search continues, so null means no match fits.
    */
   public static Object findDirectAttribute(StatusEntry entry, String name, Class type) {
      for (ParamEntry param : (ArrayList<ParamEntry>)entry.status.nodes) {
         if (param.name.equals(name)) {
            Object value = param.value;
            if (type.isInstance(value)) {
               return type.cast(value);
            }
         }
      }

      return null;
   }

}
