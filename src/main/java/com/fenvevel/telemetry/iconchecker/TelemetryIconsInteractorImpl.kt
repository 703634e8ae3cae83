/*
 * Scans installed packages in a coroutine for apps whose launcher entry looks hidden, and sends
 * one telemetry event per finding. Only packages without the system or updated-system flag are
 * checked, for three signs: no launch intent, a blank launcher activity label, or a mostly
 * transparent icon. Findings collect in an insertion-ordered map from package name to hiding
 * types. If any exist, each package and type pair becomes a TelemetryIconEvent carrying the APK
 * path and the hash from fileReaderUtil, and the whole list goes out in one sendEvents call.
 */
package com.fenvevel.telemetry.iconchecker

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import com.fenvevel.telemetry.iconchecker.TelemetryIconEvent.IconSubtype
import com.fenvevel.telemetry.iconchecker.TelemetryIconsAnalyzer.IconHidingType
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import telemetrysender.TelemetryEventSender

internal class TelemetryIconsInteractorImpl(
    private val telemetryEventSender: TelemetryEventSender,
    private val enabled: AtomicBoolean,
    private val iconsAnalyzer: TelemetryIconsAnalyzer,
    private val iconEventBuilder: TelemetryIconEventBuilder,
    private val coroutineScope: CoroutineScope
) {

    fun findIconHidings() {
        // The flag is checked once at call time; turning it off after launch does not stop a scan
        // already running.
        if (!enabled.get()) return

        // launch returns at once, so the caller does not wait for the scan or the send.
        coroutineScope.launch {
            val analyzer = iconsAnalyzer
            // Insertion order follows getInstalledPackages, so the events keep that package order.
            val hidings = LinkedHashMap<String, Set<IconHidingType>>()
            val context = analyzer.context
            val installedPackages = context.packageManager.getInstalledPackages(0)
            for (info in installedPackages) {
                val packageName = info.packageName
                // Each type appears at most once per package, in the order it was detected.
                val hidingTypes = LinkedHashSet<IconHidingType>()
                try {
                    // Throws NameNotFoundException if the package was removed after listing. Types
                    // already found before the exception are still recorded, because the
                    // isNotEmpty check sits outside the try.
                    val packageInfo = context.packageManager.getPackageInfo(packageName, 0)!!
                    // A missing applicationInfo yields flags 0, so the package is treated as
                    // user-installed.
                    val flags = packageInfo.applicationInfo?.flags ?: 0
                    // Only user-installed applications are checked.
                    if (flags and ApplicationInfo.FLAG_SYSTEM != ApplicationInfo.FLAG_SYSTEM &&
                        flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
                    ) {
                        if (context.packageManager.getLaunchIntentForPackage(packageName) == null) {
                            hidingTypes.add(IconHidingType.NoLauncher)
                        }
                        val packageManager = context.packageManager
                        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                        if (launchIntent != null) {
                            val activityInfo = launchIntent.resolveActivityInfo(packageManager, 0)
                            if (activityInfo != null) {
                                val label: CharSequence? = activityInfo.loadLabel(packageManager)
                                if (label != null && label.isBlank()) {
                                    hidingTypes.add(IconHidingType.BlankLabel)
                                }
                            }
                        }
                        val applicationIcon = context.packageManager.getApplicationIcon(packageName)
                        val width = applicationIcon.intrinsicWidth
                        val height = applicationIcon.intrinsicHeight
                        val bitmap = TelemetryIconsAnalyzer.drawableToBitmap(applicationIcon, width, height)
                        if (bitmap != null) {
                            val pixelCount = width * height
                            // An icon that yields a bitmap but has zero width or height counts as
                            // transparent.
                            if (pixelCount != 0) {
                                var transparentPixels = 0
                                for (x in 0 until width) {
                                    for (y in 0 until height) {
                                        // Color.alpha gives 0 to 255; alpha under 25 counts as a
                                        // transparent pixel.
                                        if (Color.alpha(bitmap.getPixel(x, y)) < 25) {
                                            transparentPixels++
                                        }
                                    }
                                }
                                // Example: a 48x48 icon has 2304 pixels; 0.9 of that is 2073.6, so
                                // at least 2074 transparent pixels are needed.
                                if (transparentPixels.toFloat() / pixelCount > 0.9f) {
                                    hidingTypes.add(IconHidingType.TransparentIcon)
                                }
                            } else {
                                hidingTypes.add(IconHidingType.TransparentIcon)
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // Packages that can't be found are skipped.
                }
                if (hidingTypes.isNotEmpty()) {
                    hidings[packageName] = hidingTypes
                }
            }

            if (hidings.isNotEmpty()) {
                val builder = iconEventBuilder
                val events = hidings.flatMap { (packageName, types) ->
                    types.map { hidingType ->
                        val iconEventFactory = builder.iconEventFactory
                        // A package gone by this point gets an empty path instead of being
                        // dropped.
                        val publicSourceDir = try {
                            iconEventFactory.context.packageManager.getApplicationInfo(packageName, 0).publicSourceDir!!
                        } catch (e: PackageManager.NameNotFoundException) {
                            ""
                        }
                        // A when expression must be exhaustive, so a new IconHidingType needs its
                        // own branch here.
                        val subtype = when (hidingType) {
                            IconHidingType.NoLauncher -> IconSubtype.NO_LAUNCHER
                            IconHidingType.BlankLabel -> IconSubtype.BLANK_LABEL
                            IconHidingType.TransparentIcon -> IconSubtype.TRANSPARENT_ICON
                        }
                        val hash = builder.fileReaderUtil.readFile(publicSourceDir).second
                        TelemetryIconEvent(
                            subtype,
                            packageName,
                            publicSourceDir,
                            hash,
                            builder.telemetryEventSender,
                            builder.telemetryLogger
                        )
                    }
                }
                // Every finding from this scan goes out in one call; nothing is sent when no
                // package was flagged.
                telemetryEventSender.sendEvents(events)
            }
        }
    }
}
