/*
 * Static helpers for an Android security app: telephony control through hidden APIs,
 * notifications, device identity, antivirus-database and scan age checks, browser and home-screen
 * launching, and small string, hash and formatting routines. The class keeps shared state in
 * static fields: an SMS sender and a sound pool set up by initSound, two AtomicBoolean flags that
 * throttle sound playback and scan notifications, and a lazily cached device identifier. initSound
 * must run before playInfectedSound or reportEvent can do their work. The native methods need the
 * four native libraries loaded first, and every Java caller of them loads the libraries just
 * before the call.
 */
package com.evvania.kmsshared;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Objects;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.google.common.io.CharStreams;
import com.dorrarex.components.io.IOUtils;
import com.dorrarex.components.urlfilter.UrlFilter;
import com.dorrarex.components.utils.StringUtils;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.VirusDbInfo;
import com.evvania.KisMainActivity;
import com.evvania.R;
import com.evvania.additional.gui.AboutActivity;
import com.evvania.kmsshared.doublesim.TelephonyInfo;
import com.evvania.selfprotection.gui.UninstallActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.AntivirusSettings;
import unnamed.BlockCheckTask;
import unnamed.BrowserState;
import unnamed.FlagResetTask;
import unnamed.GeneralSettings;
import unnamed.PrefsBase;
import unnamed.Settings2;
import unnamed.SmsSender;
import unnamed.UtilsRefreshTask;

public final class Utils
{
	/**
	 * Cached result of getUniqueId; volatile so the double-checked locking there publishes the
	 * finished string to other threads.
	 */
	private static volatile String uniqueId;

	/**
	 * Content-provider URIs for the received and sent SMS folders.
	 */
	public static final Uri smsInbox = Uri.parse("content://sms/inbox");
	public static final Uri smsSent = Uri.parse("content://sms/sent");

	/**
	 * Set only by initSound; reportEvent sends through it under the Utils.class lock.
	 */
	private static SmsSender reporter;
	private static SoundPool soundPool;
	/**
	 * Sample id returned by SoundPool.load for the infected sound; 0 until initSound runs.
	 */
	private static int infected;
	/**
	 * Raised by playInfectedSound to stop overlapping plays of the infected sound.
	 */
	private static AtomicBoolean soundPlaying;
	private static Object soundLock;
	/**
	 * Raised by showScanNotification; while it stays set, further scan notifications are skipped.
	 */
	private static AtomicBoolean notifying;

	/**
	 * Initialises the shared fields once, when the class loads; the two flags start false.
	 */
	static
	{
		reporter = null;
		soundPool = null;
		infected = 0;
		soundPlaying = new AtomicBoolean();
		soundLock = new Object();
		notifying = new AtomicBoolean();
		final int[][] avStatusStringIds = {{R.string.str_notification_av_status_free_mode_1_app_to_scan,
				R.string.str_kms_main_screen_av_status_free_mode_1_app_to_scan,
				R.string.str_kts_main_menu_av_free_1_app_to_scan},
				{R.string.str_notification_av_status_free_mode_some_apps_to_scan,
				R.string.str_kms_main_screen_av_status_free_mode_some_apps_to_scan,
				R.string.str_kts_main_menu_av_free_some_apps_to_scan},
				{R.string.str_notification_av_status_free_mode_more_apps_to_scan,
				R.string.str_kms_main_screen_av_status_free_mode_more_apps_to_scan,
				R.string.str_kts_main_menu_av_free_more_apps_to_scan},
				{R.string.str_notification_av_status_free_mode_last_scan_overdue,
				R.string.str_kms_main_screen_av_status_free_mode_last_scan_overdue,
				R.string.str_kts_main_menu_av_status_free_mode_last_scan_overdue},
				{R.string.str_notification_av_status_free_mode_last_scan_date,
				R.string.str_kms_main_screen_av_status_free_mode_last_scan_date,
				R.string.str_kts_main_menu_av_status_free_mode_last_scan_date},
				{R.string.str_notification_av_status_free_mode_never_scanned,
				R.string.str_kms_main_screen_av_status_free_mode_never_scanned,
				R.string.str_kts_main_menu_av_status_free_mode_never_scanned}};
	}

	/**
	 * Must run before playInfectedSound and reportEvent, which use the pool, the sample id and the
	 * sender stored here.
	 */
	public static void initSound(final Context context)
	{
		Utils.reporter = SmsSender.getInstance();
		// Pool of up to 20 simultaneous streams; the loaded sample id is kept for
		// playInfectedSound.
		Utils.soundPool = new SoundPool(20, 3, 0);
		Utils.infected = Utils.soundPool.load(context, R.raw.infected, 1);
	}

	/**
	 * Returns the shared flag object itself, so callers read and change the same state as
	 * playInfectedSound.
	 */
	public static AtomicBoolean getSoundPlaying()
	{
		return Utils.soundPlaying;
	}

	public static AtomicBoolean getNotifying()
	{
		return Utils.notifying;
	}

	/**
	 * Runs a UtilsRefreshTask on the app scheduler, so the work happens off the calling thread.
	 */
	public static void startBackgroundWork(final Context context)
	{
		AppContext.getScheduler().submit(new UtilsRefreshTask(context));
	}

