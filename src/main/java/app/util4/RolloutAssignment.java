package app.util4;

/**
 * A rollout parameter assigned to the device when a crash report was made.
 */
public final class RolloutAssignment {
    public final RolloutVariantInfo rolloutVariant;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public RolloutAssignment(RolloutVariantInfo rolloutVariant, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutVariant = rolloutVariant;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    /** Collects the fields read one by one; all four are required. */
    public static final class Builder {
        public RolloutVariantInfo rolloutVariant;
        public String parameterKey;
        public String parameterValue;
        public Long templateVersion;

        public RolloutAssignment build() {
            String errors = "";
            if (rolloutVariant == null) {
                errors += " rolloutVariant";
            }
            if (parameterKey == null) {
                errors += " parameterKey";
            }
            if (parameterValue == null) {
                errors += " parameterValue";
            }
            if (templateVersion == null) {
                errors += " templateVersion";
            }
            if (!errors.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + errors);
            }
            return new RolloutAssignment(rolloutVariant, parameterKey, parameterValue, templateVersion);
        }
    }
}
