/*
 * Turns a stored integer into the matching entry of a string-array resource, and shows it in
 * settings as a dropdown keyed by group and item.
 */
package unnamed;

import android.content.Context;

public final class ResourceArrayTextProvider extends ResourceTextProvider {
    private final int resourceId;

    public ResourceArrayTextProvider(int textId, int resourceId, int textId1) {
        super(textId, textId1);
        this.resourceId = resourceId;
    }

    @Override
    public final CharSequence buildText(Context context, Object obj) {
        String result = null;
        Integer num = (Integer) obj;
        // Returns null when the value is null, negative or past the end. For a three-entry array,
        // 2 gives the last entry and 3 gives null.
        if (num != null && num >= 0) {
            String[] stringArray = context.getResources().getStringArray(resourceId);
            if (num < stringArray.length) {
                result = stringArray[num];
            }
        }
        return result;
    }

    @Override
    public final SettingItem2 createPreference(int group, int item) {
        return new DropdownSettingItem(new SettingKey(group, item));
    }
}
