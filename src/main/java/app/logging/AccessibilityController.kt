/*
 * Declares an abstract controller contract and a companion of static helpers that share a few
 * process-wide fields. The helpers cover several areas: setting view properties by reflection from
 * float arrays, and keeping MaterialShapeDrawable elevation in step with ancestors. Others build
 * length-limited log tags, reach a CompoundButton drawable on older API levels, and run fragment
 * transactions. The rest query DownloadManager rows, size a worker pool from free memory, and
 * lazily fill a shared instance. Shared state is the cached reflective Field with its fetched
 * flag, the weak map behind hasChanged, and sharedInstance.
 */
package app.logging

import android.app.DownloadManager
import android.content.ServiceConnection
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.norsavia.cellmon.CellDetector
import com.evvania.device.RestrictionController
import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import com.evvania.licensing.LicensedAction
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.util.regex.Pattern
import com.google.android.material.shape.CornerTreatment
import androidx.constraintlayout.motion.widget.Debug
import app.detection.DetectorConfig
import androidx.fragment.app.FragmentManager
import app.license.LicenseController
import app.license.LicenseManager as LicenseControllerImpl
import app.log.LogSink as LogWriter
import androidx.constraintlayout.widget.ConstraintAttribute
import androidx.constraintlayout.widget.ConstraintAttribute.AttributeType.BOOLEAN_TYPE
import androidx.constraintlayout.widget.ConstraintAttribute.AttributeType.COLOR_DRAWABLE_TYPE
import androidx.constraintlayout.widget.ConstraintAttribute.AttributeType.COLOR_TYPE
import androidx.constraintlayout.widget.ConstraintAttribute.AttributeType.DIMENSION_TYPE
import androidx.constraintlayout.widget.ConstraintAttribute.AttributeType.FLOAT_TYPE
import androidx.constraintlayout.widget.ConstraintAttribute.AttributeType.INT_TYPE
import androidx.constraintlayout.widget.ConstraintAttribute.AttributeType.STRING_TYPE
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import app.util2.SharedComponent
import app.logging.Logger2 as LogHub
import app.io.IoUtils
import androidx.core.widget.CompoundButtonCompat

/**
 * Subclasses must implement every abstract member; the open members default to null, false or a
 * no-op, so overriding them is optional.
 */
abstract class AccessibilityController {

    open fun createDetector(config: DetectorConfig): CellDetector? = null

    abstract fun getCount(): Int

    abstract fun reset()

    open fun isScrollable(): Boolean = false

    open fun hasOverlay(): Boolean = false

    open fun isActionable(): Boolean = false

    abstract fun isActive(): Boolean

    abstract fun onStart()

    open fun onKeyEvent(keyEvent: KeyEvent): Boolean = false

    abstract fun setProgress(progress: Int)

    abstract fun setFocusable(view: Boolean)

    open fun onChanged() {}

    abstract fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean

    abstract fun setEnabled(boolean: Boolean)

    abstract fun setVisibility(view: Int)

    abstract fun setChecked(bl: Boolean)

    abstract fun setTitle(charSequence: String)

    abstract fun setRunning(running: Boolean)

    abstract fun setGravity(i: Int)

    abstract fun setSubtitle(charSequence: CharSequence)

    abstract fun detach()

    abstract fun getContext(): android.content.Context

