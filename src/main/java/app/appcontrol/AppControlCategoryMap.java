/*
 * Builds, once at class load, a table that turns an AppControlCategory into a fixed number from 1
 * to 33. The array is indexed by each constant's ordinal and holds the number given below for
 * every category listed. Slots for constants not listed stay 0. Each assignment sits in its own
 * try, so a constant absent from the enum loaded at run time raises NoSuchFieldError, is skipped,
 * and leaves the remaining entries intact.
 */
package app.appcontrol;

import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;

public abstract class AppControlCategoryMap {
    /**
     * Indexed by AppControlCategory.ordinal(); the value 0 means the constant has no assigned
     * number. For example, if Social had ordinal 2, element 2 would hold 3.
     */
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlCategory;

    static {
        // Sized from the enum actually loaded at run time, so every ordinal is a valid index and
        // any constant not named below simply reads as 0.
        int[] values = new int[AppControlCategory.values().length];
        // Catching NoSuchFieldError lets the table load against an enum that lacks this constant;
        // only this one mapping is lost.
        try {
            values[AppControlCategory.ComicsEntertainment.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Communication.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Social.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.FinanceProductivityBusiness.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.HealthAndFitnessLifestyleSports.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Medical.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.MediaAndVideoMusicAndAudio.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Photography.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.NewsAndMagazines.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Weather.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.BooksAndReferenceEducation.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Shopping.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Personalization.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Tools.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.TravelAndLocal.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.OtherSoftware.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Transportation.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Games.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Browsers.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.DeveloperTools.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.GoldenImage.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.InternetSoftware.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.NetworkingInfrastructureSoftware.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.NetworkingSoftware.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.OperatingSystemsAndUtilities_SystemUtilities.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.SecuritySoftware.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.InternetSoftware_SoftwareDownloaders.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.InternetSoftware_OnlineStorage.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Information.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            // Unknown and Incorrect get their own numbers (30 and 31), so they stay
            // distinguishable from unmapped constants, which read 0.
            values[AppControlCategory.Unknown.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.Incorrect.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.BusinessSoftware_EmailSoftware.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            values[AppControlCategory.RemoteAccessTool.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        // Assigned only after every slot is filled, and class initialization completes before
        // other code can read the field, so no reader sees a partly built table.
        $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlCategory = values;
    }
}
