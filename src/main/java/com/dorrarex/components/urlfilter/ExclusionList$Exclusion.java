package com.dorrarex.components.urlfilter;

import java.io.Serializable;
import java.util.Locale;

/**
 * A URL the user let through the web filter. It covers the page itself and everything below it,
 * whatever the scheme and with or without "www.".
 */
public final class ExclusionList$Exclusion implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String url;
    private final String normalized;

    public ExclusionList$Exclusion(String url) {
        this.url = url;
        this.normalized = normalize(url);
    }

    public String getUrl() {
        return url;
    }

    public boolean matches(String otherUrl) {
        if (otherUrl == null || normalized.isEmpty()) {
            return false;
        }
        String other = normalize(otherUrl);
        if (!other.startsWith(normalized)) {
            return false;
        }
        if (other.length() == normalized.length()) {
            return true;
        }
        char next = other.charAt(normalized.length());
        return next == '/' || next == '?' || next == '#' || normalized.endsWith("/");
    }

    static String normalize(String url) {
        String result = url.trim().toLowerCase(Locale.ROOT);
        int scheme = result.indexOf("://");
        if (scheme >= 0) {
            result = result.substring(scheme + 3);
        }
        if (result.startsWith("www.")) {
            result = result.substring(4);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExclusionList$Exclusion && ((ExclusionList$Exclusion) other).normalized.equals(normalized);
    }

    @Override
    public int hashCode() {
        return normalized.hashCode();
    }
}
