/*
 * Pairs the location history store with a plain lock object callers can synchronize on.
 */
package location.history

class LocationHistoryHolder(val historyPreferences: LocationHistoryPreferences) {
    val lock = Any()
}