    companion object {
        /**
         * Filled lazily by getSharedInstance; stays null until that call finds a non-null holder
         * instance.
         */
        @JvmField
        var sharedInstance: SharedComponent? = null

        /**
         * Cached result of the reflective lookup used by getButtonDrawable below API 23; null when
         * the lookup failed or a later read was denied.
         */
        @JvmField
        var sButtonDrawableField: Field? = null

        /**
         * Set once the lookup has been attempted, whether or not it succeeded, so the reflective
         * search runs at most once per process.
         */
        @JvmField
        var sButtonDrawableFieldFetched = false

        @JvmStatic
        fun pickElement(
            set: Set<Any?>,
            screen: Any?,
            widget: Any?,
            element: Any?,
            lightCollision: Boolean
        ): Any? {
            // With lightCollision, the collision is screen if the set holds it, else widget, else
            // null. Example: set {A}, screen A, widget B, element B gives null; element C gives C;
            // element null gives A.
            return if (lightCollision) {
                val collision = when {
                    set.contains(screen) -> screen
                    set.contains(widget) -> widget
                    else -> null
                }
                // When neither screen nor widget is in the set and screen is null, collision
                // equals screen, so an element equal to widget still yields null.
                if (collision == screen && element == widget) null
                else element ?: collision
            } else {
                // Subtraction builds a new set, so the caller's set is unchanged; with element
                // null the whole set is used, and the first item depends on the set's iteration
                // order.
                val result = element?.let { (set - it).toSet() } ?: set
                // Returns null when nothing remains, for example a one-item set whose only item is
                // the element.
                result.firstOrNull()
            }
        }

        @JvmStatic
        fun applyPropertyValue(
            property: ConstraintAttribute,
            view: View,
            values: FloatArray
        ) {
            // Property name "Alpha" resolves to "setAlpha"; getMethod finds only public methods,
            // so a non-public setter ends in NoSuchMethodException.
            val javaClass = view.javaClass
            val methodName = "set${property.name}"
            try {
                when (property.type) {
                    // Int, float, boolean and dimension types read only values[0]; the two color
                    // types read four entries and fail with an uncaught index error if fewer are
                    // given.
                    INT_TYPE -> javaClass.getMethod(methodName, Integer.TYPE)
                        .invoke(view, Integer.valueOf(values[0].toInt()))
                    FLOAT_TYPE -> javaClass.getMethod(methodName, java.lang.Float.TYPE)
                        .invoke(view, java.lang.Float.valueOf(values[0]))
                    COLOR_DRAWABLE_TYPE -> {
                        val colorMethod = javaClass.getMethod(methodName, Drawable::class.java)
                        // Gamma-encode the linear channels before packing them into ARGB
                        val r = clampByte((Math.pow(values[0].toDouble(), 0.45454545454545453).toFloat() * 255.0f).toInt())
                        val g = clampByte((Math.pow(values[1].toDouble(), 0.45454545454545453).toFloat() * 255.0f).toInt())
                        val b = clampByte((Math.pow(values[2].toDouble(), 0.45454545454545453).toFloat() * 255.0f).toInt())
                        val a = clampByte((values[3] * 255.0f).toInt())
                        // Packs as ARGB, alpha in bits 24–31, red 16–23, green 8–15, blue 0–7; the
                        // order of the OR terms does not matter.
                        val color = (r shl 16) or (a shl 24) or (g shl 8) or b
                        val colorDrawable = ColorDrawable()
                        colorDrawable.setColor(color)
                        colorMethod.invoke(view, colorDrawable)
                    }
                    COLOR_TYPE -> {
                        val colorMethod = javaClass.getMethod(methodName, Integer.TYPE)
                        val r = clampByte((Math.pow(values[0].toDouble(), 0.45454545454545453).toFloat() * 255.0f).toInt())
                        val g = clampByte((Math.pow(values[1].toDouble(), 0.45454545454545453).toFloat() * 255.0f).toInt())
                        val b = clampByte((Math.pow(values[2].toDouble(), 0.45454545454545453).toFloat() * 255.0f).toInt())
                        val a = clampByte((values[3] * 255.0f).toInt())
                        // Same packing as the drawable case, but the raw int is passed to a setter
                        // taking an int instead of being wrapped in a ColorDrawable.
                        colorMethod.invoke(view, (g shl 8) or ((r shl 16) or (a shl 24)) or b)
                    }
                    // This exception is not one of the three caught below, so it reaches the
                    // caller.
                    STRING_TYPE -> throw RuntimeException(
                        "unable to interpolate strings " + property.name
                    )
                    // Only values strictly above 0.5 map to true; exactly 0.5 gives false.
                    BOOLEAN_TYPE -> javaClass.getMethod(methodName, java.lang.Boolean.TYPE)
                        .invoke(view, java.lang.Boolean.valueOf(values[0] > 0.5f))
                    DIMENSION_TYPE -> javaClass.getMethod(methodName, java.lang.Float.TYPE)
                        .invoke(view, java.lang.Float.valueOf(values[0]))
                    else -> {}
                }
            } catch (e: NoSuchMethodException) {
                // Debug.getName supplies a readable view identifier for the message.
                Log.e("CustomSupport", "no method $methodName on View \"${Debug.getName(view)}\"")
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                Log.e("CustomSupport", "cannot access method $methodName on View \"${Debug.getName(view)}\"")
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                // Exceptions thrown inside the setter are printed but not logged under the tag,
                // and are not rethrown.
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun applyDrawableValue(view: View, newValue: Float) {
            // Backgrounds of any other drawable type are left as they are.
            val background = view.background
            if (background is MaterialShapeDrawable) {
                background.setElevation(newValue)
            }
        }

        @JvmStatic
        fun updateBackgroundOffset(view: View) {
            val background = view.background
            if (background is MaterialShapeDrawable) {
                updateOffset(view, background)
            }
        }

        @JvmStatic
        fun updateOffset(
            view: View,
            drawable: MaterialShapeDrawable
        ) {
            // Drawables without an enabled elevation overlay are left untouched.
            if (!drawable.isElevationOverlayEnabled) return
            // Sums the elevation of every ancestor that is a View, stopping at the first non-View
            // parent. Example: parent at 4 and grandparent at 2 give 6.
            var totalOffset = 0f
            var parent = view.parent
            while (parent is View) {
                totalOffset += androidx.core.view.ViewCompat.getElevation(parent)
                parent = parent.parent
            }
            // Skips the setter when the drawable already holds the summed value.
            if (drawable.parentAbsoluteElevation != totalOffset) {
                drawable.parentAbsoluteElevation = totalOffset
            }
        }

        // Clamps to 0..255 without branching
        @JvmStatic
        fun clampByte(value: Int): Int {
            // Example: -5 gives 0 - 255 = -255, then -255 + 255 = 0; 300 gives 45, masked to 0,
            // then 255; 100 gives -155 + 255 = 100.
            val v = (value and (value shr 31).inv()) - 255
            return (v and (v shr 31)) + 255
        }

        @JvmStatic
        fun createEffect(type: Int): CornerTreatment {
            return when (type) {
                // Any value other than 1, including 0 and negatives, yields a rounded corner.
                1 -> CutCornerTreatment()
                else -> RoundedCornerTreatment()
            }
        }

        /**
         * Weak keys let an entry vanish once its watcher is no longer strongly reachable; all
         * access goes through the map's own lock.
         */
        private val lastStates = java.util.WeakHashMap<Any, Any?>()

        /**
         * Whether the watcher's state differs from the one seen at its previous check; the first
         * check of a watcher counts as a change. The state seen is kept for the next check.
         */
        @JvmStatic
        fun hasChanged(watcher: Any, state: Any?): Boolean = synchronized(lastStates) {
            // containsKey is needed because put also returns null for a previously stored null
            // state. Example: null then null again gives true, then false.
            val known = lastStates.containsKey(watcher)
            val previous = lastStates.put(watcher, state)
            !known || previous != state
        }

        // Log tags are limited to 23 characters before API 26
        @JvmStatic
        fun getLogTag(tag: String): String {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Example: tag "AppDownloadInfoUtil" gives a 28-character tag, cut to
                // "TRuntime.AppDownloadInf" before API 26.
                val fullTag = "TRuntime.$tag"
                return if (fullTag.length > 23) fullTag.substring(0, 23) else fullTag
            }
            return "TRuntime.$tag"
        }

        @JvmStatic
        fun logDebug(tag: String, message: String, arg: Any?) {
            val fullTag = getLogTag(tag)
            // Level 3 is Log.DEBUG; String.format runs only when that level is enabled, so message
            // must hold a specifier for arg to appear.
            if (android.util.Log.isLoggable(fullTag, 3)) {
                android.util.Log.d(fullTag, String.format(message, arg))
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String, exception: Exception) {
            val fullTag = getLogTag(tag)
            // Level 6 is Log.ERROR; the exception is passed through for its stack trace.
            if (android.util.Log.isLoggable(fullTag, 6)) {
                android.util.Log.e(fullTag, message, exception)
            }
        }

        @JvmStatic
        fun getButtonDrawable(compoundButton: CompoundButton): Drawable? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the drawable comes straight from CompoundButtonCompat, and the
                // reflective fields are never touched.
                return CompoundButtonCompat.getButtonDrawable(compoundButton)
            }
            if (!sButtonDrawableFieldFetched) {
                try {
                    val field = CompoundButton::class.java.getDeclaredField("mButtonDrawable")
                    sButtonDrawableField = field
                    field.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    android.util.Log.i("CompoundButtonCompat", "Failed to retrieve mButtonDrawable field", e)
                }
                // Set even after NoSuchFieldException, so a missing field is not searched for
                // again.
                sButtonDrawableFieldFetched = true
            }
            val buttonField = sButtonDrawableField
            if (buttonField != null) {
                try {
                    return buttonField.get(compoundButton) as Drawable?
                } catch (e: IllegalAccessException) {
                    android.util.Log.i("CompoundButtonCompat", "Failed to get button drawable via reflection", e)
                    // Clearing the field while the fetched flag stays true makes later calls
                    // return null without retrying.
                    sButtonDrawableField = null
                    return null
                }
            }
            return null
        }

        @JvmStatic
        fun clearFragments(fragmentManager: FragmentManager) {
            // No transaction is created when there are no fragments.
            if (fragmentManager.fragments.isNotEmpty()) {
                val transaction = fragmentManager.beginTransaction()
                // Each removal is queued on one transaction, and commit schedules it rather than
                // running it at once.
                for (fragment in fragmentManager.fragments) {
                    transaction.remove(fragment)
                }
                transaction.commit()
            }
        }

        @JvmStatic
        fun replaceFragment(
            fragmentManager: FragmentManager,
            i: Int,
            fragment: Fragment
        ) {
            val transaction = fragmentManager.beginTransaction()
            // i is the container view id; the replacement fragment gets no tag.
            transaction.replace(i, fragment, null)
            transaction.commit()
        }

        @JvmStatic
        fun queryDownload(manager: DownloadManager, id: Long): Cursor? {
            // Filters to the single download id; the caller owns the returned cursor and must
            // close it.
            val query = DownloadManager.Query()
            query.setFilterById(id)
            return manager.query(query)
        }

        @JvmStatic
        fun isDownloadComplete(appDownloadInfo: AppDownloadInfo, manager: DownloadManager): Boolean {
            val queryResult = queryDownload(manager, appDownloadInfo.systemId)
            var isComplete = false
            if (queryResult != null) {
                val result = kotlin.runCatching {
                    queryResult.use {
                        // Status 8 is DownloadManager.STATUS_SUCCESSFUL; an empty cursor yields
                        // false, and use closes the cursor either way.
                        it.moveToFirst() && it.getInt(it.getColumnIndex("status")) == 8
                    }
                }
                // Any cursor error is logged and the result stays false.
                result.exceptionOrNull()?.let { LogHub.error(AppDownloadInfo.TAG, it) }
                val complete = result.getOrNull()
                if (complete != null) {
                    isComplete = complete
                }
            }
            return isComplete
        }

        @JvmStatic
        fun isDownloadActive(appDownloadInfo: AppDownloadInfo, manager: DownloadManager): Boolean {
            val queryResult = queryDownload(manager, appDownloadInfo.systemId)
            if (queryResult != null) {
                kotlin.runCatching {
                    queryResult.use {
                        if (it.moveToFirst()) {
                            val statusCode = it.getInt(it.getColumnIndex("status"))
                            // Statuses 16 (failed) and 8 (successful) count as inactive, so
                            // pending, running and paused count as active. The return leaves the
                            // method from inside the inline lambdas, and use still closes the
                            // cursor.
                            return statusCode != 16 && statusCode != 8
                        }
                    }
                }.exceptionOrNull()?.let { LogHub.error(AppDownloadInfo.TAG, it) }
            }
            // Reached when the cursor is null, has no row or threw.
            return false
        }

        @JvmStatic
        fun getDownloadedFile(appDownloadInfo: AppDownloadInfo, manager: DownloadManager, context: android.content.Context): File? {
            // From API 24 the download is copied into the cache. Example: id 42 becomes
            // cacheDir/temp/42, and an existing copy is returned without copying again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val systemId = appDownloadInfo.systemId
                val file = File(getTempDirectory(context), systemId.toString())
                if (!file.exists()) {
                    val uriForDownloadedFile = manager.getUriForDownloadedFile(systemId)
                    val inputStreamDescriptor = try {
                        context.getContentResolver().openFileDescriptor(uriForDownloadedFile, "r")
                            ?: return null
                    } catch (e: FileNotFoundException) {
                        val message = "Failed to open downloaded file: $uriForDownloadedFile"
                        val tag = LogHub.formatTag("AppDownloadInfoUtil")
                        // The failure is handed to every registered logger under the formatted
                        // tag.
                        for (logger in LogHub.getInstance().loggers as Set<*>) {
                            (logger as LogWriter).log(tag, message, e)
                        }
                        return null
                    }
                    val result = kotlin.runCatching {
                        inputStreamDescriptor.use { descriptor ->
                            FileInputStream(descriptor.getFileDescriptor()).use { inputStream ->
                                FileOutputStream(file).use { outputStream ->
                                    inputStream.copyTo(outputStream, 8192)
                                }
                            }
                        }
                    }
                    result.exceptionOrNull()?.let { LogHub.error(AppDownloadInfo.TAG, it) }
                    // copyTo returns a byte count, so only a thrown error gives null here. The
                    // partial file is deleted, or the exists check would return it later as
                    // complete.
                    if (result.getOrNull() == null) {
                        file.delete()
                        return null
                    }
                }
                return file
            }
            // Below API 24 no copy is made; the file path comes from the row's local_filename
            // column.
            val cursor = queryDownload(manager, appDownloadInfo.systemId)
            if (cursor != null) {
                kotlin.runCatching {
                    cursor.use {
                        if (it.moveToFirst()) {
                            val columnIndex = it.getColumnIndex("local_filename")
                            // An exception while reading the row is caught by runCatching, logged,
                            // and leads to null.
                            return File(it.getString(columnIndex))
                        }
                    }
                }.exceptionOrNull()?.let { LogHub.error(AppDownloadInfo.TAG, it) }
            }
            return null
        }

