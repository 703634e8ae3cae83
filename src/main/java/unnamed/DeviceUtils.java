/*
 * Answers screen-size questions. isTablet measures the physical diagonal once and caches the
 * answer, while isLargeLandscape and isTabletMode reread the configuration on each call.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.dorrarex.components.views.ScreenOrientation;
import com.evvania.kmsshared.KMSApplication;

public final class DeviceUtils
{
	public final static boolean isTablet()
	{
		if(cachedTabletFlag == null)
		{
			DisplayMetrics metrics = AppContext.getApplication().getResources().getDisplayMetrics();
			float width = (float)metrics.widthPixels;
			float height = (float)metrics.heightPixels;
			int minSide = Math.min((int)width, (int)height);
			int maxSide = Math.max((int)width, (int)height);
			// Pixel gate, applied before any dpi math: 480x800 passes on to the diagonal check,
			// while 400x900 is cached as false at once.
			if(minSide < 440 || maxSide < 760)
			{
				cachedTabletFlag = Boolean.valueOf(false);
				return cachedTabletFlag.booleanValue();
			}

			// A tablet has a screen diagonal of at least 7 inches
			double widthInches = width / metrics.xdpi;
			double heightInches = height / metrics.ydpi;
			// For example, 1080x1920 at 440 dpi is 2.45 by 4.36 inches, a diagonal of about 5.0,
			// giving false. 1600x2560 at 320 dpi is 5 by 8 inches, a diagonal of about 9.4, giving
			// true. Because of Math.round, a diagonal of 6.5 already counts as 7.
			cachedTabletFlag = Boolean.valueOf(Math.round(Math.sqrt(heightInches * heightInches + widthInches * widthInches)) >= 7L);
		}

		return cachedTabletFlag.booleanValue();
	}

	public final static boolean isTabletMode(FragmentActivity activity)
	{
		return KMSApplication.isMainActivity(activity) && isLargeLandscape((Activity)activity);
	}

	public final static boolean isLargeLandscape(Activity activity)
	{
		int screenSize = activity.getResources().getConfiguration().screenLayout & 0xF;
		// These are the size bits of screenLayout: 3 (large) and 4 (xlarge) pass, while 0
		// (undefined), 1 and 2 fail.
		boolean isLarge = screenSize != 0 && screenSize >= 3;
		ScreenOrientation orientation = AppUtils.getScreenOrientation(activity);
		return isLarge && orientation != ScreenOrientation.Portrait;
	}

	private static volatile Boolean cachedTabletFlag = null;
}
