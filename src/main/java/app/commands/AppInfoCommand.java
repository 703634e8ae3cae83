/*
 * Builds the application-info command element from three parts held on the instance: product
 * settings, a license key stored in a multi-type holder, and device info. The constructor sets
 * every string field it touches to an empty string, so those fields never print as "null". toXml
 * writes the sections in a fixed order: hash, prodInfo, an optional licenseInfo, then devInfo. The
 * element is opened and closed with the name the caller passes in. processNode reads back only the
 * hash, so the other sections only ever go out.
 */
package app.commands;

import com.norsavia.secureinput.widget.MultiTypeHolder;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.KeyInfo;

import java.util.Iterator;

import app.util.SharedHelpers;
import app.util4.AppUtils;
import app.util5.CommonUtils;
import v4.WifiKeys;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AppInfoCommand extends AppUtils {
    /**
     * Appended as-is inside an element typed xsd:base64Binary; toXml does no encoding of its own.
     */
    public String hash = "";
    public final ProfileSettings prodInfo;
    public final MultiTypeHolder licenseHolder;
    public final ProductInfo devInfo;

    public AppInfoCommand() {
        ProfileSettings settings = new ProfileSettings();
        settings.label = "";
        settings.category = "";
        settings.summary = "";
        settings.vendor = "";
        settings.signature = "";
        // These two integers are written out as caps and controlMode.
        settings.priority = 1;
        settings.mode = 5;
        this.prodInfo = settings;
        // toXml casts the holder's value to the key type and reads it, so a non-null value of that
        // type must be stored here before serializing.
        this.licenseHolder = new MultiTypeHolder(4);
        ProductInfo info = new ProductInfo();
        info.productId = "";
        info.productVersion = "";
        info.platform = "";
        info.locale = "";
        info.hostName = "";
        info.deviceId = "";
        info.email = "";
        info.serialNumber = "";
        info.deviceModel = "";
        info.osVersion = "";
        info.userAgent = "";
        this.devInfo = info;
    }

    @Override
    public final String toXml(String str) {
        // sb holds the outer element. Each nested section is built in its own builder and appended
        // whole once it is closed, so sections come out in exactly this order.
        StringBuilder sb = SharedHelpers.newBuilderStrings3("<", str, " xsi:type=\"aklwngt:CmdAppInfo\"><hash xsi:type=\"xsd:base64Binary\">").append(this.hash).append("</hash>");
        ProfileSettings pSettings = this.prodInfo;
        StringBuilder sb2 = new StringBuilder();
        WifiKeys.openTag(sb2, "prodInfo");
        // Field names differ from the tag names: label is written as product-name, category as
        // product-version, summary as installTime, vendor as dn and signature as prodVersion.
        WifiKeys.appendIntTag(pSettings.mode, "controlMode", sb2);
        WifiKeys.appendStringTag(sb2, "product-name", pSettings.label);
        WifiKeys.appendStringTag(sb2, "product-version", pSettings.category);
        WifiKeys.appendStringTag(sb2, "installTime", pSettings.summary);
        WifiKeys.appendStringTag(sb2, "dn", pSettings.vendor);
        WifiKeys.appendIntTag(pSettings.priority, "caps", sb2);
        WifiKeys.appendStringTag(sb2, "prodVersion", pSettings.signature);
        // Both update-filter entries are optional; a null filter leaves its element out entirely
        // rather than writing an empty one.
        RootFilterItem primaryFilter = pSettings.primaryFilter;
        if (primaryFilter != null) {
            sb2.append(primaryFilter.toXml("product-updcfg"));
        }
        RootFilterItem secondaryFilter = pSettings.secondaryFilter;
        if (secondaryFilter != null) {
            sb2.append(secondaryFilter.toXml("product-updcfg2"));
        }
        LimitationInfo limitationInfo = pSettings.limitation;
        // The hsdp section appears only when a limitation is set, and its filterSet must then be
        // non-null. Every pair becomes one item, with the key as reason-guid and the value as
        // reason-desc. For example, two pairs give two item elements inside hsdp-status-array.
        if (limitationInfo != null) {
            StringBuilder sb4 = new StringBuilder();
            WifiKeys.openTag(sb4, "product-hsdp-info");
            WifiKeys.appendIntTag(limitationInfo.severity.getHsdpStatus(), "hsdp-status", sb4);
            CollectionParam filterSet = limitationInfo.filterSet;
            StringBuilder sb5 = new StringBuilder();
            WifiKeys.openTag(sb5, "hsdp-status-array");
            // Raw iterator plus cast: each element of items must be a StringPair, or the cast
            // throws ClassCastException.
            Iterator it = filterSet.items.iterator();
            while (it.hasNext()) {
                StringPair pair = (StringPair) it.next();
                StringBuilder sb6 = new StringBuilder();
                WifiKeys.openTag(sb6, "item");
                WifiKeys.appendStringTag(sb6, "reason-guid", pair.key);
                WifiKeys.appendStringTag(sb6, "reason-desc", pair.value);
                WifiKeys.closeTag(sb6, "item");
                sb5.append(sb6.toString());
            }
            WifiKeys.closeTag(sb5, "hsdp-status-array");
            sb4.append(sb5.toString());
            WifiKeys.closeTag(sb4, "product-hsdp-info");
            sb2.append(sb4.toString());
        }
        WifiKeys.closeTag(sb2, "prodInfo");
        sb.append(sb2.toString());
        MultiTypeHolder holder = this.licenseHolder;
        String str2 = "";
        // A null holder value fails on the type check below with a NullPointerException.
        app.commands.KeyInfo keyInfo = (app.commands.KeyInfo) holder.value;
        // An Unknown key type leaves str2 empty, so no licenseInfo element is written at all.
        if (keyInfo.type != KeyInfo.Type.Unknown) {
            StringBuilder sb7 = new StringBuilder("<licenseInfo>");
            StringBuilder sb8 = new StringBuilder();
            WifiKeys.openTag(sb8, "keyCurrent");
            // keyType is the enum ordinal, so reordering the type constants changes the number
            // sent.
            WifiKeys.appendIntTag(keyInfo.type.ordinal(), "keyType", sb8);
            WifiKeys.appendIntTag(keyInfo.keyBits, "keyProdSuiteID", sb8);
            WifiKeys.appendIntTag(keyInfo.keyUsage, "keyAppID", sb8);
            WifiKeys.appendStringTag(sb8, "keyInstallDate", keyInfo.subject);
            WifiKeys.appendStringTag(sb8, "keyExpirationDate", keyInfo.issuer);
            WifiKeys.appendIntTag(keyInfo.validityDays, "keyLicPeriod", sb8);
            WifiKeys.appendStringTag(sb8, "keySerial", keyInfo.serial);
            WifiKeys.appendStringTag(sb8, "keyMajVer", keyInfo.thumbprint);
            WifiKeys.appendStringTag(sb8, "keyProdName", keyInfo.fingerprint);
            WifiKeys.appendIntTag(keyInfo.keyVersion, "keyLicCount", sb8);
            // Subscription keys carry additional subscription details.
            if (KeyInfo.Type.Subscription == keyInfo.type) {
                WifiKeys.appendStringTag(sb8, "keySubscrInfoEndDate", keyInfo.label);
                WifiKeys.appendIntTag(keyInfo.minIndex, "keySubscrInfoEndDateType", sb8);
                WifiKeys.appendIntTag(keyInfo.maxIndex, "keySubscrInfoGraceTerm", sb8);
                app.commands.KeyInfo subscriptionKey = keyInfo;
                String str3 = subscriptionKey.description;
                if (str3 != null) {
                    // Only the provider URL is passed through BinarySerializer.encodeString, and
                    // it is left out when description is null. The other string fields are written
                    // whatever their value.
                    WifiKeys.appendStringTag(sb8, "keySubscrInfoProviderUrl", BinarySerializer.encodeString(str3));
                }
                WifiKeys.appendIntTag(subscriptionKey.status, "keySubscrInfoState", sb8);
                WifiKeys.appendIntTag(subscriptionKey.counter, "keySubscrInfoStateReason", sb8);
            }
            WifiKeys.closeTag(sb8, "keyCurrent");
            sb7.append(sb8.toString());
            sb7.append("</licenseInfo>");
            str2 = sb7.toString();
        }
        sb.append(str2);
        ProductInfo info = this.devInfo;
        // devInfo is built by plain concatenation, so a null field shows up as the text "null"
        // rather than as an empty element. appendStringAndChar then adds the element name and '>'
        // after "</" to close the outer element.
        return SharedHelpers.appendStringAndChar(
                sb.append("<devInfo><presumedName>" + info.productId +
                        "</presumedName><presumedGroup>" + info.productVersion +
                        "</presumedGroup><os-type>" + info.versionMajor +
                        "</os-type><os-ver-major>" + info.versionMinor +
                        "</os-ver-major><os-ver-minor>" + info.versionBuild +
                        "</os-ver-minor><os-manufacturer>" + info.platform +
                        "</os-manufacturer><os-name>" + info.locale +
                        "</os-name><os-ver>" + info.hostName +
                        "</os-ver><memory>" + info.timestamp +
                        "</memory><processor-family>" + info.deviceId +
                        "</processor-family><system-name>" + info.email +
                        "</system-name><system-type>" + info.serialNumber +
                        "</system-type><imei>" + info.deviceModel +
                        "</imei><uuid>" + info.osVersion +
                        "</uuid><serial>" + info.userAgent + "</serial></devInfo>").append("</"),
                str, '>');
    }

    @Override
    public final void processNode(Node node) {
        if (node.getNodeName() != null) {
            NodeList childNodes = node.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node item = childNodes.item(i);
                // Only the hash is read back; the other sections are ignored.
                if ("hash".equals(item.getNodeName())) {
                    // If several hash children are present, each one overwrites the last, so the
                    // final one wins.
                    this.hash = CommonUtils.getNodeText(item);
                } else if (!"prodInfo".equals(item.getNodeName()) && !"licenseInfo".equals(item.getNodeName())) {
                    "devInfo".equals(item.getNodeName());
                }
            }
        }
    }
}
