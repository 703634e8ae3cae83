package crash;

/**
 * Geometry of circular reveals.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * The distance from a point to the furthest corner of a width by height rectangle whose top
     * left corner is the origin.
     */
    public static float distanceToFurthestCorner(float pointX, float pointY, float width, float height) {
        return com.google.android.material.math.MathUtils.distanceToFurthestCorner(pointX, pointY, 0f, 0f, width, height);
    }
}
