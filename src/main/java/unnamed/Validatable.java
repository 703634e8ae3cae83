/*
 * Reports whether a form or screen is ready; SettingsDetailFragment answers false by default.
 */
package unnamed;

public interface Validatable
{

	public abstract boolean isReady();
}
