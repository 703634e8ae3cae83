package com.dorrarex.components.urlchecker;

/**
 * The reputation of one URL.
 * <ul>
 * <li>{@link #mVerdict}: {@link #VERDICT_UNKNOWN}, {@link #VERDICT_KNOWN} (categorized) or
 * {@link #VERDICT_DANGEROUS} (phishing or malware);</li>
 * <li>{@link #mCategories}: the {@link UrlCategory} bit mask;</li>
 * <li>{@link #mCategoriesExt}: the extended categories, or null when only the mask is known.</li>
 * </ul>
 */
public final class UrlInfo {
    public static final int VERDICT_UNKNOWN = 0;
    public static final int VERDICT_KNOWN = 1;
    public static final int VERDICT_DANGEROUS = 2;

    public final int mVerdict;
    public final long mCategories;
    public final UrlCategoryExt[] mCategoriesExt;

    public UrlInfo(int verdict, long categories, UrlCategoryExt[] categoriesExt) {
        mVerdict = verdict;
        mCategories = categories;
        mCategoriesExt = categoriesExt;
    }

    /** A URL the service knows nothing about. */
    public static UrlInfo unknown() {
        return new UrlInfo(VERDICT_UNKNOWN, 0L, null);
    }

    @Override
    public String toString() {
        return "UrlInfo[verdict=" + mVerdict + ", categories=0x" + Long.toHexString(mCategories) + "]";
    }
}
