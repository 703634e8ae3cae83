/*
 * Exposes one mutable static int resource identifier kept as a plain number.
 */
package app.antivirus;

public abstract class ResourceIds {
    public static int infected = 2131886091;
}
