/*
 * Lifecycle, activity result, touch and visibility callbacks that a screen forwards to an object
 * implementing this interface.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;

public interface ScreenCallbacks
{

	public abstract void onActivityResult(int i, int j, Intent intent);

	public abstract void onDestroy();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onStop();

	public abstract boolean onTouchEvent(MotionEvent motionevent);

	public abstract void onVisibilityChanged(boolean flag);
}
