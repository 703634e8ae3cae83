/*
 * Decides whether the device currently breaks one compliance policy, described by a Policy.Data
 * record built directly or filled from a DTO. Both constructors run dependency injection before
 * storing the record, so the injected collaborators are ready before isViolated is read.
 * isViolated switches on the policy type and asks settings, licensing, root detection, app
 * control, permissions or stored location for the answer. For geofence policies it uses the
 * companion's spherical geometry helpers: a ray-casting inside test and an edge-distance test.
 * Equality, hashing and the punishment list all come from the same record.
 */
package com.evvania.endpoint.compliance

import android.content.SharedPreferences
import android.os.Build
import app.scheduler.CoreUtils
import app.antivirus2.AvDatabaseAge
import app.intents.Version
import app.license.LicenseController
import app.license.LicenseManager
import app.logging.Logger2
import app.license2.DtoFieldMapper
import app.strings.StringUtils2
import app.version.CurrentAppVersion
import com.google.common.collect.Collections2
import com.dorrarex.components.dto.DataTransferObject
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.location.LocationFix
import com.evvania.KisMainIntents
import com.evvania.antivirus.rtp.MonitorMode
import com.evvania.endpoint.apkdownloader.ApkDownloadCallback
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl
import com.evvania.endpoint.appfiltering.AppFilterListener
import com.evvania.endpoint.appfiltering.AppFilteringController
import com.evvania.endpoint.appfiltering.ApplicationControl.BanReason
import com.evvania.kmsshared.AndroidForWorkSettings
import com.evvania.kmsshared.PasswordPolicyEnforcer as PasswordPolicy
import com.evvania.kmsshared.settings.AntivirusSettingsSection
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.UpgradeSettingsSection
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import com.evvania.licensing.LicensedAction
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.Tag
import com.evvania.settings.SettingCheckers
import com.norsavia.antivirus.impl.AntivirusImpl
import geofence.Geofence
import geofence.GeofenceChecker
import geofence.GeometryUtils
import location.history.LocationHistoryHolder
import location.history.LocationHistoryPreferences as LocationJson
import root.check.RootDetection
import root.check.RootPolicyWatcher
import org.json.JSONObject
import java.io.File
import java.text.ParseException
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PolicyChecker {
    @JvmField
    val policyData: Policy.Data

    /**
     * The app-control cases cast this to AppFilteringController, so any other injected
     * implementation makes those cases throw ClassCastException. The other injected fields are
     * cast to concrete types in the same way.
     */
    @Inject
    lateinit var applicationControl: AppFilterListener

    @Inject
    lateinit var rootDetection: RootDetection

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var apkDownloader: ApkDownloadCallback

    @Inject
    lateinit var permissionChecker: PermissionListener

    @Inject
    lateinit var deviceState: AndroidForWorkSettings

    @Inject
    lateinit var licensing: LicenseController

    @Inject
    lateinit var geofenceChecker: GeofenceChecker

    @Inject
    lateinit var locationHistory: LocationHistoryHolder

    constructor(data: Policy.Data) {
        // Injection must happen before isViolated is read; reading a lateinit field that was never
        // injected throws UninitializedPropertyAccessException.
        KisMainIntents.appComponent.inject(this)
        this.policyData = data
    }

    @Throws(DataTransferObjectException::class)
    constructor(dto: DataTransferObject) {
        KisMainIntents.appComponent.inject(this)
        this.policyData = Policy.Data()
        // Starts from an empty Policy.Data and copies the DTO fields into it; a
        // DataTransferObjectException from the mapper leaves the constructor and no checker is
        // created.
        DtoFieldMapper.fillObjectFromDto(this.policyData, dto)
    }

    /**
     * Recomputed on every read, and true means the policy is violated; a type not listed here
     * throws RuntimeException.
     */
    val isViolated: Boolean
        get() {
            when (this.policyData.type) {
                PolicyType.AntivirusEnabled -> {
                    val antivirusSettings: AntivirusSettingsSection = this.settings.antivirusSettings
                    val licenseInfo = (this.licensing as LicenseManager).licenseInfo
                    val monitorDisabled = antivirusSettings.monitorMode === MonitorMode.Disabled
                    val monitorModeChecked = SettingCheckers.defaultChecker.isKeyAvailable("AntivirusSettings:monitorMode")
                    val protectionAllowed = licenseInfo.isActionAllowed(LicensedAction.AntivirusProtection)
                    // Counts as violated only when real-time monitoring is off, the monitorMode
                    // setting key is available, and the license allows antivirus protection;
                    // unlicensed devices are never flagged.
                    return monitorDisabled && monitorModeChecked && protectionAllowed
                }
                PolicyType.AntivirusBasesUpdated -> {
                    val licenseInfo2 = (this.licensing as LicenseManager).licenseInfo
                    // A license without base updates short-circuits to not violated, whatever the
                    // database age.
                    if (licenseInfo2.isActionAllowed(LicensedAction.AntivirusBasesUpdate)) {
                        AntivirusImpl.getInstance()
                        if (CoreUtils.enabled && AvDatabaseAge.isOutdated()) {
                            return true
                        }
                    }
                    return false
                }
                PolicyType.CorporateSecurityOsNotRooted -> {
                    val rootWatcher = this.rootDetection as RootPolicyWatcher
                    // Violated only when the root watcher is enabled and the stored root state is
                    // Root.
                    return rootWatcher.enabled.get() && rootWatcher.settings.applicationControlSettings.rootState == com.evvania.rootdetector.state.DeviceRootState.Root
                }
                PolicyType.CorporateSecurityPasswordIsOk -> return (this.deviceState as PasswordPolicy).needsPasswordUpdate()
                PolicyType.CorporateSecurityOsUpdated -> {
                    val additional = this.policyData.additional
                    val minOsVersion = additional.minOsVersion
                    val maxOsVersion = additional.maxOsVersion
                    val apiLevelByVersion = OsVersionApiLevels.apiLevelByVersion
                    var inRange: Boolean
                    try {
                        // API level 32 is compared as release 12.1
                        val current = Version.parse(if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) "12.1" else Build.VERSION.RELEASE)
                        // Version.parse can throw ParseException for the current release or for
                        // either policy string; all three are parsed in one try block, so one bad
                        // value sends the whole check to the API-level fallback.
                        val min = Version.parse(minOsVersion)
                        val max = Version.parse(maxOsVersion)
                        // Version.ZERO on either side means that side is unbounded. Example: min
                        // 8.0, max ZERO, device release 12 gives compareVersion(min) >= 0, so
                        // inRange is true and the policy is not violated.
                        inRange = if (Version.ZERO == min && Version.ZERO == max) {
                            true
                        } else if (Version.ZERO == min) {
                            current.compareVersion(max) <= 0
                        } else if (Version.ZERO == max) {
                            current.compareVersion(min) >= 0
                        } else {
                            current.compareVersion(min) >= 0 && current.compareVersion(max) <= 0
                        }
                    } catch (e: ParseException) {
                        Logger2.error(TAG, e)
                        // The fallback looks up both version strings in the API-level table. If
                        // either string is missing from the table, inRange is false and the policy
                        // counts as violated. A value of -1 leaves that side open. Example: min
                        // maps to 26, max to -1, SDK_INT 30 gives true.
                        val minApiLevel = apiLevelByVersion[minOsVersion] as Int?
                        val maxApiLevel = apiLevelByVersion[maxOsVersion] as Int?
                        inRange =
                            null != minApiLevel && null != maxApiLevel && ((minApiLevel == -1 || minApiLevel <= Build.VERSION.SDK_INT) && (maxApiLevel == -1 || Build.VERSION.SDK_INT <= maxApiLevel))
                    }
                    // Outside the allowed range means violated.
                    return !inRange
                }
                PolicyType.CorporateSecurityRegularSync -> {
                    val syncIntervalHours = this.policyData.additional.syncIntervalHours
                    // lastSuccessfulSyncDate is treated as epoch milliseconds. Example: an
                    // interval of 24 hours allows 86,400,000 ms, and a sync 25 hours ago
                    // (90,000,000 ms) is violated. An elapsed time exactly equal to the interval
                    // is still compliant.
                    return !(System.currentTimeMillis() - this.settings.administrationSettings.lastSuccessfulSyncDate <= TimeUnit.HOURS.toMillis(syncIntervalHours.toLong()))
                }
                // Violated when any installed app is blocked because it is on the forbidden list.
                PolicyType.AppControlForbiddenAppsNotInstalled -> return (applicationControl as AppFilteringController).collectBlockedApps(
                    BanReason.List
                ).isNotEmpty()
                // Same as above, but for apps blocked because of their category.
                PolicyType.AppControlAppsFromForbiddenCategoriesNotInstalled -> return (applicationControl as AppFilteringController).collectBlockedApps(
                    BanReason.Category
                ).isNotEmpty()
                // Violated while any mandatory category still has missing apps.
                PolicyType.AppControlAllMandatoryAppsInstalled -> return (applicationControl as AppFilteringController).missingAppsInfoManager.getCategoriesByType(AppControlType.Mandatory)
                    .isNotEmpty()
                PolicyType.AppVersionOutdated -> {
                    // The other condition needs compareWithCurrentVersion to return a negative
                    // value for the policy's minAppVersion.
                    val belowMinVersion = CurrentAppVersion.compareWithCurrentVersion(this.policyData.additional.minAppVersion) < 0
                    val upgradeSettings: UpgradeSettingsSection = this.settings.upgradeSettings
                    val apkAvailable: Boolean
                    // On API 24 and later, an APK counts as available when the downloader has a
                    // status text for the stored download id. Older releases need a non-empty
                    // stored path that points to an existing file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val apkDownloadId = upgradeSettings.apkDownloadId
                        apkAvailable = (this.apkDownloader as DownloadApkRepositoryImpl).apkDownloader.getStatusText(apkDownloadId) != null
                    } else {
                        val apkPath = upgradeSettings.apkPath
                        apkAvailable = StringUtils2.isNotEmpty(apkPath) && File(apkPath).exists()
                    }
                    // The policy counts as violated only when both conditions hold, so an outdated
                    // app with no APK ready is not flagged.
                    return belowMinVersion && apkAvailable
                }
                PolicyType.SimCardComplianceRequired -> {
                    val initialSimCardIds = this.settings.administrationSettings.getInitialSimCardIds()
                    val lastDetectedSimCardIds = this.settings.administrationSettings.getLastDetectedSimCardIds()
                    // Rules are applied in order. Fewer detected SIMs than initial ones means
                    // violated. Mode 1 with more than one detected SIM means violated. Otherwise
                    // any missing initial id means violated. Example: initial {A}, detected {A, B}
                    // passes under mode 0 but is violated under mode 1.
                    return if (initialSimCardIds.size > lastDetectedSimCardIds.size) {
                        true
                    } else if (isSimCardMismatch(policyData.additional.simCardComplianceMode, (lastDetectedSimCardIds))) {
                        true
                    } else {
                        !lastDetectedSimCardIds.containsAll(initialSimCardIds)
                    }
                }
                PolicyType.GeofenceBreached -> {
                    val preferences: SharedPreferences = this.locationHistory.historyPreferences.preferences
                    var lastKnownLocation: LocationFix? = null
                    // With no stored last-known location the check returns false at the end.
                    // Malformed JSON makes the JSONObject constructor throw, and the exception
                    // leaves isViolated.
                    val locationJson = preferences.getString("location_history_last_known_location", null)
                    if (locationJson != null) {
                        lastKnownLocation = LocationJson.fromJson(JSONObject(locationJson))
                    }
                    if (lastKnownLocation != null) {
                        val additional = this.policyData.additional
                        val geofences = ArrayList<Geofence>()
                        for (geozone in additional.geozonesList) {
                            val polygon = ArrayList<LocationFix>()
                            for (coordinate in geozone.geozoneCoordinates) {
                                // Only latitude and longitude of these vertices are read by the
                                // geometry helpers; the other fields are placeholders.
                                polygon.add(LocationFix(coordinate.latitude, coordinate.longitude, 0.0, 0.0f, 0.0f, Date()))
                            }
                            geofences.add(Geofence(geozone.name, polygon))
                        }
                        val deviceNeedsToBeInsideGeofence = additional.deviceNeedsToBeInsideGeofence()
                        // inside a geofence, or on its border within the location's accuracy
                        var isInsideGeofence = false
                        for (geofence in geofences) {
                            // The location's accuracy is passed as the tolerance in meters, so a
                            // fix near a boundary counts as inside when its accuracy reaches the
                            // edge.
                            if (containsLocation(lastKnownLocation.latitude, lastKnownLocation.longitude, geofence.polygon)
                                || locationIndexOnEdge(
                                    lastKnownLocation.latitude,
                                    lastKnownLocation.longitude,
                                    geofence.polygon,
                                    lastKnownLocation.accuracy.toDouble()
                                ) >= 0
                            ) {
                                isInsideGeofence = true
                                break
                            }
                        }
                        // Violated when the actual state differs from the required one. An empty
                        // geozone list leaves isInsideGeofence false, so that list is violated
                        // only when the device must be inside.
                        return isInsideGeofence != deviceNeedsToBeInsideGeofence
                    }
                    return false
                }
                // Violated when the permissions grouped under Tag.Location are not granted.
                PolicyType.LocationPermissionsMissing -> return !(permissionChecker as DefaultPermissionChecker).isTagGranted(Tag.Location)
                else -> throw RuntimeException("Unsupported policy type: " + this.policyData.type)
            }
        }

    /**
     * Returns a read-only, lazily transformed view. Each punishment is converted when accessed,
     * and later changes to policyData.punishments show through.
     */
    fun getPunishments(): Collection<Punishment> {
        return Collections.unmodifiableCollection(
            Collections2.transform(
                this.policyData.punishments,
                Policy.PunishmentData.TO_PUNISHMENT
            )
        )
    }

    /**
     * Requires the exact same class, so subclasses never compare equal; this matches hashCode
     * below.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || PolicyChecker::class.java != obj.javaClass) {
            return false
        }
        return this.policyData == (obj as PolicyChecker).policyData
    }

    override fun hashCode(): Int {
        return this.policyData.hashCode()
    }


    companion object {
        @JvmField
        val PUNISHMENT_DELAY_COMPARATOR = PunishmentDelayComparator()

        @JvmField
        val TAG: String = PolicyChecker::class.java.simpleName

        @JvmStatic
        fun isSimCardMismatch(simCardComplianceMode: Int, lastDetectedSimCardIds: Set<*>): Boolean {
            val simCardComplianceModeNonRemovableSimChanges = 1
            return simCardComplianceMode == simCardComplianceModeNonRemovableSimChanges && lastDetectedSimCardIds.size > 1
        }

        // Brings a longitude difference into [-PI, PI)
        private fun wrapLongitude(delta: Double): Double {
            if (delta >= -Math.PI && delta < Math.PI) {
                return delta
            }
            // Kotlin's % keeps the dividend's sign, so the second modulo folds negative remainders
            // back into range. Example: 4 gives 4 − 2π ≈ −2.2832, and −4 gives ≈ 2.2832.
            return ((delta - -Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) + -Math.PI
        }

        // Ray casting on the sphere: odd number of edge crossings means inside
        private fun containsLocation(latitude: Double, longitude: Double, polygon: List<LocationFix>): Boolean {
            val size = polygon.size
            if (size == 0) {
                return false
            }
            val lat3 = Math.toRadians(latitude)
            val lng3 = Math.toRadians(longitude)
            // Starting from the last vertex makes the closing edge (last to first) the first edge
            // tested.
            val prev = polygon[size - 1]
            var lat1 = Math.toRadians(prev.latitude)
            var lng1 = Math.toRadians(prev.longitude)
            var intersections = 0
            for (point in polygon) {
                // Longitudes are taken relative to the edge's start vertex, so intersects always
                // sees that vertex at longitude 0.
                val dLng3 = wrapLongitude(lng3 - lng1)
                // a point equal to a vertex counts as inside
                if (lat3 == lat1 && dLng3 == 0.0) {
                    return true
                }
                val lat2 = Math.toRadians(point.latitude)
                val lng2 = Math.toRadians(point.longitude)
                val dLng2 = wrapLongitude(lng2 - lng1)
                if (intersects(lat1, lat2, dLng2, lat3, dLng3)) {
                    intersections++
                }
                lat1 = lat2
                lng1 = lng2
            }
            // An empty polygon returns false earlier; here the lowest bit of the count gives the
            // parity.
            return (intersections and 1) != 0
        }

        // Whether the segment (lat1, 0)-(lat2, lng2) crosses the southward ray from (lat3, lng3)
        private fun intersects(lat1: Double, lat2: Double, lng2: Double, lat3: Double, lng3: Double): Boolean {
            // The point's relative longitude must lie within the half-open span between 0 and
            // lng2, otherwise this edge cannot cross the ray.
            if ((lng3 >= 0.0 && lng3 >= lng2) || (lng3 < 0.0 && lng3 < lng2)) {
                return false
            }
            // Any point or endpoint at a pole, or an edge spanning −π, is treated as not crossing.
            if (lat3 <= -Math.PI / 2 || lat1 <= -Math.PI / 2 || lat2 <= -Math.PI / 2
                || lat1 >= Math.PI / 2 || lat2 >= Math.PI / 2 || lng2 <= -Math.PI
            ) {
                return false
            }
            val dLng = lng2 - lng3
            // Latitude of the straight latitude/longitude line at lng3. It equals lat1 at lng3 = 0
            // and lat2 at lng3 = lng2, and gives a quick decision before the great-circle test.
            val linearLat = (lat2 * lng3 + lat1 * dLng) / lng2
            if (lat1 >= 0.0 && lat2 >= 0.0 && lat3 < linearLat) {
                return false
            }
            // A point at the north pole is always counted as a crossing.
            if ((lat1 <= 0.0 && lat2 <= 0.0 && lat3 >= linearLat) || lat3 >= Math.PI / 2) {
                return true
            }
            // The right side is tan of the latitude of the great circle through both endpoints at
            // longitude lng3. The edge counts when the point lies at or above that circle.
            return Math.tan(lat3) >= (Math.sin(lng3) * Math.tan(lat2) + Math.sin(dLng) * Math.tan(lat1)) / Math.sin(lng2)
        }

        // Index of the polygon edge lying within the tolerance (meters) of the point, or -1
        private fun locationIndexOnEdge(latitude: Double, longitude: Double, polygon: List<LocationFix>, tolerance: Double): Int {
            val size = polygon.size
            if (size == 0) {
                return -1
            }
            // 6.371009E6 is the mean Earth radius in meters
            val sinTolerance = Math.sin(tolerance / 6.371009E6 * 0.5)
            // hav(θ) = sin²(θ/2) of the angular tolerance. Example: 20 m gives θ ≈ 3.139e-6 rad
            // and a haversine of about 2.46e-12.
            val havTolerance = sinTolerance * sinTolerance
            val lat3 = Math.toRadians(latitude)
            val lng3 = Math.toRadians(longitude)
            val prev = polygon[size - 1]
            var lat1 = Math.toRadians(prev.latitude)
            var lng1 = Math.toRadians(prev.longitude)
            var index = 0
            for (point in polygon) {
                val lat2 = Math.toRadians(point.latitude)
                val lng2 = Math.toRadians(point.longitude)
                val hav13 = GeometryUtils.havDistance(lat1, lat3, lng1 - lng3)
                // Being within tolerance of either endpoint skips all the cross-track math and
                // returns a match right away.
                if (!(hav13 <= havTolerance)) {
                    val hav23 = GeometryUtils.havDistance(lat2, lat3, lng2 - lng3)
                    if (!(hav23 <= havTolerance)) {
                        val sinLat1 = Math.sin(lat1)
                        val cosLat2 = Math.cos(lat2)
                        val cosLat3 = Math.cos(lat3)
                        val lng13 = lng3 - lng1
                        val lng12 = lng2 - lng1
                        val x13 = Math.sin(lng13) * cosLat3
                        val x12 = Math.sin(lng12) * cosLat2
                        val sinDLat13 = Math.sin(lat3 - lat1)
                        val two = 2.0
                        val sinLat1Twice = sinLat1 * two
                        val sinHalfLng13 = Math.sin(lng13 * 0.5)
                        val y13 = sinHalfLng13 * sinHalfLng13 * (cosLat3 * sinLat1Twice) + sinDLat13
                        val sinDLat12 = Math.sin(lat2 - lat1)
                        val sinHalfLng12 = Math.sin(lng12 * 0.5)
                        val y12 = sinHalfLng12 * sinHalfLng12 * (sinLat1Twice * cosLat2) + sinDLat12
                        val norm = (y12 * y12 + x12 * x12) * (y13 * y13 + x13 * x13)
                        // Sine of the angle between the bearings from vertex 1 to the point and
                        // from vertex 1 to vertex 2. A zero-length direction falls back to 1.0
                        // instead of dividing by zero.
                        val sinBearing = if (norm <= 0.0) 1.0 else (x13 * y12 - y13 * x12) / Math.sqrt(norm)
                        val one = 1.0
                        // 2·sqrt(hav·(1 − hav)) is sin(d13), so this is the sine of the
                        // cross-track distance to the edge's great circle.
                        val sinDist = Math.sqrt((one - hav13) * hav13) * two * sinBearing
                        val sinDistSquared = sinDist * sinDist
                        // Converts that sine to a haversine using hav = sin² / (2·(1 + cos)), with
                        // cos = sqrt(1 − sin²).
                        val havCrossTrack = sinDistSquared / (Math.sqrt(one - sinDistSquared) + one) * 0.5
                        // The great circle itself is farther than the tolerance, so the test moves
                        // to the next edge with this vertex as the new start.
                        if (havCrossTrack > havTolerance) {
                            index++
                            lat1 = lat2
                            lng1 = lng2
                            continue
                        }
                        val hav12 = GeometryUtils.havDistance(lat1, lat2, lng1 - lng2)
                        // Haversine of the distance whose cosine is cos(d12)·cos(crossTrack). An
                        // endpoint distance above it means the perpendicular foot falls beyond
                        // that end of the edge.
                        val limit = (one - two * hav12) * havCrossTrack + hav12
                        if (hav13 > limit || hav23 > limit) {
                            index++
                            lat1 = lat2
                            lng1 = lng2
                            continue
                        }
                        // When hav12 is not below 0.74, the along-track haversines for both
                        // endpoints are derived and the edge is rejected unless the expression
                        // below is positive.
                        if (!(hav12 < 0.74)) {
                            val cosCrossTrack = one - two * havCrossTrack
                            val havAlong13 = (hav13 - havCrossTrack) / cosCrossTrack
                            val havAlong23 = (hav23 - havCrossTrack) / cosCrossTrack
                            val sqrt13 = Math.sqrt((one - havAlong13) * havAlong13)
                            val sqrt23 = Math.sqrt((one - havAlong23) * havAlong23)
                            if (!((sqrt13 + sqrt23 - (sqrt23 * havAlong13 + sqrt13 * havAlong23) * two) * two > 0.0)) {
                                index++
                                lat1 = lat2
                                lng1 = lng2
                                continue
                            }
                        }
                    }
                }
                // A match was reached. The caller only tests for a non-negative result; the value
                // is derived from the count of edges rejected before this one.
                return Math.max(0, index - 1)
            }
            // No edge lies within the tolerance.
            return -1
        }
    }
}
