package com.evvania.app.restrictions;

/** The groups of Google Chrome managed-configuration policies that the app can set. */
public enum GoogleChromePolicy {
    Cookies,
    JavaScript,
    Popups,
    Proxy,
    Safety,
    Search,
    DefaultSearchProvider,
    Autofill,
    Bookmarks,
    UrlBlocklist,
    Other
}
