/*
 * Receives scroll positions and item check changes dispatched by ScrollHandler.
 */
package unnamed;

public interface ScrollTarget
{

	public abstract void scrollTo(int i);

	public abstract void setItemChecked(int i, boolean flag);
}
