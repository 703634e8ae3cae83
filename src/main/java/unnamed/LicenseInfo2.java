/*
 * Models license data with defaults drawn from settings and converts it to and from a Base64
 * encoding of a DataOutputStream record. Both constructors start from resetDefaults; the string
 * constructor then overwrites fields in exactly the order toString writes them, so the two must be
 * kept in step. getExpirationTime derives the effective end from the stored times, and getState
 * wraps the object in a LicenseInfoAdapter.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class holds the information related to the current license. {@link #toString()} and
 * {@link LicenseInfo2#LicenseInfo2(String)} convert it to and from a Base64 string.
 */
public final class LicenseInfo2 {

    public String activationKey;
    public int formatVersion;
    public int licenseType;
    public long trialEnd;
    public long currentTime;
    public String serial;
    public int product;
    public int appCode;
    public int periodDays;
    public String productName;
    public int graceDays;
    public boolean flag;

    public LicenseInfo2() {
        resetDefaults();
    }

    public LicenseInfo2(String licenseString) {
        resetDefaults();
        // An empty string keeps the defaults; a null string throws NullPointerException here.
        if (licenseString.length() == 0) {
            resetDefaults();
            return;
        }
        // Guava's decoder throws IllegalArgumentException for text that is not valid Base64, and
        // that exception reaches the caller.
        byte[] decodedLicenseData = BaseEncoding.base64().decode(licenseString);
        if (decodedLicenseData == null) {
            resetDefaults();
            return;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(decodedLicenseData);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // Each string is preceded by an int marker and only zero versus non-zero matters here;
            // toString writes length + 1, so even an empty string gets marker 1 and is read back.
            if (dis.readInt() != 0) {
                this.activationKey = dis.readUTF();
            } else {
                // A zero marker gives an empty activation key, whereas serial and product name
                // below become null, so a null activation key round-trips as "".
                this.activationKey = "";
            }
            this.formatVersion = dis.readInt();
            this.licenseType = dis.readInt();
            this.trialEnd = dis.readLong();
            this.currentTime = dis.readLong();
            if (dis.readInt() != 0) {
                this.serial = dis.readUTF();
            } else {
                this.serial = null;
            }
            this.product = dis.readInt();
            this.appCode = dis.readInt();
            this.periodDays = dis.readInt();
            if (dis.readInt() != 0) {
                this.productName = dis.readUTF();
            } else {
                this.productName = null;
            }
            this.graceDays = dis.readInt();
            try {
                this.flag = dis.readBoolean();
            } catch (EOFException eofe) {
                // The flag may be absent at the end of the data
                this.flag = false;
            }
        } catch (IOException ioe) {
            // On a truncated or malformed record the fields read so far keep their new values and
            // the rest keep the defaults; no exception reaches the caller.
            ioe.printStackTrace();
        }
    }

    /**
     * Assigns default values to all the fields
     */
    private void resetDefaults() {
        this.formatVersion = 6;
        // currentTime comes from the enterprise settings section and is the base for both the
        // trial end below and getExpirationTime.
        this.currentTime = (Long) ((EnterpriseSettings) Settings2.instance.getSection(11)).getValue(4);

        LicenseSettings licenseSettings = (LicenseSettings) Settings2.instance.getSection(15);
        // When the license settings boolean is true the type is 0 and trialEnd is left unset (0 on
        // a new object); otherwise the type is 2 with a trial ending three days later, field 5
        // being Calendar.DATE.
        if (((Boolean) licenseSettings.getValue(12)).booleanValue()) {
            this.licenseType = 0;

        } else {
            this.licenseType = 2;
            GregorianCalendar cal2 = new GregorianCalendar();
            cal2.setTimeInMillis(currentTime);
            cal2.add(5, 3);
            this.trialEnd = cal2.getTimeInMillis();
        }
        if ("000000000000000000" == null) {
            this.serial = "";
        } else {
            this.serial = "000000000000000000";
        }
        this.graceDays = 3;
        this.periodDays = 9;
        if ("Endpoint 8.0 Mobile" == null) {
            this.productName = "";
        } else {
            this.productName = "Endpoint 8.0 Mobile";
        }
        this.appCode = 109;
        this.product = 1;
        this.activationKey = "";
        this.flag = false;
    }

    /**
     * @return the earlier of the trial end and the current time plus the grace days
     */
    public final long getExpirationTime() {
        // Example: currentTime T with graceDays 3 gives T plus three days; with the type-2
        // defaults trialEnd is that same value, so both terms tie, while a trialEnd of 0 makes the
        // result 0.
        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(this.currentTime);
        cal.add(Calendar.DATE, graceDays);
        return Math.min(trialEnd, cal.getTimeInMillis());
    }

    /**
     * The license state this license gives: its ticket code comes from the stored license type.
     */
    public final LicenseState getState() {
        return new LicenseInfoAdapter(this);
    }

    /**
     * Returns Base64 string of all the parameters of current {@link LicenseInfo2} instance.
     */
    @Override
    public final String toString() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        String licenseString = "";
        try {
            // Markers and field order must match the string constructor; writeUTF throws
            // UTFDataFormatException, an IOException, for strings over 65535 encoded bytes, which
            // makes this method return "".
            dos.writeInt(this.activationKey == null ? 0 : this.activationKey.length() + 1);
            if (this.activationKey != null) {
                dos.writeUTF(this.activationKey);
            }
            dos.writeInt(this.formatVersion);
            dos.writeInt(this.licenseType);
            dos.writeLong(this.trialEnd);
            dos.writeLong(this.currentTime);
            dos.writeInt(this.serial == null ? 0 : this.serial.length() + 1);
            if (this.serial != null) {
                dos.writeUTF(this.serial);
            }
            dos.writeInt(this.product);
            dos.writeInt(this.appCode);
            dos.writeInt(this.periodDays);
            dos.writeInt(this.productName == null ? 0 : this.productName.length() + 1);
            if (this.productName != null) {
                dos.writeUTF(this.productName);
            }
            dos.writeInt(this.graceDays);
            dos.writeBoolean(this.flag);
            // Closing flushes the stream before the bytes are taken from bos.
            dos.close();
        } catch (IOException ioe) {
            return licenseString;
        }
        byte licenseData[] = bos.toByteArray();
        licenseString = BaseEncoding.base64().encode(licenseData);
        return licenseString;
    }
}
