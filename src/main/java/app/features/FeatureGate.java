package app.features;

/**
 * Says whether a feature may be switched on under the current license and policy.
 */
public interface FeatureGate {
    boolean isAllowed();
}
