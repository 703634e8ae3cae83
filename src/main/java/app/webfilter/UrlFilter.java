/*
 * Decides, for each URL a ByteBufferHandler reports, whether to replace the page with a generated
 * block page stored on the handler's NativeScanner target. applyFilter first matches the URL
 * against patterns that reloadUrlLists builds from the effective mode's black or white list. If
 * the list does not block it, the URL checker is asked, and blockIfMalicious blocks on its
 * verdict. checkUrl2 runs only the checker step but also blocks categories the policy prohibits.
 * Settings and the work-profile helper decide which mode and categories apply.
 */
package app.webfilter;

import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import app.daldavik.LaunchRequestHandler;
import app.core2.ContentFilter;
import app.core2.SupportCallback;
import app.log.AppLog;
import app.logging.Logger2;
import app.antivirus2.UiUtils;
import app.updater2.ByteBufferHandler;
import app.util5.StreamUtils;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.view.StringResourceIds;
import com.norsavia.antivirus.impl.NativeScanner;
import com.dorrarex.components.urlfilter.WebAccessEvent.ProtectCustomTabsStrategy;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.urlchecker.UrlDetectStatisticManager;
import com.norsavia.urlchecker.UrlCheckerWrapper;
import com.evvania.RawResourceIds;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.endpoint.androidforwork.WorkProfileInfo;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;
import com.evvania.kmsshared.reports.ReportUtils;
import com.evvania.kmsshared.settings.AntiPhishingSectionSettings;
import com.evvania.kmsshared.settings.AntiPhishingSectionSettings.WebFilterMode;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.ksn.locator.ServiceLocator;
import app.state.AppState;
import app.core3.AppContextHolder;
import com.evvania.kmsshared.reports.Reports;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/*
 * Checks URLs against the configured black or white list and the URL
 * checker, and replaces blocked pages with a generated page.
 */
