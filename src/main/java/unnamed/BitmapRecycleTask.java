/*
 * Ends a list animation on an AbsAnimListView. It clears the animating flag, recycles the head and
 * tail snapshot bitmaps and drops their references, sets the suppress-layout flag to false and
 * invalidates the list so it redraws.
 */
package unnamed;

import com.dorrarex.kts.gui.controls.AbsAnimListView;

public final class BitmapRecycleTask
	implements Runnable
{

	private AbsAnimListView listView;

	public BitmapRecycleTask(AbsAnimListView absanimlistview)
	{
		listView = absanimlistview;
	}

	@Override
	public final void run()
	{
		AbsAnimListView.clearAnimating(listView, false);
		// Each snapshot is recycled before its reference is cleared, and a null snapshot is
		// skipped.
		if (AbsAnimListView.getSnapshot(listView) != null)
		{
			AbsAnimListView.getSnapshot(listView).recycle();
			AbsAnimListView.clearSnapshot(listView, null);
		}
		if (AbsAnimListView.getTailSnapshot(listView) != null)
		{
			AbsAnimListView.getTailSnapshot(listView).recycle();
			AbsAnimListView.clearTailSnapshot(listView, null);
		}
		AbsAnimListView.clearSuppressLayout(listView, false);
		listView.invalidate();
	}
}
