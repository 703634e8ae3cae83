// Stand-in for the native URL reputation engine (URL bases and the KSN reputation cloud behind the AV SDK's native library, which no registry serves): it knows the public AMTSO test URLs for phishing and malware and answers unknown for every other URL.
package com.dorrarex.components.urlchecker;

import java.util.Locale;

public final class UrlChecker {
    private static final String[] PHISHING_TEST_URLS = {
            "amtso.org/check-desktop-phishing-page",
            "amtso.org/check-mobile-phishing-page",
    };
    private static final String[] MALWARE_TEST_URLS = {
            "amtso.org/check-desktop-malware-download",
            "eicar.org/download/eicar.com",
    };

    private final StatisticsSender statistics;
    private final int nativeHandle;

    public UrlChecker(StatisticsSender statistics, int nativeHandle) {
        this.statistics = statistics;
        this.nativeHandle = nativeHandle;
    }

    public int getNativeHandle() {
        return nativeHandle;
    }

    /** The reputation with the category mask only. */
    public UrlInfo checkUrl(String url, UrlCheckerClientEnum client) {
        UrlInfo info = lookUp(url);
        report(url, info);
        return new UrlInfo(info.mVerdict, info.mCategories, null);
    }

    /** The reputation with the extended categories as well. */
    public UrlInfo checkUrlExt(String url, UrlCheckerClientEnum client) {
        UrlInfo info = lookUp(url);
        report(url, info);
        return info;
    }

    /** As {@link #checkUrl}, but a URL that can't be checked reads as unknown. */
    public UrlInfo checkUrlSafe(String url, UrlCheckerClientEnum client) {
        try {
            return checkUrl(url, client);
        } catch (RuntimeException e) {
            return UrlInfo.unknown();
        }
    }

    /** As {@link #checkUrlExt}, but a URL that can't be checked reads as unknown. */
    public UrlInfo checkUrlExtSafe(String url, UrlCheckerClientEnum client) {
        try {
            return checkUrlExt(url, client);
        } catch (RuntimeException e) {
            return UrlInfo.unknown();
        }
    }

    private static UrlInfo lookUp(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        String normalized = url.trim().toLowerCase(Locale.ROOT);
        if (contains(normalized, PHISHING_TEST_URLS)) {
            return new UrlInfo(UrlInfo.VERDICT_DANGEROUS, UrlCategory.Phishing.getMask(),
                    new UrlCategoryExt[]{UrlCategoryExt.Phishing});
        }
        if (contains(normalized, MALWARE_TEST_URLS)) {
            return new UrlInfo(UrlInfo.VERDICT_DANGEROUS, UrlCategory.Malware.getMask(),
                    new UrlCategoryExt[]{UrlCategoryExt.Malware});
        }
        return UrlInfo.unknown();
    }

    private static boolean contains(String url, String[] patterns) {
        for (String pattern : patterns) {
            if (url.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dangerous URLs are reported to the statistics the caller gave. The SDK's configuration says
     * whether statistics are wanted; while it is not loaded none are sent, and the verdict stands.
     */
    private void report(String url, UrlInfo info) {
        if (statistics != null && info.mVerdict == UrlInfo.VERDICT_DANGEROUS) {
            try {
                statistics.sendWavStatisticsForURLIfNeeded(url);
                statistics.sendApCloudStatisticsIfNeeded(url);
            } catch (IllegalStateException configurationNotLoaded) {
                // no statistics without the configuration
            }
        }
    }
}
