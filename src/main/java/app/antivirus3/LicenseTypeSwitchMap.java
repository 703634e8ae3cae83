/*
 * Maps each LicenseType ordinal to a case number from 1 to 9 for switch statements over
 * LicenseType. Each assignment catches NoSuchFieldError, so if the runtime LicenseType lacks one
 * of these constants, that slot stays 0 and class initialization does not fail.
 */
package app.antivirus3;

import com.norsavia.internal.LicenseType;

public abstract class LicenseTypeSwitchMap {
   /**
    * The array is sized from the runtime enum, so any ordinal not assigned below keeps 0, which
    * matches none of the cases.
    */
   public static final int[] $SwitchMap$com$norsavia$internal$LicenseType = new int[LicenseType.values().length];

   static {
      try {
         $SwitchMap$com$norsavia$internal$LicenseType[LicenseType.Beta.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$norsavia$internal$LicenseType[LicenseType.Commercial.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$norsavia$internal$LicenseType[LicenseType.Free.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$norsavia$internal$LicenseType[LicenseType.OEM.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$norsavia$internal$LicenseType[LicenseType.Subscription.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$norsavia$internal$LicenseType[LicenseType.SubscriptionLimit.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$norsavia$internal$LicenseType[LicenseType.Test.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$norsavia$internal$LicenseType[LicenseType.Trial.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$norsavia$internal$LicenseType[LicenseType.Unknown.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }
   }
}
