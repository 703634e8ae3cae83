package com.evvania.libadminkit.cmdprocess;

import android.os.Build;

import app.command.CommandContext;
import app.commands.KeyInfo;
import app.commands.ProductInfo;
import app.commands.ProfileSettings;
import app.commands.SessionBeginRequest;
import app.tls.ConnectionHolder;
import base.ConditionBase;
import codec.Base64Processor;

import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.libadminkit.HashUtils;

/**
 * Answers the server's request for the application info (command 5): the product, the license
 * key the connection stores and the device, with a Base64 hash over the device and license data.
 */
public final class AppInfoCommand extends ConditionBase {
    private static final String PRODUCT_NAME = "KLMOBILE";
    private static final String PRODUCT_VERSION = "9.1.0.0";
    private static final String PRODUCT_DISPLAY_NAME = "Example Endpoint Security for Android";

    public final Base64Processor hashEncoder;

    public AppInfoCommand(SessionBeginRequest session, Base64Processor hashEncoder) {
        super(session, 8);
        this.hashEncoder = hashEncoder;
    }

    @Override
    public final CommandContext process() throws CommandProcessException {
        ConnectionHolder connection = (ConnectionHolder) ((SessionBeginRequest) this.session).client.first;
        if (connection == null) {
            throw new CommandProcessException("Failed to read app info: no connection");
        }
        app.commands.AppInfoCommand appInfo = new app.commands.AppInfoCommand();

        ProfileSettings product = appInfo.prodInfo;
        product.label = PRODUCT_NAME;
        product.category = PRODUCT_VERSION;
        product.vendor = PRODUCT_DISPLAY_NAME;
        product.signature = PRODUCT_VERSION;

        AdminKitCommand license = connection.settingsStorage.getLicense();
        KeyInfo key = new KeyInfo();
        key.type = license.getType();
        key.keyBits = license.productId;
        key.keyUsage = license.getApplicationId();
        key.subject = formatDate(license.getActivationDate());
        key.issuer = formatDate(license.expirationDate);
        key.validityDays = license.getExtensionDays();
        key.serial = license.serialNumber == null ? "" : license.serialNumber;
        key.thumbprint = PRODUCT_VERSION;
        key.fingerprint = license.productName == null ? "" : license.productName;
        key.keyVersion = license.getDevicesCount();
        key.label = formatDate(license.expirationDate);
        appInfo.licenseHolder.value = key;

        ProductInfo device = appInfo.devInfo;
        String deviceId = connection.settings.getDeviceId();
        device.productId = Build.MODEL == null ? "" : Build.MODEL;
        // The OS version is sent as the API level and the major and minor release numbers.
        device.versionMajor = Build.VERSION.SDK_INT;
        String[] release = (Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE).split("\\.");
        device.versionMinor = parseNumber(release, 0);
        device.versionBuild = parseNumber(release, 1);
        device.platform = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        device.locale = "Android";
        device.hostName = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        device.timestamp = Runtime.getRuntime().maxMemory();
        device.deviceId = Build.SUPPORTED_ABIS.length == 0 ? "" : Build.SUPPORTED_ABIS[0];
        device.email = Build.DEVICE == null ? "" : Build.DEVICE;
        device.serialNumber = Build.HARDWARE == null ? "" : Build.HARDWARE;
        device.deviceModel = deviceId == null ? "" : deviceId;
        device.osVersion = deviceId == null ? "" : deviceId;

        // The hash covers the device data first, then the license, as they stand in the reply.
        int hash = HashUtils.combine(HashUtils.combine(0, device.serializeForHash()), license.serializeForHash());
        byte[] bytes = {(byte) (hash >> 24), (byte) (hash >> 16), (byte) (hash >> 8), (byte) hash};
        appInfo.hash = this.hashEncoder.encode(bytes, 2);

        CommandContext result = new CommandContext(2, false);
        result.type = 5;
        result.data = appInfo;
        return result;
    }

    private static int parseNumber(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
