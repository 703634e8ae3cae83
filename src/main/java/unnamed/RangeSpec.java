/*
 * Text provider whose buildText returns null and whose preference is a checkbox item keyed by the
 * summary and title resource ids.
 */
package unnamed;

import android.content.Context;

public final class RangeSpec<T> extends ResourceTextProvider<T> {
	public RangeSpec(int summaryRes, int titleRes) {
		super(summaryRes, titleRes);
	}

	@Override
	public final CharSequence buildText(Context context, T obj) {
		return null;
	}

	@Override
	public final SettingItem2 createPreference(int summaryRes, int titleRes) {

		return new CheckboxSettingItem(new SettingKey(summaryRes, titleRes));
	}
}
