// Stand-in for Huawei HMS GRS's GrsBaseInfo (not served): what the app says of itself when it asks for service URLs.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public class GrsBaseInfo {

    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;
    private String versionName;
    private String uid;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The key under which the URLs for these parameters are cached: the set parameters joined by
     * '&', with the package name first when {@code withPackage} is set and the user id left out
     * unless {@code withUid} is set.
     */
    public String getGrsParasKey(boolean withPackage, boolean withUid, Context context) {
        StringBuilder key = new StringBuilder();
        if (withPackage && context != null) {
            append(key, "packageName", context.getPackageName());
        }
        append(key, "appName", appName);
        append(key, "serCountry", serCountry);
        append(key, "regCountry", regCountry);
        append(key, "issueCountry", issueCountry);
        append(key, "versionName", versionName);
        if (withUid) {
            append(key, "uid", uid);
        }
        return key.length() == 0 ? "no_route_country" : key.toString();
    }

    private static void append(StringBuilder key, String name, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        if (key.length() > 0) {
            key.append('&');
        }
        key.append(name).append('=').append(value);
    }
}
