/*
 * Gathers the licensing inputs other code reads: ids, versions, grace and update periods, and file
 * locations. Most values come straight from the CustomizationConfig singleton or from the settings
 * behind the ServiceLocator singleton, so both must be ready before a getter runs. The key store,
 * ticket certificate and ticket.dat locations resolve against the bases directory, while the
 * device id is padded and dashed into GUID form by formatToGuid.
 */
package com.norsavia.license;

import com.dorrarex.components.io.FileResource;
import com.dorrarex.components.io.Resource;
import com.norsavia.NorsaVia;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

public final class LicensingUtils {

    public static final String TICKET_CERTIFICATE_FILE_NAME = "certificate.crt";

    public static final String KEY_STORE_FILE_NAME = "httpsca.jks";

    /**
     * Left-pads to 32 characters with '0', then inserts four dashes; each insert shifts the later
     * text, so offsets 8, 13, 18 and 23 give 8-4-4-4-12 groups. Example: "ABC" becomes 29 zeros
     * plus ABC, split as 00000000-0000-0000-0000-000000000ABC. A null id throws
     * NullPointerException.
     */
    public static String formatToGuid(String deviceId) {
        // Gets number of zeros which need to add before string to be valid guid
        int countZeros = GUID_LENGTH - deviceId.length();
        // An id of exactly 32 characters needs no padding; a longer one cannot fit and is
        // rejected.
        if (countZeros < 0) {
            throw new IllegalArgumentException("Source string is longer then guid length!");
        }

        // Capacity 36 holds the 32 characters plus the four dashes, so the builder never grows.
        StringBuilder guid = new StringBuilder(GUID_LENGTH + UUID_DASHES_AMOUNT);

        // Creates string with zeros
        for (int index = 0; index < countZeros; index++) {
            guid.append('0');
        }
        guid.append(deviceId);
        guid.insert(8, '-');
        guid.insert(13, '-');
        guid.insert(18, '-');
        guid.insert(23, '-');

        return guid.toString();
    }

    public static String getActivationCode() {
        return CustomizationConfig.getInstance().getActivationCode();
    }

    public static int getApplicationId() {
        return CustomizationConfig.getInstance().getApplicationId();
    }

    public static String getApplicationVersion() {
        return ServiceLocator.getInstance().getSettings().getProductVersion();
    }

    /**
     * The PCID from settings must be at most 32 characters, or formatToGuid throws.
     */
    public static String getDeviceId() {
        return formatToGuid(ServiceLocator.getInstance().getSettings().getPCID());
    }

    /**
     * The config value is in hours; for example 24 becomes 86,400,000 ms.
     */
    public static long getGracePeriod() {
        return TimeUnit.HOURS.toMillis(CustomizationConfig.getInstance().getGracePeriod());
    }

    public static String getInstallationId() {
        return ServiceLocator.getInstance().getSettings().getUUID();
    }

    public static Resource getKeyStore() {
        File file = new File(NorsaVia.getPathToBases(), KEY_STORE_FILE_NAME);
        return new FileResource(file);
    }

    /**
     * A fresh array is built on each call, so a caller may clear it after use without affecting
     * later calls.
     */
    public static char[] getKeyStorePassword() {
        return new char[] { 'c', 'h', 'a', 'n', 'g', 'e', 'm', 'e' };
    }

    /**
     * Unlike getTicketFilePath, this path comes from the ServiceLocator settings rather than the
     * bases directory.
     */
    public static String getKsnTicketFilePath() {
        return ServiceLocator.getInstance().getSettings().getTicketFilePath();
    }

    public static LicensingScheme getLicensingScheme() {
        return CustomizationConfig.getInstance().getLicensingScheme();
    }

    public static String getLocalizationId() {
        return CustomizationConfig.getInstance().getLocalizationId();
    }

    public static int getProductId() {
        return CustomizationConfig.getInstance().getProductId();
    }

    /**
     * Keeps the fixed version up to and including its last dot and appends the partner number, so
     * partner 5 gives 4.107.1.5.
     */
    public static String getProductVersionForKSN() {
        String productVersion = "4.107.1.620";
        int pos = productVersion.lastIndexOf('.');
        String version = productVersion.substring(0, pos + 1);
        int partnerId = CustomizationConfig.getInstance().getPartnerNumber();
        version += partnerId;
        return version;
    }

    public static Resource getTicketCertificate() throws FileNotFoundException {
        File file = new File(NorsaVia.getPathToBases(), TICKET_CERTIFICATE_FILE_NAME);
        return new FileResource(file);
    }

    public static String getTicketFilePath() {
        return NorsaVia.getPathToBases().getAbsolutePath() + File.separatorChar +
                DEFAULT_TICKET_HEADER_FILE_NAME;
    }

    public static long getUpdateTicketPeriod() {
        return CustomizationConfig.getInstance().getUpdateTicketPeriod();
    }

    private static final String DEFAULT_TICKET_HEADER_FILE_NAME = "ticket.dat";
    private static final int GUID_LENGTH = 32;
    private static final int UUID_DASHES_AMOUNT = 4;
}
