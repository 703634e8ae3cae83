/*
 * Holds one SMS inbox item for import, with its sender address and date. It always passes type 2
 * and the import icon to the superclass and ignores the type and icon arguments. Equality compares
 * only name and variant, ignoring case.
 */
package unnamed;

public final class SmsInboxEntry extends VersionInfo {
    public final long date;
    public final String address;

    public SmsInboxEntry(int type, int iconId, int iconId2, String name, String variant, String address, long date) {
        super(2, com.evvania.R.drawable.import_sms_icon, com.evvania.R.drawable.import_sms_icon, name, variant);
        this.date = date;
        this.address = address;
    }

    @Override
    public final boolean equals(Object other) {
        return other == this?true:(other instanceof SmsInboxEntry?((this.name == null ? ((SmsInboxEntry)other).name == null : this.name.equalsIgnoreCase(((SmsInboxEntry)other).name)) && (this.variant == null ? ((SmsInboxEntry)other).variant == null : this.variant.equalsIgnoreCase(((SmsInboxEntry)other).variant))):false);
    }

    @Override
    public final int hashCode() {
        // Lowercases before hashing to keep hashes consistent with the case-insensitive equals, so
        // "Bob" and "bob" collide, and date and address are left out.
        int result = 31 + (this.name == null ? 0 : this.name.toLowerCase().hashCode());
        return result * 31 + (this.variant == null ? 0 : this.variant.toLowerCase().hashCode());
    }
}
