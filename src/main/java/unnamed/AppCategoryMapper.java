/*
 * Translates an app category from the categorizer into an app-control category through a fixed
 * enum map filled once at class load. A null input yields null, a listed category yields its
 * control category, and any category without an entry throws IllegalArgumentException. Adding a
 * constant to the source enum therefore needs a matching put here, or lookups for it will fail.
 */
package unnamed;

import com.google.common.collect.Maps;
import com.norsavia.appcategorizer.AppCategory;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;

import java.util.EnumMap;

public final class AppCategoryMapper {
    /**
     * Holds 18 entries, each with a distinct source key; it is raw-typed, so every lookup needs a
     * cast back to AppControlCategory.
     */
    private static final EnumMap categoryMap = Maps.newEnumMap(AppCategory.class);

    static {
        categoryMap.put(AppCategory.Entertainment, AppControlCategory.ComicsEntertainment);
        categoryMap.put(AppCategory.InternetSoftware_ImVoipAndVideo, AppControlCategory.Communication);
        categoryMap.put(AppCategory.Entertainment_SocialNetworks, AppControlCategory.Social);
        categoryMap.put(AppCategory.BusinessSoftware, AppControlCategory.FinanceProductivityBusiness);
        categoryMap.put(AppCategory.Entertainment_HomeFamilyHobbiesHealth, AppControlCategory.HealthAndFitnessLifestyleSports);
        categoryMap.put(AppCategory.Information_Medical, AppControlCategory.Medical);
        categoryMap.put(AppCategory.Multimedia, AppControlCategory.MediaAndVideoMusicAndAudio);
        categoryMap.put(AppCategory.GraphicDesignSoftware, AppControlCategory.Photography);
        categoryMap.put(AppCategory.Information_NewsreadersAndRssReaders, AppControlCategory.NewsAndMagazines);
        categoryMap.put(AppCategory.Information_Weather, AppControlCategory.Weather);
        categoryMap.put(AppCategory.EducationalSoftware, AppControlCategory.BooksAndReferenceEducation);
        categoryMap.put(AppCategory.Entertainment_OnlineShopping, AppControlCategory.Shopping);
        // A subcategory and its parent are both listed: Launchers maps to Personalization while
        // the broader OperatingSystemsAndUtilities maps to Tools, because lookup is exact with no
        // fallback from a subcategory to its parent.
        categoryMap.put(AppCategory.OperatingSystemsAndUtilities_Launchers, AppControlCategory.Personalization);
        categoryMap.put(AppCategory.OperatingSystemsAndUtilities, AppControlCategory.Tools);
        categoryMap.put(AppCategory.Information_MappingApplications, AppControlCategory.TravelAndLocal);
        categoryMap.put(AppCategory.OtherSoftware, AppControlCategory.OtherSoftware);
        categoryMap.put(AppCategory.Information_Transport, AppControlCategory.Transportation);
        categoryMap.put(AppCategory.Entertainment_Games, AppControlCategory.Games);
    }

    /**
     * A null category returns null instead of throwing, so callers must handle a null result
     * separately from the exception; for example, Information_Weather returns Weather.
     */
    public static AppControlCategory toControlCategory(AppCategory category) {
        AppControlCategory controlCategory;
        if (category == null) {
            controlCategory = null;
        } else {
            controlCategory = (AppControlCategory) categoryMap.get(category);
            // An unmapped category gets no default value; the exception message carries the
            // category so the missing entry can be spotted.
            if (controlCategory == null) {
                throw new IllegalArgumentException("There is no appropriate app control for " + category);
            }
        }
        return controlCategory;
    }
}
