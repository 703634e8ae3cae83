package unnamed;

import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Pending actions
 */
final class PendingFragmentActions
{
    /**
     * Actions list
     */
    private static ArrayList<FragmentAction> pendingActions;

    static
    {
        // One static queue for all pages, kept for the life of the process.
        pendingActions = new ArrayList<FragmentAction>();
    }

    /**
     * Drops all pending actions
     */
    static void clearPending()
    {
        pendingActions.clear();
    }

    /**
     * Called during onResume()
     * 
     * @param page parent object
     */
    static void runPending(FeaturesWizardPage page)
    {
        // Runs queued actions in the order they were added, then empties the queue.
        for (FragmentAction m: pendingActions)
        {
            m.run(page);
        }
        pendingActions.clear();
    }

    /**
     * Runs the action now if the fragment is resumed, otherwise queues it
     * 
     * @param page parent object
     * @param action action to be performed
     */
    static void schedule(FeaturesWizardPage page, FragmentAction action)
    {
        Class<? extends FragmentAction> clazz = action.getClass();
        int modifiers = clazz.getModifiers();
        // Non-static nested and anonymous classes are rejected because they keep a reference to
        // their enclosing instance. Top-level and static nested classes pass.
        boolean staticClass = Modifier.isStatic(modifiers);

        Class<?> parent = clazz.getEnclosingClass();

        boolean innerClass = parent != null;

        if (innerClass && !staticClass)
        {
            throw new IllegalArgumentException("You should submit only static classes, to avoid referencing to dead fragments, ");
        }

        // Runs at once only if the fragment is resumed; otherwise it waits for runPending in
        // onResume.
        if (page.fragment.isResumed())
        {
            action.run(page);
        }
        else
        {
            pendingActions.add(action);
        }
    }
}
