/*
 * Carries application info for an XML command. parseXml takes only the hash from incoming XML. The
 * product, license and device records are created empty with the object, and getters hand them out
 * so callers can fill them in place. convert then writes the hash and the three records as nested
 * XML under the caller's command tag. Every value is appended through string conversion as it
 * stands, so a null string field is written as the text null.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AppInfoCommand extends XmlCommand {
    /**
     * Starts empty, so convert writes an empty hash element if nothing has set it.
     */
    private String hash = "";
    /**
     * The three records are never replaced after construction; the getters return these same
     * objects, and convert reads whatever callers stored in them.
     */
    private ConfigRecord productInfo = new ConfigRecord();
    private ProductStatusHolder licenseInfo = new ProductStatusHolder();
    private AppInfoData devInfo = new AppInfoData();

    @Override
    public final void parseXml(Node doc) {
        // A null node, or one without a name, leaves every field unchanged.
        if (doc != null && doc.getNodeName() != null) {
            NodeList childNodes = doc.getChildNodes();

            for(int a=0, max=childNodes.getLength(); a<max; ++a) {
                Node childNode = childNodes.item(a);
                // With repeated hash children, the last one wins.
                if ("hash".equals(childNode.getNodeName())) {
                    this.hash = AppUtils.getNodeText(childNode);
                }
                else if (!"prodInfo".equals(childNode.getNodeName()) && !"licenseInfo".equals(childNode.getNodeName())) {
                    "devInfo".equals(childNode.getNodeName());
                }
            }
        }
    }

    public final ConfigRecord getProductInfo() {
        return this.productInfo;
    }

    public final ProductStatusHolder getLicenseInfo() {
        return this.licenseInfo;
    }

    public final AppInfoData getDevInfo() {
        return this.devInfo;
    }

    public final void setHash(String h) {
        this.hash = h;
    }

    @Override
    public final String convert(String commandType) {
        StringBuffer output = new StringBuffer();

        // The opening tag carries the caller's command type and is closed with the same name at
        // the end, so the whole output is one element.
        output.append("<").append(commandType).append(" xsi:type=\"aklwngt:CmdAppInfo\">");
        // No encoding happens here; the stored hash text is written as is inside the
        // base64Binary-typed element.
        output.append("<hash xsi:type=\"xsd:base64Binary\">").append(this.hash).append("</hash>");

        ConfigRecord prod = this.productInfo;
        StringBuilder flattener = new StringBuilder();

        String tag = "prodInfo";
        flattener.append("<").append(tag).append(">");
        flattener.append("<product-name>").append(prod.name).append("</product-name>");
        flattener.append("<product-version>").append(prod.type).append("</product-version>");
        flattener.append("<installTime>").append(prod.value).append("</installTime>");
        flattener.append("<dn>").append(prod.unit).append("</dn>");
        flattener.append("<caps>").append(prod.version).append("</caps>");
        flattener.append("<prodVersion>").append(prod.comment).append("</prodVersion>");
        // The update-config block is written only when prod.id is non-null; its filter carries
        // that id beside a fixed root index path.
        if (prod.id != null) {
            flattener.append("<product-updcfg>");
            flattener.append("<item>");
            flattener.append("<root-index>index/u0607g.xml</root-index><filter>").append(prod.id).append("</filter>");
            flattener.append("</item>");
            flattener.append("</product-updcfg>");
        }

        flattener.append("</").append(tag).append(">");
        output.append(flattener.toString());

        ProductStatusHolder info = licenseInfo;
        StringBuffer licenseXml = new StringBuffer();

        tag = "licenseInfo";
        licenseXml.append("<").append(tag).append(">");

        // licenseInfo.status must be non-null here, because its fields are read without a check.
        ProductStatus status = info.status;
        StringBuffer keyXml = new StringBuffer();

        tag = "keyCurrent";
        keyXml.append("<").append(tag).append(">");
        keyXml.append("<keyType>").append(status.protectionStatus).append("</keyType>");
        keyXml.append("<keyProdSuiteID>").append(status.threatsCount).append("</keyProdSuiteID>");
        keyXml.append("<keyAppID>").append(status.updatesCount).append("</keyAppID>");
        keyXml.append("<keyInstallDate>").append(status.versionA).append("</keyInstallDate>");
        keyXml.append("<keyExpirationDate>").append(status.versionB).append("</keyExpirationDate>");
        keyXml.append("<keyLicPeriod>").append(status.licenseStatus).append("</keyLicPeriod>");
        keyXml.append("<keySerial>").append(status.stateA).append("</keySerial>");
        keyXml.append("<keyMajVer>").append(status.stateB).append("</keyMajVer>");
        keyXml.append("<keyProdName>").append(status.stateC).append("</keyProdName>");
        keyXml.append("<keyLicCount>").append(status.errorsCount).append("</keyLicCount>");
        keyXml.append("</").append(tag).append(">");

        licenseXml.append(keyXml.toString());
        // The literal is used because tag now holds keyCurrent after the inner element was built.
        licenseXml.append("</").append("licenseInfo").append(">");
        output.append(licenseXml.toString());
        AppInfoData data = devInfo;
        tag = "devInfo";
        // A fresh builder is taken for devInfo, so the prodInfo text already copied into output is
        // not repeated.
        flattener = new StringBuilder();
        flattener.append("<").append(tag).append(">");
        flattener.append("<presumedName>").append(data.productName).append("</presumedName>");
        flattener.append("<presumedGroup>").append(data.productVersion).append("</presumedGroup>");
        flattener.append("<os-type>").append(data.majorVersion).append("</os-type>");
        flattener.append("<os-ver-major>").append(data.minorVersion).append("</os-ver-major>");
        flattener.append("<os-ver-minor>").append(data.buildNumber).append("</os-ver-minor>");
        flattener.append("<os-manufacturer>").append(data.osVersion).append("</os-manufacturer>");
        flattener.append("<os-name>").append(data.deviceModel).append("</os-name>");
        flattener.append("<os-ver>").append(data.deviceName).append("</os-ver>");
        flattener.append("<memory>").append(data.timestamp).append("</memory>");
        flattener.append("<processor-family>").append(data.language).append("</processor-family>");
        flattener.append("<system-name>").append(data.countryCode).append("</system-name>");
        flattener.append("<system-type>").append(data.timezone).append("</system-type>");
        flattener.append("</").append(tag).append(">");
        output.append(flattener.toString());
        output.append("</").append(commandType).append(">");
        return output.toString();
    }
}
