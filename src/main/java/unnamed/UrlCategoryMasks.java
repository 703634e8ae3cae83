/*
 * Converts between sets of web-filter categories and a long bit mask, using one category-to-mask
 * map built once for the class. Decoding picks each category whose bits meet the mask, and
 * encoding ORs the chosen categories' bits together.
 */
package unnamed;

import com.evvania.endpoint.WebFilterUrlCategoryMap;
import com.evvania.libadminkit.Settings;

import java.util.EnumSet;
import java.util.Set;

public final class UrlCategoryMasks {
    private static final WebFilterUrlCategoryMap categoryMaskMap = new WebFilterUrlCategoryMap(Settings.WebFilterSettings.WebFilterCategory.class);

    public static EnumSet<Settings.WebFilterSettings.WebFilterCategory> categoriesFromMask(long mask) {
        EnumSet<Settings.WebFilterSettings.WebFilterCategory> categories = EnumSet.noneOf(Settings.WebFilterSettings.WebFilterCategory.class);
        for (Settings.WebFilterSettings.WebFilterCategory category : categoryMaskMap.keySet()) {
            // A category counts as present if any one of its bits is set, not all of them; a
            // category mask 0b0110 matches an input of 0b0010.
            if ((categoryMaskMap.get(category).getMask() & mask) != 0) {
                categories.add(category);
            }
        }
        return categories;
    }

    public static long maskFromCategories(Set<Settings.WebFilterSettings.WebFilterCategory> set) {
        // An empty set yields 0, which decodes back to an empty set.
        long mask = 0;
        for (Settings.WebFilterSettings.WebFilterCategory category : set) {
            mask = categoryMaskMap.get(category).getMask() | mask;
        }
        return mask;
    }
}
