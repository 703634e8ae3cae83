/*
 * Blank placeholder button: -1 makes createView skip its title and icon, its view is disabled, and
 * taps do nothing.
 */
package unnamed;

public final class EmptyMenuItem extends MenuButton {

    EmptyMenuItem(MenuFragment fragment)
    {
        super(fragment, -1, -1);
    }

    @Override
    public final void onClick()
    {
    }

    @Override
    protected final boolean isEnabled()
    {
        return false;
    }
}
