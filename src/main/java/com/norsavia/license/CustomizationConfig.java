package com.norsavia.license;

import android.util.Base64;

import com.dorrarex.components.io.IOUtils;
import com.dorrarex.components.utils.StringUtils;
import com.dorrarex.components.webfilter.StreamUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;

/**
 * Class for reading signed customization settings
 */
public class CustomizationConfig {

	/**
	 * Base64-encoded X.509 RSA public key, used only to verify the config signature.
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFSC+6px2V4zIs00aUVnxKd29yiTRZcOIRshXxQQFh33qU9X5dWIS9yr6nFXTGGmYIqfEW2RpEItd7CpWAynx+YhLd1WsNcfNUywnNvXLDF0+S1WkRNfQDrno8Hk0fzUldDZ7/gOprxeIxAMNJ8tIBXOFNbZnVT9I/91grZwB2vwIDAQAB";
	public static final String SIGNATURE_FILE_NAME = "customization_config_signature";
	public static final String CONFIG_FILE_NAME = "customization_config.xml";

	private static volatile CustomizationConfig sInstance;

	/**
	 * Filled once in the constructor and only read afterwards. Each getter falls back to its
	 * default when a key is missing.
	 */
	private final Properties mConfig = new Properties();

	private static final String TAG = CustomizationConfig.class.getSimpleName();

	private CustomizationConfig(final String rootDirPath) {
		load(rootDirPath);
	}

