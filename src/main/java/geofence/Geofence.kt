package geofence

import com.dorrarex.location.LocationFix

/**
 * Equality and hashCode cover name and vertices. Vertex element types are unchecked.
 */
data class Geofence(
    val name: String,
    val vertices: ArrayList<*>,
) {
    /** The vertices as location fixes, in order. */
    @Suppress("UNCHECKED_CAST")
    val polygon: List<LocationFix>
        get() = vertices as List<LocationFix>
}
