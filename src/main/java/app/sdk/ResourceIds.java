/*
 * Holds an Android resource id in a static, non-final int field, so it can be reassigned at
 * runtime.
 */
package app.sdk;

public abstract class ResourceIds {
    public static int bases = 2131886081;
}
