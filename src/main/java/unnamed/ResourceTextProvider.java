/*
 * Base for objects that turn a typed value into display text, optionally wrapped in a format
 * string resource. They also build a SettingItem2 preference from title and summary resource ids.
 */
package unnamed;

import android.content.Context;

public abstract class ResourceTextProvider<T> {


    /**
     * -1 means there is no format resource, and formatText then returns the built text as is.
     */
    private int formatResId = -1;
    public int summaryResId = -1;

    protected ResourceTextProvider(int resId, int titleFormatResId) {
        summaryResId = resId;
        formatResId = titleFormatResId;
    }

    public abstract SettingItem2 createPreference(int titleResId, int summResId);

    protected abstract CharSequence buildText(Context context, T value);

    public final CharSequence formatText(Context context, T value) {
        // When a format is set, the built text fills its argument. A null value or null built text
        // yields the format string without arguments.
        if (formatResId == -1) {
            return buildText(context, value);
        } else if (value != null) {
            CharSequence txt = buildText(context, value);
            return (txt != null) ? context.getString(formatResId, txt) : context.getString(formatResId);
        } else {
            return context.getString(formatResId);
        }
    }
}
