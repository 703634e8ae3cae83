/*
 * Holds an action's choice bits and its blockable mask bits.
 */
package unnamed;

final class ActionFlags {
    final int requiredFlags;
    final int flagMask;

    ActionFlags(int expectedFlags, int mask) {
        this.requiredFlags = expectedFlags;
        this.flagMask = mask;
    }
}
