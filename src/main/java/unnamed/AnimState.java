/*
 * Animation flag and first-to-last index range kept for one AbsAnimListView.
 */
package unnamed;

import com.dorrarex.kts.gui.controls.AbsAnimListView;

public final class AnimState
{

	public boolean animating;
	public int firstIndex;
	public int lastIndex;
	private AbsAnimListView view;

	public AnimState(AbsAnimListView absanimlistview)
	{
		view = absanimlistview;
	}
}
