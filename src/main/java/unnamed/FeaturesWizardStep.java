/*
 * Progress task used while waiting for a package install. step() reports 0 while the page's
 * waitingForInstall flag is set and -1 once the package subscriber has cleared it; the flag is
 * volatile, so writes from other threads are visible here.
 */
package unnamed;

/**
 * Progress task
 */
final class FeaturesWizardStep implements ProgressTask
{
    /**
     * Parent object
     */
    private FeaturesWizardPage owner;

    /**
     * Constructor
     * 
     * @param page parent object
     */
    FeaturesWizardStep(FeaturesWizardPage page)
    {
        owner = page;
    }

    @Override
    public void finishWork()
    {

    }

    @Override
    public void onTaskEnd()
    {

    }

    @Override
    public int step()
    {
        return owner.waitingForInstall ? 0 : -1;
    }
}
