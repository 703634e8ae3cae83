/*
 * Translates TouchDownSettings.Command ordinals into dense case numbers: Wipe becomes 1, Configure
 * becomes 2, and every other constant stays 0.
 */
package app.touchdown;

import com.evvania.kmsshared.settings.TouchDownSettings;

public abstract class CommandSwitchMap {
   public static final int[] $SwitchMap$com$kms$kmsshared$settings$TouchDownSettings$Command = new int[TouchDownSettings.Command.values().length];

   static {
      // A NoSuchFieldError means the constant is absent from the enum at run time, and that entry
      // then stays 0.
      try {
         $SwitchMap$com$kms$kmsshared$settings$TouchDownSettings$Command[TouchDownSettings.Command.Wipe.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$kms$kmsshared$settings$TouchDownSettings$Command[TouchDownSettings.Command.Configure.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
