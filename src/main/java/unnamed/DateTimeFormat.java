/*
 * Formats a Long millisecond value as text with Android's DateUtils, and supplies a dropdown
 * preference item built from two resource ids.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.TimeZone;

public final class DateTimeFormat extends ResourceTextProvider {
    @Override
    protected final CharSequence buildText(Context context, Object value) {
        Long dateTime = ((Long) value);
        TimeZone timeZone = TimeZone.getDefault();
        // The default zone's offset at that instant is subtracted before formatting, so a value
        // counted from midnight in local wall-clock terms shows that same time. For example, with
        // an offset of +3 h, 36000000 (10:00) becomes 25200000, which formats as 10:00 local.
        int offset = timeZone.getOffset(dateTime);
        return DateUtils.formatDateTime(context, dateTime.longValue() - offset, 1);
    }
    public DateTimeFormat(int textResId, int columnCount) {
        super(textResId, columnCount);
    }
    @Override
    public final SettingItem2 createPreference(int summaryStringz, int entryValues) {
        return new DropdownSettingItem(new SettingKey(summaryStringz, entryValues));
    }
}
