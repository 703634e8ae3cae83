package geofence

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Marks the geofence compliance check as available to the policy checkers, which the component
 * injects with it.
 */
@Singleton
class GeofenceChecker @Inject constructor()
