package app.daldavik;

import android.net.Uri;

/**
 * Провайдер и информация для истории URL-ов разных браузеров.
 */
public class BrowserInfo
{

	/** Провайдер закладок. */
	public static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
	/** Провайдер истории в браузере MIUI. */
	private static final Uri MIUI_BOOKMARKS_URI = Uri.parse("content://com.miui.browser/history");
	/** Провайдер закладок в Chrome. */
	public static final Uri CHROME_BOOKMARKS_URI = Uri.parse("content://com.android.chrome.browser/bookmarks");
	/** Провайдер истории в Chrome. */
	public static final Uri CHROME_HISTORY_URI = Uri.parse("content://com.android.chrome.browser/history");
	/** Провайдер истории в Chrome beta. */
	public static final Uri CHROME_BETA_HISTORY_URI = Uri.parse("content://com.chrome.beta.browser/history");
	/** Провайдер истории в браузере Samsung. */
	private static final Uri SBROWSER_HISTORY_URI = Uri.parse("content://com.sec.android.app.sbrowser.browser/history");
	/** Провайдер истории в браузере ASUS. */
	private static final Uri ASUS_HISTORY_URI = Uri.parse("content://com.asus.browser/history");
	/** Провайдер закладок в браузере HTC. */
	private static final Uri HTC_BOOKMARKS_URI = Uri.parse("content://com.htc.sense.legacy.browser/bookmarks");

	/** Браузеры с провайдером истории. */
	public static final BrowserInfo[] KNOWN_BROWSERS = {
		new BrowserInfo(
				"com.chrome.beta",
				"com.google.android.apps.chrome.Main", 
				CHROME_BETA_HISTORY_URI,
				0,
				"Chrome Beta",
				"com.chrome.beta" + ":id/url_bar"),
		new BrowserInfo(
				"com.android.chrome",
				"com.google.android.apps.chrome.Main", 
				CHROME_HISTORY_URI, 
				0,
				"Chrome",
				"com.android.chrome" + ":id/url_bar"),
		new BrowserInfo(
				"com.android.chrome",
				"com.google.android.apps.chrome.Main", 
				CHROME_BOOKMARKS_URI, 
				0,
				"Chrome",
				"com.android.chrome" + ":id/url_bar"),
		new BrowserInfo(
				"com.sec.android.app.sbrowser",
				"com.sec.android.app.sbrowser.SBrowserMainActivity",
				SBROWSER_HISTORY_URI,
				0,
				"Internet",
				""),
		new BrowserInfo(
				"com.android.browser", 
				"com.android.browser.BrowserActivity",
				BOOKMARKS_URI, 
				1,
				"Internet",
				""),
		new BrowserInfo(
				"com.google.android.browser",
				"com.android.browser.BrowserActivity",
				BOOKMARKS_URI,
				1,
				"Internet",
				""),
		new BrowserInfo(
				"com.sony.nfx.app.browser",
				"com.android.browser.BrowserActivity",
				BOOKMARKS_URI,
				1,
				"Internet",
				""),
		new BrowserInfo(
				"com.htc.sense.browser",
				"com.htc.sense.browser.BrowserActivity",
				HTC_BOOKMARKS_URI,
				1,
				"Internet",
			  ""),
		new BrowserInfo(
				"com.asus.browser",
				"com.android.browser.BrowserActivity",
				BOOKMARKS_URI,
				1,
				"Internet",
				""),
		new BrowserInfo(
				"com.asus.browser",
				"com.android.browser.BrowserActivity",
				ASUS_HISTORY_URI,
				1,
				"Internet",
				""),
		new BrowserInfo(
				"com.android.browser",
				"com.android.browser.BrowserActivity",
				MIUI_BOOKMARKS_URI,
				1, 
				"Xiaomi Browser",
				"")
	};

	/** Остальные браузеры. */
	public static final BrowserInfo[] OTHER_BROWSERS = {
		new BrowserInfo(
				"com.opera.browser", 
				"com.opera.Opera",
				null,
				0,
				"Opera",
				""),
		new BrowserInfo(
				"com.opera.mini.native",
				"com.opera.mini.android.Browser",
				null,
				0,
				"Opera Mini",
				""),
		new BrowserInfo(
				"org.mozilla.firefox",
				"org.mozilla.firefox.App",
				null,
				0,
				"Firefox",
				""),
		new BrowserInfo(
				"com.yandex.browser",
				"com.yandex.browser.YandexBrowserActivity",
				null,
				0,
				"Yandex Browser",
				""),
		new BrowserInfo(
				"com.boatbrowser.free",
				"com.boatbrowser.free.BrowserActivity",
				null,
				0,
				"Boat Browser",
				""),
		new BrowserInfo(
				"com.sec.android.app.sbrowser",
				"com.sec.android.app.sbrowser.SBrowserMainActivity",
				null,
				0,
				"Internet",
				""),
		new BrowserInfo(
				"com.huawei.browser",
				"com.huawei.browser.Main",
				BOOKMARKS_URI,
				0,
				"Huawei Browser",
				"com.huawei.browser" + ":id/url_bar")
	};

	/** Имя активности браузера. */
	public final String activityName;
	/** Провайдер для доступа к истории. */
	public final Uri historyUri;
	/** Пакет браузера. */
	public final String packageName;
	/** Флаги браузера. */
	public final int flags;
	/** Метка окна. */
	public final String label;
  /** Идентификатор строки адреса. */
	public final String urlBarId;

	public BrowserInfo(
			final String packageName,
			final String activityName,
			final Uri historyUri,
			final int flags,
			final String label,
			final String urlBarId)
	{
		this.activityName = activityName;
		this.historyUri = historyUri;
		this.packageName = packageName;
		this.flags = flags;
		this.label = label;
    this.urlBarId = urlBarId;
	}

}
