/*
 * Static helpers shared by the app's screens for four jobs: showing and dismissing dialog
 * fragments by tag, formatting dates to the device's locale and 12/24-hour setting, launching
 * browser, URI and help-page activities, and reporting exceptions through Logger2. Each helper is
 * stateless and works only on the Context or FragmentManager passed in. formatDateTime builds a
 * default DateFormat and hands it to formatDate, which may rebuild it with getLocale. logException
 * and reportDebugCheck route errors to Logger2.reportException.
 */
package app.antivirus2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.FragmentManager;

import com.dorrarex.view.StringResourceIds;
import com.evvania.gui.SimpleWebViewActivity;
import com.evvania.kmsshared.HelpUrlInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;

import app.clock.ClockSource;
import app.devicepolicy.DeviceLocales;
import androidx.fragment.app.DialogFragment;
import app.intents.IntentHelper;
import app.log.AppLog;
import app.logging.Logger2;

public abstract class UiUtils {
    public static final int NONE = 0;
    public static final ClockSource STYLE_LONG = new ClockSource(7);
    public static final ClockSource STYLE_MEDIUM = new ClockSource(6);
    public static final ClockSource STYLE_SHORT = new ClockSource(5);

    public static void dismissDialog(FragmentManager manager, String tag) {
        // When no fragment carries the tag, the lookup yields null and the call does nothing.
        DialogFragment loadingDialogFragment = (DialogFragment) manager.findFragmentByTag(tag);
        if (loadingDialogFragment != null) {
            loadingDialogFragment.dismiss();
        }
    }

    public static String formatDate(DateFormat dateFormat, long time, Context context) {
        String strReplace;
        // The rewrite needs API level N or higher and a pattern-based format; otherwise the format
        // is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (dateFormat instanceof SimpleDateFormat)) {
            String pattern = ((SimpleDateFormat) dateFormat).toPattern();
            boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(context);
            // Adjust the pattern to the device's 12/24-hour setting
            if (is24HourFormat ? pattern.contains("h") : pattern.contains("H")) {
                if (is24HourFormat) {
                    // On a 24-hour device, "h:mm a" becomes "H:mm".
                    strReplace = pattern.replace("h", "H").replace(" a", "");
                } else {
                    // On a 12-hour device, the AM/PM marker goes after the last time field, so
                    // "HH:mm:ss" becomes "hh:mm:ss a".
                    String lastField = pattern.contains("ss") ? "ss" : "mm";
                    strReplace = pattern.replace("H", "h").replace(lastField, lastField + " a");
                }
                // The rebuilt format takes the device's primary locale, not the original format's
                // locale.
                dateFormat = new SimpleDateFormat(strReplace, getLocale(context));
            }
        }
        return dateFormat.format(new Date(time));
    }

    public static String formatDateTime(Context context, long time, int dateStyle, int timeStyle) {
        return formatDate(DateFormat.getDateTimeInstance(dateStyle, timeStyle), time, context);
    }

    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API level N the configuration holds a locale list, and DeviceLocales picks one
            // from it.
            return DeviceLocales.getPrimaryLocale(context.getResources().getConfiguration().getLocales());
        }
        return context.getResources().getConfiguration().locale;
    }

    public static void openBrowser(Context context) {
        // Opens a fixed address with three launch flags added.
        Intent dataAndType = new Intent("android.intent.action.VIEW", Uri.parse("http://google.com")).addCategory("android.intent.category.BROWSABLE").addFlags(268435456).addFlags(67108864).addFlags(8388608);
        try {
            context.startActivity(dataAndType);
        } catch (Exception e) {
            String tag = Logger2.makeTag("KMS");
            // When the launch throws, the error goes to every AppLog listener registered on
            // Logger2.
            Iterator it = ((Set) Logger2.getInstance().listeners).iterator();
            while (it.hasNext()) {
                ((AppLog) it.next()).error(tag, "Failed to open default browser", e);
            }
        }
    }

    public static void openUri(Context context, Uri uri) {
        Intent dataAndType = new Intent("android.intent.action.VIEW", uri);
        IntentHelper.ensureNewTask(context, dataAndType);
        // If no installed activity can handle the URI, the call does nothing and reports nothing.
        if (dataAndType.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(dataAndType);
        }
    }

    public static void openUrl(Context context, String url) {
        openUri(context, Uri.parse(url));
    }

    public static void openHelpPage(int urlResId, Context context) {
        String string = context.getString(StringResourceIds.str_help_locale);
        // The URL resource is a format template: its first argument is the localized help-locale
        // string, and its second is HelpUrlInfo's URL parameter.
        Intent intentPutExtra = new Intent(context, (Class<?>) SimpleWebViewActivity.class).putExtra("extra_url", String.format(context.getString(urlResId), string, HelpUrlInfo.getUrlParameter())).putExtra("extra_is_redirect", true);
        IntentHelper.ensureNewTask(context, intentPutExtra);
        if (intentPutExtra.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intentPutExtra);
        }
    }

    public static long endOfDay(long time) {
        // 0 and Long.MAX_VALUE are returned unchanged, so these two values are never moved.
        if (0 == time || Long.MAX_VALUE == time) {
            return time;
        }
        // The fields are set in a GMT calendar, so the day boundary ignores the device time zone.
        // Milliseconds keep their input value.
        Calendar calendar = new GregorianCalendar(new SimpleTimeZone(0, "GMT"));
        calendar.setTimeInMillis(time);
        calendar.set(11, 23);
        calendar.set(12, 59);
        calendar.set(13, 59);
        return calendar.getTimeInMillis();
    }

    public static void showDialog(FragmentManager manager, String tag, Class cls) {
        // The tag check stops a second copy of the dialog from being shown.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                ((DialogFragment) cls.newInstance()).show(manager, tag);
                // Running the transaction right away registers the tag at once, so an immediate
                // repeat call finds it.
                manager.executePendingTransactions();
            } catch (InstantiationException | IllegalAccessException | IllegalStateException e) {
                Logger2.reportException("d", e);
            }
        }
    }

    public static void logException(RuntimeException runtimeException, String tag) {
        // A null tag falls back to "DebugCheck".
        Logger2.reportException(tag == null ? "DebugCheck" : tag, runtimeException);
    }

    public static void reportDebugCheck(String message) {
        logException(new RuntimeException(message), null);
    }
}
