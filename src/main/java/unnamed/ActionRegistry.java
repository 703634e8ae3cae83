/*
 * Keeps a fixed table from action id to ActionFlags, filled once in the static initializer and
 * read by ActionCondition. createCondition binds a condition to an id without checking it; the id
 * is looked up each time the condition is evaluated, through getAction, which rejects ids absent
 * from the table. Every requiredFlags value in the table is 10 (8|2), 26 (16|8|2) or 31 (all five
 * bits), so a 10 entry fails isMet for primary with tertiary and whenever primary is false.
 */
package unnamed;

import java.util.TreeMap;

/**
 * Utility class for finding the action info by its id.
 */
public final class ActionRegistry {
    /**
     * Maps an action id to ActionFlags(requiredFlags, flagMask). Keys are autoboxed Integers, and
     * getAction looks them up the same way.
     */
    private static final TreeMap ACTIONS = new TreeMap();

    static {
        ACTIONS.put(0, new ActionFlags(31, 0));
        ACTIONS.put(51, new ActionFlags(10, 0));
        // A second put for the same key replaces the first, so id 0 ends up mapped to (10, 0).
        ACTIONS.put(0, new ActionFlags(10, 0));
        ACTIONS.put(1, new ActionFlags(10, 256));
        ACTIONS.put(2, new ActionFlags(10, 256));
        ACTIONS.put(52, new ActionFlags(26, 16384));
        ACTIONS.put(53, new ActionFlags(26, 32768));
        ACTIONS.put(54, new ActionFlags(26, 1048576));
        ACTIONS.put(9, new ActionFlags(10, 0));
        ACTIONS.put(55, new ActionFlags(26, 0));
        ACTIONS.put(44, new ActionFlags(26, 0));
        ACTIONS.put(45, new ActionFlags(26, 0));
        ACTIONS.put(46, new ActionFlags(31, 0));
        ACTIONS.put(30, new ActionFlags(26, 0));
        ACTIONS.put(31, new ActionFlags(26, 0));
        ACTIONS.put(32, new ActionFlags(31, 0));
        ACTIONS.put(33, new ActionFlags(26, 0));
        ACTIONS.put(34, new ActionFlags(26, 2048));
        ACTIONS.put(35, new ActionFlags(10, 2048));
        ACTIONS.put(3, new ActionFlags(26, 0));
        ACTIONS.put(4, new ActionFlags(26, 2048));
        ACTIONS.put(5, new ActionFlags(31, 2048));
        ACTIONS.put(40, new ActionFlags(26, 0));
        ACTIONS.put(41, new ActionFlags(26, 16384));
        ACTIONS.put(42, new ActionFlags(31, 16384));
        ACTIONS.put(48, new ActionFlags(26, 0));
        ACTIONS.put(49, new ActionFlags(26, 16384));
        ACTIONS.put(50, new ActionFlags(31, 16384));
        ACTIONS.put(43, new ActionFlags(26, 524288));
        // Replaces the earlier entry for 31, so id 31 ends up with requiredFlags 26 and mask 2048.
        ACTIONS.put(31, new ActionFlags(26, 2048));
        ACTIONS.put(57, new ActionFlags(10, 0));
        ACTIONS.put(58, new ActionFlags(26, 0));
        ACTIONS.put(59, new ActionFlags(26, 0));
        ACTIONS.put(60, new ActionFlags(26, 0));
        // Entries carrying mask bit 134217728 have that bit decided by enterprise setting 6 in
        // isPinned rather than by the general blocked value.
        ACTIONS.put(61, new ActionFlags(26, 134217728));
        ACTIONS.put(62, new ActionFlags(26, 134217728));
        ACTIONS.put(63, new ActionFlags(26, 8388608));
        ACTIONS.put(6, new ActionFlags(10, 134217728));
        ACTIONS.put(7, new ActionFlags(26, 0));
        ACTIONS.put(10, new ActionFlags(10, 1));
        ACTIONS.put(11, new ActionFlags(31, 1));
        ACTIONS.put(12, new ActionFlags(10, 2));
        ACTIONS.put(13, new ActionFlags(10, 4));
        ACTIONS.put(8, new ActionFlags(26, 0));
        ACTIONS.put(14, new ActionFlags(10, 16));
        ACTIONS.put(15, new ActionFlags(10, 8));
        ACTIONS.put(17, new ActionFlags(10, 64));
        // Mask bit 67108864 is likewise decided by enterprise setting 7 in isPinned.
        ACTIONS.put(20, new ActionFlags(10, 67108864));
        ACTIONS.put(18, new ActionFlags(10, 67108864));
        ACTIONS.put(19, new ActionFlags(10, 67108864));
        ACTIONS.put(21, new ActionFlags(10, 67108864));
        ACTIONS.put(22, new ActionFlags(10, 67108864));
        ACTIONS.put(23, new ActionFlags(26, 0));
        ACTIONS.put(24, new ActionFlags(10, 32768));
        ACTIONS.put(25, new ActionFlags(31, 32768));
        ACTIONS.put(26, new ActionFlags(10, 65536));
        ACTIONS.put(66, new ActionFlags(10, 262144));
        ACTIONS.put(28, new ActionFlags(10, 262144));
        ACTIONS.put(29, new ActionFlags(10, 262144));
        ACTIONS.put(36, new ActionFlags(10, 0));
        ACTIONS.put(37, new ActionFlags(10, 536870912));
        ACTIONS.put(38, new ActionFlags(10, 536870912));
        ACTIONS.put(39, new ActionFlags(10, 0));
        ACTIONS.put(67, new ActionFlags(10, 536870912));
        ACTIONS.put(47, new ActionFlags(10, 0));
        ACTIONS.put(68, new ActionFlags(10, 0));
    }

    /**
     * The id is not validated here; an unknown id only surfaces as IllegalArgumentException when
     * the returned condition is evaluated.
     */
    public static ActionCondition createCondition(int actionId, boolean primary, boolean secondary, boolean tertiary) {
        return new ActionCondition(actionId, primary, secondary, tertiary);
    }

    static ActionFlags getAction(int actionId) {
        // The int is autoboxed to an Integer, matching the boxed keys stored above.
        ActionFlags actionInfo = (ActionFlags) ACTIONS.get(actionId);
        // A null result means the id was never put; absence is treated as an error, not given a
        // default.
        if (actionInfo == null) {
            throw new IllegalArgumentException("No action found for " + actionId);
        }
        return actionInfo;
    }
}
