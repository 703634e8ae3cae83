package card;

/**
 * The padding a card leaves around its content for the shadow of its elevation: the shadow
 * reaches further below than beside the card, and rounded corners add the part of the radius
 * that the corner doesn't cover when the content must not overlap the corners.
 */
public final class ShadowPadding {
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    private static final float SHADOW_MULTIPLIER = 1.5f;

    private ShadowPadding() {
    }

    public static float verticalPadding(float elevation, float radius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (elevation * SHADOW_MULTIPLIER + (1 - COS_45) * radius);
        }
        return elevation * SHADOW_MULTIPLIER;
    }

    public static float horizontalPadding(float elevation, float radius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (elevation + (1 - COS_45) * radius);
        }
        return elevation;
    }
}
