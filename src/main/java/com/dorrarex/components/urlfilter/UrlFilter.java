/*
 * Blocks web pages by category on an Android device, catching visited URLs from three sources:
 * requests that pass through a local proxy (handleOutgoingRequest, called by WebFilter), changes
 * to browser history content providers (BrowserContentObserver), and system log lines
 * (handleLogEvent, called by LogMon). All three sources lead to processRequest, which asks the
 * WebAccessHandler for a verdict. On a block it either answers the proxied request with a block
 * page or saves that page to a file and opens it in the detected browser. enable(true) has to run
 * before any filtering: it starts the proxy filter, registers the history observers and the log
 * listener, and starts the local HTTP server whose port forms the block page URL; enable(false)
 * undoes each of these steps. mCheckedUrls is shared between the proxy path and the history
 * observers, so a URL the proxy has already seen is not checked a second time when it appears in
 * history.
 */
package com.dorrarex.components.urlfilter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;

import com.dorrarex.components.io.FileUtils;
import com.dorrarex.components.logmon.LogEventHandler;
import com.dorrarex.components.logmon.LogMon;
import com.dorrarex.components.urlchecker.StatisticsSender;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.urlfilter.httpserver.CallbackRequestHandler;
import com.dorrarex.components.urlfilter.httpserver.SimpleHttpServer;
import com.dorrarex.components.webfilter.ProxySettings;
import com.dorrarex.components.webfilter.Request;
import com.dorrarex.components.webfilter.StreamUtilities;
import com.dorrarex.components.webfilter.Url;
import com.dorrarex.components.webfilter.WebFilter;
import com.dorrarex.components.webfilter.WebFilterHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlFilter implements WebFilterHandler, LogEventHandler {
    private static final int ANDROID_LOLLIPOP_SDK_INT = 21;

    public static final String ASUS_BROWSER_NAME = "com.asus.browser";
    /**
     * Captures the value after url=, dat= or query= up to the end of the line, a semicolon or
     * whitespace; the lazy group stops at the first such terminator, so "url=a%20b;x" yields
     * "a%20b".
     */
    private static final String BROWSER_LOG_MATCH = "(?:url|dat|query)\\s*=\\s*(.*?)(?:$|;|\\s)";
    public static final String CHROME_BETA_BROWSER_NAME = "com.chrome.beta";
    public static final String CHROME_BROWSER_ACTVITY_NAME = "com.google.android.apps.chrome.Main";
    public static final String CHROME_BROWSER_NAME = "com.android.chrome";
    private static final String CHROME_USER_AGENT_MATCH = "(KHTML, like Gecko) Chrome/";
    public static final int DISABLE_PROXY = 1;
    public static final int FILTER_BROWSERS_ONLY = 2;
    public static final int FILTER_CHROME_ONLY = 4;
    /**
     * Milliseconds an entry stays in mCheckedUrls before removeTooOld drops it.
     */
    private static final int FORCE_REMOVE_PERIOD = 10000;
    /**
     * Prefix shared by the block page URL, getLocalAddress and isBlockPageUrl, so pages served by
     * the local HTTP server are recognised as the filter's own.
     */
    private static final String LOCALHOST = "http://127.0.0.1:";
    public static final String SAMSUNG_BROWSER_NAME = "com.sec.android.app.sbrowser";
    private static final Uri CHROME_HISTORY_URI = Uri.parse("content://com.android.chrome.browser/bookmarks");
    private static final Uri CHROME_HISTORY_URI_2 = Uri.parse("content://com.android.chrome.browser/history");
    private static final Uri CHROME_BETA_HISTORY_URI = Uri.parse("content://com.chrome.beta.browser/history");
    private static final Uri SAMSUNG_BROWSER_HISTORY_URI =
            Uri.parse("content://com.sec.android.app.sbrowser.browser/history");
    private static final Uri ASUS_BROWSER_HISTORY_URI = Uri.parse("content://com.asus.browser/history");
    private static final Uri HTC_BROWSER_HISTORY_URI =
            Uri.parse("content://com.htc.sense.legacy.browser/bookmarks");

    /**
     * Sized from BrowserInfo.SUPPORTED and filled in the static block, one name per entry, so a
     * package listed twice there appears twice here. This line triggers BrowserInfo's
     * initialisation, which reads the Uri constants above; they are assigned first only because
     * they come earlier in the text, so moving this declaration above them would leave BrowserInfo
     * with null URIs.
     */
    public static String[] DEFAULT_BROWSER_NAMES = new String[BrowserInfo.SUPPORTED.length];
    private static final byte[] RESPONSE_HEADERS;

    private static final String[] BROWSER_USER_AGENTS_START;
    private static final String[] BROWSER_LOG_TRIGGERS;

    static {
        int index = 0;
        for (BrowserInfo info : BrowserInfo.SUPPORTED) {
            DEFAULT_BROWSER_NAMES[index] = info.mPackageName;
            ++index;
        }

        // Status line and headers end with a blank line, and the doctype line then starts the
        // body, so sendResponse only has to append the page data after these bytes.
        RESPONSE_HEADERS = ("HTTP/1.1 200 OK\n" +
                "Content-Type: text/html; charset=utf-8\n" +
                "Date: Wed, 30 Nov 2011 12:38:20 GMT\n" +
                "Connection: close\n" +
                "\n" +
                "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\"" +
                "\"http://www.w3.org/TR/html4/strict.dtd\">\n").getBytes(Charset.defaultCharset());
        // Matched with startsWith against the User-Agent header when FILTER_BROWSERS_ONLY is set.
        BROWSER_USER_AGENTS_START = new String[]{
                "Mozilla/",
                "Opera/",
                "Dolphin http client/"
        };
        // handleLogEvent reads exactly indices 0 and 1, so another entry here would also need a
        // check added there.
        BROWSER_LOG_TRIGGERS = new String[]{
                "BrowserActivity",
                "HtcBookmarkUtility"
        };
    }

    private final Context mContext;
    private final UrlChecker mUrlChecker;
    private final WebAccessHandler mAccessHandler;
    private final boolean mUseProxy;
    /**
     * URL string mapped to the time the proxy last saw it. Synchronized because proxy threads
     * write to it while content observers read and remove entries on other threads.
     */
    private final Map<String, Long> mCheckedUrls = Collections.synchronizedMap(new HashMap<String, Long>());
    /**
     * Bit set of DISABLE_PROXY, FILTER_BROWSERS_ONLY and FILTER_CHROME_ONLY, fixed at
     * construction.
     */
    private final int mFlags;
    private AddExclusionHandler mAddExclusionHandler;
    private boolean mEnabled;
    private ProxySettings mProxySettings;
    /**
     * Category bits that cause a block for URLs with a verdict of 1 or 2; set through
     * setCategoriesMask.
     */
    private long mBlockCategoriesMask;
    /**
     * Block decision for URLs the checker returns with verdict 0.
     */
    private boolean mBlockUnknown;
    /**
     * Compiled only when useLogsMonitor is true at construction, which is also the only case in
     * which enable registers the log listener that uses it.
     */
    private Pattern mLogPattern;
    private WebFilter mWebFilter;
    private WebSourceBlockedListener mWebSourceBlockedListener;
    /**
     * Observers registered by enable(true); kept so enable(false) can unregister each one.
     */
    private List<ContentObserver> mBrowserObservers = new ArrayList<ContentObserver>();
    /**
     * Built by enable(true) from the HTTP server's port and opened in the browser when a block
     * happens without an output stream.
     */
    private String mBlockPageUrl;
    private SimpleHttpServer mHttpServer;
    private ChromeBrowserHandler mChromeBrowserHandler;
    /**
     * Passed to SimpleHttpServer; stays null unless ChromeBrowserHandler reports that its fix is
     * needed.
     */
    private CallbackRequestHandler mCallbackHandler;
    private String mBrowserPackage;

    public UrlFilter(final Context context, final StatisticsSender statistics, int checkerScheme) {
        // Chains through the constructors to flags 0 with a DefaultUrlFilterHandler and then calls
        // enable(true), so the filter is active as soon as it is constructed.
        this(context, new DefaultUrlFilterHandler(), statistics, checkerScheme);
    }

    public UrlFilter(final Context context, final UrlFilterHandler handler, final int flags,
                     final StatisticsSender statistics, int checkerScheme) {
        // Passes no proxy values, so ProxySettings.get receives null hosts, port 0 and version 0.
        this(context, handler, flags, null, 0, null, 0, statistics, checkerScheme);
    }

    public UrlFilter(final Context context, final UrlFilterHandler handler, final int flags,
                     final String wifiProxyHost, final int wifiProxyPort, final String wifiProxyExclList,
                     final int deviceMaxVersion, final StatisticsSender statistics, int checkerScheme) {
        // Only handler, flags, statistics and checkerScheme are forwarded; the proxy arguments of
        // this overload are replaced by null and 0.
        this(context, handler, null, flags,
                null, 0, null, 0, statistics, checkerScheme);
    }

    public UrlFilter(final Context context, final UrlFilterHandler handler, final StatisticsSender statistics, int checkerScheme) {
        // Goes through the boolean constructor, which enables filtering right away.
        this(context, handler, true, statistics, checkerScheme);
    }

    public UrlFilter(final Context context, final WebAccessHandler handler, final StatisticsSender statistics, int checkerScheme) {
        // Uses the given WebAccessHandler directly, so category masks and blockUnknown have no
        // effect on decisions through this filter.
        this(context, handler, 0, null, 0, null, 0, statistics, checkerScheme);
    }

    public UrlFilter(final Context context, final WebAccessHandler urlFilterHandler, int flags,
                     String wifiProxyHost, int wifiProxyPort, String wifiProxyExclList, int deviceMaxVersion,
                     final StatisticsSender statistics, int checkerScheme) {
        this(context, null, urlFilterHandler, flags,
                null, 0, null, 0, statistics, checkerScheme);
    }

    private UrlFilter(final Context context, final UrlFilterHandler handler, final WebAccessHandler accessHandler,
                      int flags, String wifiProxyHost, int wifiProxyPort, String wifiProxyExclList, int deviceMaxVersion,
                      final StatisticsSender statistics, int checkerScheme) {
        // FILTER_BROWSERS_ONLY and FILTER_CHROME_ONLY are read only by needCheckRequest on the
        // proxy path, so combining either with DISABLE_PROXY is rejected: flags 3 or 5 throw,
        // while 6 is accepted.
        if (((flags & DISABLE_PROXY) != 0) && (((flags & UrlFilter.FILTER_BROWSERS_ONLY) != 0) || ((flags & UrlFilter.FILTER_CHROME_ONLY) != 0))) {
            throw new IllegalArgumentException("Illegal flags combination");
        }

        mContext = context;
        mAddExclusionHandler = new AddExclusionHandler(context);

        // An explicit access handler takes precedence; otherwise CategoryAccessHandler wraps the
        // UrlFilterHandler and applies mBlockCategoriesMask and mBlockUnknown.
        if (accessHandler != null) {
            mAccessHandler = accessHandler;
        } else {
            mAccessHandler = new CategoryAccessHandler(handler);
        }

        mFlags = flags;
        mUrlChecker = new UrlChecker(statistics, checkerScheme);
        mUseProxy = ((flags & DISABLE_PROXY) == 0);
        // mProxySettings and mWebFilter exist only in proxy mode, so every other use of them is
        // guarded by mUseProxy or a null check on mWebFilter.
        if (mUseProxy) {
            mProxySettings = ProxySettings.get(context, wifiProxyHost, wifiProxyPort, wifiProxyExclList, deviceMaxVersion);
            mWebFilter = new WebFilter(context);
        }

        // Must follow the proxy setup, because useLogsMonitor reads mWebFilter and mProxySettings.
        if (useLogsMonitor()) {
            mLogPattern = Pattern.compile(BROWSER_LOG_MATCH);
        }

        // fix chrome
        if (ChromeBrowserHandler.isNeedApplyFix(mContext)) {
            mChromeBrowserHandler = new ChromeBrowserHandler(mContext, this);
            mCallbackHandler = mChromeBrowserHandler.getCallbackRequestHandler();
        }
    }

    public UrlFilter(final Context context, final UrlFilterHandler handler, boolean enable,
                     final StatisticsSender statistics, int checkerScheme) {
        this(context, handler, 0, statistics, checkerScheme);
        enable(enable);
    }

    /**
     * Returns true only when the query returns a cursor with at least one row; any exception
     * yields false, and the cursor is closed in every case.
     */
    private boolean checkContentProvider(final Uri uri) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            result = ((cursor != null) && (cursor.getCount() > 0));
        } catch (Exception ex) {
        } finally {
            StreamUtilities.silentClose(cursor);
        }
        return result;
    }

    /**
     * Acts only while the filter is running, so repeated calls are harmless; handlers are removed
     * before the filter stops.
     */
    private void disableWebFilter() {
        if (mWebFilter.isEnabled()) {
            mWebFilter.removeHandler(this);
            mWebFilter.removeHandler(mAddExclusionHandler);
            mWebFilter.stop();
        }
    }

    /**
     * Starts the filter, then adds mAddExclusionHandler before this object; because of the
     * isEnabled check, the second call made by enable through applyWifiProxySettings does nothing.
     */
    private void enableWebFilter() {
        if (!mWebFilter.isEnabled()) {
            mWebFilter.start();
            mWebFilter.addHandler(mAddExclusionHandler);
            mWebFilter.addHandler(this);
        }
    }

    private boolean filteringEnabled() {
        return mEnabled;
    }

    /**
     * Returns the newest non-empty bookmarks-table URL dated within the last 2000 ms that is not
     * one of the filter's own block pages. For example, at time 10000 rows dated 8000 to 10000 are
     * read newest first, and null is returned when none qualifies.
     */
    private static String getLastHistoryUrl(final Context context)
    {
        long curTime = System.currentTimeMillis();
        String[] selectionArgs = new String[2];
        selectionArgs[0] = String.valueOf(curTime - 2000);
        selectionArgs[1] = String.valueOf(curTime);
        final String sortOrder = "date DESC";
        final String selection = "date BETWEEN ? AND ? ";
        Cursor cursor = null;
        String url = null;
        try {
            cursor = context.getContentResolver().query(android.provider.Browser.BOOKMARKS_URI,
                    new String[] { android.provider.Browser.BookmarkColumns.URL }, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    url = cursor.getString(0);
                    if (TextUtils.isEmpty(url) || isBlockPageUrl(url)) {
                        url = null;
                        continue;
                    }
                    break;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return url;
    }

    /**
     * Keeps the filter from reprocessing its own pages: anything served from the local HTTP server
     * or named like the saved block file counts as a block page.
     */
    private static boolean isBlockPageUrl(final String url)
    {
        return url.startsWith(LOCALHOST) || url.contains("permission_denied.html") || 
               url.contains("permission_denied") || url.contains("blocked.html");
    }

    /**
     * Verdict 0 follows mBlockUnknown; verdicts 1 and 2 block when any category bit overlaps the
     * mask; a null info or any other verdict never blocks. For example, categories 0b0101 with
     * mask 0b0100 block, while the same categories with mask 0b1000 do not.
     */
    private boolean getUrlBlockMandate(final UrlInfo urlInfo) {
        boolean result = false;
        if (urlInfo != null) {
            switch (urlInfo.mVerdict) {
                case 0:
                    result = mBlockUnknown;
                    break;
                case 1:
                case 2:
                    result = (urlInfo.mCategories & mBlockCategoriesMask) != 0;
                    break;
            }
        }
        return result;
    }

    private boolean isAnyProxySet() {
        // Callers dereference mProxySettings here, so they must only call this in proxy mode.
        return mProxySettings.isWifiProxySet() || mProxySettings.isApnProxySet();
    }

    /**
     * Exact, case-sensitive match against the package names of BrowserInfo.SUPPORTED; null returns
     * false.
     */
    public static boolean isSupportedBrowser(final String packageName)
    {
        boolean result = false;
        if (packageName != null)
        {
            for (int i = 0; i < DEFAULT_BROWSER_NAMES.length; ++i)
            {
                if (packageName.equals(DEFAULT_BROWSER_NAMES[i]))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Decides whether a proxied request is filtered at all. FILTER_CHROME_ONLY is checked first,
     * so when both browser flags are set only its rule applies; with neither flag every request is
     * checked.
     */
    private boolean needCheckRequest(final Request req)
    {
        boolean result = false;
        if ((mFlags & UrlFilter.FILTER_CHROME_ONLY) != 0)
        {
            // Either the User-Agent looks like Chrome or the request comes from the browser package
            if(req.getRequestHeader("User-Agent").contains(CHROME_USER_AGENT_MATCH) ||
                    (mBrowserPackage != null && req.getRequestHeader("X-Requested-With").contains(mBrowserPackage)))
                result = true;
        }
        else if ((mFlags & UrlFilter.FILTER_BROWSERS_ONLY) != 0)
        {
            String userAgent = req.getRequestHeader("User-Agent");
            for (String agent : BROWSER_USER_AGENTS_START)
            {
                if (userAgent.startsWith(agent))
                {
                    result = true;
                    break;
                }
            }
        }
        else
        {
            result = true;
        }
        return result;
    }

    /**
     * Returns true only when a block page was produced; an excluded URL, a replacement URL or an
     * allowed URL all return false. Requests with scheme code 5 or addressed to this host's own
     * address are not checked; instead, a URL containing "permission_denied" signals the listener
     * that a block page was shown.
     */
    private boolean processRequest(final Url url, final OutputStream outputStream, final BrowserInfo browserInfo)
            throws IOException {
        boolean result = false;
        if ((url.getScheme() != 5) &&
                (!InetAddress.getLocalHost().getHostAddress().equals(url.getHost()))) {
            String urlString = url.toString();

            // URLs in ExclusionList skip the access handler entirely.
            if (ExclusionList.getInstance(mContext).contains(urlString)) {
                result = false;
            } else {
                final WebAccessEvent event = new WebAccessEvent(urlString);
                mAccessHandler.onWebAccess(event);

                final String replacement = event.getReplaceUrl();
                if (replacement != null) {
                    // A replacement opens another page but leaves result false, so a proxied
                    // request is still forwarded.
                    showPage(replacement, browserInfo, false);
                } else {
                    final InputStream blockPageInput = event.getBlockPageData();
                    if (blockPageInput != null) {
                        result = true; // We need to block request
                        try {
                            // Proxy path: the block page becomes the HTTP response. History and
                            // log paths have no stream, so the page is written to a file and
                            // opened in the browser instead.
                            if (outputStream != null) {
                                sendResponse(blockPageInput, outputStream);
                            } else {
                                // Without an output stream the block page is saved into files
                                // and opened in the browser
                                File saveTo = new File(mContext.getFilesDir(), "permission_denied.html");
                                File ico = new File(mContext.getFilesDir(), "ico_blocked_page.png");

                                FileUtils.saveToFile(StreamUtilities.toByteArray(blockPageInput), saveTo);
                                setFileReadable(saveTo);
                                // Only the permissions are changed here; the icon file must
                                // already exist in the files directory.
                                setFileReadable(ico);

                                // reopen url for stock browser
                                if ((browserInfo != null) && ((browserInfo.mFlags & BrowserInfo.STANDARD) == BrowserInfo.STANDARD) &&
                                        (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                                    showPage(url.getUrl(), browserInfo, true);
                                }
                                // open the block page in the browser
                                showPage(mBlockPageUrl, browserInfo, false);
                            }
                        } finally {
                            // Closed in finally so the stream is released even when writing or
                            // saving fails.
                            blockPageInput.close();
                        }
                    }
                }
            }
        } else {
            if (url.toString().contains("permission_denied") && (mWebSourceBlockedListener != null)) {
                mWebSourceBlockedListener.notifyWebSourceBlocked();
            }
        }
        return result;
    }

    /**
     * Drops entries older than FORCE_REMOVE_PERIOD. For example, at 12000 an entry stamped 1000 is
     * removed because 1000 < 2000, while one stamped 2500 stays. The explicit lock is needed
     * because iterating a synchronized map is not atomic on its own.
     */
    private void removeTooOld() {
        long currentTime = System.currentTimeMillis();
        synchronized (mCheckedUrls) {
            for (final Iterator<Map.Entry<String, Long>> iter = mCheckedUrls.entrySet().iterator(); iter.hasNext(); ) {
                final Map.Entry<String, Long> entry = iter.next();
                if (entry.getValue() < (currentTime - FORCE_REMOVE_PERIOD)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Writes the fixed header bytes and then copies the page from input until it ends; neither
     * stream is closed here.
     */
    private void sendResponse(final InputStream input, final OutputStream output)
            throws IOException {
        output.write(RESPONSE_HEADERS);
        StreamUtilities.forward(input, output);
    }

    /**
     * Makes the file world-readable with a shell chmod so the browser can open it from this app's
     * files directory. Waits for the process to finish, and ignores any failure.
     */
    private void setFileReadable(final File file) {
        try {
            Process p = Runtime.getRuntime().exec("chmod 644 " + file.getAbsolutePath());
            p.waitFor();
        } catch (Exception ignore) {
        }
    }

    private void showPage(final String url, final BrowserInfo browserInfo, boolean isReopen) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Required because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // different flags for the stock browser
        if ((browserInfo != null) && ((browserInfo.mFlags & BrowserInfo.STANDARD) == BrowserInfo.STANDARD)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_FROM_BACKGROUND |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (isReopen) {       // reopening the same url in stock browser
                intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
        }
        // When a browser was detected, the component is explicit, so the page opens in it rather
        // than in whatever browser handles the url by default.
        intent.setDataAndType(Uri.parse(url), "text/html");
        if (browserInfo != null) {
            intent.setClassName(browserInfo.mPackageName, browserInfo.mActivityName);
            // Tags the view with the browser package under the stock browser's application id key,
            // the same value as Browser.EXTRA_APPLICATION_ID.
            intent.putExtra("com.android.browser.application_id", browserInfo.mPackageName);
        }
        // A browser that is missing or not exported makes startActivity throw; that is ignored, so
        // at worst the page is not shown.
        try {
            mContext.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * True when proxy mode is off or the device cannot set a Wi-Fi proxy. The null check on
     * mWebFilter comes first, which keeps mProxySettings from being read when it was never
     * created.
     */
    private boolean useLogsMonitor() {
        return (mWebFilter == null) || !mProxySettings.deviceSupportsWifiProxy();
    }

    /**
     * Default access policy: asks mUrlChecker for the URL's categories, and on a block asks the
     * UrlFilterHandler for the page to show.
     */
    private class CategoryAccessHandler implements WebAccessHandler {

        private final UrlFilterHandler mHandler;

        CategoryAccessHandler(final UrlFilterHandler handler) {
            mHandler = handler;
        }

        @Override
        public void onWebAccess(final WebAccessEvent event) {
            String url = event.getUrl();
            UrlInfo urlInfo = mUrlChecker.checkUrl(url, UrlCheckerClientEnum.WebClient);
            if (getUrlBlockMandate(urlInfo)) {
                event.block(mHandler.getBlockPageData(url, urlInfo));
            }
        }
    }

    /**
     * Describes one browser: the package and activity to open pages in, the history or bookmarks
     * URI to observe and delete from, and whether it takes STANDARD handling.
     */
    private static class BrowserInfo {
        public final static int STANDARD = 1;
        private static final BrowserInfo[] SUPPORTED;

        static {
            // Order matters: getFromLastProcess returns the first entry whose package matches, so
            // for a package listed twice only its earlier URI is used there. enable, however,
            // registers an observer for every installed entry.
            SUPPORTED = new BrowserInfo[]{
                    new BrowserInfo(CHROME_BETA_BROWSER_NAME,
                            CHROME_BROWSER_ACTVITY_NAME, CHROME_BETA_HISTORY_URI, 0),
                    new BrowserInfo(CHROME_BROWSER_NAME,
                            CHROME_BROWSER_ACTVITY_NAME, CHROME_HISTORY_URI_2, 0),
                    new BrowserInfo(CHROME_BROWSER_NAME,
                            CHROME_BROWSER_ACTVITY_NAME, CHROME_HISTORY_URI, 0),
                    new BrowserInfo(SAMSUNG_BROWSER_NAME,
                            "com.sec.android.app.sbrowser.SBrowserMainActivity",
                            SAMSUNG_BROWSER_HISTORY_URI, 0),
                    new BrowserInfo("com.android.browser",
                            "com.android.browser.BrowserActivity",
                            android.provider.Browser.BOOKMARKS_URI, STANDARD),
                    new BrowserInfo("com.google.android.browser",
                            "com.android.browser.BrowserActivity",
                            android.provider.Browser.BOOKMARKS_URI, STANDARD),
                    new BrowserInfo("com.sony.nfx.app.browser",
                            "com.android.browser.BrowserActivity",
                            android.provider.Browser.BOOKMARKS_URI, STANDARD),
                    new BrowserInfo("com.htc.sense.browser",
                            "com.htc.sense.browser.BrowserActivity",
                            HTC_BROWSER_HISTORY_URI, STANDARD),
                    new BrowserInfo("com.asus.browser",
                            "com.android.browser.BrowserActivity",
                            android.provider.Browser.BOOKMARKS_URI, STANDARD),
                    new BrowserInfo("com.asus.browser",
                            "com.android.browser.BrowserActivity",
                            ASUS_BROWSER_HISTORY_URI, STANDARD)
            };
        }

        public final String mActivityName;
        public final Uri mBookmarksUri;
        public final String mPackageName;
        public final int mFlags;

        public BrowserInfo(final String packageName, final String activityName, final Uri bookmarksUri, int flags) {
            mActivityName = activityName;
            mBookmarksUri = bookmarksUri;
            mPackageName = packageName;
            mFlags = flags;
        }

        /**
         * Returns null unless GET_TASKS is granted. Otherwise it takes the top activity of the
         * most recent task and returns the first entry whose package name is a substring of that
         * activity's package, which assumes the task list is not empty.
         */
        public static BrowserInfo getFromLastProcess(final Context context) {
            BrowserInfo result = null;
            if (context.checkCallingOrSelfPermission(android.Manifest.permission.GET_TASKS) ==
                    PackageManager.PERMISSION_GRANTED) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
                ComponentName cn = rti.get(0).topActivity;
                for (BrowserInfo info : SUPPORTED) {
                    if (cn.getPackageName().contains(info.mPackageName)) {
                        result = info;
                        break;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Watches one browser's history URI. Created with a null handler, so onChange is delivered on
     * a binder thread and not the main thread.
     */
    private class BrowserContentObserver extends ContentObserver {

        private final BrowserInfo mBrowserInfo;

        public BrowserContentObserver(final BrowserInfo bookmarksUri) {
            super(null);
            mBrowserInfo = bookmarksUri;
        }

        /**
         * Returns the URL of the newest row dated no later than now: rows are sorted ascending and
         * the last one is read. Returns null when there are no rows.
         */
        private String getUrlString() {
            Cursor cursor = null;
            String result = null;
            try {
                cursor = mContext.getContentResolver().query(mBrowserInfo.mBookmarksUri, new String[]{"url"},
                        "date <= " + System.currentTimeMillis(), null, "date ASC");
                if (cursor != null) {
                    if (cursor.moveToLast()) {
                        result = cursor.getString(0);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String url = null;
            if (!selfChange && filteringEnabled()) {
                try {
                    // On KitKat and later, a change on CHROME_HISTORY_URI_2 is first resolved
                    // through the bookmarks table's last two seconds; getUrlString is the fallback
                    // when that yields nothing.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) &&
                            ((uri != null) && uri.equals(CHROME_HISTORY_URI_2))) {
                        url = getLastHistoryUrl(mContext);
                    }

                    if (TextUtils.isEmpty(url)) {
                        url = getUrlString();
                    }

                    if (url != null) {
                        // A plain-http URL already recorded by an active proxy has been filtered
                        // on that path, so it is skipped once and its entry removed; https URLs
                        // are always checked here.
                        if (mWebFilter != null && mWebFilter.isActive() &&
                                !url.startsWith("https://") && mCheckedUrls.containsKey(url)) {
                            mCheckedUrls.remove(url);
                        } else {
                            if (processRequest(new Url(url), null, mBrowserInfo)) {
                                // After a block, the history row for that URL is deleted, but
                                // bookmarked rows are kept by the where clause.
                                mContext.getContentResolver().delete(mBrowserInfo.mBookmarksUri, whereClauseForUrl(),
                                        new String[]{url});
                            }
                        }
                    }
                } catch (Exception err) {
                }
            }
        }
    }

    /**
     * Returns 1 when the request was answered with a block page and 2 otherwise, including when
     * checking throws.
     */
    @Override
    public int handleOutgoingRequest(final Request req, final OutputStream outputStream) {
        int requestStatus = 2;
        // Recorded before the enabled check, so the history observers skip this URL even when the
        // proxy did not filter it.
        mCheckedUrls.put(req.getUrl().toString(), System.currentTimeMillis());
        removeTooOld();

        if (filteringEnabled() && needCheckRequest(req)) {
            try {
                if (processRequest(req.getUrl(), outputStream, null)) {
                    requestStatus = 1;
                }
            } catch (Exception e) {
            }
        }

        return requestStatus;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * The proxy filter stops only after neither the Wi-Fi nor the APN proxy is left in place.
     */
    public void restoreWifiProxySettings() {
        if (mUseProxy) {
            mProxySettings.restoreWifiProxy();
            if (!isAnyProxySet()) {
                disableWebFilter();
            }
        }
    }

    public void restoreApnProxySettings() {
        if (mUseProxy) {
            mProxySettings.restoreApnProxy();
            if (!isAnyProxySet()) {
                disableWebFilter();
            }
        }
    }

    /**
     * Starts the proxy filter only while filtering is enabled, so a proxy set before enable(true)
     * does not start it early.
     */
    public void applyWifiProxySettings() {
        if (mUseProxy) {
            mProxySettings.enableWifiProxy();
            if (mEnabled) {
                enableWebFilter();
            }
        }
    }

    public void applyApnProxySettings() {
        if (mUseProxy) {
            mProxySettings.enableApnProxy();
            if (mEnabled) {
                enableWebFilter();
            }
        }
    }

    /**
     * Does nothing when already in the requested state. Enabling starts the proxy path, observes
     * each installed browser, starts the log listener when needed and starts the HTTP server;
     * disabling undoes these steps in much the same order.
     */
    public synchronized void enable(boolean enable, final WebSourceBlockedListener webSourceBlockedListener) {
        if (mEnabled == enable) return;
        mEnabled = enable;

        if (mEnabled) {
            if (mUseProxy) {
                enableWebFilter();
                applyWifiProxySettings();
                applyApnProxySettings();
            }

            for (BrowserInfo browserInfo : BrowserInfo.SUPPORTED) {
                try {
                    // getPackageInfo throws for a package that is not installed; the catch below
                    // skips such browsers.
                    PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(browserInfo.mPackageName, 0);
                    if (packageInfo != null) {
                        BrowserContentObserver observer = new BrowserContentObserver(browserInfo);
                        mContext.getContentResolver().registerContentObserver(browserInfo.mBookmarksUri,
                                true, observer);
                        mBrowserObservers.add(observer);
                    }
                } catch (Exception ignored) {
                }
            }

            mWebSourceBlockedListener = webSourceBlockedListener;

            if (useLogsMonitor()) {
                LogMon.addListener(this);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                checkContentProvider(CHROME_HISTORY_URI);
                checkContentProvider(CHROME_HISTORY_URI_2);
                checkContentProvider(CHROME_BETA_HISTORY_URI);
            }

            mHttpServer = new SimpleHttpServer(mContext, mCallbackHandler);
            mHttpServer.startServer();
            mBlockPageUrl = LOCALHOST + mHttpServer.getLocalPort() + "/kis/blocked.html";
        } else {
            // Cleared first; restart saves it beforehand, since this branch drops it.
            mWebSourceBlockedListener = null;

            if (mUseProxy) {
                disableWebFilter();
                restoreWifiProxySettings();
                restoreApnProxySettings();
            }

            if (useLogsMonitor()) {
                LogMon.removeListener(this);
            }

            for (ContentObserver observer : mBrowserObservers) {
                mContext.getContentResolver().unregisterContentObserver(observer);
            }

            mBrowserObservers.clear();

            if (mHttpServer != null) {
                mHttpServer.stopServer();
                mHttpServer = null;
            }
        }

        // Runs after either branch, so the handler always sees the new state.
        if (mChromeBrowserHandler != null) {
            mChromeBrowserHandler.onChangeUrlFilterState(mEnabled);
        }
    }

    public synchronized void enable(boolean enable) {
        enable(enable, null);
    }

    /**
     * Valid only while enabled: mHttpServer is created by enable(true) and set to null by
     * enable(false).
     */
    String getLocalAddress(){
        return LOCALHOST + mHttpServer.getLocalPort();
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean handleLogEvent(final String msg) {
        boolean result = false;
        // Only lines with one of the two log triggers are parsed; the matched value is URL-decoded
        // before checking, and the browser is taken from the current top task.
        if (filteringEnabled() && (msg.indexOf(BROWSER_LOG_TRIGGERS[0]) != -1 ||
                msg.indexOf(BROWSER_LOG_TRIGGERS[1]) != -1)) {
            try {
                Matcher matcher = mLogPattern.matcher(msg);
                if (matcher.find()) {
                    Url url = new Url(Uri.decode(matcher.group(1)));
                    result = processRequest(url, null, BrowserInfo.getFromLastProcess(mContext));
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public void setCategoriesMask(final long blockCategoriesMask) {
        mBlockCategoriesMask = blockCategoriesMask;
    }

    public void blockUnknown(boolean blockUnknown) {
        mBlockUnknown = blockUnknown;
    }

    /**
     * Restores the proxy and stops the filter without changing mEnabled, observers or the HTTP
     * server; nothing is done when proxy mode is off.
     */
    public void unload() {
        if (mWebFilter != null) {
            mProxySettings.restore();
            mWebFilter.stop();
        }
    }

    /**
     * Keeps the blocked-page listener across the restart, since enable(false) clears it.
     */
    void restart() {
        WebSourceBlockedListener wsbl = mWebSourceBlockedListener;
        enable(false);
        enable(true, wsbl);
    }

    // the url is passed as a selection argument
    private static String whereClauseForUrl() {
        // Bound to the URL through the "?" argument; rows with bookmark equal to 1 are kept.
        return "url = ? and bookmark != 1";
    }
}
