/*
 * Decides for each web access event whether to block it, and supplies the HTML page shown in its
 * place. Mode, whitelist patterns and category mask come from settings section 9, loaded in the
 * constructor and reloaded by onSettingsChanged once the object registers with the component hub.
 * BlockAll blocks everything, WhiteList blocks URLs matching no whitelist pattern, and Categories
 * asks the URL check service for a verdict and category mask. Every block page comes from a raw
 * HTML template with placeholders replaced and images pointing at PNG copies cached on disk.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.common.eventbus.Subscribe;
import com.dorrarex.components.io.FileUtils;
import com.dorrarex.components.io.IOUtils;
import com.dorrarex.components.io.Streams;
import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.utils.StringUtils;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.urlchecker.UrlCheckService;
import com.norsavia.webfilter.WebAccessEvent;
import com.norsavia.webfilter.WebAccessHandler;
import com.evvania.R;
import com.evvania.endpoint.SecurityCenterSettings.SettingsChangeEvent;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.kmsshared.settings.APSettingsData;
import com.evvania.kmsshared.settings.APSettingsData.UrlFilterMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WebFilterHandler2 implements BlockPageProvider, WebAccessHandler {
    private static final String TAG = WebFilterHandler2.class.getSimpleName();

    /**
     * Null when construction hits an SDK license violation; Categories mode then blocks nothing.
     */
    private final UrlCheckService urlCheckService;
    private final Context context;
    private APSettingsData settings;


    public WebFilterHandler2(ContextWrapper contextWrapper) {
        this.settings = (APSettingsData) Settings2.instance.getSection(9);
        this.context = contextWrapper.getApplicationContext();
        this.urlCheckService = createUrlCheckService(contextWrapper);
        // Registration lets the @Subscribe method receive settings change events.
        AppContext.getComponentHub().register(this);
    }

    @Subscribe
    public void onSettingsChanged(SettingsChangeEvent event) {
        this.settings = (APSettingsData) Settings2.instance.getSection(9);
    }

    private static UrlCheckService createUrlCheckService(Context context) {
        UrlCheckService urlCheckService;
        try {
            urlCheckService = new UrlCheckService(context);
        }
        catch (SdkLicenseViolationException e) {
            KMSLog.logException("KMS", e);
            urlCheckService = null;
        }
        return urlCheckService;
    }

    @Override
    public final InputStream openBlockPage() {
        return buildBlockedPage(context.getString(R.string.firewall_blocked_page_message));
    }

    @Override
    public final void reportBlocked(String url) {
        Reports.add(58, url);
    }

    @Override
    public void onWebAccess(WebAccessEvent e) {
        String url = e.getUrl();

        // The stored integer id is mapped back to a UrlFilterMode; any mode not handled below
        // reaches default and throws.
        switch ((UrlFilterMode) EnumIdMapper.createEnumMap(UrlFilterMode.class).fromId((Integer) this.settings.getValue(5))){
            case BlockAll:
                // BlockAll and WhiteList both record a blocking event through showWhiteListBlock
                // and show the whitelist message.
                e.block(showWhiteListBlock(url));
                break;
            case WhiteList: // all requests denied except allowed
                if (!isWhiteListed(url))
                    e.block(showWhiteListBlock(url));
                break;
            case Categories:
                // With no service or no result the request is logged and let through.
                UrlInfo info = this.urlCheckService != null ? this.urlCheckService.checkUrl(url) : null;
                if (info == null) {
                    KMSLog.logMessage("KMS", "UrlFilter: checkUrl() returned null for URL = " + url);
                    break;
                }

                // Blocks when the verdict is 2 or a returned category bit is in the configured
                // mask joined with phishingMalwareMask; e.g. categories 0b0100 against mask 0b0110
                // share a bit and block, against 0b0010 they pass unless the verdict is 2.
                if (info.mVerdict != 2 &&
                        (info.mCategories & (((Long) settings.getValue(3)).longValue() |
                                APSettingsData.phishingMalwareMask)) == 0) {
                    break;
                }

                Context context = this.context;

                // Stays VERDICT_UNKNOWN when the mask is 0 (a verdict-only block) or maps to no
                // category; otherwise the first category's display name is used.
                String categoryName = "VERDICT_UNKNOWN";
                if (info.mCategories != 0){
                    List<UrlCategory> categories = UrlCategory.getCategoriesByMask(info.mCategories);
                    if (categories.size() > 0) {
                        categoryName = WebFilterCategoryNames.getCategoryName(categories.get(0), context);
                    }
                }
                // Skips the report when the same URL and category were reported recently.
                if (!AppUtils.wasReportedRecently(url, categoryName)) {
                    Reports.add(64, new Serializable[]{url, categoryName});
                }
                KMSApplication.incrementCounterIfEnabled();
                e.block(buildBlockedPage(this.context.getString(R.string.blocked_by_white_list_page_message)));
                break;
            default:
                throw new IllegalArgumentException("Unexpected UrlFilter mode");
        }
    }

    private boolean isWhiteListed(String url) {
        Set<String> whiteList = new HashSet<String>((List<String>)this.settings.getValue(4));
        for (String whiteItem : Collections.unmodifiableSet(whiteList)) {
            try {
                if (Pattern.compile(whiteItem, Pattern.CASE_INSENSITIVE).matcher(url).matches()) {
                    return true;
                }
            }
            catch (PatternSyntaxException ex) {
                // A bad pattern is logged and skipped rather than counted as a match.
                KMSLog.log("Unable to compile URL white list item pattern: " + ex.getMessage());
            }
        }
        return false;
    }

    private InputStream showWhiteListBlock(String url) {
        AppUtils.addWebBlockingEvent(context, url);
        return buildBlockedPage(context.getString(R.string.blocked_by_white_list_page_message));
    }

    private ByteArrayInputStream buildBlockedPage(String blockMessage) {
        // Stays empty if reading the template or caching an image fails, so an empty page is
        // returned.
        String html = "";
        InputStream in = context.getResources().openRawResource(R.raw.permission_denied);
        try {
            html = StringUtils.fromStream(in)
                    .replace("{Kaspersky mobile security}", context.getString(R.string.app_name))
                    .replace("{We blocked this page to protect you from hackers}", blockMessage)
                            // images are referenced as file:// URLs of locally cached copies
                    .replace("./kes_blocked.png", "file://" + cacheDrawableAsFile(R.drawable.kes_blocked, "kes_blocked.png").getAbsolutePath())
                    .replace("./kaspersky_logo.png", "file://" + cacheDrawableAsFile(R.drawable.kaspersky_logo, "kaspersky_logo.png").getAbsolutePath())
                    .replace("id=\"footer-visible\"", "id=\"footer-hidden\"")
            ;
        }
        catch (IOException e) {
            KLLog.d(TAG, "Failed to build blocked page: " + e.getMessage());
        }
        finally {
            Streams.closeSilently(in);
        }
        return new ByteArrayInputStream(html.getBytes());
    }

    private File cacheDrawableAsFile(int drawableId, String fileName) throws IOException {
        File cacheDir = context.getDir("", Context.MODE_WORLD_READABLE);
        File cacheFile = new File(cacheDir, fileName);
        // Each file is written once and reused while it exists, even if the drawable later
        // differs.
        if (!cacheFile.exists()) {
            Drawable drawable = context.getResources().getDrawable(drawableId);
            Bitmap bitmap;
            // Bitmap drawables are saved as they are; others are drawn at their intrinsic size
            // into a new ARGB_8888 bitmap.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            else {
                // Create an empty, mutable bitmap
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

                // Render the drawable on the canvas
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(cacheFile);
                // PNG is lossless, so the quality argument 0 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            }
            finally {
                IOUtils.closeQuietly(out);
            }
            // Only a newly written file gets this step; an existing one is returned as found.
            FileUtils.setReadableForAll(cacheFile);
        }
        return cacheFile;
    }
}
