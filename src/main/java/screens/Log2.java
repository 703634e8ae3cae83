package screens;

/**
 * Values the accessibility screen blocker looks up once and then keeps: the flattened component
 * name of the app's accessibility service and the app's short name.
 */
public final class Log2 {
    public static volatile String serviceComponent;
    public static volatile String appName;

    private Log2() {
    }
}
