package app.util4;

/**
 * The variant of a feature rollout that a crash report was made under.
 */
public final class RolloutVariantInfo {
    public final String rolloutId;
    public final String variantId;

    public RolloutVariantInfo(String rolloutId, String variantId) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
    }
}
