/*
 * Decides whether a browser URL gets a blocked page, and serves that page. handleRequest skips a
 * URL that has an entry in pendingRequests and consumes that entry; otherwise it calls
 * serveBlockedPage and, on success, asks the caller's deleter to remove visits for that URL.
 * serveBlockedPage ignores local targets and excluded URLs, then hands a NativeScanner to
 * requestHandler. If the scanner then exposes a content stream, the page is written either
 * straight to the client stream or to a world-readable file that a launcher opens in a resolved
 * browser. evictExpired drops pendingRequests entries older than 100 ms.
 */
package app.daldavik;

import accessibility2.ComponentHolder;
import accessibility3.MappedLookupHandler;
import app.browser.AppServices;
import app.browser.BaseLauncher;
import app.messaging.StreamUtils;
import app.messaging.TargetUrl;
import browser.check.BrowserAppChecker;

import android.content.Context;
import android.webkit.URLUtil;

import com.dorrarex.components.urlfilter.ExclusionList$Exclusion;
import com.dorrarex.components.utils.net.NetworkFileUtils;
import com.dorrarex.components.webfilter.ProxySettings.ProxyData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class BlockedPageServer {
    public final Context context;
    public final UrlFilterListener requestHandler;

    /**
     * Receives the scanner whenever requestHandler leaves it without a content stream.
     */
    public UrlFilterListener fallback;
    /**
     * Maps a URL to a millisecond timestamp stored as a Long; evictExpired relies on that value
     * type.
     */
    public final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    /**
     * URL handed to the launcher after the page file is written; the scanned URL itself is not
     * used there.
     */
    public String pendingUrl;
    /**
     * Told onFinished after a normal pass, or onProgress(-1) after a SecurityException.
     */
    public StatusListener callback;
    /**
     * Supplies the default browser package, the launcher and the browser store; when null, the
     * file branch writes the page but launches nothing.
     */
    public ComponentHolder services;

    /**
     * A fixed HTTP 200 header block, closed by a blank line, plus a doctype line, encoded with the
     * platform default charset. It is written ahead of the page only when the page is streamed to
     * a client.
     */
    public static final byte[] blockedPageResponse = (
            "HTTP/1.1 200 OK\n" +
            "Content-Type: text/html; charset=utf-8\n" +
            "Date: Wed, 30 Nov 2011 12:38:20 GMT\n" +
            "Connection: close\n\n" +
            "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\"" +
            "\"http://www.w3.org/TR/html4/strict.dtd\">\n"
    ).getBytes(Charset.defaultCharset());

    public BlockedPageServer(Context context, UrlFilterListener requestHandler) {
        this.context = context;
        this.requestHandler = requestHandler;
    }

    /**
     * Reads this.callback once into a local, so a listener swapped mid-call does not receive a
     * mixed set of notifications.
     */
    public final void handleRequest(TargetUrl target, BrowserInfo browser, BrowserVisitDeleter callback) {
        StatusListener cb = this.callback;
        String urlString = target.urlString;
        try {
            if (urlString != null) {
                // A URL found here is dropped once: removing its entry lets a later request for
                // the same URL be processed normally.
                if (this.pendingRequests.containsKey(urlString)) {
                    this.pendingRequests.remove(urlString);
                    return;
                }
                // Passing a null client stream forces serveBlockedPage into its file-and-launch
                // branch.
                if (serveBlockedPage(target, null, browser) && callback != null) {
                    callback.deleteVisits(urlString);
                }
            }
            if (cb != null) {
                cb.onFinished();
            }
        } catch (SecurityException e) {
            if (cb != null) {
                cb.onProgress(-1);
            }
        } catch (Exception e) {
            // any other failure is ignored
        }
    }

    /**
     * Returns true only when the scanner supplied a content stream and that stream was written
     * out; exclusions, local targets and an empty scan all return false.
     */
    public final boolean serveBlockedPage(final TargetUrl target, final OutputStream clientOut, final BrowserInfo browser) throws IOException {
        String deviceIp;
        try {
            // If the local host cannot be resolved, the proxy's local host address is compared
            // instead.
            deviceIp = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            deviceIp = ProxyData.LOCAL.getHost();
        }

        // Targets with scheme type 5, or whose host equals this device's address, are never
        // scanned or blocked.
        if (target.schemeType == 5 || deviceIp.equals(target.host)) {
            target.urlString.contains("permission_denied");
            return false;
        }

        // Strips UTF-8 direction marks, so exclusion matching and scanning both see the cleaned
        // URL.
        final String url = NetworkFileUtils.cutUtf8DirectionMarks(target.urlString);

        {
            ScanHelper helper = ScanHelper.getInstance(context);
            // Holds the helper's monitor while walking its exclusion vector; the first matching
            // exclusion ends the call with false.
            synchronized (helper) {
                int count = ((Vector) helper.secondary).size();
                for (int i = 0; i < count; i++) {
                    if (((ExclusionList$Exclusion) ((Vector) helper.secondary).elementAt(i)).matches(url)) {
                        return false;
                    }
                }
            }
        }

        com.norsavia.antivirus.impl.NativeScanner scanner = new com.norsavia.antivirus.impl.NativeScanner(url, browser);
        // requestHandler is expected to fill scannerStub; a non-null stream there means a page
        // must be served.
        requestHandler.onResult(scanner);
        final InputStream input = (InputStream) scanner.scannerStub;

        if (input != null) {
            try {
                boolean isHttps = URLUtil.isHttpsUrl(url);
                // Streaming happens only for a non-HTTPS URL with an open client stream. HTTPS
                // URLs, and the null stream from handleRequest, go to the file branch.
                if (clientOut != null && !isHttps) {
                    clientOut.write(blockedPageResponse);
                    StreamUtils.copy(input, clientOut);
                } else {
                    File htmlFile = new File(context.getFilesDir(), "permission_denied.html");
                    File imageFile = new File(context.getFilesDir(), "ico_blocked_page.png");
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    StreamUtils.copy(input, buffer);
                    byte[] content = buffer.toByteArray();

                    // Opened with append set to false, so each block replaces the previous page
                    // file.
                    FileOutputStream fos = new FileOutputStream(htmlFile, false);
                    try {
                        fos.write(content);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    // Both files get mode 644 so a browser process can read the page and its icon.
                    makeWorldReadable(htmlFile);
                    makeWorldReadable(imageFile);

                    if (services != null) {
                        // Package choice order: the given browser's package, then services field
                        // 1, then a hard-coded default package.
                        String browserPkg = browser != null && browser.packageName != null ? browser.packageName : (String) services.getField1() != null ? (String) services.getField1() : "com.android.chrome";

                        BaseLauncher launcher = (BaseLauncher) services.getField5();
                        // A launcher that maps packages to handlers is replaced by the handler
                        // registered for the chosen package, if it is a BaseLauncher.
                        Map<String, Object> perPackage = launcher instanceof MappedLookupHandler ? ((MappedLookupHandler) launcher).handlers : null;
                        if (perPackage != null && perPackage.get(browserPkg) instanceof BaseLauncher) {
                            launcher = (BaseLauncher) perPackage.get(browserPkg);
                        }
                        BrowserInfo resolvedBrowser = browser;
                        // Without caller-supplied browser info, the store entry for the chosen
                        // package is used.
                        if (resolvedBrowser == null) {
                            BrowserAppChecker storeEntry = ((AppServices) services.getField4()).store.getEntry(browserPkg);
                            if (storeEntry != null) {
                                resolvedBrowser = storeEntry.cachedResult;
                            } else {
                                // fall back to the first known browser, if any
                                HashMap entries = (HashMap) ((AppServices) services.getField4()).store.instance;
                                BrowserAppChecker firstEntry;
                                // HashMap order is unspecified, so the fallback entry is
                                // arbitrary, not the oldest; an empty store leaves resolvedBrowser
                                // null.
                                if (entries.size() > 0) {
                                    firstEntry = (BrowserAppChecker) ((Map.Entry) entries.entrySet().iterator().next()).getValue();
                                } else {
                                    firstEntry = null;
                                }
                                if (firstEntry != null) {
                                    resolvedBrowser = firstEntry.cachedResult;
                                }
                            }
                        }
                        launcher.launch(pendingUrl, resolvedBrowser);
                    }
                }
            } finally {
                // Closes the scanner's stream on both branches, including when writing or
                // launching throws.
                input.close();
            }
            return true;
        }

        // Gives the same scanner object to the fallback listener once the primary handler produced
        // no content.
        if (fallback != null) {
            fallback.onResult(scanner);
        }
        return false;
    }

    /**
     * Runs chmod as a child process and waits for it; any failure is ignored and the file keeps
     * its permissions.
     */
    public static void makeWorldReadable(File target) {
        try {
            Runtime.getRuntime().exec("chmod 644 " + target.getAbsolutePath()).waitFor();
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes entries stamped more than 100 ms ago. For example, at now = 5000 the cutoff is 4900,
     * so an entry stamped 4899 goes and one stamped 4900 stays. The map's iterator allows removal
     * while other threads add entries.
     */
    public final void evictExpired() {
        long cutoff = System.currentTimeMillis() - 100L;
        Iterator it = this.pendingRequests.entrySet().iterator();
        while (it.hasNext()) {
            if (((Long) ((Map.Entry) it.next()).getValue()).longValue() < cutoff) {
                it.remove();
            }
        }
    }
}
