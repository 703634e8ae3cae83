/*
 * Translates an AppCategory into the AppControlCategory used by app control settings, through an
 * EnumMap filled once during class initialization. toControlCategory passes null through as null,
 * returns the mapped value for a listed category, and throws IllegalArgumentException for a
 * category with no entry.
 */
package com.evvania.endpoint.appfiltering;

import com.norsavia.appcategorizer.AppCategory;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;

import java.util.EnumMap;

public abstract class AppCategoryMapping {
    /**
     * Holds 32 entries, and each key maps to a different control category. Lookup is by exact key,
     * with no fallback from a subcategory to its parent.
     */
    public static final EnumMap<AppCategory, AppControlCategory> categoryMap;

    static {
        EnumMap<AppCategory, AppControlCategory> enumMap = new EnumMap<>(AppCategory.class);
        // Parents and subcategories map independently. Entertainment gives ComicsEntertainment,
        // while Entertainment_Games gives Games and Entertainment_SocialNetworks gives Social.
        enumMap.put(AppCategory.Entertainment, AppControlCategory.ComicsEntertainment);
        enumMap.put(AppCategory.InternetSoftware_ImVoipAndVideo, AppControlCategory.Communication);
        enumMap.put(AppCategory.Entertainment_SocialNetworks, AppControlCategory.Social);
        enumMap.put(AppCategory.BusinessSoftware, AppControlCategory.FinanceProductivityBusiness);
        enumMap.put(AppCategory.Entertainment_HomeFamilyHobbiesHealth, AppControlCategory.HealthAndFitnessLifestyleSports);
        enumMap.put(AppCategory.Information_Medical, AppControlCategory.Medical);
        enumMap.put(AppCategory.Multimedia, AppControlCategory.MediaAndVideoMusicAndAudio);
        enumMap.put(AppCategory.GraphicDesignSoftware, AppControlCategory.Photography);
        enumMap.put(AppCategory.Information_NewsreadersAndRssReaders, AppControlCategory.NewsAndMagazines);
        enumMap.put(AppCategory.Information_Weather, AppControlCategory.Weather);
        enumMap.put(AppCategory.EducationalSoftware, AppControlCategory.BooksAndReferenceEducation);
        enumMap.put(AppCategory.Entertainment_OnlineShopping, AppControlCategory.Shopping);
        enumMap.put(AppCategory.OperatingSystemsAndUtilities_Launchers, AppControlCategory.Personalization);
        // OperatingSystemsAndUtilities maps to Tools, but its Launchers subcategory maps to
        // Personalization and its SystemUtilities subcategory maps to its own control category.
        enumMap.put(AppCategory.OperatingSystemsAndUtilities, AppControlCategory.Tools);
        enumMap.put(AppCategory.Information_MappingApplications, AppControlCategory.TravelAndLocal);
        enumMap.put(AppCategory.OtherSoftware, AppControlCategory.OtherSoftware);
        enumMap.put(AppCategory.Information_Transport, AppControlCategory.Transportation);
        enumMap.put(AppCategory.Entertainment_Games, AppControlCategory.Games);
        enumMap.put(AppCategory.Information, AppControlCategory.Information);
        enumMap.put(AppCategory.InternetSoftware_SoftwareDownloaders, AppControlCategory.InternetSoftware_SoftwareDownloaders);
        enumMap.put(AppCategory.InternetSoftware_OnlineStorage, AppControlCategory.InternetSoftware_OnlineStorage);
        enumMap.put(AppCategory.Browsers, AppControlCategory.Browsers);
        enumMap.put(AppCategory.DeveloperTools, AppControlCategory.DeveloperTools);
        enumMap.put(AppCategory.GoldenImage, AppControlCategory.GoldenImage);
        enumMap.put(AppCategory.InternetSoftware, AppControlCategory.InternetSoftware);
        enumMap.put(AppCategory.NetworkingInfrastructureSoftware, AppControlCategory.NetworkingInfrastructureSoftware);
        enumMap.put(AppCategory.NetworkingSoftware, AppControlCategory.NetworkingSoftware);
        enumMap.put(AppCategory.OperatingSystemsAndUtilities_SystemUtilities, AppControlCategory.OperatingSystemsAndUtilities_SystemUtilities);
        enumMap.put(AppCategory.SecuritySoftware, AppControlCategory.SecuritySoftware);
        enumMap.put(AppCategory.Unknown, AppControlCategory.Unknown);
        enumMap.put(AppCategory.BusinessSoftware_EmailSoftware, AppControlCategory.BusinessSoftware_EmailSoftware);
        enumMap.put(AppCategory.RemoteAccessTool, AppControlCategory.RemoteAccessTool);
        categoryMap = enumMap;
    }

    /**
     * Any AppCategory constant without a put above reaches the throw, with the category named in
     * the message. A new categorizer constant therefore needs its own entry.
     */
    public static final AppControlCategory toControlCategory(AppCategory category) {
        // Checked first because EnumMap.get(null) returns null instead of throwing. Without this
        // check, a null category would end in the IllegalArgumentException below rather than
        // returning null.
        if (category == null) {
            return null;
        }
        AppControlCategory appControlCategory = categoryMap.get(category);
        if (appControlCategory == null) {
            throw new IllegalArgumentException("There is no appropriate app control for " + category);
        }
        return appControlCategory;
    }
}