	/**
	 * Reads into a 16 KB buffer until the stream ends and returns every byte read; a null stream
	 * gets IllegalArgumentException.
	 */
	public static byte[] readFully(final InputStream inputStream) throws IOException
	{
		if(inputStream == null)
			throw new IllegalArgumentException("Stream can not be null");
		final byte[] b = new byte[16384];
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The loop stops on -1 at end of stream and also on a read of 0 bytes.
		for(int bytes = inputStream.read(b); bytes > 0; bytes = inputStream.read(b))
			outputStream.write(b, 0, bytes);
		return outputStream.toByteArray();
	}

	/**
	 * Returns false only when close throws IOException; a null argument counts as success and
	 * returns true.
	 */
	public static boolean closeSafely(final Closeable closeable)
	{
		if(closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch(IOException ex)
			{
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Cancels this app's notification 5, then asks the hidden ITelephony service to clear the
	 * missed-call notification.
	 */
	public static void removeCallNotification()
	{
		final NotificationManager mng = (NotificationManager)KMSApplication.appContext.getSystemService("notification");
		mng.cancel(5);
		try
		{
			Object telephonyService = null;
			final TelephonyManager telMgr = (TelephonyManager)KMSApplication.appContext.getSystemService("phone");
			// The loop does not break, so when several declared methods match, the last one
			// invoked supplies the service.
			final Class c = Class.forName("android.telephony.TelephonyManager");
			final Method[] m = c.getDeclaredMethods();
			// the hidden ITelephony interface is only reachable through reflection
			for(int i = 0; i < m.length; i++)
			{
				// Matches on the method's full signature string, not only its name.
				if(m[i].toString().contains("getITelephony"))
				{
					m[i].setAccessible(true);
					telephonyService = m[i].invoke(telMgr);
				}
			}
			// If no method matched, telephonyService is still null; the exception this raises is
			// caught below and only logged.
			telephonyService.getClass().getDeclaredMethod("cancelMissedCallsNotification").invoke(telephonyService);
		}
		catch(final Exception e)
		{
			Log.e("KMS", "removeCallNotification failed");
		}
	}

	/**
	 * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and affects only
	 * processes in the background.
	 */
	public static void killTalkProcess(final Context context)
	{
		final ActivityManager ama = (ActivityManager)context.getSystemService("activity");
		ama.killBackgroundProcesses("com.google.android.talk");
	}

	/**
	 * Cancels this app's notification 6, then kills the stock messaging app's background process.
	 */
	public static void clearMessagingNotifications()
	{
		final NotificationManager mng = (NotificationManager)KMSApplication.appContext.getSystemService("notification");
		mng.cancel(6);
		final ActivityManager ama = (ActivityManager)KMSApplication.appContext.getSystemService("activity");
		ama.killBackgroundProcesses("com.android.mms");
	}

	/**
	 * Ends the current call by getting the hidden ITelephony object from TelephonyManager and
	 * invoking its endCall method with no arguments.
	 */
	public static void endCallTelephony()
	{
		final TelephonyManager telMgr = (TelephonyManager)KMSApplication.appContext.getSystemService("phone");
		try
		{
			Class c = Class.forName("android.telephony.TelephonyManager");
			Object telService = null;
			Method[] m = c.getDeclaredMethods();
			// Takes the first declared method whose signature contains "getITelephony(" and makes
			// it accessible before invoking it.
			for(int i = 0; i < m.length; i++)
			{
				if(m[i].toString().contains("getITelephony("))
				{
					m[i].setAccessible(true);
					telService = m[i].invoke(telMgr);
					break;
				}
			}
			// Looks up endCall on the ITelephony interface and invokes the first public method
			// whose signature contains that name; any failure is logged and printed.
			c = Class.forName("com.android.internal.telephony.ITelephony");
			m = c.getMethods();
			for(int i = 0; i < m.length; i++)
			{
				if(m[i].toString().contains("endCall"))
				{
					m[i].invoke(telService);
					break;
				}
			}
		}
		catch(final Exception e)
		{
			Log.e("KMS", "endCallTelephony failed");
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for null input; otherwise keeps only '+' and the digits 0 to 9 from the network
	 * portion, so "+1-2-3" becomes "+123".
	 */
	public static String normalizePhoneNumber(final String phoneNumber)
	{
		if(phoneNumber == null)
			return null;
		// extractNetworkPortion drops characters that cannot be dialled before the filter below
		// runs.
		final String numwithoutEx = PhoneNumberUtils.extractNetworkPortion(phoneNumber);
		final StringBuffer strbuf = new StringBuffer();
		for(int i = 0; i < numwithoutEx.length(); ++i)
		{
			final char ch = numwithoutEx.charAt(i);
			// A '+' is kept wherever it appears, not only at the start.
			if(ch == '+')
				strbuf.append(ch);
			else if(ch >= '0' && ch <= '9')
				strbuf.append(ch);
		}
		return strbuf.toString();
	}

	/**
	 * Scans installed applications in list order and returns the label of the first whose
	 * sourceDir equals path exactly, or null when none does.
	 */
	public static String getAppLabelByPath(final String path)
	{
		final PackageManager pm = KMSApplication.appContext.getPackageManager();
		final List<ApplicationInfo> packs = pm.getInstalledApplications(0);
		for(int i = 0; i < packs.size(); ++i)
		{
			final ApplicationInfo p = packs.get(i);
			if(p.sourceDir.equals(path))
			{
				final String name = p.loadLabel(pm).toString();
				return name;
			}
		}
		return null;
	}

	/**
	 * Same exact sourceDir match as getAppLabelByPath, but returns the package name, or null when
	 * no installed app matches.
	 */
	public static String getPackageNameByPath(final String path)
	{
		final PackageManager pm = KMSApplication.appContext.getPackageManager();
		final List<ApplicationInfo> packs = pm.getInstalledApplications(0);
		for(int i = 0; i < packs.size(); ++i)
		{
			final ApplicationInfo p = packs.get(i);
			if(p.sourceDir.equals(path))
				return p.packageName;
		}
		return null;
	}

	/**
	 * Reads the label from an APK file that need not be installed; returns null when the package
	 * manager cannot parse the archive.
	 */
	public static String getApkLabel(final String path)
	{
		final PackageManager pm = KMSApplication.appContext.getPackageManager();
		final PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
		if(pi != null)
		{
			// loadLabel reads resources through these two paths, so both must point at the archive
			// for an uninstalled APK.
			pi.applicationInfo.sourceDir = path;
			pi.applicationInfo.publicSourceDir = path;
			final String name = (String)pi.applicationInfo.loadLabel(pm);
			return name;
		}
		return null;
	}

	/**
	 * Loads the native libraries before calling the native method; repeated System.loadLibrary
	 * calls for an already loaded name are ignored.
	 */
	public static String getApkComment(final String apkPath)
	{
		System.loadLibrary("kl_uuid");
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("app_services");
		System.loadLibrary("kes");
		return getApkCommentNative(apkPath);
	}

	/**
	 * Opens the system uninstall screen for the package; a null name does nothing, and the user
	 * still has to confirm.
	 */
	public static void uninstallPackage(final String packageName)
	{
		if(packageName != null)
		{
			final Context context = KMSApplication.appContext;
			final Intent intent = new Intent("android.intent.action.DELETE");
			intent.setData(Uri.fromParts("package", packageName, null));
			intent.addFlags(268435456);
			context.startActivity(intent);
		}
	}

	public static void killBackgroundProcess(final ActivityManager activityManager, final String packageName)
	{
		activityManager.killBackgroundProcesses(packageName);
	}

	/**
	 * Returns the tetherable interfaces that match a USB tethering pattern and are not yet
	 * tethered, and starts tethering each one as it is found.
	 */
	public static String[] tetherInterfaces(final Context context, final boolean isReport)
	{
		final List<String> interfaces = new ArrayList<String>();
		final Object connectivityManager = context.getSystemService("connectivity");
		try
		{
			String[] available = null;
			String[] tethered = null;
			String[] battered = null;
			// The three lists come from hidden ConnectivityManager methods, looked up by name
			// among its declared methods and invoked with no arguments.
			for(Method method : connectivityManager.getClass().getDeclaredMethods())
				if(method.getName().equals("getTetherableIfaces"))
					available = (String[])method.invoke(connectivityManager, new Object[0]);
				else if(method.getName().equals("getTetherableUsbRegexs"))
					tethered = (String[])method.invoke(connectivityManager, new Object[0]);
				else if(method.getName().equals("getTetheredIfaces"))
					battered = (String[])method.invoke(connectivityManager, new Object[0]);
			// If any of the three lists could not be obtained, nothing is tethered and an empty
			// array is returned.
			if(available != null && tethered != null && battered != null)
				for(final String intrface : available)
					for(final String regex : tethered)
						if(intrface.matches(regex))
						{
							boolean found = false;
							for(final String connected : battered)
								if(intrface.equals(connected))
								{
									found = true;
									break;
								}
							// An interface is added and tethered once for each pattern it matches.
							if(!found)
							{
								interfaces.add(intrface);
								setTethering(context, intrface, true);
							}
						}
		}
		catch(IllegalArgumentException e)
		{
			KMSLog.logException(e);
		}
		catch(IllegalAccessException e2)
		{
			KMSLog.logException(e2);
		}
		catch(InvocationTargetException e3)
		{
			KMSLog.logException(e3);
		}
		// Reflection errors are logged and whatever was collected before the error is still
		// returned.
		final String[] ret = new String[interfaces.size()];
		return interfaces.toArray(ret);
	}

	/**
	 * Invokes each declared ConnectivityManager method named "tether" (true) or "untether" (false)
	 * with the interface name; errors are logged, not thrown.
	 */
	private static void setTethering(final Context context, final String intrface, final boolean isReport)
	{
		final Object connectivityManager = context.getSystemService("connectivity");
		for(final Method method : connectivityManager.getClass().getDeclaredMethods())
		{
			final String toApply = isReport ? "tether" : "untether";
			if(method.getName().equals(toApply))
				try
				{
					method.invoke(connectivityManager, intrface);
				}
				catch(IllegalArgumentException e)
				{
					KMSLog.logException(e);
				}
				catch(IllegalAccessException e2)
				{
					KMSLog.logException(e2);
				}
				catch(InvocationTargetException e3)
				{
					KMSLog.logException(e3);
				}
		}
	}

	/**
	 * Native hash routine; needs the native libraries loaded, as gostHashBase64 does before
	 * calling it.
	 */
	private static native byte[] calcGostHash(final byte[] p0);

	/**
	 * Native reader behind getApkComment; callers that skip that wrapper must load the native
	 * libraries themselves.
	 */
	public static native String getApkCommentNative(final String p0);

	/**
	 * Posts scan-result notification 2, which opens KisMainActivity when tapped, then schedules a
	 * BlockCheckTask on a new Timer 3000 ms later.
	 */
	public static void showScanNotification(final Context context, final String title, final String virus, final long delay, final ThreatType threatType)
	{
		// The constant test is false, so the compareAndSet decides: only a call that finds the
		// notifying flag false posts anything.
		if(3000L <= 0L || Utils.notifying.compareAndSet(false, true))
		{
			final NotificationManager m = (NotificationManager)context.getSystemService("notification");
			String text;
			// With a virus name the text is picked by threat type and formatted with the virus
			// name and then the title; otherwise the clean-result text takes only the title.
			if(virus != null)
			{
				int id;
				switch(threatType)
				{
					case Adware:
					{
						id = R.string.str_av_scan_notify_bad_adware;
						break;
					}
					case Riskware:
					{
						id = R.string.str_av_scan_notify_bad_riskware;
						break;
					}
					default:
					{
						id = R.string.str_av_scan_notify_bad;
						break;
					}
				}
				text = String.format(context.getString(id), new Object[] { virus, title });
			}
			else
				text = String.format(context.getString(R.string.str_av_scan_notify_good), new Object[] { title });
			// Time shown on the notification; tapping it opens KisMainActivity through an
			// immutable PendingIntent.
			final long when = System.currentTimeMillis();
			final Intent notificationIntent = new Intent(context, KisMainActivity.class);
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			final Notification not = new Notification(R.drawable.ico_k_25, text, when);
			not.setLatestEventInfo(context, context.getString(R.string.app_name_short), text, contentIntent);
			m.notify(2, not);
			// Always true, so every posted notification schedules the check task.
			if(3000L > 0L)
			{
				final BlockCheckTask task = new BlockCheckTask(context);
				final Timer t = new Timer();
				t.schedule(task, 3000L);
			}
		}
	}

	/**
	 * Cancels notification 2, the id showScanNotification posts under.
	 */
	public static void cancelScanNotification(final Context context)
	{
		final NotificationManager manager = (NotificationManager)context.getSystemService("notification");
		manager.cancel(2);
	}

	/**
	 * True when value 0 of settings section 5 is any non-zero integer.
	 */
	public static boolean isAvFeatureEnabled()
	{
		return ((Integer)((PrefsBase)Settings2.instance.getSection(5)).getValue(0)).intValue() != 0;
	}

	/**
	 * Returns the same section 5 value that isAvFeatureEnabled tests, without converting it to a
	 * boolean.
	 */
	public static int getIntSetting()
	{
		return (Integer)((PrefsBase)Settings2.instance.getSection(5)).getValue(0);
	}

	/**
	 * Posts a notification that opens cls, keeps it for one second, then cancels it; the caller's
	 * thread is blocked during that second.
	 */
	public static void showNotification(final Context context, final Class<?> cls, final int id, final String text)
	{
		final NotificationManager m = (NotificationManager)context.getSystemService("notification");
		final long when = System.currentTimeMillis();
		final Intent notificationIntent = new Intent(context, cls);
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		final Notification not = new Notification(R.drawable.ico_k_25, text, when);
		not.setLatestEventInfo(context, context.getString(R.string.app_name_short), text, contentIntent);
		final Notification notification = not;
		// Sets an extra flag bit on top of whatever flags the notification already has.
		notification.flags |= 0x10;
		m.notify(id, not);
		try
		{
			// If interrupted, the stack trace is printed and the notification is cancelled at
			// once.
			Thread.sleep(1000L);
		}
		catch(final InterruptedException ex)
		{
			ex.printStackTrace();
		}
		m.cancel(id);
	}

	/**
	 * Compares the argument with value 27 of settings section 6 using a null-aware equality, so
	 * two nulls count as equal.
	 */
	public static boolean matchesStoredValue(final String storedValue)
	{
		final GeneralSettings settings = (GeneralSettings)Settings2.instance.getSection(6);
		final String password = (String)settings.getValue(27);
		return Objects.equal(password, storedValue);
	}

	/**
	 * Encodes the text as US-ASCII, hashes it with the native routine and returns the result as
	 * standard Base64.
	 */
	public static String gostHashBase64(final String password)
	{
		try
		{
			// Characters outside ASCII become '?' bytes, so different non-ASCII inputs can hash
			// the same.
			final byte[] input = password.getBytes("US-ASCII");
			System.loadLibrary("kl_uuid");
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("app_services");
			System.loadLibrary("kes");
			final byte[] output = calcGostHash(input);
			return BaseEncoding.base64().encode(output);
		}
		catch(UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sends the message by SMS unless the recipient is blank; initSound must have set the sender,
	 * and any exception is printed, not thrown.
	 */
	public static void reportEvent(final String to, final String message)
	{
		if(!StringUtils.isBlank(to))
			try
			{
				// Uses the same Utils.class lock as playInfectedSound and getUniqueId, so sends
				// are serialised with them.
				synchronized(Utils.class)
				{
					Utils.reporter.sendSms(to, message);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	}

	/**
	 * Returns the activity that the HOME intent resolves to by default, or null when there is
	 * none.
	 */
	private static ResolveInfo resolveHomeActivity(final Activity activity)
	{
		final Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		intent.addCategory("android.intent.category.DEFAULT");
		final ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
		return info;
	}

	/**
	 * Reads a raw resource as text in the platform default charset; returns null on any failure
	 * and always closes the stream.
	 */
	public static String readRawResource(final int resId, final Context context)
	{
		InputStream inputStream = null;
		try
		{
			inputStream = context.getResources().openRawResource(resId);
			return CharStreams.toString(new InputStreamReader(inputStream));
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Looks the name up among the raw resources of the "com.evvania" package; getIdentifier
	 * returns 0 when there is no such resource.
	 */
	public static int getRawResourceId(final Context context, final String name)
	{
		return context.getResources().getIdentifier("com.evvania:raw/" + name, null, null);
	}

	/**
	 * Plays the infected sound only when value 7 of settings section 6 is true and this call
	 * raises soundPlaying from false.
	 */
	public static void playInfectedSound()
	{
		// compareAndSet lets only one caller win while the flag is set; later calls return without
		// playing.
		if(((Boolean)((GeneralSettings)Settings2.instance.getSection(6)).getValue(7)).booleanValue() && Utils.soundPlaying.compareAndSet(false, true))
		{
			synchronized(Utils.soundLock)
			{
				// Schedules a FlagResetTask on a new Timer 500 ms after the sound starts.
				final FlagResetTask task = new FlagResetTask(null);
				new Timer().schedule(task, 500L);
			}
			synchronized(Utils.class)
			{
				// Full volume on both channels, priority 1, no loop, playback rate 1.3; needs the
				// sample loaded by initSound.
				Utils.soundPool.play(Utils.infected, 1.0f, 1.0f, 1, 0, 1.3f);
			}
		}
	}

	/**
	 * Computes the device identifier once and caches it for the life of the process.
	 */
	public static String getUniqueId(final Context context)
	{
		if(Utils.uniqueId == null)
			synchronized(Utils.class)
			{
				// The second null check stops a thread that waited on the lock from overwriting
				// the value another thread just set.
				if(Utils.uniqueId == null)
				{
					final TelephonyInfo info = TelephonyInfo.getInstance(context);
					// On devices with a second SIM id, the result joins both ids with '-';
					// otherwise it falls back to readDeviceId.
					if(info.secondDeviceId != null && !TextUtils.isEmpty(info.secondDeviceId))
						Utils.uniqueId = info.deviceId + "-" + info.secondDeviceId;
					else
						Utils.uniqueId = readDeviceId(context);
				}
			}
		return Utils.uniqueId;
	}

	/**
	 * Tries in order the telephony device id, the System android_id, the Secure android_id and the
	 * Wi-Fi MAC address, ending with a placeholder of fifteen zeros.
	 */
	public static String readDeviceId(final Context context)
	{
		// Placeholder kept when every source fails; it is also the value each fallback test treats
		// as missing.
		String deviceId = "000000000000000";
		final TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
		final String temp = tm.getDeviceId();
		if(temp != null && temp.length() > 0)
			deviceId = temp;
		// The fallbacks run only when the telephony id is null or equals the placeholder; an empty
		// id keeps the placeholder and skips them.
		if(temp == null || temp.equals("000000000000000"))
		{
			deviceId = Settings.System.getString(context.getContentResolver(), "android_id");
			if(deviceId == null || deviceId.equals("000000000000000"))
			{
				deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
				if(deviceId == null || deviceId.equals("000000000000000"))
				{
					final WifiManager wifiMan = (WifiManager)context.getSystemService("wifi");
					final WifiInfo wifiInf = wifiMan.getConnectionInfo();
					deviceId = wifiInf.getMacAddress();
					// The MAC address has its dots removed; its colons are kept.
					if(deviceId != null)
						deviceId = deviceId.replaceAll("\\.", "");
				}
			}
		}
		// Any null or empty result from the fallbacks is replaced by the placeholder, so the
		// method never returns null.
		if(deviceId == null || deviceId.length() <= 0)
			deviceId = "000000000000000";
		return deviceId;
	}

	/**
	 * Release time of the loaded virus database in epoch milliseconds, in the device's default
	 * time zone.
	 */
	public static long getVirusDbTime()
	{
		final com.norsavia.antivirus.impl.AntivirusImpl av = AntivirusInstance.getInstance();
		final VirusDbInfo vdbi = av.getVirusDbInfo();
		return toTimeMillis(vdbi);
	}

	/**
	 * The fields go straight into GregorianCalendar, which counts months from 0 and rolls over
	 * values that are out of range.
	 */
	public static long toTimeMillis(final VirusDbInfo virusDbInfo)
	{
		final GregorianCalendar calendar = new GregorianCalendar(virusDbInfo.mYear, virusDbInfo.mMonth, virusDbInfo.mDay, virusDbInfo.mHour, virusDbInfo.mMinute, virusDbInfo.mSecond);
		return calendar.getTimeInMillis();
	}

	/**
	 * Returns true when the database time is 0 or at least two whole weeks have passed since it;
	 * for example 20 days gives 2 and true, while 13 days gives 1 and false.
	 */
	public static boolean isVirusDbOutdated()
	{
		final com.norsavia.antivirus.impl.AntivirusImpl av = AntivirusInstance.getInstance();
		final VirusDbInfo vdbi = av.getVirusDbInfo();
		long avBases = toTimeMillis(vdbi);
		// A database time of exactly 0 counts as out of date.
		if(avBases == 0L)
			return true;
		GregorianCalendar calendar = new GregorianCalendar();
		// Integer division by the milliseconds in one week keeps only whole weeks.
		long diff = (calendar.getTimeInMillis() - avBases) / 604800000L;
		final boolean outdated = diff < 2.0f;
		return !outdated;
	}

	/**
	 * Minutes left before two weeks have passed since the last scan, which is value 16 of settings
	 * section 0; the result is negative once the scan is overdue.
	 */
	public static int getMinutesUntilScanDue()
	{
		final long millisInSecond = 1000L;
		final long secondsInMinute = 60L;
		final long weeksUntilDue = 2L;
		final long hoursInDay = 24L;
		final long daysInWeek = 7L;
		// 1000 * 60 * 60 * 24 * 7 * 2 = 1,209,600,000 ms; secondsInMinute also stands in for
		// minutes per hour.
		final long millisOverdue = millisInSecond * secondsInMinute * secondsInMinute * hoursInDay * daysInWeek * weeksUntilDue;
		final AntivirusSettings avSettings = (AntivirusSettings)Settings2.instance.getSection(0);
		final long lastScan = (Long)avSettings.getValue(16);
		final long curTime = System.currentTimeMillis();
		long sinceLastScan = curTime - lastScan;
		// A last-scan time in the future is only logged and makes the result larger than two
		// weeks.
		if(sinceLastScan < 0L)
			Log.e("KMS", "Last scan time is greater than current time");
		// For a scan one day ago: (1,209,600,000 - 86,400,000) / 60,000 = 18,720 minutes.
		final int ret = (int)((millisOverdue - sinceLastScan) / 60000L);
		return ret;
	}

	/**
	 * Same two-week countdown as getMinutesUntilScanDue, measured from the virus database time
	 * instead of the last scan.
	 */
	public static int getMinutesUntilAvBasesDue()
	{
		final long millisInSecond = 1000L;
		final long secondsInMinute = 60L;
		final long weeksUntilDue = 2L;
		final long hoursInDay = 24L;
		final long daysInWeek = 7L;
		final long millisOverdue = millisInSecond * secondsInMinute * secondsInMinute * hoursInDay * daysInWeek * weeksUntilDue;
		final com.norsavia.antivirus.impl.AntivirusImpl av = AntivirusInstance.getInstance();
		final VirusDbInfo vdbi = av.getVirusDbInfo();
		final long avBases = toTimeMillis(vdbi);
		final long curTime = System.currentTimeMillis();
		long sinceAvBases = curTime - avBases;
		if(sinceAvBases < 0L)
			Log.e("KMS", "AVBases time is greater than current time");
		// Integer division truncates toward zero, so anything less than a full minute overdue
		// still gives 0.
		final int ret = (int)((millisOverdue - sinceAvBases) / 60000L);
		return ret;
	}

	/**
	 * Finds the activity that handles a browsable http VIEW intent by default; the URL is only a
	 * sample for resolution.
	 */
	public static final ResolveInfo resolveBrowser(final PackageManager pm)
	{
		final Intent browser = new Intent("android.intent.action.VIEW", Uri.parse("http://test"));
		browser.addCategory("android.intent.category.BROWSABLE");
		browser.addCategory("android.intent.category.DEFAULT");
		return pm.resolveActivity(browser, 65536);
	}

	/**
	 * Lists every activity that accepts a browsable http VIEW intent, not only the default one.
	 */
	public static final List<ResolveInfo> queryBrowsers(final PackageManager pm)
	{
		final Intent browser = new Intent("android.intent.action.VIEW", Uri.parse("http://test"));
		browser.addCategory("android.intent.category.BROWSABLE");
		return pm.queryIntentActivities(browser, 0);
	}

	/**
	 * Opens uri as text/html in the browser held by browserState.currentBrowser and returns
	 * whether startActivity succeeded.
	 */
	public static boolean openWithResolvedActivity(final BrowserState browserState, final FragmentActivity activity, final Uri uri)
	{
		final Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addFlags(268435456);
		intent.addFlags(67108864);
		intent.addFlags(8388608);
		if(uri != null)
			intent.setDataAndType(uri, "text/html");
		else
			intent.setType("text/html");
		// Reads the package and activity names from the browser's ResolveInfo;
		// startActivityForComponent turns any start failure into false.
		return startActivityForComponent(activity, intent, browserState.currentBrowser.activityInfo.applicationInfo.packageName, browserState.currentBrowser.activityInfo.name);
	}

	/**
	 * Tries browsers in a fixed order and stops at the first that starts: each known browser
	 * package, then Chrome's launcher entry when there is no URI, then Chrome's main activity,
	 * then whatever the system picks.
	 */
	public static void openUrl(final Context context, final Uri uri)
	{
		final Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addFlags(268435456);
		intent.addFlags(67108864);
		intent.addFlags(8388608);
		if(uri != null)
			intent.setDataAndType(uri, "text/html");
		else
			intent.setType("text/html");
		// Every listed package is tried with the same activity class name.
		for(int i = 0; i < UrlFilter.DEFAULT_BROWSER_NAMES.length; ++i)
		{
			final String packageName = UrlFilter.DEFAULT_BROWSER_NAMES[i];
			final String activityPackage = "com.android.browser.BrowserActivity";
			boolean result = startActivityForComponent(context, intent, packageName, activityPackage);
			if(result)
				return;
		}
		// The launcher intent opens Chrome without a page, so this step is taken only when there
		// is no URI to show.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && uri == null)
		{
			final PackageManager pm = context.getPackageManager();
			try
			{
				final Intent launchIntentForPackage = pm.getLaunchIntentForPackage("com.android.chrome");
				if(launchIntentForPackage != null)
				{
					launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
					context.startActivity(launchIntentForPackage);
					return;
				}
			}
			catch(Throwable t)
			{}
		}
		// Explicit Chrome component, tried on API 17 and above.
		if(Build.VERSION.SDK_INT >= 17)
		{
			final String packageName2 = "com.android.chrome";
			final String activityPackage2 = "com.google.android.apps.chrome.Main";
			boolean result2 = startActivityForComponent(context, intent, packageName2, activityPackage2);
			if(result2)
				return;
		}
		try
		{
			// startActivityForComponent left the last tried component on the intent; clearing it
			// lets the system resolve the intent by action and type.
			intent.setComponent(null);
			context.startActivity(intent);
		}
		catch(Exception ex)
		{}
	}

	/**
	 * Points the intent at the given component and starts it; returns false on any exception, for
	 * example when that activity is not installed.
	 */
	private static boolean startActivityForComponent(final Context context, final Intent intent, final String packageName, final String activityPackage)
	{
		// This changes the caller's intent, so the component stays set for any later use of the
		// same intent.
		intent.setClassName(packageName, activityPackage);
		try
		{
			context.startActivity(intent);
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
	}

	/**
	 * Sends the user to the home screen and always finishes the uninstall activity.
	 */
	public static void goHome(final UninstallActivity activity)
	{
		goHome(activity, true);
	}

	/**
	 * Starts the home screen, finishing the activity when asked; if no activity handles HOME,
	 * nothing happens.
	 */
	public static void goHome(final Activity activity, final boolean bFinishActivity)
	{
		final Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		final List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
		// With one home app or a default one, the plain intent is started and the system chooses
		// the target.
		if(activities.size() == 1 || resolveHomeActivity(activity) != null)
		{
			activity.startActivity(intent);
			if(bFinishActivity)
				activity.finish();
		}
		else if(activities.size() > 0)
		{
			// With several home apps and no default, the first one listed is targeted so no
			// chooser appears; here finish is called before the start.
			final ResolveInfo resolveInfo = activities.get(0);
			intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			if(bFinishActivity)
				activity.finish();
			activity.startActivity(intent);
		}
	}

	/**
	 * Reports whether the primary external storage can be removed.
	 */
	public static boolean isStorageRemovable()
	{
		return Environment.isExternalStorageRemovable();
	}

	/**
	 * True only for text that parses as an int below zero; null, non-numeric or out-of-range text
	 * gives false.
	 */
	public static boolean isNegativeNumber(final String sNumber)
	{
		int number = 0;
		try
		{
			// A null argument also ends in NumberFormatException and so returns false.
			number = Integer.valueOf(sNumber).intValue();
		}
		catch(NumberFormatException e)
		{
			return false;
		}
		return number < 0;
	}

	/**
	 * Reads an asset as text in the platform default charset; returns null on any failure and
	 * always closes the stream.
	 */
	public static String readAsset(final String fileName, final AboutActivity context)
	{
		InputStream inputStream = null;
		try
		{
			inputStream = context.getAssets().open(fileName);
			return CharStreams.toString(new InputStreamReader(inputStream));
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Returns the SHA-1 digest as 40 lowercase hex characters.
	 */
	public static String sha1Hex(final byte[] data)
	{
		return Hashing.sha1().hashBytes(data).toString();
	}

	public static byte[] base64Decode(final String encodedString)
	{
		return BaseEncoding.base64().decode(encodedString);
	}

	public static String base64Encode(final byte[] data)
	{
		return BaseEncoding.base64().encode(data);
	}

	/**
	 * Builds 32 hex digits, each from random.nextInt(16) formatted with "%x", so letters are
	 * lowercase.
	 */
	public static String randomHex32(final int seed)
	{
		final Random random = new Random();
		final StringBuilder guid = new StringBuilder(32);
		for(int i = 0; i < 32; ++i)
		{
			final String c = String.format("%x", random.nextInt(16));
			guid.append(c);
		}
		return guid.toString();
	}

	/**
	 * Left-pads the hex string with zeros to 32 characters and adds hyphens into 8-4-4-4-12
	 * groups; "abc" becomes "00000000-0000-0000-0000-000000000abc".
	 */
	public static String toGuid(final String padhex) throws Exception
	{
		final int needed = 32 - padhex.length();
		final StringBuilder guid = new StringBuilder(36);
		// Input longer than 32 characters makes needed negative and is rejected.
		if(needed < 0)
			throw new Exception("Source string is longer then guid length!");
		for(int i = 0; i < needed; ++i)
			guid.append('0');
		guid.append(padhex);
		// Each insert shifts later characters right, so the positions 8, 13, 18 and 23 already
		// count the hyphens added before them.
		guid.insert(8, '-');
		guid.insert(13, '-');
		guid.insert(18, '-');
		guid.insert(23, '-');
		return guid.toString();
	}

	/**
	 * Formats milliseconds as hours, then minutes and seconds padded to two digits; 3,725,000 ms
	 * gives "1:02:05".
	 */
	public static String formatDuration(final long duration)
	{
		final long millisInHour = 3600000L;
		final long millisInMin = 60000L;
		final int minInHour = 60;
		final long millisInSec = 1000L;
		final long secInMin = 60L;
		final StringBuffer sb = new StringBuffer();
		// Hours are not zero-padded.
		sb.append(duration / millisInHour % 60L);
		sb.append(":");
		final int min = (int)(duration / millisInMin) % minInHour;
		if(min < 10)
			sb.append("0");
		sb.append(min);
		sb.append(":");
		final int sec = (int)(duration / millisInSec % secInMin);
		if(sec < 10)
			sb.append("0");
		sb.append(sec);
		return sb.toString();
	}

	/**
	 * Uses the default locale's grouping, so 1234567 prints as "1,234,567" in an English locale.
	 */
	public static String formatNumber(final long number)
	{
		final DecimalFormat format = new DecimalFormat();
		return format.format(number);
	}

	/**
	 * Picks code1 for 1, code2 for 2 to 4 and code3 for any other value, including 0 and
	 * negatives.
	 */
	public static int selectByCode(final int sdkVersion, final int code1, final int code2, final int code3)
	{
		int targetCode;
		switch(sdkVersion)
		{
			default:
			{
				targetCode = code3;
				break;
			}
			case 1:
			{
				targetCode = code1;
				break;
			}
			case 2:
			case 3:
			case 4:
			{
				targetCode = code2;
				break;
			}
		}
		return targetCode;
	}

	/**
	 * Below 14 the choice goes to selectByCode; from 14 up it is always version4. For example 3
	 * gives version2, 10 gives version3 and 19 gives version4.
	 */
	public static int selectByVersion(final int sdkVersion, final int version1, final int version2, final int version3, final int version4)
	{
		final int targetCode = 14;
		int targetVersion;
		if(sdkVersion < targetCode)
			targetVersion = selectByCode(sdkVersion, version1, version2, version3);
		else
			targetVersion = version4;
		return targetVersion;
	}

	/**
	 * Blank input is returned as is; otherwise hyphens are removed and a 20-character code is
	 * regrouped into four blocks of five, so "ABCDE-FGHIJKLMNOPQRST" becomes
	 * "ABCDE-FGHIJ-KLMNO-PQRST".
	 */
	public static String formatKey(final String unformattedKey)
	{
		String result;
		if(!StringUtils.isBlank(unformattedKey))
		{
			final String code = unformattedKey.replace("-", "");
			// Any other length returns the original text, hyphens and all.
			if(code.length() != 20)
				result = unformattedKey;
			else
			{
				final int sec = 4;
				// Block length: 20 / 4 = 5.
				final int gap = 20 / 4;
				final StringBuilder sb = new StringBuilder();
				for(int i = 0; i < sec; ++i)
				{
					sb.append(code.substring(i * gap, (i + 1) * gap));
					if(i != sec - 1)
						sb.append('-');
				}
				result = sb.toString();
			}
		}
		else
			result = unformattedKey;
		return result;
	}

	/**
	 * Decompresses a gzip byte array; the GZIPInputStream constructor throws IOException when the
	 * header is not valid gzip.
	 */
	public static byte[] gunzip(final byte[] data) throws IOException
	{
		GZIPInputStream gzipInputStream = null;
		try
		{
			gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
			// The actual reading is left to AppUtils.readGzip; the finally block closes the stream
			// whether it succeeds or throws.
			return AppUtils.readGzip(gzipInputStream);
		}
		finally
		{
			IOUtils.closeQuietly(gzipInputStream);
		}
	}

	/**
	 * Loads the same four native libraries, in the same order, as getApkComment and gostHashBase64
	 * do before their native calls.
	 */
	public static void loadNativeLibraries()
	{
		System.loadLibrary("kl_uuid");
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("app_services");
		System.loadLibrary("kes");
	}
}
