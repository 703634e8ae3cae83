package flags;

/**
 * One feature switch that can be asked whether it is on.
 */
public interface FeatureFlag {
    boolean isEnabled();
}
