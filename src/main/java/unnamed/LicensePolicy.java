/*
 * Decides whether a licensed action may run in a given license functional state, using a fixed
 * table built once in the static initializer. Each row is keyed by an integer action code and
 * holds one LicenseActionState per functional state. isAllowed finds the row and picks the entry
 * at FunctionalStateCodes.toIndex. A missing row or a null state means the action is refused.
 * actionCodes exposes the keys so callers can see which codes the table covers.
 */
package unnamed;

import android.util.SparseArray;

import com.evvania.kmsshared.KMSLog;
import com.evvania.licensing.LicenseActionState;
import com.evvania.licensing.LicenseFunctionalState;

public final class LicensePolicy {
    // Action code -> permitted state, indexed by the functional state's index
    private static final SparseArray<LicenseActionState[]> actionStates;

    static {

        // 50 is only the starting capacity; SparseArray grows on put, and the table below ends up
        // with 51 rows.
        actionStates = new SparseArray<>(50);

        // Every row has exactly two entries and the first is always Allowed, so rows differ only
        // in the second entry: a row like this one refuses the action at index 1, while a row like
        // 3 allows it at both indexes.
        actionStates.put(0, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(1, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(2, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(3, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(4, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(5, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(6, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(7, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(8, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(9, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(10, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(11, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(12, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(13, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(14, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(15, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        // No row is put for 16 or 27, so isAllowed refuses those codes and logs a warning.
        actionStates.put(17, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(18, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(19, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(20, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(21, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(22, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(23, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(24, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(25, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(26, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(28, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(29, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(30, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(31, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(32, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(33, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(34, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(35, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(36, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(37, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(38, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        // SparseArray keeps keys sorted whatever the put order, so 67 and 68 still come after 50
        // in keyAt and actionCodes; a second put with the same key would replace the earlier row.
        actionStates.put(67, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(39, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(40, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(41, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(42, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(43, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(68, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Prohibited});

        actionStates.put(44, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(45, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(46, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(48, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(49, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(50, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});

        actionStates.put(47, new LicenseActionState[]{
                LicenseActionState.Allowed,
                LicenseActionState.Allowed});
    }

    /**
     * Returns true only when the action has a row and that row's entry at the state's index is
     * Allowed. Example: action 36 has the row (Allowed, Prohibited), so a state with index 0 gives
     * true and one with index 1 gives false; action 16 has no row, so the result is false.
     */
    public static boolean isAllowed(int actionCode, LicenseFunctionalState functionalState) {
        // A null state is refused before the table is read, so no warning is logged in that case.
        if (functionalState == null) {
            return false;
        }

        boolean res = false;

        // SparseArray.get returns null for a key that was never put.
        LicenseActionState[] actions = actionStates.get(actionCode);
        if (actions != null) {
            // Each row has two entries, so the index must be 0 or 1; any other value throws
            // ArrayIndexOutOfBoundsException instead of returning false.
            int stateIndex = FunctionalStateCodes.toIndex(functionalState);
            res = actions[stateIndex] == LicenseActionState.Allowed;
        } else {
            // The warning is logged on every query for an unknown code, and the result stays
            // false.
            KMSLog.warning("LicensePolicy", "No license states found for action " + actionCode + ". By default action is prohibited.");
        }

        return res;
    }

    /** The action codes that have a row in the table, in ascending order. */
    public static int[] actionCodes() {
        // Sized from the live table, so a row added in the static block shows up here with no
        // other change; the current table yields 51 codes, ending with 67 and 68.
        int[] codes = new int[actionStates.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = actionStates.keyAt(i);
        }
        return codes;
    }
}
