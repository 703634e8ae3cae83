package geofence

import kotlin.math.cos
import kotlin.math.sin

/**
 * Spherical geometry on the unit sphere, with angles in radians.
 */
object GeometryUtils {
    /** Haversine of an angle: sin²(x / 2). */
    @JvmStatic
    fun hav(x: Double): Double {
        val sinHalf = sin(x * 0.5)
        return sinHalf * sinHalf
    }

    /**
     * Haversine of the distance between two points given by their latitudes and the difference of
     * their longitudes.
     */
    @JvmStatic
    fun havDistance(lat1: Double, lat2: Double, dLng: Double): Double =
        hav(lat1 - lat2) + hav(dLng) * cos(lat1) * cos(lat2)
}
