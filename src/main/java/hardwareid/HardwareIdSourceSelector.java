/*
 * Keeps a device id current by choosing between an advertising-id-based value and hardware ids
 * ranked by source. resolveId picks the path by API level. On API 26 and up, a usable advertising
 * id combined with Build.MODEL wins, and otherwise hardware sources are queried. Below 26, only
 * hardware sources are used, and IMEI is left out on API 23–25. Each list's order is its
 * preference order, lower index first. selectPreferredId queries HardwareIdReader afresh on each
 * call and keeps the caller's id unless the new result ranks higher.
 */
package hardwareid;

import app.strings.StringUtils2;

import app.core2.MultiViewHelper;

import advertising.DefaultAdvertisingIdProvider;

import android.os.Build;

import deviceid.HardwareIdSelector;

import com.dorrarex.components.utils.SharedUtils;

import app.text.AlarmEventUtils;

import deviceid.AdvertisingIdProvider;
import app.hwid.HardwareId;

import java.util.Arrays;
import java.util.List;

public final class HardwareIdSourceSelector implements HardwareIdSelector {

    /**
     * Used on API 26 and up when no advertising id is available; IMEI ranks first.
     */
    public static final List<SharedUtils.HardwareIdSource> allSources =
            Arrays.asList(SharedUtils.HardwareIdSource.Imei, SharedUtils.HardwareIdSource.Serial,
                    SharedUtils.HardwareIdSource.AndroidId, SharedUtils.HardwareIdSource.WiFiMacAddress);
    /**
     * Used on API 23–25, where IMEI is not a candidate.
     */
    public static final List<SharedUtils.HardwareIdSource> sourcesWithoutImei =
            Arrays.asList(SharedUtils.HardwareIdSource.Serial,
                    SharedUtils.HardwareIdSource.AndroidId,
                    SharedUtils.HardwareIdSource.WiFiMacAddress);
    /**
     * Used below API 23; it holds the same sources in the same order as allSources.
     */
    public static final List<SharedUtils.HardwareIdSource> legacySources =
            Arrays.asList(SharedUtils.HardwareIdSource.Imei, SharedUtils.HardwareIdSource.Serial,
                    SharedUtils.HardwareIdSource.AndroidId, SharedUtils.HardwareIdSource.WiFiMacAddress);
    public final HardwareIdReader hardwareIdReader;
    public final AdvertisingIdProvider advertisingIdProvider;
    public final MultiViewHelper idProvider;

    public HardwareIdSourceSelector(final DefaultAdvertisingIdProvider provider, final MultiViewHelper idProvider, final HardwareIdReader hardwareIdReader) {
        this.idProvider = idProvider;
        this.hardwareIdReader = hardwareIdReader;
        this.advertisingIdProvider = provider;
    }

    // Keeps the given id unless the freshly queried source ranks higher in the list
    public final HardwareId selectPreferredId(HardwareId alternative, final List<SharedUtils.HardwareIdSource> hardwareIdSources) {
        final HardwareId hardwareIdResult = this.hardwareIdReader.queryHardwareId(hardwareIdSources);
        // An Unknown source has no rank to compare, so the queried result is taken without
        // ranking.
        if (alternative.source == SharedUtils.HardwareIdSource.Unknown) {
            return hardwareIdResult;
        }
        final int queriedIndex = hardwareIdSources.indexOf(hardwareIdResult.source);
        final int alternativeIndex = hardwareIdSources.indexOf(alternative.source);
        // Example with allSources: if alternative is Serial (1) and the query gives AndroidId (2),
        // Serial is kept; if the query gives Imei (0), it replaces Serial. A source missing from
        // the list, such as AdvertisingId, has index -1 and is always replaced.
        if (queriedIndex < alternativeIndex || alternativeIndex == -1) {
            alternative = hardwareIdResult;
        }
        return alternative;
    }

    public final HardwareId resolveId(HardwareId current) {
        // Only API 26 and up consult the advertising id.
        if (Build.VERSION.SDK_INT >= 26) {
            final String advertisingId = this.advertisingIdProvider.getAdvertisingId();
            // An id made only of zeros and dashes counts as missing
            if (advertisingId == null || StringUtils2.isEmpty(advertisingId.replaceAll("[0-]", ""))) {
                // A previous advertising-based id is dropped outright for the queried hardware id.
                // The other path goes through selectPreferredId, which queries the reader a second
                // time.
                final HardwareId hardwareIdResult = this.hardwareIdReader.queryHardwareId(allSources);
                if (current.source == SharedUtils.HardwareIdSource.AdvertisingId) {
                    current = hardwareIdResult;
                } else {
                    current = this.selectPreferredId(current, allSources);
                }
            } else {
                // The id value is the advertising id followed by the device model.
                final String advertisingHardwareId = AlarmEventUtils.newBuilder(advertisingId).append(Build.MODEL).toString();
                // If the value is unchanged, the existing HardwareId object is returned as is,
                // with its source.
                if (!advertisingHardwareId.equals(current.value)) {
                    current = new HardwareId(SharedUtils.HardwareIdSource.AdvertisingId, advertisingHardwareId);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            current = this.selectPreferredId(current, sourcesWithoutImei);
        } else {
            current = this.selectPreferredId(current, legacySources);
        }
        return current;
    }
}