        @JvmStatic
        fun getTempDirectory(context: android.content.Context): File {
            val file = File(context.getCacheDir(), "temp")
            // A failed mkdirs is only logged; the File is still returned, so writing into it can
            // fail later.
            if (!file.exists() && !file.mkdirs()) {
                val tag = LogHub.formatTag(AppDownloadInfo.TAG)
                for (logger in LogHub.getInstance().loggers as Set<*>) {
                    (logger as LogWriter).log(tag, "Failed to create temporary directory for application downloader", null)
                }
            }
            return file
        }

        @JvmStatic
        fun isDeviceOwnerRestricted(device: RestrictionController, licenseController: LicenseController): Boolean {
            val licenseControllerImpl = licenseController as LicenseControllerImpl
            return licenseControllerImpl.licenseInfo.isAllowed(LicensedAction.DeviceOwnerRestrictions)
        }

        @JvmStatic
        fun getOptimalThreadCount(context: android.content.Context): Int {
            // Stays -1 when meminfo cannot be read or has no MemFree line; the pool size then
            // stays 1.
            var memoryChunks = -1L
            var memoryInfo: BufferedReader? = null
            try {
                memoryInfo = BufferedReader(
                    InputStreamReader(FileInputStream("/proc/meminfo"), Charset.defaultCharset())
                )
                while (true) {
                    val line = memoryInfo.readLine()
                    if (line == null) break
                    if (line.startsWith("MemFree")) {
                        val m = Pattern.compile("(\\d+)").matcher(line)
                        if (m.find()) {
                            // MemFree is reported in kB. Example: "MemFree: 524288 kB" gives
                            // 524288 × 1024 = 536870912 bytes.
                            memoryChunks = m.group(1).toLong() * 1024L
                        }
                        break
                    }
                }
            } catch (e: IOException) {
            } finally {
                IoUtils.closeQuietly(memoryInfo)
            }

            var count = 1
            if (memoryChunks != -1L) {
                // Counts whole 6 MiB blocks of free memory. Example: 536870912 / 6291456 = 85.
                val memoryChunks6MB = memoryChunks / 6291456L
                val cpuCores = Runtime.getRuntime().availableProcessors().toLong()
                // A single core with more than one block gets 2 only if the active network is
                // available and connected, otherwise 1.
                count = if (cpuCores == 1L && memoryChunks6MB > 1L) {
                    val cm = context.getSystemService("connectivity") as ConnectivityManager?
                    var networkInfo: NetworkInfo? = null
                    try {
                        networkInfo = cm?.getActiveNetworkInfo()
                    } catch (e: Exception) {
                    }
                    if (networkInfo != null && networkInfo.isAvailable) {
                        if (networkInfo.isConnected) 2 else 1
                    } else {
                        1
                    }
                } else {
                    // Example: 85 blocks and 8 cores give 8; 3 blocks and 8 cores give 3.
                    minOf(memoryChunks6MB, cpuCores).toInt()
                }
            }
            // Less than 6 MiB free gives 0 blocks; that result is raised to 1 here.
            return if (count < 1) 1 else count
        }

