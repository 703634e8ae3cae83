/*
 * Holds one mutable static int identifier named httpsca.
 */
package app.license;

public abstract class HttpScanResources {
    public static int httpsca = 2131886089;
}
