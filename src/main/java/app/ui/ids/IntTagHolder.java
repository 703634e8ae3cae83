/*
 * Passes an int to ConditionBase; DEFAULT is built with 13.
 */
package app.ui.ids;

import base.ConditionBase;

public final class IntTagHolder extends ConditionBase {
    public static final IntTagHolder DEFAULT = new IntTagHolder(13);

    public IntTagHolder(int i) {
        super(i);
    }
}
