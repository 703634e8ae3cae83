/*
 * Starts a scroll animation for an AbsAnimListView between two positions. fling records the range,
 * picks a direction, offset and velocity, and queues message 100 on a ScrollHandler. That handler
 * calls scrollTo on the list with the position 16 ms later.
 */
package unnamed;

import android.os.SystemClock;

import com.dorrarex.kts.gui.controls.AbsAnimListView;

public final class ListFlingAnimator
{

	public final ScrollHandler handler;
	public int maxPos;
	public int minPos;
	public float offset;
	public float position;
	public boolean reversed;
	public long startTime;
	public long endTime;
	public float velocity;

	public ListFlingAnimator(AbsAnimListView absanimlistview)
	{
		if (absanimlistview == null)
		{
			throw new IllegalArgumentException();
		} else
		{
			handler = new ScrollHandler(absanimlistview);
			return;
		}
	}

	public final void fling(int i, int j, int k, float f, float f1, boolean flag)
	{
		position = i;
		minPos = Math.min(j, k);
		maxPos = Math.max(j, k);
		offset = f;
		ScreenMetrics screenmetrics = ScreenMetrics.getInstance();
		// Example: i=100, j=0, k=300 sets reversed to true. With flag set, 100 < 150 and f below
		// smallSizePx, offset is capped at 0 and velocity is -f1; otherwise velocity is f1.
		if (j < k)
		{
			reversed = true;
			if (flag && i < (k - j) / 2 && f < (float)screenmetrics.smallSizePx)
			{
				if (offset > 0.0F)
					offset = 0.0F;
				velocity = -f1;
			} else
			{
				offset = f;
				velocity = f1;
			}
		} else
		{
			reversed = false;
			if (flag && i > (j - k) / 2 && f > (float)(-screenmetrics.smallSizePx))
			{
				if (offset < 0.0F)
					offset = 0.0F;
				velocity = f1;
			} else
			{
				offset = f;
				velocity = -f1;
			}
		}
		endTime = startTime = SystemClock.uptimeMillis();
		endTime = 16L + startTime;
		// Removing any pending message 100 first leaves only the newest scroll step queued.
		handler.removeMessages(100);
		handler.sendMessageAtTime(handler.obtainMessage(100, (int)position, 0), endTime);
	}
}
