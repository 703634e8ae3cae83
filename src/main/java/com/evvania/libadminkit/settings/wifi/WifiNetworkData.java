/*
 * Base record for one Wi-Fi network to configure: SSID, hidden flag, security type, whether to set
 * it active, and proxy data. Subclasses add their credentials and implement fillSerializerList,
 * toWifiConfiguration and writeToDto. Equality runs through same, which subclasses extend.
 * hashCode and serializeForHash cover the same five base fields, the latter in a fixed order
 * followed by the subclass's own items. Template tools are fetched from the application component
 * on every call.
 */
package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.kmsshared.reports.ReportEventQueue;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashInputBuilder;
import com.evvania.libadminkit.HashSerializable;
import com.evvania.resources.ResourceProvider;
import com.evvania.templateProcessor.Scenario;
import com.evvania.templateProcessor.TemplateCallback;
import com.evvania.templateProcessor.TemplateListener;
import com.evvania.templateProcessor.TemplateProcessorKt;
import com.evvania.templateProcessor.TemplateReporterImpl;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.WifiNetworkType;

import app.core3.ApplicationComponent;
import app.di.ComponentHolder;
import app.text.AlarmEventUtils;
import wificonfig.NetworkConfigFactory;
import wifi.WifiContext;
import performance.logging.WifiSecurityHelper;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class WifiNetworkData implements HashSerializable, Serializable {
    static final String EAP_METHOD = "EapMethod";
    protected static final String PASSWORD = "Password";
    static final String SECURITY_TYPE = "SecurityType";
    public WifiNetworkProxyData mProxyData;
    public String mSsid;
    public boolean mHidden;
    public WifiNetworkType mSecurityType;
    public boolean mSetAsActive;
    /**
     * Used by the subclasses' private blank constructors, so blank instances start with non-null
     * empty proxy data; other fields stay null or false.
     */
    public WifiNetworkData() {
        mProxyData = WifiNetworkProxyData.newEmpty();
    }

    /**
     * wifiNetworkProxyData must be non-null: same, hashCode and the subclasses'
     * toWifiConfiguration call methods on it.
     */
    public WifiNetworkData(String ssid, boolean hidden, WifiNetworkType wifiNetworkType, boolean setAsActive, WifiNetworkProxyData wifiNetworkProxyData) {
        WifiNetworkProxyData.newEmpty();
        this.mSsid = ssid;
        this.mHidden = hidden;
        this.mSecurityType = wifiNetworkType;
        this.mSetAsActive = setAsActive;
        this.mProxyData = wifiNetworkProxyData;
    }

    /**
     * Identity short-circuits to true; any other WifiNetworkData goes through the overridable
     * same, which rejects differing runtime classes.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof WifiNetworkData) && same((WifiNetworkData) obj);
        }
        return true;
    }

    public abstract void fillSerializerList(HashInputBuilder hashInputBuilder);

    public WifiNetworkProxyData getProxyData() {
        return this.mProxyData;
    }

    public WifiNetworkType getSecurityType() {
        return this.mSecurityType;
    }

    public String getSsid() {
        return this.mSsid;
    }

    public TemplateListener getTemplateProcessor() {
        // A new template processor is requested from the application component on each call.
        return ComponentHolder.instance.getComponent().newTemplateProcessor();
    }

    public TemplateCallback getTemplateSubstitutionFailureReporter() {
        ApplicationComponent appComponent = ComponentHolder.instance.getComponent();
        return new TemplateReporterImpl((ReportEventQueue) appComponent.reportEventQueueProvider.get(), (ResourceProvider) appComponent.resourceProviderProvider.get());
    }

    /**
     * Builds a new WifiSecurityHelper each call; subclasses cast the result back to that type.
     */
    public NetworkConfigFactory getWifiConfigurationUtils() {
        ComponentHolder.instance.getComponent();
        return new WifiSecurityHelper(25);
    }

    public int hashCode() {
        // Trace for hidden=true: (1+31)*31 = 992; the security type hash is added, the sum times
        // 31 goes to hashCombine with 31 and the SSID, then the proxy hash is added, times 31,
        // plus 1 if set active. Enum hash codes are identity-based, so results differ between
        // process runs.
        int result = ((this.mHidden ? 1 : 0) + 31) * 31;
        int combined = AlarmEventUtils.hashCombine((this.mSecurityType.hashCode() + result) * 31, 31, this.mSsid);
        return (this.mProxyData.hashCode() + combined) * 31 + (this.mSetAsActive ? 1 : 0);
    }

    public boolean isHidden() {
        return this.mHidden;
    }

    public boolean isSetAsActive() {
        return this.mSetAsActive;
    }

    public String processTemplate(String str) {
        // Templates in str are substituted under the WiFiSetup scenario; failures go to a reporter
        // built from the component's report queue and resource provider.
        return TemplateProcessorKt.processAndNotify(getTemplateProcessor(), str, Scenario.WiFiSetup, getTemplateSubstitutionFailureReporter());
    }

    public boolean same(WifiNetworkData wifiNetworkData) {
        // Requires the exact same runtime class plus equal base fields; mSsid must be non-null on
        // this side. Subclasses call this first and may then cast the argument.
        return this == wifiNetworkData || wifiNetworkData != null && getClass().equals(wifiNetworkData.getClass()) && this.mHidden == wifiNetworkData.mHidden && this.mSecurityType == wifiNetworkData.mSecurityType && this.mSsid.equals(wifiNetworkData.mSsid) && this.mSetAsActive == wifiNetworkData.mSetAsActive && this.mProxyData.equals(wifiNetworkData.mProxyData);
    }

    public boolean shouldHaveMaxPriority() {
        // Always true here; the subclasses shown do not override it and each passes it to
        // createNetworkConfig.
        return true;
    }

    public final byte[] serializeForHash() {
        HashInputBuilder hashInputBuilder = new HashInputBuilder();
        // Order is fixed: SSID, security type name, hidden, set-as-active, proxy, then subclass
        // items; reordering changes the serialized bytes.
        hashInputBuilder.add(this.mSsid);
        hashInputBuilder.add(this.mSecurityType.name());
        hashInputBuilder.add(this.mHidden);
        hashInputBuilder.add(this.mSetAsActive);
        hashInputBuilder.add(this.mProxyData);
        fillSerializerList(hashInputBuilder);
        // An unmodifiable view of the builder's items is what gets serialized.
        return BinarySerializer.serialize((List) Collections.unmodifiableList(hashInputBuilder.items));
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints only base fields, so subclass keys and passwords do not appear here.
        return "WifiNetworkData{\nmSsid='" + this.mSsid + "',\nmHidden=" + this.mHidden + ",\nmSecurityType=" + this.mSecurityType + ",\nmSetAsActive=" + this.mSetAsActive + ",\nmProxyData=" + this.mProxyData + "\n}";
    }

    public abstract WifiContext toWifiConfiguration() throws WifiConfigurationException;

    public abstract DataTransferObject writeToDto(MutableDataTransferObject mutableDataTransferObject) throws DataTransferObjectException;
}
