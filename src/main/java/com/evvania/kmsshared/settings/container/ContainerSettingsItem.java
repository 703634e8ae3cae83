/*
 * A serializable value object describing one application's container policy: its package, its
 * data, network, SMS and dialing policies, an active flag, a copy-denial flag and a last-use time.
 * Policy setters take integer ids and turn them into enum constants through EnumIdMapper, while
 * the getters return the enums. equals and hashCode cover all eight fields, whereas toString shows
 * only the package and the active flag.
 */
package com.evvania.kmsshared.settings.container;

import com.evvania.containers.ContainerDataPolicy;
import com.evvania.containers.ContainerDialingPolicy;
import com.evvania.containers.ContainerNetworkPolicy;
import com.evvania.containers.ContainerSendSmsPolicy;

import java.io.Serializable;

import unnamed.EnumIdMapper;

public class ContainerSettingsItem implements Serializable/*{{{*/ {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7526244516587062147L;
    /**
     * A new item is inactive, has an empty package name and holds the permissive constant of each
     * policy; mCopyDenied and mLastUsedTimestamp start as false and 0.
     */
    private String mApplicationPackage = "";
    private ContainerDataPolicy mContainersData = ContainerDataPolicy.FileModeAllow;
    private ContainerNetworkPolicy mContainersNetwork = ContainerNetworkPolicy.AllowAll;
    private ContainerSendSmsPolicy mContainersSms = ContainerSendSmsPolicy.Allow;
    private ContainerDialingPolicy mContainersDial = ContainerDialingPolicy.Allow;
    private boolean mActive = false;
    private boolean mCopyDenied;
    private long mLastUsedTimestamp;

    public ContainerSettingsItem() {
        super();
    }


    public String getApplicationPackage() {
        return mApplicationPackage;
    }

    public ContainerDataPolicy getContainersData() {
        return mContainersData;
    }

    public ContainerNetworkPolicy getNetworkPolicy() {
        return mContainersNetwork;
    }

    public ContainerSendSmsPolicy getSendSmsPolicy() {
        return mContainersSms;
    }

    public ContainerDialingPolicy getDialingPolicy() {
        return mContainersDial;
    }


    public boolean isActive() {
        return mActive;
    }


    public void setApplicationPackage(String packageName) {
        mApplicationPackage = packageName;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    /**
     * Maps the integer id back to a constant through a mapper created on every call; the cast
     * assumes fromId returns a ContainerDataPolicy constant, and the other three policy setters
     * follow the same pattern.
     */
    public void setContainersData(int accessPermission) {
    	mContainersData = (ContainerDataPolicy) EnumIdMapper.createEnumMap(ContainerDataPolicy.class).fromId(accessPermission);
    }

    public void setNetworkPolicy(int networkPolicy) {
    	mContainersNetwork = (ContainerNetworkPolicy) EnumIdMapper.createEnumMap(ContainerNetworkPolicy.class).fromId(networkPolicy);
    }

    public void setSendSmsPolicy(int smsPolicy) {
    	mContainersSms = (ContainerSendSmsPolicy) EnumIdMapper.createEnumMap(ContainerSendSmsPolicy.class).fromId(smsPolicy);
    }

    public void setDialingPolicy(int dialingPolicy) {
    	mContainersDial = (ContainerDialingPolicy) EnumIdMapper.createEnumMap(ContainerDialingPolicy.class).fromId(dialingPolicy);
    }

    
    public long getLastUsedTimestamp(){
    	return mLastUsedTimestamp;
    }
    
    public void setLastUsedTimestamp(long timestamp){
    	mLastUsedTimestamp = timestamp;
    }
    
    
    public void setCopyDenied(boolean deny){
    	mCopyDenied = deny;
    }
    
    
    public boolean isCopyDenied(){
    	return mCopyDenied;
    }
    
    
    @Override
    public String toString() {
        // Only the package and active state are printed, so items that differ in policies or
        // timestamp can print identically.
        return "ContainerSettingsItem{" +
                "mApplicationPackage='" + mApplicationPackage + '\'' +
                ", mActive=" + mActive +
                '}';
    }

    /**
     * The policy enums are compared by identity, which matches equals for enum constants, and the
     * package string is compared with a null-aware equals.
     */
    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ContainerSettingsItem that = (ContainerSettingsItem) o;

        if (mActive != that.mActive)
            return false;
        if (mCopyDenied != that.mCopyDenied)
            return false;
        if (mLastUsedTimestamp != that.mLastUsedTimestamp)
            return false;
        // Two null package names count as equal, while null against non-null does not.
        if (mApplicationPackage != null ? !mApplicationPackage.equals(that.mApplicationPackage) : that.mApplicationPackage != null)
            return false;
        if (mContainersData != null ? !mContainersData.equals(that.mContainersData) : that.mContainersData != null)
            return false;
        if (mContainersDial != that.mContainersDial)
            return false;
        if (mContainersNetwork != that.mContainersNetwork)
            return false;
        if (mContainersSms != that.mContainersSms)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields that equals compares, with multiplier 31, so equal items
        // hash equally; enum hashCode is identity-based, so values can differ between processes.
        int result = mApplicationPackage != null ? mApplicationPackage.hashCode() : 0;
        result = 31 * result + (mContainersData != null ? mContainersData.hashCode() : 0);
        result = 31 * result + (mContainersNetwork != null ? mContainersNetwork.hashCode() : 0);
        result = 31 * result + (mContainersSms != null ? mContainersSms.hashCode() : 0);
        result = 31 * result + (mContainersDial != null ? mContainersDial.hashCode() : 0);
        result = 31 * result + (mActive ? 1 : 0);
        result = 31 * result + (mCopyDenied ? 1 : 0);
        // Folds the long into an int by XORing its high 32 bits into the low 32; e.g. 0x1_00000002
        // gives 1 ^ 2 = 3.
        result = 31 * result + (int) (mLastUsedTimestamp ^ (mLastUsedTimestamp >>> 32));
        return result;
    }
} /*}}}*/
