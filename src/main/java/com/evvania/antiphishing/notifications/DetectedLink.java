package com.evvania.antiphishing.notifications;

/**
 * A dangerous link found in the text of a notification.
 */
public final class DetectedLink {
    public final String url;
    public final DetectedLinkCategory category;

    public DetectedLink(String url, DetectedLinkCategory category) {
        this.url = url;
        this.category = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DetectedLink)) {
            return false;
        }
        DetectedLink other = (DetectedLink) o;
        return url.equals(other.url) && category == other.category;
    }

    @Override
    public int hashCode() {
        return 31 * url.hashCode() + category.hashCode();
    }

    @Override
    public String toString() {
        return "DetectedLink{" + category + '}';
    }
}
