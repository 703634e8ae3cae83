package com.evvania.endpoint;

import android.content.Context;

import app.commands.ElementList;
import app.commands.ParamEntry;
import app.commands.ParamParams;
import app.commands.StatusEntry;
import app.commands.ValueWrapper;
import app.featureflags.FeatureFlagChecker;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Looks up typed attributes in a command's status entry, either at the top level or inside the
 * "CmdAttrArray" element.
 */
public final class CommandAttributes {
   public final FeatureFlagChecker dataProvider;
   public final AntiThiefCommandSender commandRouter;
   public final Context context;

   public CommandAttributes(Context context, AntiThiefCommandSender commandRouter, FeatureFlagChecker dataProvider) {
      this.context = context;
      this.commandRouter = commandRouter;
      this.dataProvider = dataProvider;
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
