/*
 * Holds an Exchange account setting (server, domain, user, password, email, SSL and certificate
 * checks, sync interval, fixed flag) and turns it into device profiles or data-transfer objects.
 * reset gives the starting values, and defaultData, built through that same reset, is what
 * isDefault compares against. convert builds at most one ExchangeProfile, and only when the data
 * differs from the default and has server, user and domain. The static readers and the two write
 * methods move the data to and from DTOs in a device or container form. equals, hashCode and
 * serializeForHash each cover all nine instance fields.
 */
package com.evvania.libadminkit.settings.exchange;

import app.policy.Resettable;

import unnamed.ContainerExchangeProfileReader;
import unnamed.ContainerExchangeProfileWriter;
import unnamed.DtoReader;
import unnamed.ExchangeProfileReader;
import unnamed.ExchangeProfileWriter;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfile;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncInterval;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import app.strings.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExchangeData
        implements HashSerializable, Serializable, Resettable {
    private static final long serialVersionUID = 1;
    public String mDomain;
    public String mEmail;
    public boolean mIsCertificateChecked;
    public boolean mIsFixed;
    public boolean mIsUsedSSL;
    public String mPassword;
    public String mServerAddress;
    public ExchangeSyncInterval mSyncInterval;
    public String mUsername;

    /**
     * Set first in the static block because the constructor calls reset, which reads this field.
     * Building defaultData before it would leave defaultData with a null sync interval.
     */
    public static final ExchangeSyncInterval defaultSyncInterval;
    public static final ExchangeData defaultData;

    static {
        defaultSyncInterval = ExchangeSyncInterval.Never;

        // isDefault compares against this instance, so its fields must keep the values reset gave
        // them.
        defaultData = new ExchangeData();
    }

    public ExchangeData() {
        reset();
    }

    /**
     * Returns an empty list when the data equals the default or lacks server, user or domain, and
     * one profile otherwise. For example, a fresh instance with only a server address set is no
     * longer default but fails canBeApplied, so the list is empty. The email fills both the
     * display name and the email address.
     */
    public static List<ExchangeProfile> convert(final ExchangeData exchangeData,
                                                final byte[] certificatePassword,
                                                final String serverPassword) {
        final List<ExchangeProfile> list = new ArrayList<ExchangeProfile>();

        if(!exchangeData.isDefault() && exchangeData.canBeApplied()) {
            final ExchangeProfile.Builder builder =
                    new ExchangeProfile.Builder(exchangeData.getUsername(), exchangeData.getDomain(),
                                                exchangeData.getServerAddress());
            builder.sectionUser.displayName = exchangeData.getEmail();
            builder.sectionUser.emailAddress = exchangeData.getEmail();
            builder.sectionSync.syncInterval = exchangeData.getSyncInterval();
            builder.sectionGeneral.useSsl = exchangeData.isUsedSsl();
            // The data stores whether certificates are checked, while the profile stores whether
            // all are accepted, hence the negation: a checked instance (the reset default) gives
            // acceptAllCertificates false.
            builder.sectionCertificate.acceptAllCertificates = !exchangeData.isCertificateChecked();
            builder.sectionCertificate.certificateData = certificatePassword;
            builder.sectionCertificate.certificatePassword = serverPassword;
            builder.sectionGeneral.serverPassword = exchangeData.getPassword();

            // The profile shares the builder's section objects
            final ExchangeProfile profile = new ExchangeProfile();
            profile.sectionUser = builder.sectionUser;
            profile.sectionGeneral = builder.sectionGeneral;
            profile.sectionSync = builder.sectionSync;
            profile.sectionCertificate = builder.sectionCertificate;
            profile.sectionNotify = builder.sectionNotify;
            list.add(profile);
        }
        return list;
    }

    public static DtoReader<ExchangeData> getContainerDataReader() {
        return ContainerExchangeProfileReader.getInstance();
    }

    public static DtoReader<ExchangeData> getDeviceDataReader() {
        return ExchangeProfileReader.getInstance();
    }

    /**
     * All three of server, user and domain must be non-empty. isCorrect needs only server and
     * domain, and needAdditionalConfiguration flags a set server with an empty user.
     */
    public boolean canBeApplied() {
        return StringUtils2.isNotEmpty(mServerAddress) && StringUtils2.isNotEmpty(mUsername)
                && StringUtils2.isNotEmpty(mDomain);
    }

    /**
     * Compares all nine fields: strings null-safely, booleans and the sync interval by ==. The
     * class is final, so instanceof here accepts only ExchangeData itself.
     */
    @Override
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        }

        if(!(object instanceof ExchangeData)) {
            return false;
        }

        ExchangeData other = (ExchangeData) object;

        if(mDomain == null) {
            if(other.mDomain != null)
                return false;
        } else if(!mDomain.equals(other.mDomain))
            return false;
        if(mEmail == null) {
            if(other.mEmail != null)
                return false;
        } else if(!mEmail.equals(other.mEmail))
            return false;
        if(mIsCertificateChecked != other.mIsCertificateChecked)
            return false;
        if(mIsFixed != other.mIsFixed)
            return false;
        if(mIsUsedSSL != other.mIsUsedSSL)
            return false;
        if(mPassword == null) {
            if(other.mPassword != null)
                return false;
        } else if(!mPassword.equals(other.mPassword))
            return false;
        if(mServerAddress == null) {
            if(other.mServerAddress != null)
                return false;
        } else if(!mServerAddress.equals(other.mServerAddress))
            return false;
        if(mSyncInterval != other.mSyncInterval)
            return false;
        if(mUsername == null) {
            if(other.mUsername != null)
                return false;
        } else if(!mUsername.equals(other.mUsername)) {
            return false;
        }
        return true;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getServerAddress() {
        return mServerAddress;
    }

    public ExchangeSyncInterval getSyncInterval() {
        return mSyncInterval;
    }

    public String getUsername() {
        return mUsername;
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        int result = 1;
        result = prime * result + ((mDomain == null) ? 0 : mDomain.hashCode());
        result = prime * result + ((mEmail == null) ? 0 : mEmail.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, which keeps this
        // consistent with equals over the same nine fields.
        result = prime * result + (mIsCertificateChecked ? 1231 : 1237);
        result = prime * result + (mIsFixed ? 1231 : 1237);
        result = prime * result + (mIsUsedSSL ? 1231 : 1237);
        result = prime * result + ((mPassword == null) ? 0 : mPassword.hashCode());
        result = prime * result + ((mServerAddress == null) ? 0 : mServerAddress.hashCode());
        result = prime * result + ((mSyncInterval == null) ? 0 : mSyncInterval.hashCode());
        result = prime * result + ((mUsername == null) ? 0 : mUsername.hashCode());

        return result;
    }

    public boolean isCertificateChecked() {
        return mIsCertificateChecked;
    }

    public boolean isCorrect() {
        return StringUtils2.isNotEmpty(mServerAddress) && StringUtils2.isNotEmpty(mDomain);
    }

    /**
     * A freshly constructed or reset instance is default. Any change, even setting fixed to true,
     * makes it non-default.
     */
    public boolean isDefault() {
        return equals(defaultData);
    }

    public boolean isFixed() {
        return mIsFixed;
    }

    public boolean isUsedSsl() {
        return mIsUsedSSL;
    }

    /**
     * True when the server is set and the username is empty or null. False once a username is
     * given, or when the server is empty.
     */
    public boolean needAdditionalConfiguration() {
        return StringUtils2.isNotEmpty(mServerAddress) && StringUtils2.isEmpty(mUsername);
    }

    /**
     * Strings start empty, not null, so canBeApplied and isCorrect treat them as missing while
     * serializeForHash still includes them.
     */
    @Override
    public void reset() {
        mServerAddress = "";
        mIsUsedSSL = true;
        mIsCertificateChecked = true;
        mSyncInterval = defaultSyncInterval;
        mDomain = "";
        mEmail = "";
        mUsername = "";
        mPassword = "";
        mIsFixed = false;
    }

    @Override
    public byte[] serializeForHash() {
        // Parts go in a fixed order: server, SSL, certificate check, sync interval ordinal,
        // domain, email, username, password, fixed. Null strings are skipped, while empty strings
        // are kept.
        List<Object> objects = new ArrayList<Object>();

        if(mServerAddress != null) {
            objects.add(mServerAddress);
        }

        objects.add(mIsUsedSSL);
        objects.add(mIsCertificateChecked);
        // mSyncInterval must be non-null here, or ordinal throws NullPointerException. Because it
        // goes in by ordinal, reordering ExchangeSyncInterval's constants changes the hash bytes.
        objects.add(mSyncInterval.ordinal());

        if(mDomain != null) {
            objects.add(mDomain);
        }

        if(mEmail != null) {
            objects.add(mEmail);
        }

        if(mUsername != null) {
            objects.add(mUsername);
        }

        if(mPassword != null) {
            objects.add(mPassword);
        }

        objects.add(mIsFixed);
        objects = Collections.unmodifiableList(objects);
        return BinarySerializer.serialize(objects);
    }

    /**
     * The value is stored as given; a null email is later left out of serializeForHash.
     */
    public void setEmail(String email) {
        mEmail = email;
    }

    public void setFixed(boolean isFixed) {
        mIsFixed = isFixed;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * Writes under the container profile key, the one getContainerDataReader reads.
     */
    public <DTO extends MutableDataTransferObject> DTO writeToDtoAsContainerData(DTO dto)
            throws DataTransferObjectException {
        // Returns the same dto it was given, after the writer has filled it, so calls can be
        // chained.
        ContainerExchangeProfileWriter.getInstance().convert(dto, this);
        return dto;
    }

    /**
     * Same as above under the device profile key, matched by getDeviceDataReader.
     */
    public <DTO extends MutableDataTransferObject> DTO writeToDtoAsDeviceData(DTO dto)
            throws DataTransferObjectException {
        ExchangeProfileWriter.getInstance().convert(dto, this);
        return dto;
    }
}
