/*
 * Maps Date settings onto the PreferencesStore date getter and putter, handing the caller's
 * default to the store unchanged.
 */
package unnamed;

import java.util.Date;

final class DateValueType extends ValueType<Date> {
    DateValueType() {
        super(Date.class);
    }

    @Override
    public final Date readValue(PreferencesStore storage, String key, Date defValue) {
        return storage.getDate(key, defValue);
    }

    @Override
    public final void writeValue(PreferencesStore storage, String key, Date value) {
        storage.putDate(key, value);
    }
}
