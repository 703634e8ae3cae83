package com.norsavia.appcategorizer;

import com.dorrarex.components.appcategorizer.KlAppCategory;
import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;

/**
 * This class allows to get application category by package name.
 *
 * <pre>
 *     {@code
 *     AppCategorizer appCategorizer = AppCategorizer.getInstance();
 *
 *     String packageName = "com.example.app";
 *     AppCategory appCategory = appCategorizer.getCategory(packageName);
 *     }
 * </pre>
 */
@PublicAPI
public final class AppCategorizer {

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile AppCategorizer sInstance;

    private AppCategorizer() {
    }

    /**
     * Returns the category of an application by its package name.
     *
     * @param packageName Package name of application that need to categorize.
     * @return Category of the application with the specified package name,
     *         or null if no category was returned.
     * @throws IOException If an I/O error has occurred.
     */
    public AppCategory getCategory(String packageName) throws IOException {
        // A null category from the component passes through as null. IOException from the lookup
        // reaches the caller unchanged.
        return convertCategory(com.dorrarex.components.appcategorizer.AppCategorizer.getCategory(packageName));
    }

    /**
     * Maps each component category to the public enum case by case, so the order of constants in
     * AppCategory does not matter.
     */
    private AppCategory convertCategory(KlAppCategory category)
    {
        if (category == null)
            return null;

        switch (category) {
            case BusinessSoftware:
                return AppCategory.BusinessSoftware;

            case Entertainment:
                return AppCategory.Entertainment;

            case Entertainment_HomeFamilyHobbiesHealth:
                return AppCategory.Entertainment_HomeFamilyHobbiesHealth;

            case EducationalSoftware:
                return AppCategory.EducationalSoftware;

            case Entertainment_Games:
                return AppCategory.Entertainment_Games;

            case Entertainment_OnlineShopping:
                return AppCategory.Entertainment_OnlineShopping;

            case Entertainment_SocialNetworks:
                return AppCategory.Entertainment_SocialNetworks;

            case GraphicDesignSoftware:
                return AppCategory.GraphicDesignSoftware;

            case Information_MappingApplications:
                return AppCategory.Information_MappingApplications;

            case Information_Medical:
                return AppCategory.Information_Medical;

            case Information_NewsreadersAndRssReaders:
                return AppCategory.Information_NewsreadersAndRssReaders;

            case Information_Transport:
                return AppCategory.Information_Transport;

            case Information_Weather:
                return AppCategory.Information_Weather;

            case InternetSoftware_ImVoipAndVideo:
                return AppCategory.InternetSoftware_ImVoipAndVideo;

            case Multimedia:
                return AppCategory.Multimedia;

            case OperatingSystemsAndUtilities:
                return AppCategory.OperatingSystemsAndUtilities;

            case OperatingSystemsAndUtilities_Launchers:
                return AppCategory.OperatingSystemsAndUtilities_Launchers;


            // Any component category without its own case, including ones added later, becomes
            // OtherSoftware instead of an error.
            default:
                return AppCategory.OtherSoftware;
        }
    }

    /**
     *
     * @return AppCategorizer instance.
     */
    public static AppCategorizer getInstance() {
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // keeps two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (AppCategorizer.class) {
                if (sInstance == null) {
                    sInstance = new AppCategorizer();
                }
            }
        }
        return sInstance;
    }
}