        @JvmStatic
        fun unbindServiceSafely(context: android.content.Context, serviceConnection: ServiceConnection?) {
            // A null connection does nothing; an exception from unbindService is logged and not
            // rethrown.
            if (serviceConnection != null) {
                kotlin.runCatching {
                    context.unbindService(serviceConnection)
                }.onFailure {
                    Log.e("ServiceExt", "unbindServiceSafely", it)
                }
            }
        }

        @Synchronized
        @JvmStatic
        fun getSharedInstance(): SharedComponent? {
            // The companion lock makes the lazy fill run once at a time; if the holder yields
            // null, the next call tries again.
            if (sharedInstance == null) {
                sharedInstance = SharedDefaults.holder.instance
            }
            return sharedInstance
        }

        @JvmStatic
        fun clearRange(objArr: Array<Any?>, i: Int, length: Int) {
            // length is an end index, not a count. Example: (arr, 2, 5) nulls indices 2, 3 and 4;
            // nothing happens when length is not above i.
            for (i2 in i until length) {
                objArr[i2] = null
            }
        }

        @JvmStatic
        fun equalsSafe(obj: Any?, obj2: Any?): Boolean {
            // True for the same reference, including two nulls, or two non-null values that are
            // equal; exactly one null gives false.
            return if (obj === obj2 || (obj != null && obj2 != null && obj == obj2)) {
                true
            } else {
                false
            }
        }
    }
}
