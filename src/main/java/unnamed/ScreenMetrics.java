/*
 * Eager singleton of pixel sizes derived once from display density, plus bitmap and display-size
 * helpers. Each size is a dp value times density, rounded by adding 0.5 and truncating: at density
 * 1.5, 220 becomes 330 and 7 becomes 11.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.WindowManager;

import com.evvania.kmsshared.KMSApplication;

public final class ScreenMetrics
{

	/**
	 * Built when the class loads, so KMSApplication.appContext must already be set before first
	 * use.
	 */
	private static final ScreenMetrics instance = new ScreenMetrics();
	private final int mediumSizePx;
	private final int tinyPx;
	private final int wideDp;
	public final int largeSizePx;
	public final int mediumDp;
	private final int smallGapPx;
	final int smallSizePx;

	private ScreenMetrics()
	{
		float f = KMSApplication.appContext.getResources().getDisplayMetrics().density;
		wideDp = (int)(0.5F + 1000F * f);
		smallSizePx = (int)(0.5F + 220F * f);
		largeSizePx = (int)(0.5F + 1200F * f);
		mediumSizePx = (int)(0.5F + 160F * f);
		smallGapPx = (int)(0.5F + 7F * f);
		tinyPx = (int)(0.5F + 90F * f);
		mediumDp = (int)(0.5F + f * 400F);
	}

	public static final ScreenMetrics getInstance()
	{
		return instance;
	}

	// Non-positive sizes are replaced with 1 pixel.
	public static Bitmap createBitmap(int i, int j, Bitmap.Config config)
	{
		Bitmap bitmap = Bitmap.createBitmap(i <= 0 ? 1 : i, j <= 0 ? 1 : j, config);
		// A created bitmap gets density 0, which marks it to be drawn without density scaling.
		if (bitmap == null)
			bitmap = null;
		else
			bitmap.setDensity(0);
		return bitmap;
	}

	public static void getDisplaySize(Point point)
	{
		((WindowManager)KMSApplication.getInstance().getSystemService("window")).getDefaultDisplay().getSize(point);
	}
}
