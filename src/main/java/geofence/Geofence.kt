package geofence

/**
 * Equality and hashCode cover name and vertices. Vertex element types are unchecked.
 */
data class Geofence(
    val name: String,
    val vertices: ArrayList<*>,
) {
}
