// Stands in for the configuration resolver of Firebase Performance Monitoring (not served): the
// one place the performance settings are read from, a process-wide singleton.
package perfconfig;

public final class PerformanceConfig {
    private static volatile PerformanceConfig instance;

    private PerformanceConfig() {
    }

    public static PerformanceConfig getInstance() {
        PerformanceConfig current = instance;
        if (current == null) {
            synchronized (PerformanceConfig.class) {
                current = instance;
                if (current == null) {
                    current = new PerformanceConfig();
                    instance = current;
                }
            }
        }
        return current;
    }
}
