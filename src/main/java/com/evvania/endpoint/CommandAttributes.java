package com.evvania.endpoint;

import android.content.Context;

import app.commands.ElementList;
import app.commands.ParamEntry;
import app.commands.ParamParams;
import app.commands.StatusEntry;
import app.commands.ValueWrapper;
import app.featureflags.FeatureFlagChecker;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.fenvevel.remotecontrol.RemoteControlFacadeImpl;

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
    * a remote session request goes to the remote control.
    */
   public void runCommands(List<StatusEntry> commands) {
      for (StatusEntry command : commands) {
         AntiThiefCommandType type = AntiThiefCommandType.Unknown;
         try {
            type = AntiThiefCommandType.valueOf(command.recipient);
         } catch (RuntimeException e) {
            // a type the agent does not know
         }
         if (REMOTE_SESSION_REQUEST.equals(command.recipient)) {
            ((RemoteControlFacadeImpl) ((RemoteControlComponentImpl) ComponentProvider.remoteControlComponent())
                    .remoteControlFacadeProvider.get()).onSessionRequested(command.smsId);
         } else if (type == AntiThiefCommandType.ShowAdminMessage) {
            commandRouter.sendAdminMessage(command.smsId, (String) findAttribute(command, "Header", String.class),
                    (String) findAttribute(command, "Body", String.class), (Boolean) findAttribute(command, "ShowPush", Boolean.class),
                    (Boolean) findAttribute(command, "ShowNotification", Boolean.class));
         } else if (type == AntiThiefCommandType.WipeAppData) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("PackageName", findAttribute(command, "PackageName", String.class));
            commandRouter.dispatchCommand(type, properties, command.smsId, true);
         } else {
            commandRouter.sendCommand(type, command.smsId);
         }
      }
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
