/*
 * Holds the category and the age category reported for a package, with value equality over both
 * fields. The constructor resolves the category code through KlAppCategory.getCategory, so an
 * empty or unmatched code leaves mKLCategory null.
 */
package com.dorrarex.components.appcategorizer;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
public class KlApplicationInfo {

    /**
     * Null when the code matched no constant.
     */
    public final KlAppCategory mKLCategory;
    public final String mAgeCategory;


    public KlApplicationInfo(String klCategoryCode,
                             String ageCategory) {
        mKLCategory = KlAppCategory.getCategory(klCategoryCode);
        mAgeCategory = ageCategory;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        KlApplicationInfo other = (KlApplicationInfo) obj;
        if (mAgeCategory == null) {
            if (other.mAgeCategory != null) {
                return false;
            }
        } else if (!mAgeCategory.equals(other.mAgeCategory)) {
            return false;
        }
        // Enum constants are singletons, so comparing references is enough, and two null
        // categories count as equal.
        return mKLCategory == other.mKLCategory;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same two fields that equals compares, each null counting as 0, so equal
        // objects get equal hashes.
        result = prime * result + (mAgeCategory == null ? 0 : mAgeCategory.hashCode());
        result = prime * result + (mKLCategory == null ? 0 : mKLCategory.hashCode());
        return result;
    }
}