	/**
	 * Hashes the stream in 1024-byte chunks until end of stream. It does not close the stream; the
	 * caller does.
	 */
	private byte[] calculateSha256(final InputStream inputStream) throws IOException {
        MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("SHA-256 algorithm is not supported");
		}
        byte[] buffer = new byte[1024];
        int len;
		while ((len = inputStream.read(buffer)) != -1) {
            md.update(buffer, 0, len);
        }
        return md.digest();
	}

	/**
	 * True when the last dst.length bytes of src equal dst. An empty dst always matches; a dst
	 * longer than src never does.
	 */
	private boolean endsWith(final byte[] src, final byte[] dst) {
		if (src.length - dst.length >= 0) {
			for (int i = 0; i < dst.length; ++i) {
				if (src[src.length - dst.length + i] != dst[i])
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * A missing key gives the default. A present value is true only for "on" or "yes" in any
	 * letter case, so "true" or "1" read as false.
	 */
	private boolean getBoolean(final String key, final boolean defaultValue) {
		final String value = mConfig.getProperty(key);
		return value != null ? parseBoolean(value) : defaultValue;
	}

	/**
	 * Returns instance of library
	 * @return singleton instance
	 */
	public static CustomizationConfig getInstance() {
		// Throws rather than creating the instance lazily, because only init receives the
		// directory to load from.
		if (sInstance == null) {
			throw new IllegalStateException("Init was not called");
		}
		return sInstance;
	}

	private PublicKey getRsaKeyFromString(final String encodedPublicKey) {

		byte[] keyBytes = Base64.decode(encodedPublicKey, Base64.DEFAULT);

		KeyFactory keyFactory;
		try {
			keyFactory = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("RSA algorithm is unsupported");
		}

		PublicKey publicKey;
		try {
			publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException("Key is broken");
		}
		return publicKey;
	}

	private String getString(final String key, final String defaultValue) {
		return mConfig.getProperty(key, defaultValue);
	}

	/**
	 * Initializes configuration settings.
	 * Should be called only once, and before any attempts to access methods from this class.
	 * This method checks signature of signed configuration file, and then tries to parse it.
	 * Configuration and signature should be located in the given directory, with names
	 * {@link CustomizationConfig#CONFIG_FILE_NAME} and {@link CustomizationConfig#SIGNATURE_FILE_NAME} respectively.
	 * If signature can not be verified, or configuration file can not be parsed, this method throws
	 * exception.
	 *
	 * @param rootDirPath  String with path to the directory with configuration file and signature
	 */
	public static void init(String rootDirPath) {
		// Double-checked locking on the volatile field; calls after the first success ignore their
		// path. If loading throws, sInstance stays null and the next init tries again.
		if (sInstance == null) {
			synchronized (CustomizationConfig.class) {
				if (sInstance == null) {
					sInstance = new CustomizationConfig(rootDirPath);
				}
			}
		}
	}

	/**
	 * Case-insensitive. The first argument must be non-null, which holds because every caller
	 * passes a literal there.
	 */
	private static boolean isEqual(final String right, final String left) {
		return right.equalsIgnoreCase(left);
	}

	/**
	 * Checks a signature of {@link java.io.InputStream}.
	 * @param inputStream  stream to check signature
	 * @param signature  signature to check
	 * @return  {@code true}, if signature is valid, and {@code false} otherwise
     */
	private boolean isSignatureValid(final InputStream inputStream, final byte[] signature) {
		// Decrypts the signature with the public key. Only the trailing bytes of the result are
		// compared with the 32-byte SHA-256 of the config file.
		try {
			PublicKey publicKey = getRsaKeyFromString(PUBLIC_KEY);
			byte[] hash = calculateSha256(inputStream);
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			byte[] decrypted = cipher.doFinal(signature);
			return endsWith(decrypted, hash);
		} catch (final Exception e) {
			// Any failure, such as a broken key or an unreadable stream, becomes an unchecked
			// exception. False is returned only when the hash does not match.
			throw new RuntimeException(
					"Error while verifying signature: " + e.getClass().getSimpleName() + ": " + e.getMessage());
		}
    }

	/**
	 * A missing config or signature file throws instead of returning false; only the cause's
	 * message is kept.
	 */
	private boolean isSignatureValid(final String rootDirPath) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(new File(rootDirPath,
                    CustomizationConfig.CONFIG_FILE_NAME));
			final byte[] signature = readSignature(rootDirPath);
			return isSignatureValid(inputStream, signature);
		} catch (final Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

    /**
     * The signature is checked before parsing, so mConfig is never filled from a file that failed
     * verification.
     */
    private void load(final String rootDirPath) {
		if (isSignatureValid(rootDirPath)) {
			try {
				parseConfig(rootDirPath);
			} catch (final Exception e) {
				throw new RuntimeException(e.getMessage());
			}
		} else {
			throw new RuntimeException("Signature is not valid");
		}
	}

	private boolean parseBoolean(final String value) {
		return isEqual("on", value) || isEqual("yes", value);
	}

    /**
     * Loads configuration from the file {@link CustomizationConfig#CONFIG_FILE_NAME}
     * @param rootDirPath  Path to the directory with configuration data
     * @throws IOException
     */
	private void parseConfig(final String rootDirPath) throws IOException {

		FileInputStream config = new FileInputStream(new File(rootDirPath,
                CustomizationConfig.CONFIG_FILE_NAME));

		try  {
			// Expects the XML format of java.util.Properties; malformed XML ends up as a
			// RuntimeException in load.
			mConfig.loadFromXML(config);
		} finally {
			config.close();
		}
	}

	/**
	 * Read signature from the file
	 *
     * @param rootDirPath Signature is located in file {@link CustomizationConfig#SIGNATURE_FILE_NAME}
	 * @return byte[] with signature
     */
	private byte[] readSignature(final String rootDirPath) {

		FileInputStream inputStream = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			inputStream = new FileInputStream(new File(rootDirPath,
                    CustomizationConfig.SIGNATURE_FILE_NAME));
			// Reads the whole signature file into memory, whatever its size.
			StreamUtilities.forward(inputStream, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
     * Gets activation code
     * @return activation code
     */
	public String getActivationCode() {
        return getString("activation_code", "");
    }

	/**
	 * Gets semicolon-separated components id values related to ALL sdk modes
	 * @return string with components
	 */
	public String getAllUpdaterComponentsId() {
		// Each id list is separated by semicolons; a configured value replaces the default list
		// entirely.
		return getString("updater_components_id_all", "KSNM;KMSH;SMH;KDBM;EMUM;APUM;KSRM;Updater");
	}

	/**
	 * Gets application id
	 * @return application id
	 */
	public int getApplicationId() {
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric value. The
        // other numeric getters behave the same way.
        String value = getString("application_id", "0");
        return Integer.parseInt(value);
    }

	/**
	 * Gets semicolon-separated components id values related to AV sdk mode
	 * @return string with components
	 */
	public String getAvUpdaterComponentsId() {
		return getString("updater_components_id_av", "KSNM;KMSH;SMH;KDBM;EMUM;Updater");
	}

	/**
	 * Gets file popularity statistic sending period (in milliseconds), configured in hours.
	 * @return period
	 */
	public int getFilePopularityStatisticSendTimeMs() {
		// Converts hours to milliseconds: the default 24 gives 24 * 60 * 60 * 1000 = 86,400,000.
		// The math is int, so values above 596 hours exceed Integer.MAX_VALUE (597 h would be
		// 2,149,200,000).
		String value = getString("file_popularity_statistic_send_time", "24");
		int periodInMs = Integer.parseInt(value) * 60 * 60 * 1000;
		return periodInMs;
	}

	/**
	 * Gets semicolon-separated components id values related to FIN sdk mode
	 * @return string with components
	 */
	public String getFinUpdaterComponentsId() {
		return getString("updater_components_id_fin", "KSNM;APUM;Updater");
	}
	
	/**
	 * Gets start period for Firmware statistics.
	 */
	public long getFirmwareStatisticStartPeriodMs() {
		// Returns the stored number as is; no unit conversion happens here.
		String value = getString("firmware_statistic_start_period", "0");
		return Long.parseLong(value);
	}

	/**
	 * Gets grace period
	 */
	public long getGracePeriod() {
	    // Default 24; returned without any unit conversion.
	    String value = getString("grace_period", "24");
	    return Long.parseLong(value);
	}

	/**
	 * Gets start period for Healthcare statistics.
	 */
	public long getHealthcareStatisticStartPeriodMs() {
		String value = getString("healthcare_start_period", "0");
		return Long.parseLong(value);
	}

	/**
	 * Gets KSN product type.
	 * @return product_type string
	 */
	public String getKsnProductType() {
		return getString("ksn_product_type", "safemoney-sdk-android");
	}

	/**
	 * Gets licensing scheme. If not set explicitly, consider it as per device.
	 * In case when the tag is set, but a value does not match "per-device" or "per-user", IllegalArgumentException
	 * will be thrown.
	 * @return LicensingScheme value, either per-device or per-user
     */
	public LicensingScheme getLicensingScheme() {
		// Matching is case-insensitive. A missing or blank value means per-device; any other text
		// throws.
		final String value = getString("licensing_scheme", "");
		final LicensingScheme licensingScheme;

		if (isEqual("per-device", value)) {
            licensingScheme = LicensingScheme.PerDevice;
        } else if (isEqual("per-user", value)) {
            licensingScheme = LicensingScheme.PerUser;
        } else {
			if (StringUtils.isBlank(value)) {
				licensingScheme = LicensingScheme.PerDevice;
			} else {
				throw new IllegalArgumentException("Wrong licensing scheme: " + value);
			}
        }
		return licensingScheme;
	}

	/**
	 * Gets localization id.
	 * @return localization_id string
	 */
	public String getLocalizationId() {
		return getString("localization_id", "en");
	}

	/**
	 * Gets location gps accuracy.
	 * @return location_gps_accuracy value
	 */
	public int getLocationGpsAccuracy() {
		String value = getString("location_gps_accuracy", "60");
		return Integer.parseInt(value);
	}

	/**
	 * Gets location network accuracy.
	 * @return location_network_accuracy value
	 */
	public int getLocationNetworkAccuracy() {
		String value = getString("location_network_accuracy", "80");
		return Integer.parseInt(value);
	}

	/**
	 * Gets partner number.
	 * @return partner_number value
	 */
	public int getPartnerNumber() {
		String value = getString("partner_number", "0");
        return Integer.parseInt(value);
	}

	/**
	 * Gets product id
	 * @return product id
	 */
	public int getProductId() {
        String value = getString("product_id", "0");
        return Integer.parseInt(value);
    }

	/**
	 * Gets semicolon-separated components id values related to ROOT sdk mode
	 * @return string with components
	 */
	public String getRootUpdaterComponentsId() {
		return getString("updater_components_id_root", "KSNM;KSRM;Updater");
	}

	/**
	 * Gets start period for P2P send statistics.
	 */
	public long getSendP2PStartPeriodMs() {
		String value = getString("p2p_send_start_period", "0");
		return Long.parseLong(value);
	}

	/**
	 * Gets update ticket period.
	 * @return update_ticket_period
	 */
	public long getUpdateTicketPeriod() {
	    String value = getString("update_ticket_period", "24");
	    return Long.parseLong(value);
	}

	/**
	 * Gets start period for WLIP statistics.
	 */
	public long getWlipStartPeriodMs() {
		String value = getString("wlip_start_period", "0");
		return Long.parseLong(value);
	}

	/**
	 * Gets start period for WLIPS statistics.
	 */
	public long getWlipsStartPeriodMs() {
		String value = getString("wlips_start_period", "0");
		return Long.parseLong(value);
	}

	/**
	 * Is AP CLOUD statistic enabled?
     */
	public boolean isApCloudStatisticEnabled() {
		return getBoolean("apcloud_statistic_enabled", true);
	}
	
	/**
	 * Is File Popularity statistic enabled?
	 */
	public boolean isFilePopularityStatisticEnabled() {
		return getBoolean("file_popularity_statistic_enabled", true);
	}
	
	/**
	 * Is Firmware statistic enabled?
	 */
	public boolean isFirmwareStatisticEnabled() {
		return getBoolean("firmware_statistic_enabled", true);
	}

	/**
	 * Is Healthcare statistic enabled?
	 */
	public boolean isHealthcareStatisticEnabled() {
		return getBoolean("healthcare_statistic_enabled", true);
	}
	
	/**
	 * Should initialization of statistics be delayed?
	 */
	public boolean isInitStatisticsDelayed() {
		// Defaults to false, unlike the other statistic flags, which default to true.
		return getBoolean("init_statistics_delayed", false);
	}

	/**
	 * Is On Access Scanner statistic enabled?
     */
	public boolean isOasStatisticEnabled() {
		return getBoolean("oas_statistic_enabled", true);
	}
		
	/**
	 * Is RD statistic enabled?
	 */
	public boolean isRdStatisticEnabled() {
		return getBoolean("rd_statistic_enabled", true);
	}

	/**
	 * Is RMS enabled?
     */
	public boolean isRmsEnabled() {
        return getBoolean("rms_enabled", true);
    }

	/**
	 * Is WAV statistic enabled?
     */
	public boolean isWavStatisticEnabled() {
        return getBoolean("wav_statistic_enabled", true);
    }

	/**
	 * Is WIFI statistic enabled?
     */
	public boolean isWifiStatisticEnabled() {
        return getBoolean("wifi_statistic_enabled", true);
    }
}