public
final class UrlFilter
	implements ContentFilter, SupportCallback
{
	/**
	 * Null when the license check failed in the constructor; checkUrl2 and the checker step of
	 * applyFilter then return without checking.
	 */
	final
	public UrlCheckerWrapper urlChecker;

	final
	public Context context;

	final
	public Settings settings;

	final
	public AppContextHolder contextHolder;

	final
	public AppState analyticsSink;

	final
	public WorkProfileInfo workProfileHelper;

	/**
	 * Regex patterns or exact URLs from the active list; reloadUrlLists clears and refills it and
	 * applyFilter reads it, so it reflects the settings as of the last reload.
	 */
	final
	public HashSet<String> urlPatterns =
		new HashSet<String>();

	/**
	 * Mode used whenever the work-profile check in effectiveWebFilterMode does not allow the
	 * configured one.
	 */
	public final static AntiPhishingSectionSettings.WebFilterMode defaultMode =
		WebFilterMode.Categories;

	/**
	 * Baseline blocked categories; this class only reads it or copies it with EnumSet.copyOf, so
	 * the shared static set keeps these three entries.
	 */
	final
	public static EnumSet<UrlCategoryExt> maliciousCategories = EnumSet.of(
		UrlCategoryExt.Malware,
		UrlCategoryExt.Phishing,
		UrlCategoryExt.KPSNBlackList);

	public
	UrlFilter(
		final Context context,
		final Settings settingsValue,
		final AppContextHolder contextHolder,
		final AppState analyticsSink,
		final WorkProfileInfo workProfileHelper)
	{
		// The application context is kept, so holding it does not keep an activity alive.
		this.context =
			context.getApplicationContext();

		// A license failure is logged and leaves the checker null instead of failing construction,
		// so list-based filtering still works.
		UrlCheckerWrapper urlChecker = null;

		try
		{
			urlChecker =
				new UrlCheckerWrapper(

					new UrlChecker(

						UrlDetectStatisticManager.getInstance(context),

						ServiceLocator.getInstance().getNativePointer()));
		}
		catch (final SdkLicenseViolationException e)
		{
			Logger2.logException("KMS", e);
		}

		this.urlChecker = urlChecker;

		settings = settingsValue;
		this.contextHolder = contextHolder;
		this.analyticsSink = analyticsSink;
		this.workProfileHelper = workProfileHelper;

		workProfileHelper.isProfileOwner();

		// Patterns are built here, so applyFilter has a list from its first call.
		reloadUrlLists();
	}

	/**
	 * Builds the page for a URL rejected by the admin's list, filing a report for it first.
	 */
	public final
	ByteArrayInputStream blockedPageForUrl(
		final String url)
	{
		final String reason =
			context.getString(StringResourceIds.web_site_blocking_reason_by_admin);

		// Reports once per URL and reason pair; a repeat visit to the same blocked URL only
		// rebuilds the page.
		if (!ReportUtils.isAlreadyReported(url, reason))
		{
			// Fields are the URL, two empty strings, the reason, and a prefix that is filled only
			// when provisioning is supported.
			Reports.add(
				112,

				new Serializable[]

				{
					url,
					"",
					"",

					reason,

					ProvisioningHelper.isProvisioningSupported() ?
						context.getString(StringResourceIds.str_corporate_container_prefix) :
						""

				});
		}

		return buildBlockedPage(StringResourceIds.site_blocked_by_policy);
	}

	/**
	 * Returns the raw-resource template, with the app name and the given string resource filled
	 * in, as a new in-memory stream.
	 */
	public
	ByteArrayInputStream buildBlockedPage(
		final int textResId)
	{
		// The block text comes from this.context, while the template and the app name come from
		// the holder's context.
		final String blockedText = context.getString(textResId);

		final Context holderContext = contextHolder.context;

		final InputStream inputStream =
			holderContext
				.getResources()
					.openRawResource(RawResourceIds.permission_denied);

		// If reading the template fails, the text stays empty and the caller gets an empty stream.
		String pageText = "";

		try
		{
			// Both placeholders are literal strings in the template, and replace swaps every
			// occurrence of each: first the app name, then the block text.
			pageText =
				new String(StreamUtils.readAllBytes(inputStream), "UTF-8")
				.replace(
					"{Kaspersky mobile security}",
					holderContext.getString(StringResourceIds.app_name))
				.replace(
					"{We blocked this page to protect you from hackers}",
					blockedText);
		}
		catch (final IOException ex)
		{
			final String message =
				"Failed to build blocked page: " + ex.getMessage();

			final String tag = Logger2.tag("a");

			// Every registered log sink receives the error; all logging in this class uses the
			// same loop.
			final Iterator iterator =
				((Set) Logger2.getInstance().sinks).iterator();

			while (iterator.hasNext())
			{
				((AppLog) iterator.next()).error(tag, message, ex);
			}
		}
		finally
		{
			StreamUtils.closeQuietly(inputStream);
		}

		final byte[] stringContent = pageText.getBytes();

		final ByteArrayInputStream byteStream =
			new ByteArrayInputStream(stringContent);

		return byteStream;
	}

	final
	public EnumSet<UrlCategoryExt> effectiveCategories(
		final EnumSet<UrlCategoryExt> categories)
	{
		final boolean isProfileCreated =
			settings
				.getAndroidForWorkSettings()
					.isProfileCreated();

		final boolean webFilteringOnlyInProfile =
			settings
				.getAndroidForWorkSettings()
					.isWebFilteringOnlyInProfile();

		final boolean isWorkProfileActive =
			workProfileHelper
				.isActionAllowed(
					isProfileCreated,
					webFilteringOnlyInProfile);

		final EnumSet<UrlCategoryExt> result;

		// When the helper allows the action, category ids that the anti-phishing settings prohibit
		// join the baseline; ids with no matching category are skipped.
		if (isWorkProfileActive)
		{
			result = EnumSet.copyOf(maliciousCategories);

			final AntiPhishingSectionSettings filteringSettings =
				settings.getAntiPhishingSettings();

			for (final Integer mId : filteringSettings.getProhibitedUrlCategoriesExt())
			{
				final UrlCategoryExt category =
					UrlCategoryExt.getCategoryById(mId);

				if (category != null)
				{
					result.add(category);
				}
			}
		}
		else
		{
			result = EnumSet.copyOf(maliciousCategories);
		}

		// Keeps only the categories the URL has. For example, URL categories {Phishing, P} with P
		// prohibited give {Phishing, P}, or just {Phishing} when the action is not allowed. An
		// empty input always gives an empty result.
		result.retainAll(categories);

		return result;
	}

	final
	public WebFilterMode effectiveWebFilterMode()
	{
		final boolean isProfileCreated =
			settings
				.getAndroidForWorkSettings()
					.isProfileCreated();

		final boolean webFilteringOnlyInProfile =
			settings
				.getAndroidForWorkSettings()
					.isWebFilteringOnlyInProfile();

		final boolean isWorkProfileActive =
			workProfileHelper
				.isActionAllowed(
					isProfileCreated,
					webFilteringOnlyInProfile);

		final WebFilterMode mode;

		// The configured mode is used only when the helper allows it; otherwise it is Categories,
		// which leaves the URL lists unused.
		if (isWorkProfileActive)
		{
			mode =
				settings
					.getAntiPhishingSettings()
						.getWebFilterMode();
		}
		else
		{
			mode = defaultMode;
		}

		return mode;
	}

	public
	boolean isImeVisible()
	{
		boolean enabled = false;

		// The check runs only for the one manufacturer string tested here; every other device
		// reports false.
		if ("samsung".equals(Build.MANUFACTURER))
		{
			final int none = UiUtils.NONE;

			final InputMethodManager imm =

				(InputMethodManager)
					context.getSystemService(
						Context.INPUT_METHOD_SERVICE);

			try
			{
				// The height getter is not public API, so it is looked up and invoked by
				// reflection; a missing method or a failed call is logged and treated as not
				// visible.
				final Method nativeCall =
					imm

						.getClass()

							.getDeclaredMethod(
								"getInputMethodWindowVisibleHeight");

				nativeCall.setAccessible(true);

				final int visibleHeight =
					((Integer) nativeCall.invoke(imm)).intValue();

				// Any positive height counts as visible, and 0 means hidden.
				enabled = visibleHeight > 0;
			}
			catch (final NoSuchMethodException
					| IllegalAccessException
					| InvocationTargetException e)
			{
				Logger2.logException("d", e);
			}
		}

		return enabled;
	}

	public
	void checkUrl2(
		final ByteBufferHandler event,
		final String url)
	{
		// Without a checker, nothing is blocked here.
		if (urlChecker == null)
		{
			return;
		}

		try
		{
			final UrlInfo urlInfo =
				urlChecker.checkUrl(url);

			// A null result is logged as a warning, and the page is left alone.
			if (urlInfo == null)
			{
				final String message =
					"UrlFilter: checkUrl() returned null for "
					+ "URL = "
					+ url;

				final String tag = Logger2.tag("KMS");

				final Iterator iterator =
					((Set) Logger2.getInstance().sinks).iterator();

				while (iterator.hasNext())
				{
					((AppLog) iterator.next()).warn(tag, message, null);
				}

				return;
			}

			final UrlCategoryExt[] categoriesArray =
				urlInfo.mCategoriesExt;

			final EnumSet<UrlCategoryExt> categories;

			// EnumSet.copyOf rejects an empty collection, so a null or empty array maps to an
			// empty set instead.
			if ((categoriesArray != null)
			&& (categoriesArray.length > 0))
			{
				categories =
					EnumSet.copyOf(

						Arrays.asList(
							categoriesArray));
			}
			else
			{
				categories = EnumSet.noneOf(
					UrlCategoryExt.class);
			}

			// A URL in the white-list category skips all further handling, including the
			// custom-tabs strategy and the monitor update.
			if (categories.contains(

				UrlCategoryExt
					.KPSNWhiteList))
			{
				return;
			}

			final EnumSet<UrlCategoryExt> effectiveCategories =
				effectiveCategories(categories);

			// blockIfMalicious acts only on the checker's verdict; the category set passed in is
			// used only for the report.
			final boolean isThreat =
				blockIfMalicious(
					event,
					url,
					urlInfo,
					effectiveCategories);

			final NativeScanner scanner =
				(NativeScanner) event.target;

			if (!isThreat)
			{
				// When the verdict did not block, any remaining effective category, such as one
				// the policy prohibits, still blocks the URL with the policy page; an empty set
				// leaves the page untouched.
				if (!effectiveCategories.isEmpty())
				{
					ReportUtils.report(
						context,
						url,
						effectiveCategories);

					ByteArrayInputStream blockedPage =
						buildBlockedPage(StringResourceIds.site_blocked_by_policy);

					// A handler target takes at most one block page; a second block on the same
					// target throws instead of replacing the first.
					if (scanner.scannerStub != null)
					{
						throw new IllegalStateException(
							"Already blocked");
					}

					final String inclusionsFragment =
						LaunchRequestHandler.ADD_EXCLUSION_PATH;

					ByteArrayOutputStream resultStream = null;

					BufferedReader reader = null;

					try
					{
						resultStream =

							new ByteArrayOutputStream();

						reader =
							new BufferedReader(

								new InputStreamReader(
									blockedPage,
									Charset.defaultCharset()));

						String next = null;

						// readLine drops line terminators and they are not written back, so the
						// lines of the processed page are joined. Each line holding the ID token
						// gets a fresh random UUID, which is registered as pending with
						// LaunchRequestHandler before it appears in the page.
						while ((next = reader.readLine()) != null)
						{
							if (next.indexOf(

								"${ID_TOKEN}")

								!= -1)
							{
								final String newString =
									UUID.randomUUID()
										.toString();

								LaunchRequestHandler
									.addPendingId(newString);

								next =
									next.replace(
										"${ID_TOKEN}",
										newString);
							}

							resultStream.write(

								next.getBytes(
									Charset.defaultCharset()));
						}

						blockedPage =

							new ByteArrayInputStream(
								resultStream.toByteArray());
					}
					catch (final IOException e)
					{
						// On a read error the page is used unprocessed.
					}
					finally
					{
						StreamUtils.closeQuietly(reader);
						StreamUtils.closeQuietly(resultStream);
					}

					// The processed page, or the unprocessed one after a read error, becomes the
					// scanner's replacement content.
					scanner.scannerStub = blockedPage;
				}
			}

			if (settings
				.getAntiPhishingSettings()
					.isEnhancedCustomTabsProtectionEnabled())
			{
				// This is set for every checked URL that is not white-listed, blocked or not, when
				// enhanced custom-tabs protection is on.
				event.setCustomTabsStrategy(
					ProtectCustomTabsStrategy
						.FORCE_OPEN_IN_BROWSER);
			}

			// Runs whether or not the page was blocked, storing the checker's raw category array,
			// which may be null, on the scanner.
			scanner.monitor = urlInfo.mCategoriesExt;
		}
		catch (final IOException e)
		{
			final String tag = Logger2.tag("KMS");

			final Iterator iterator =
				((Set) Logger2.getInstance().sinks).iterator();

			while (iterator.hasNext())
			{
				((AppLog) iterator.next()).error(
					tag,
					"UrlFilter: checkUrl() threw an exception",
					e);
			}
		}
	}

	@Override
	public
	void applyFilter(
		final ByteBufferHandler handler,
		final String url,
		final WebFilterMode mode)
	{
		// Nothing is filtered while the input method window is visible.
		final boolean isVisible = isImeVisible();

		if (!isVisible)
		{
			// On this path the strategy is set before any list or checker result is known.
			if (settings
				.getAntiPhishingSettings()
					.isEnhancedCustomTabsProtectionEnabled())
			{
				handler.setCustomTabsStrategy(
					ProtectCustomTabsStrategy
						.FORCE_OPEN_IN_BROWSER);
			}

			boolean match = false;

			// Stops at the first pattern that matches the URL.
			for (final String pattern : urlPatterns)
			{
				try

				{
					// Patterns are compiled on every call. An entry that is not a valid regex is
					// logged and skipped, and it cannot match even by exact text, because compile
					// throws first.
					final Pattern urlPattern =
						Pattern.compile(pattern);

					final String urlWithSlash;
					final String urlWithoutSlash;

					// Both slash forms are tried, so an entry matches with or without a trailing
					// slash: X/ tries X/ and X, and X tries X/ and X.
					if (url.endsWith("/"))
					{
						urlWithSlash = url;

						urlWithoutSlash =
							url.substring(
								0,
								url.length() - 1);
					}
					else
					{
						urlWithSlash =
							url + "/";

						urlWithoutSlash = url;
					}

					if (urlPattern.matcher(urlWithSlash)
							.matches()
						|| urlPattern.matcher(urlWithoutSlash)
							.matches()
						|| pattern.equals(url))
					{
						match = true;

						break;
					}
				}
				catch (final PatternSyntaxException e)
				{
					final String message =
						"Unable to compile URL item pattern: "
						+ e.getMessage();

					final String tag = Logger2.tag("KMS");

					final Iterator iterator =
						((Set) Logger2.getInstance().sinks).iterator();

					while (iterator.hasNext())
					{
						((AppLog) iterator.next()).warn(tag, message, null);
					}
				}
			}

			// A black list blocks on a match and a white list blocks on no match, so an empty
			// white list blocks every URL. In Categories mode neither applies, and the URL checker
			// decides.
			if (((match)
				 && (mode == AntiPhishingSectionSettings.WebFilterMode.BlackList))
			|| ((!match)
				&& (mode == AntiPhishingSectionSettings.WebFilterMode.WhiteList)))
			{
				// The admin-policy page and report are used here, not the malicious-site page.
				ByteArrayInputStream stream = blockedPageForUrl(url);

				final NativeScanner scanner =
					(NativeScanner) handler.target;

				if (scanner.scannerStub != null)
				{
					throw new IllegalStateException(
						"Already blocked");
				}

				final String inclusionsFragment =
					LaunchRequestHandler.ADD_EXCLUSION_PATH;

				ByteArrayOutputStream resultStream = null;

				BufferedReader reader = null;

				try
				{
					resultStream =

						new ByteArrayOutputStream();

					reader =
						new BufferedReader(

							new InputStreamReader(
								stream,
								Charset.defaultCharset()));

					String next = null;

					while ((next = reader.readLine()) != null)
					{
						if (next.indexOf(

							"${ID_TOKEN}")

							!= -1)
						{
							final String newString =
								UUID.randomUUID()
									.toString();

							LaunchRequestHandler
								.addPendingId(newString);

							next =
								next.replace(
									"${ID_TOKEN}",
									newString);
						}

						resultStream.write(

							next.getBytes(
								Charset.defaultCharset()));
					}

					stream =

						new ByteArrayInputStream(
							resultStream.toByteArray());
				}
				catch (final IOException e)
				{
					// On a read error the page is used unprocessed.
				}
				finally
				{
					StreamUtils.closeQuietly(reader);
					StreamUtils.closeQuietly(resultStream);
				}

				scanner.scannerStub = stream;

				// A list block ends the call, so the URL checker is not consulted.
				return;
			}

			if (urlChecker == null)
			{
				return;
			}

			try
			{
				final UrlInfo urlInfo =
					urlChecker.checkUrl(url);

				if (urlInfo == null)
				{
					final String message =
						"UrlFilter: checkUrl() returned null for "
						+ "URL = "
						+ url;

					final String tag = Logger2.tag("KMS");

					final Iterator iterator =
						((Set) Logger2.getInstance().sinks).iterator();

					while (iterator.hasNext())
					{
						((AppLog) iterator.next()).warn(tag, message, null);
					}

					return;
				}

				final UrlCategoryExt[] categoriesArray =
					urlInfo.mCategoriesExt;

				final EnumSet<UrlCategoryExt> categories;

				if ((categoriesArray != null)
				&& (categoriesArray.length > 0))
				{
					categories =
						EnumSet.copyOf(

							Arrays.asList(
								categoriesArray));
				}
				else
				{
					categories = EnumSet.noneOf(
						UrlCategoryExt.class);
				}

				if (categories.contains(

					UrlCategoryExt
						.KPSNWhiteList))
				{
					return;
				}

				// Unlike checkUrl2, this path ignores policy-prohibited categories, and only the
				// three baseline categories reach the report.
				categories.retainAll(maliciousCategories);

				blockIfMalicious(
					handler,
					url,
					urlInfo,
					categories);

			}
			catch (final IOException e)
			{
				final String tag = Logger2.tag("KMS");

				final Iterator iterator =
					((Set) Logger2.getInstance().sinks).iterator();

				while (iterator.hasNext())
				{
					((AppLog) iterator.next()).error(
						tag,
						"UrlFilter: checkUrl() threw an exception",
						e);
				}
			}
		}
	}

	/**
	 * Blocks with the malware or phishing page when the checker's verdict calls for it, recording
	 * analytics and a report, and returns whether it blocked.
	 */
	final
	public boolean blockIfMalicious(
		final ByteBufferHandler handler,
		final String url,
		final UrlInfo urlInfo,
		final EnumSet<UrlCategoryExt> categories)
	{
		boolean blocked = false;

		final int verdict = urlInfo.mVerdict;

		// Only verdict 2 blocks; any other value returns false and leaves the handler unchanged.
		if (verdict == 2)
		{
			final boolean usingManagedConfiguration =
				settings
					.getManagedConfigurationsSettings()
						.isUsingManagedConfigurations();

			final boolean migratedFromManagedConfiguration =
				settings
					.getManagedConfigurationsSettings()
						.isMigratedFromManagedConfiguration();

			blocked = true;

			boolean isFrom = false;

			// The analytics flag is true when the helper reports profile owner, or when managed
			// configurations are in use or were migrated from.
			if (((workProfileHelper.isProfileOwner())
				 || (migratedFromManagedConfiguration)
				 || (usingManagedConfiguration)))
			{
				isFrom = true;
			}

			Analytics.WebFilter.threatDetected(isFrom);

			ReportUtils.report(
				context,
				url, categories);

			ByteArrayInputStream blockedPage =
				buildBlockedPage(StringResourceIds.malware_or_phishing_site_blocked);

			final NativeScanner scanner =
				(NativeScanner) handler.target;

			if (scanner.scannerStub != null)
			{
				throw new IllegalStateException(
					"Already blocked");
			}

			final String inclusionsFragment =
				LaunchRequestHandler.ADD_EXCLUSION_PATH;

			ByteArrayOutputStream resultStream = null;

			BufferedReader reader = null;

			try
			{
				resultStream =

					new ByteArrayOutputStream();

				reader =
					new BufferedReader(

						new InputStreamReader(
							blockedPage,
							Charset.defaultCharset()));

				String next = null;

				while ((next = reader.readLine()) != null)
				{
					if (next.indexOf(

						"${ID_TOKEN}")

						!= -1)
					{
						final String newString =
							UUID.randomUUID()
								.toString();

						LaunchRequestHandler
							.addPendingId(newString);

						next =
							next.replace(
								"${ID_TOKEN}",
								newString);
					}

					resultStream.write(

						next.getBytes(
							Charset.defaultCharset()));
				}

				blockedPage =

					new ByteArrayInputStream(
						resultStream.toByteArray());
			}
			catch (final IOException e)
			{
				// On a read error the page is used unprocessed.
			}
			finally
			{
				StreamUtils.closeQuietly(reader);
				StreamUtils.closeQuietly(resultStream);
			}

			scanner.scannerStub = blockedPage;
		}

		return blocked;
	}

	/**
	 * Rebuilds the URL patterns from the list of the current mode.
	 * White list entries are added for both http and https.
	 */
	@Override
	public
	void reloadUrlLists()
	{
		final WebFilterMode wayToWeb =
			effectiveWebFilterMode();

		final Set<String> webPaths;

		// Categories mode gets an empty set, so applyFilter matches nothing there.
		if (wayToWeb == WebFilterMode.BlackList)
		{
			webPaths =
				settings
					.getAntiPhishingSettings()
						.getBlackListUrls();
		}
		else if (wayToWeb == WebFilterMode.WhiteList)
		{
			webPaths =
				settings
					.getAntiPhishingSettings()
						.getWhiteListUrls();
		}
		else
		{
			webPaths = new HashSet<String>();
		}

		// The set is cleared before refilling, so entries from a previous mode do not remain.
		urlPatterns.clear();

		final Set<String> cpySs =
			new HashSet<String>();

		if (wayToWeb == WebFilterMode.WhiteList)
		{
			for (String s : webPaths)
			{
				cpySs.add(s);

				if (s.startsWith("http://"))
				{
					s = s.replace("http://", "https://");

					cpySs.add(s);
				}
				else if (s.startsWith("https://"))
				{
					s = s.replace("https://", "http://");

					cpySs.add(s);
				}
			}
		}
		else
		{
			cpySs.addAll(webPaths);
		}

		urlPatterns.addAll(cpySs);
	}
}
