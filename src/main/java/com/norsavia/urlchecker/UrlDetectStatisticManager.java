/*
 * Sends URL-detection statistics to two statistics services, tagging each report with the URL's
 * resolved IP, the OS release and the app's installed package path. A single process-wide instance
 * is created lazily, so the Context passed on the first call fixes the package path for every
 * later caller. The ApCloud and malware-URL sends run only when their customization flags are on,
 * while sendWavStat always sends and stamps the report with the antivirus base date.
 */
package com.norsavia.urlchecker;

import android.content.Context;
import android.os.Build;

import com.dorrarex.components.statistics.apcloud.ApCloudStatisticsSender;
import com.dorrarex.components.statistics.wav.WavStatisticsSender;
import com.dorrarex.components.urlchecker.StatisticsSender;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.VirusDbInfo;
import com.norsavia.license.CustomizationConfig;
import com.evvania.ksn.locator.ServiceLocator;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.TimeZone;

public class UrlDetectStatisticManager implements StatisticsSender {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-constructed instance.
     */
    private static volatile UrlDetectStatisticManager sUrlDetectManager;

    private final String mAppFileName;
    private final String mOsVersion = Build.VERSION.RELEASE;

    public static UrlDetectStatisticManager getInstance(Context context) {
        if (null == sUrlDetectManager) {
            synchronized (UrlDetectStatisticManager.class) {
                if (null == sUrlDetectManager) {
                    sUrlDetectManager = new UrlDetectStatisticManager(context);
                }
            }
        }

        return sUrlDetectManager;
    }

    private UrlDetectStatisticManager(Context context) {
        mAppFileName = context.getApplicationContext().getApplicationInfo().sourceDir;
    }

    /**
     * Returns the host's raw address bytes, 4 for IPv4 or 16 for IPv6, or null when the URL is
     * malformed or the host does not resolve; resolving may perform a network lookup.
     */
    private static byte[] getIp(String url) {
        byte[] ip = null;
        try {
            InetAddress address = InetAddress.getByName(new URL(url).getHost());
            ip = address.getAddress();
        } catch (MalformedURLException | UnknownHostException ignored) {
        }

        return ip;
    }

    @Override
    public boolean sendApCloudStatisticsIfNeeded(String url) {
        // Short-circuits, so when the flag is off there is no DNS lookup, nothing is sent, and the
        // method returns false.
        return CustomizationConfig.getInstance().isApCloudStatisticEnabled()
            && ApCloudStatisticsSender.send(
                mOsVersion,
                url,
                getIp(url),
                mAppFileName,
                ServiceLocator.getInstance().getNativePointer());
    }

    public boolean sendWavStat(String url, String linksRef, int oculusRes) {
        VirusDbInfo virusDbInfo = AntivirusInstance.getInstance().getVirusDbInfo();

        // Clearing the UTC calendar zeroes seconds and milliseconds, so only the base date fields
        // count.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(virusDbInfo.mYear, virusDbInfo.mMonth, virusDbInfo.mDay, virusDbInfo.mHour, virusDbInfo.mMinute);
        long baseFileLSLastChecked1970 = calendar.getTimeInMillis();
        calendar.clear();
        calendar.set(1601, 0, 1);

        // Milliseconds from 1601-01-01 UTC to the base date; for example, a base date of
        // 1970-01-01 00:00 gives 11644473600000.
        long dateTime = baseFileLSLastChecked1970 - calendar.getTimeInMillis();

        return WavStatisticsSender.send(mOsVersion, url, linksRef, getIp(url), mAppFileName, oculusRes, dateTime, ServiceLocator.getInstance().getNativePointer());
    }

    @Override
    public boolean sendWavStatisticsForURLIfNeeded(String url) {
        return CustomizationConfig.getInstance().isWavStatisticEnabled() &&
            WavStatisticsSender.sendStatForMalwareURL(
            mOsVersion,
            url,
            getIp(url),
            mAppFileName,
            ServiceLocator.getInstance().getNativePointer());
    }
}
