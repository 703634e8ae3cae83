package unnamed;

/**
 * Shows the incompatible apps step only if such apps are found.
 */
public final class IncompatibleAppsCondition implements Condition2
{
    /**
     * Constructor
     */
    IncompatibleAppsCondition()
    {

    }

    @Override
    public boolean evaluate()
    {
        // Scans installed packages on every call; true when at least one conflicting app is
        // present.
        return !IncompatibleAppsPage.findIncompatibleApps().isEmpty();
    }

}
