/*
 * Keeps the list of blocked application threats in SharedPreferences as one string.
 * saveBlockedApps Java-serializes the whole list and encodes the bytes, loadBlockedApps reverses
 * that, and addBlockedApp reads, appends and writes back. When constructed in a work profile or
 * with device-admin rights, the manager also starts a coroutine that feeds package-removal events
 * through BlockedAppsFilterCollector into BlockedThreatsCollector. CleanUpBlockedThreatsPredicate
 * reads this manager's context, isWorkProfile and deviceAdminRepository.
 */
package com.evvania.antivirus.uninstallers

import android.content.Context
import codec.ByteCodec
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.events.BaseKesEventRepository
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.DetailedThreatInfo
import com.evvania.kmsshared.settings.ThreatInfoHolder
import app.devicepolicy.DevicePolicyWrapper
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.log.LogSink
import app.packages.InstalledPackagesEventRepository

public class BlockedAppsManager public constructor(
    val context: Context,
    val antivirusPreferences: AntivirusPreferences,
    val deviceAdminRepository: dagger.Lazy<DevicePolicyWrapper>,
    dispatcher: CoroutineDispatcher,
    workProfileInfoProvider: WorkProfileInfoProvider,
    installedPackagesEventRepository: InstalledPackagesEventRepository
) {
    /**
     * Read once at construction. It decides the check in init and which profile's threats
     * CleanUpBlockedThreatsPredicate considers.
     */
    val isWorkProfile: Boolean = workProfileInfoProvider.isProfileOwner()

    init {
        // Package removals are only watched in a work profile or as device admin
        if (isWorkProfile || DeviceAdminChecker.isDeviceAdmin(deviceAdminRepository.get().context)) {
            // collect suspends for as long as the event flow keeps emitting, so this coroutine
            // outlives the constructor call.
            CoroutineScope(dispatcher).launch {
                val collector = BlockedAppsFilterCollector(BlockedThreatsCollector(this@BlockedAppsManager))
                installedPackagesEventRepository.events.collect(collector)
            }
        }
    }

    /**
     * Threats that are not applications, or whose package name is null or empty, are ignored.
     * Nothing checks for an entry already present, so adding the same threat twice stores it
     * twice. A threatInfo that is not a DetailedThreatInfo throws ClassCastException at the cast.
     */
    fun addBlockedApp(threatInfo: ThreatInfoHolder) {
        val detailedInfo = threatInfo as DetailedThreatInfo
        val blockedList = ArrayList<DetailedThreatInfo>(loadBlockedApps())

        if (detailedInfo.isApplication()) {
            val packageName = detailedInfo.getPackageName()
            if (packageName.isNullOrEmpty()) return
            blockedList.add(detailedInfo)
            saveBlockedApps(blockedList)
        }
    }

    fun loadBlockedApps(): List<DetailedThreatInfo> {
        // A missing key means nothing has been saved yet, and the method returns an empty list.
        val encoded = antivirusPreferences.prefs.getString(AntivirusPreferences.KEY_BLOCKED_APPS, null)
            ?: return emptyList()

        var ois: ObjectInputStream? = null
        var baos: ByteArrayInputStream? = null
        try {
            val decoded = antivirusPreferences.base64Processor.decode(encoded, 2)
            baos = ByteArrayInputStream(decoded)
            ois = ObjectInputStream(baos)
            // Only the outer List type is checked at run time; the element types are not.
            @Suppress("UNCHECKED_CAST")
            return ois.readObject() as List<DetailedThreatInfo>
        } catch (e: IOException) {
            // Unreadable data is logged to every registered LogSink, and loading falls back to an
            // empty list instead of throwing.
            val tag = Logger2.tag("a")
            (Logger2.getInstance().loggers as Set<*>).forEach { (it as LogSink).error(tag, "Deserialization failed", e) }
        } catch (e: ClassNotFoundException) {
            val tag = Logger2.tag("a")
            (Logger2.getInstance().loggers as Set<*>).forEach { (it as LogSink).error(tag, "Deserialization failed", e) }
        } catch (e: IllegalArgumentException) {
            val tag = Logger2.tag("a")
            (Logger2.getInstance().loggers as Set<*>).forEach { (it as LogSink).error(tag, "Deserialization failed", e) }
        } finally {
            AntivirusPreferences.closeQuietly(ois)
            AntivirusPreferences.closeQuietly(baos)
        }
        return emptyList()
    }

    /**
     * Replaces the stored value with the given list as a whole. apply() writes to disk
     * asynchronously.
     */
    fun saveBlockedApps(blockedList: ArrayList<DetailedThreatInfo>) {
        var encoded = ""
        var oos: ObjectOutputStream? = null
        var baos: ByteArrayOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            oos = ObjectOutputStream(baos)
            oos.writeObject(blockedList)

            val bytes = baos.toByteArray()
            encoded = ByteCodec.decodeBytes(antivirusPreferences.base64Processor, bytes)
        } catch (e: IOException) {
            val tag = Logger2.tag("a")
            (Logger2.getInstance().loggers as Set<*>).forEach { (it as LogSink).error(tag, "Serialization failed", e) }
        } finally {
            AntivirusPreferences.closeQuietly(oos)
            AntivirusPreferences.closeQuietly(baos)
        }
        antivirusPreferences.prefs
            .edit()
            .putString(AntivirusPreferences.KEY_BLOCKED_APPS, encoded)
            .apply()
    }
}
