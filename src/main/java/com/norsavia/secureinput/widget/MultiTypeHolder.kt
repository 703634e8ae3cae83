/*
 * Keeps one object in value, tagged by an integer type, and offers many unrelated operations that
 * each cast value to the class they need. These cover notification parameters read from a Bundle
 * or JSONObject, RecyclerView position and flag updates, the soft keyboard, session tracking,
 * security-issue checks, extended-FAB sizes and Kotlin class-data lookup. Each constructor sets
 * the pair, and a method works only when value holds the class it casts to; otherwise it fails
 * with ClassCastException or, at a !!, NullPointerException. Private RecyclerView and ViewHolder
 * state is reached through the reflection helpers at the end, which find declared fields and
 * methods by name up the class chain.
 */
package com.norsavia.secureinput.widget


import Y1.S0_2
import Y1.Y_2

import app.sdk.SdkFacade

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.app.Person
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.z_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.dorrarex.kts.antitheft.GpsStateNotifier
import com.dorrarex.view.StringResourceIds as StringIds
import com.norsavia.accessibility.AccessibilityStatus
import com.evvania.common.json.KesJsonException
import com.evvania.device.RestrictionFeature
import device.AddressUtils
import com.evvania.endpoint.statuses.SecurityCenterDeviceStatus
import com.evvania.issues.NotDisturbIssue
import com.evvania.issues.PowerModeIssue
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.KeyInfo
import com.evvania.permissions.PermissionListener as PermissionChecker
import com.evvania.permissions.Tag

import flags.FeatureFlag

import agreement.AgreementListener as GdprAgreementsInteractor
import app.agreement.AgreementCoordinator as GdprAgreementsInteractorImpl

import input.CodeInputForm
import input.CodeValidator

import app.commands.KeyInfo as KeyInfoData

import alvebex.CloudCheckProvider as KsnAvailabilityController

import notification.ToastNotifier

import app.persistence.StreamSerializer as StreamDataLoader

import app.state.AppState as WebFilterAgreementInteractor
import webfilterimpl.WebFilterAgreementInteractorImpl

import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Collections
import java.util.MissingFormatArgumentException
import java.util.Objects

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderKt
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.ReadKotlinClassHeaderAnnotationVisitor
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment

import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder
import org.bouncycastle.cms.SignerInfoGenerator
import org.bouncycastle.cms.SignerInfoGeneratorBuilder
import org.bouncycastle.operator.ContentSigner
import org.bouncycastle.operator.OperatorCreationException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Wraps a single object in [value]; [type] tells which role the instance plays.
 */
public class MultiTypeHolder : AnnotationArgumentVisitor, OnApplyWindowInsetsListener, ClassDataFinder {

    /**
     * Fixed at construction. Each single-argument constructor picks its own code, such as 5 for
     * Bundle, 18 for TextView or 23 for a stream. Among the methods, only getString2 reads it,
     * taking the Bundle path for 5 alone.
     */
    @JvmField
    val type: Int

    @JvmField
    var value: Any? = null

    /**
     * Leaves value null, so until value is assigned, only methods that accept a null value, such
     * as showSoftInput and hideSoftInput, return normally.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    /**
     * Wraps the stream in a 32768-byte buffer before CMSTypedStream takes it.
     */
    constructor(stream: InputStream) {
        type = 23
        value = org.bouncycastle.cms.CMSTypedStream(BufferedInputStream(stream, 32768))
    }

    /**
     * Stores the pair exactly as given, with no check that value fits the role that type names.
     */
    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    constructor(application: android.app.Application) {
        type = 20
        value = application
    }

    /**
     * isIssueActive casts value to this notifier for LocationUnavailable, so that status needs a
     * holder built here.
     */
    constructor(gpsStateNotifier: GpsStateNotifier) {
        type = 27
        value = gpsStateNotifier
    }

    /**
     * Copies the mappings into a new Bundle, so keys the caller later adds or removes do not show
     * up in getString2.
     */
    constructor(bundle: Bundle) {
        type = 5
        value = Bundle(bundle)
    }

    constructor(textView: TextView) {
        type = 18
        androidx.core.util.Preconditions.checkNotNull(textView, "textView cannot be null")
        value = androidx.emoji2.viewsintegration.EmojiTextViewHelper(textView)
    }

    /**
     * Converts a platform ShortcutInfo into a ShortcutInfoCompat, built and stored in value.
     */
    constructor(context: Context, info: ShortcutInfo) {
        type = 3
        val shortcut = androidx.core.content.pm.ShortcutInfoCompat.Builder(context, info.id)
        // The intents and the short label (next lines) are required, and a shortcut without them
        // throws NullPointerException at the !!. The intent array is copied so the builder does
        // not share the shortcut's array.
        val intents = info.intents!!
        shortcut.setIntents(Arrays.copyOf(intents, intents.size))
        info.activity?.let { shortcut.setActivity(it) }
        shortcut.setShortLabel(info.shortLabel!!)
        info.longLabel?.let { shortcut.setLongLabel(it) }
        info.disabledMessage?.let { shortcut.setDisabledMessage(it) }
        info.categories?.let { shortcut.setCategories(it) }
        val extras = info.extras
        var locusId: androidx.core.content.LocusIdCompat? = null
        val persons: Array<Person?>?
        if (extras != null && extras.containsKey("extraPersonCount")) {
            val count = extras.getInt("extraPersonCount")
            val array = arrayOfNulls<Person>(count)
            for (index in 0 until count) {
                array[index] = Person.fromPersistableBundle(extras.getPersistableBundle("extraPerson_" + (index + 1))!!)
            }
            persons = array
        } else {
            persons = null
        }
        persons?.let { shortcut.setPersons(it) }
        val sdk = Build.VERSION.SDK_INT
        // On API 29 and later the locus id comes from ShortcutInfo itself; earlier versions read
        // it from the "extraLocusId" extra.
        if (sdk >= 29) {
            if (info.locusId != null) {
                val shortcutLocusId = info.locusId
                androidx.core.util.Preconditions.checkNotNull(shortcutLocusId, "locusId cannot be null")
                val id = shortcutLocusId!!.id
                // An empty id from the shortcut throws IllegalArgumentException instead of
                // producing a LocusIdCompat.
                if (TextUtils.isEmpty(id)) {
                    throw IllegalArgumentException("id cannot be empty")
                }
                locusId = androidx.core.content.LocusIdCompat(id)
            }
        } else {
            val shortcutExtras = info.extras
            if (shortcutExtras != null) {
                val string = shortcutExtras.getString("extraLocusId")
                if (string != null) {
                    locusId = androidx.core.content.LocusIdCompat(string)
                }
            }
        }
        // Passed as null when neither source gives an id.
        shortcut.setLocusId(locusId)
        shortcut.setRank(info.rank)
        // All extras are set, including the person keys already decoded above.
        info.extras?.let { shortcut.setExtras(it) }
        value = shortcut.build()
    }

    /**
     * Picks value by type: 2 gives a FrameMetricsAggregator, 4 gives a blank key record, and any
     * other code gives an empty HashMap. For example, getInstance passes 0 and so gets a map.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            2 -> {
                value = androidx.core.app.FrameMetricsAggregator()
            }

            4 -> {
                val keyInfo = KeyInfoData()
                // Every text field is set to an empty string rather than left unset, with the key
                // type Unknown.
                keyInfo.type = KeyInfo.Type.Unknown
                keyInfo.subject = ""
                keyInfo.issuer = ""
                keyInfo.serial = ""
                keyInfo.thumbprint = ""
                keyInfo.fingerprint = ""
                keyInfo.description = ""
                keyInfo.label = ""
                value = keyInfo
            }

            else -> value = HashMap<Any, Any>()
        }
    }

    // Bundle-backed (type 5) or JSON-backed lookup
    fun getString2(key: String?): String? {
        // Only type 5 reads a Bundle; any other type expects value to be a JSONObject.
        when (type) {
            5 -> {
                val bundle = value as Bundle
                var lookupKey = key
                // When the short "gcm.n." form is absent, this tries the "gcm.notification." form.
                // For example, with no "gcm.n.title" but a "gcm.notification.title", the second is
                // read.
                if (!bundle.containsKey(key) && key!!.startsWith("gcm.n.")) {
                    val shownByClientKey = key.replace("gcm.n.", "gcm.notification.")
                    if (bundle.containsKey(shownByClientKey)) {
                        lookupKey = shownByClientKey
                    }
                }
                // Returns null when neither form is present.
                return bundle.getString(lookupKey)
            }

            else -> try {
                // Unlike the Bundle path, a missing key here throws, because JSONObject.getString
                // raises JSONException, which is rewrapped as KesJsonException.
                return (value as JSONObject).getString(key)
            } catch (e: JSONException) {
                throw KesJsonException(e)
            }
        }
    }

    /**
     * Returns a copy that keeps only "from" and keys starting with "google.c.a.". For example,
     * {from, google.c.a.e, gcm.n.title} becomes {from, google.c.a.e}.
     */
    fun paramsForAnalyticsIntent(): Bundle {
        val source = value as Bundle
        val bundle = Bundle(source)
        // Iterates the source's keys while removing from the copy, so the set being walked never
        // changes.
        for (key in source.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    fun getBoolean(key: String?): Boolean {
        val `val` = getString2(key)
        // True for "1" or for "true" in any letter case; null and every other string give false.
        return "1" == `val` || java.lang.Boolean.parseBoolean(`val`)
    }

    /**
     * Missing or empty values give null. For example, "12" gives 12, while "1.5" logs a warning
     * and gives null.
     */
    fun getInteger(key: String?): Int? {
        val `val` = getString2(key)
        if (!TextUtils.isEmpty(`val`)) {
            try {
                return `val`!!.toInt()
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripGcmPrefix(key) + "(" + `val` + ") into an int"
                )
            }
        }
        return null
    }

    @Throws(KesJsonException::class)
    fun getInt2(key: String?): Int {
        return try {
            (value as JSONObject?)!!.getInt(key)
        } catch (e: JSONException) {
            throw KesJsonException(e)
        }
    }

    /**
     * Parses the stored string as a JSON array, returning null when it is empty or malformed. For
     * example, "[5,\"x\"]" gives an array of two.
     */
    fun getJsonArray(key: String?): JSONArray? {
        val `val` = getString2(key)
        if (!TextUtils.isEmpty(`val`)) {
            try {
                return JSONArray(`val`)
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams",
                    "Malformed JSON for key " + stripGcmPrefix(key) + ": " + `val` + ", falling back to default"
                )
            }
        }
        return null
    }

    fun getLocalizedMessage(
        res: Resources,
        packageName: String?,
        key: String?
    ): String? {
        // A non-empty direct value wins, and the localized lookup below is skipped.
        val msg = getString2(key)
        if (!TextUtils.isEmpty(msg)) {
            return msg
        }
        // Falls back to the string resource named by "<key>_loc_key", formatted with "<key>_loc_args"
        val jsonBodyKey = getString2(key + "_loc_key")
        var localized: String? = null
        if (!TextUtils.isEmpty(jsonBodyKey)) {
            // getIdentifier returns 0 when no string resource has that name; in that case this
            // logs and the method returns null.
            val id = res.getIdentifier(jsonBodyKey, "string", packageName)
            if (id == 0) {
                Log.w(
                    "NotificationParams",
                    stripGcmPrefix(key + "_loc_key") + " resource not found: " + key + " Default value will be used."
                )
            } else {
                val jsonBodyArgs = getJsonArray(key + "_loc_args")
                var values: Array<String?>? = null
                if (jsonBodyArgs != null) {
                    // Each argument passes through optString, so non-string entries become text.
                    // For example, [5,"x"] gives "5" and "x".
                    values = arrayOfNulls(jsonBodyArgs.length())
                    for (j in values.indices) {
                        values[j] = jsonBodyArgs.optString(j)
                    }
                }
                // Without "_loc_args" the resource is returned unformatted. With them, a resource
                // "%1$s new" and args ["3"] gives "3 new", and a format needing more args than
                // supplied gives null.
                localized = if (values == null) {
                    res.getString(id)
                } else {
                    try {
                        res.getString(id, *values)
                    } catch (e: MissingFormatArgumentException) {
                        Log.w(
                            "NotificationParams",
                            (("Missing format argument for "
                                    + stripGcmPrefix(key)
                                    + ": "
                                    + Arrays.toString(values)) + " Default value will be used."),
                            e
                        )
                        null
                    }
                }
            }
        }
        return localized
    }

    companion object {
        /**
         * Volatile, so the double-checked lock in getInstance never hands out a holder that
         * another thread has not finished building.
         */
        @Volatile
        @JvmField
        var instance: MultiTypeHolder? = null

        @JvmStatic
        fun stripGcmPrefix(s: String?): String? {
            // A null argument throws at the !!. "gcm.n.title" becomes "title", and other keys come
            // back unchanged.
            return if (s!!.startsWith("gcm.n.")) s.substring("gcm.n.".length) else s
        }

        @JvmStatic
        fun getInstance(): MultiTypeHolder {
            if (instance == null) {
                synchronized(MultiTypeHolder::class.java) {
                    if (instance == null) {
                        instance = MultiTypeHolder(0)
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun isNotification(bundle: Bundle): Boolean {
            // True only when "gcm.n.e" or "gcm.notification.e" holds exactly the string "1".
            return "1" == bundle.getString("gcm.n.e")
                    || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }
    }

    /**
     * [value] must be a Context, and null throws IllegalStateException. The runtime is created once
     * per process and shared.
     */
    fun buildComponent(): com.google.android.datatransport.runtime.TransportRuntime {
        val context = value as Context?
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        // Initialization runs before getInstance, so the shared runtime exists by the time it is
        // fetched.
        com.google.android.datatransport.runtime.TransportRuntime.initialize(context)
        return com.google.android.datatransport.runtime.TransportRuntime.getInstance()
    }

    /**
     * The digest algorithm is derived from the signer's signature algorithm. When no digest can be
     * derived, this throws OperatorCreationException.
     */
    @Throws(CertificateEncodingException::class, OperatorCreationException::class)
    fun buildSignerInfoGenerator(contentSigner: ContentSigner, certificate: X509Certificate): SignerInfoGenerator {
        // Wrapping the JCA certificate as a BouncyCastle holder is where
        // CertificateEncodingException can arise.
        val holder: X509CertificateHolder = JcaX509CertificateHolder(certificate)
        val builder = value as SignerInfoGeneratorBuilder
        return builder.build(contentSigner, holder)
    }

    // Applies a pending adapter update (1 add, 2 remove, 4 update, 8 move) to the layout manager
    fun dispatchUpdate(op: Any) {
        // Fields of op are read by reflection, and a cmd other than 1, 2, 4 or 8 does nothing.
        val cmd = op.intField("cmd")
        val recyclerView = value as RecyclerView
        when (cmd) {
            1 -> recyclerView.layoutManager!!.onItemsAdded(recyclerView, op.intField("positionStart"), op.intField("itemCount"))
            2 -> recyclerView.layoutManager!!.onItemsRemoved(recyclerView, op.intField("positionStart"), op.intField("itemCount"))
            4 -> recyclerView.layoutManager!!.onItemsUpdated(recyclerView, op.intField("positionStart"), op.intField("itemCount"), op.libraryGet("payload"))
            // For a move, positionStart is the source, the op's itemCount field is passed as the
            // target position, and the count moved is 1.
            8 -> recyclerView.layoutManager!!.onItemsMoved(recyclerView, op.intField("positionStart"), op.intField("itemCount"), 1)
        }
    }

    /**
     * Scans attached children for a non-removed holder at position. A visible match ends the scan
     * at once, while a hidden match is only remembered in case no visible one follows.
     */
    fun findViewHolder(position: Int): ViewHolder? {
        val recyclerView = value as RecyclerView
        val childCount = recyclerView.childCount
        var holder: ViewHolder? = null
        for (i in 0 until childCount) {
            val candidate = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (candidate != null && !candidate.isRemovedHolder() && candidate.rawPosition == position) {
                if (!recyclerView.isHiddenChild(candidate.itemView)) {
                    holder = candidate
                    break
                }
                holder = candidate
            }
        }
        if (holder == null) {
            return null
        }
        // If only a hidden holder matched, the result is null, so callers never get a holder whose
        // view is hidden.
        if (recyclerView.isHiddenChild(holder.itemView)) {
            if (recyclerVerboseLogging()) {
                Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden")
            }
            return null
        }
        return holder
    }

    fun markViewHoldersUpdated(positionStart: Int, payload: Any?, itemCount: Int) {
        val recyclerView = value as RecyclerView
        val childCount = recyclerView.childCount
        // The range is half-open. For example, positionStart 3 and itemCount 2 cover positions 3
        // and 4.
        val positionEnd = itemCount + positionStart
        for (i in 0 until childCount) {
            val view = recyclerView.getChildAt(i)
            val holder = recyclerView.getChildViewHolder(view)
            if (holder != null && !holder.isIgnoredHolder()) {
                val position = holder.rawPosition
                if (position >= positionStart && position < positionEnd) {
                    holder.addHolderFlags(2)
                    // A null payload adds flag 1024. After that flag is set, later non-null
                    // payloads are no longer collected for that holder, because of the test on the
                    // next branch.
                    if (payload == null) {
                        holder.addHolderFlags(1024)
                    } else if ((0x400 and holder.holderFlags) == 0) {
                        if (holder.payloads == null) {
                            holder.payloads = ArrayList()
                            // The unmodifiable view is created once and reflects later adds to
                            // holder.payloads.
                            holder.librarySet("mUnmodifiedPayloads", Collections.unmodifiableList(holder.payloads!!))
                        }
                        holder.payloads!!.add(payload)
                    }
                    (view.layoutParams as RecyclerView.LayoutParams).librarySet("mInsetsDirty", true)
                }
            }
        }
        val recycler = recyclerView.recycler
        val cachedViews = recycler.cachedViews
        // Walks the cache from the end, so removing the entry at i during recycling cannot shift
        // an unvisited entry into an index already passed.
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i] as ViewHolder?
            if (holder != null) {
                val position = holder.rawPosition
                if (position >= positionStart && position < positionEnd) {
                    holder.addHolderFlags(2)
                    recycler.recycleCachedView(i)
                }
            }
        }
        recyclerView.librarySet("mItemsChanged", true)
    }

    /**
     * Every non-ignored attached holder at or after positionStart moves up by itemCount. For
     * example, inserting 2 at 5 turns positions 5, 6 and 9 into 7, 8 and 11 and leaves 4 alone.
     */
    fun offsetPositionsForAdd(positionStart: Int, itemCount: Int) {
        val recyclerView = value as RecyclerView
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (holder != null && !holder.isIgnoredHolder() && holder.rawPosition >= positionStart) {
                if (recyclerVerboseLogging()) {
                    Log.d(
                        "RecyclerView",
                        "offsetPositionRecordsForInsert attached child " + i + " holder " + holder
                                + " now at position " + (holder.rawPosition + itemCount)
                    )
                }
                holder.offsetHolderPosition(itemCount, false)
                recyclerView.layoutState.librarySet("mStructureChanged", true)
            }
        }
        val cachedViews = recyclerView.recycler.cachedViews
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as ViewHolder?
            if (holder != null && holder.rawPosition >= positionStart) {
                if (recyclerVerboseLogging()) {
                    Log.d(
                        "RecyclerView",
                        "offsetPositionRecordsForInsert cached " + i + " holder " + holder + " now at position "
                                + (holder.rawPosition + itemCount)
                    )
                }
                holder.offsetHolderPosition(itemCount, false)
            }
        }
        // Requests layout and marks the RecyclerView so the next layout pass re-reads the shifted
        // positions.
        recyclerView.requestLayout()
        recyclerView.librarySet("mItemsAddedOrRemoved", true)
    }

    fun offsetPositionsForMove(from: Int, to: Int) {
        val recyclerView = value as RecyclerView
        val childCount = recyclerView.childCount
        val start: Int
        val end: Int
        val inBetweenOffset: Int
        // The moved item jumps by to - from, and every other position between the two ends shifts
        // one step toward the gap. For example, moving 2 to 5 gives 2→5 and 3, 4, 5→2, 3, 4, while
        // moving 5 to 2 gives 5→2 and 2, 3, 4→3, 4, 5.
        if (from < to) {
            start = from
            end = to
            inBetweenOffset = -1
        } else {
            end = from
            start = to
            inBetweenOffset = 1
        }
        for (i in 0 until childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (holder != null) {
                val position = holder.rawPosition
                // Both ends are included, since the ends move too: one is the moved item and the
                // other fills the gap it leaves.
                if (position >= start && position <= end) {
                    if (recyclerVerboseLogging()) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove attached child " + i + " holder " + holder)
                    }
                    if (holder.rawPosition == from) {
                        holder.offsetHolderPosition(to - from, false)
                    } else {
                        holder.offsetHolderPosition(inBetweenOffset, false)
                    }
                    recyclerView.layoutState.librarySet("mStructureChanged", true)
                }
            }
        }
        // Repeats the same range and offset for the cached holders, so cached and attached
        // positions stay in step.
        val recycler = recyclerView.recycler
        val cachedStart: Int
        val cachedEnd: Int
        val cachedOffset: Int
        if (from < to) {
            cachedStart = from
            cachedEnd = to
            cachedOffset = -1
        } else {
            cachedEnd = from
            cachedStart = to
            cachedOffset = 1
        }
        val cachedViews = recycler.cachedViews
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as ViewHolder?
            if (holder != null) {
                val position = holder.rawPosition
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        holder.offsetHolderPosition(to - from, false)
                    } else {
                        holder.offsetHolderPosition(cachedOffset, false)
                    }
                    if (recyclerVerboseLogging()) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove cached child " + i + " holder " + holder)
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.librarySet("mItemsAddedOrRemoved", true)
    }

    fun showSoftInput() {
        // A null value makes this a no-op.
        val target = value as View? ?: return
        var view: View?
        if (!target.isInEditMode && !target.onCheckIsTextEditor()) {
            view = target.rootView.findFocus()
        } else {
            target.requestFocus()
            view = target
        }
        // Falls back to the window's content view when nothing has focus.
        if (view == null) {
            view = target.rootView.findViewById(android.R.id.content)
        }
        // Nothing is posted unless the chosen view has window focus, so a call made before the
        // window gains focus has no effect.
        if (view != null && view.hasWindowFocus()) {
            view.post(z_2(0, view))
        }
    }

    fun hideSoftInput() {
        val view = value as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // Starts a new session if the previous one timed out while the app is in the foreground
    fun checkSessionTimeout() {
        // Runs only when value holds an S0_2, and owner.h1() is called first, as in the other
        // session methods.
        val owner = value as S0_2
        owner.h1()
        val preferences = owner.f1()
        // owner.f1().n.a(true) runs whenever n1 passes, before the importance check, so it happens
        // even for a background process.
        if (preferences.n1(System.currentTimeMillis())) {
            owner.f1().n.a(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, the level the log line reports.
            if (info.importance == 100) {
                owner.q().o.c("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun extendSession(timeMillis: Long, flag: Boolean) {
        val owner = value as S0_2
        owner.h1()
        owner.o1()
        if (owner.f1().n1(timeMillis)) {
            owner.f1().n.a(true)
            (owner.b as Y_2).m().q1()
        }
        // The time is passed to f1().r.b on every call, before n.b() is consulted. startSession
        // then repeats that same step with the same time.
        owner.f1().r.b(timeMillis)
        if (owner.f1().n.b()) {
            startSession(timeMillis)
        }
    }

    fun startSession(timeMillis: Long) {
        val owner = value as S0_2
        owner.h1()
        val service = owner.b as Y_2
        // Returns before recording anything when service.g() is false.
        if (!service.g()) {
            return
        }
        owner.f1().r.b(timeMillis)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        owner.q().o.b(elapsedRealtime, "Session started, time")
        // The session id is the start time in whole seconds. For example, 5432109 ms gives 5432.
        val sessionId = timeMillis / 1000L
        // The "_sid" value is set with origin "auto" before the "_s" event carrying the same id is
        // logged.
        owner.i1().p1(timeMillis, sessionId, "auto", "_sid")
        owner.f1().s.b(sessionId)
        owner.f1().n.a(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        owner.i1().o1(timeMillis, bundle, "auto", "_s")
        val referrer = owner.f1().x.g()
        // The extra "_ssr" event is logged only when a non-empty referrer is stored, and it
        // carries that referrer under "_ffr".
        if (!TextUtils.isEmpty(referrer)) {
            val referrerBundle = Bundle()
            referrerBundle.putString("_ffr", referrer)
            owner.i1().o1(timeMillis, referrerBundle, "auto", "_ssr")
        }
    }

    /**
     * Returns whether the issue for status currently applies. Statuses not listed here throw
     * NoWhenBranchMatchedException.
     */
    fun isIssueActive(
        status: SecurityCenterDeviceStatus,
        context: Context,
        settings: Settings,
        ksnAvailabilityController: KsnAvailabilityController,
        webFilterAgreementInteractor: WebFilterAgreementInteractor,
        gdprAgreementsInteractor: GdprAgreementsInteractor,
        permissionChecker: PermissionChecker
    ): Boolean {
        return when (status) {
            SecurityCenterDeviceStatus.DeviceLockUnavailable -> {
                val sdk = Build.VERSION.SDK_INT
                // Below API 23 only device admin matters, and API 23 adds do-not-disturb. Later
                // versions check accessibility or do-not-disturb, and only for settings not
                // migrated from managed configuration.
                if (sdk < 23) {
                    !DeviceAdminChecker.isDeviceAdminActive(context)
                } else if (sdk == 23) {
                    !DeviceAdminChecker.isDeviceAdminActive(context) || NotDisturbIssue.isNotDisturbActive(context)
                } else {
                    !settings.managedConfigurationsSettings.isMigratedFromManagedConfiguration
                            && (AccessibilityStatus.ServiceEnabled != SdkFacade.getSdk().status
                            || NotDisturbIssue.isNotDisturbActive(context))
                }
            }

            SecurityCenterDeviceStatus.WebFilteringUnavailable -> {
                val accessibilityDisabled =
                    AccessibilityStatus.ServiceEnabled != SdkFacade.getSdk().status
                // True when web filtering is off, the 0x20000000 policy bit is clear and KSN is
                // enabled.
                val webFilterCanBeEnabled = !settings.antiPhishingSettings.isWebFilterEnabled
                        && (settings.administrationSettings.policy and 0x20000000) == 0
                        && ksnAvailabilityController.isKsnEnabled()
                val migrated = settings.managedConfigurationsSettings.isMigratedFromManagedConfiguration
                // Needs the Impl class, and any other implementation throws ClassCastException.
                val interactor = webFilterAgreementInteractor as WebFilterAgreementInteractorImpl
                val accepted = interactor.isAgreementAccepted()
                // The old-plugin status takes precedence: when it applies, this status reports
                // false whatever the other conditions say.
                !isIssueActive(
                    SecurityCenterDeviceStatus.WebFilteringUnavailableBecauseAgreementNotAcceptedOldPlugin,
                    context, settings, ksnAvailabilityController, interactor, gdprAgreementsInteractor,
                    permissionChecker
                ) && (!migrated && accessibilityDisabled || webFilterCanBeEnabled
                        || PowerModeIssue.isPowerSaveActive(context) || !accepted)
            }

            SecurityCenterDeviceStatus.WebFilteringUnavailableBecauseAgreementNotAcceptedOldPlugin -> {
                // The opposite of the test above: web filtering on, the 0x20000000 policy bit set
                // and KSN enabled.
                val webFilterEnforced = settings.antiPhishingSettings.isWebFilterEnabled
                        && (settings.administrationSettings.policy and 0x20000000) != 0
                        && ksnAvailabilityController.isKsnEnabled()
                val accepted = (webFilterAgreementInteractor as WebFilterAgreementInteractorImpl).isAgreementAccepted()
                // For example, policy version 2 counts as old and 3 does not.
                val oldPolicy = settings.policyInformationSettings.policyVersion < 3
                // All four must hold: a non-empty security center address, an old policy, an
                // unaccepted agreement and an enforced web filter.
                !AddressUtils.isEmptyAddress(settings.administrationSettings.securityCenterAddress)
                        && oldPolicy && !accepted && webFilterEnforced
            }

            SecurityCenterDeviceStatus.AppControlUnavailable -> {
                AccessibilityStatus.ServiceEnabled != SdkFacade.getSdk().status
                        && !settings.managedConfigurationsSettings.isMigratedFromManagedConfiguration
            }

            SecurityCenterDeviceStatus.LocationUnavailable -> {
                val checker = permissionChecker
                val hasLocation = checker.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")
                        || checker.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION")
                // Background location is required only from API 29 (Q). On API 28, coarse location
                // alone clears the permission condition.
                val hasBackgroundLocation = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && !checker.isPermissionGranted("android.permission.ACCESS_BACKGROUND_LOCATION"))
                val permissionsMissing = !(hasLocation && hasBackgroundLocation)
                // value must be the notifier from the GpsStateNotifier constructor; GPS being off
                // raises the issue even when all permissions are granted.
                val gpsDisabled = !(value as GpsStateNotifier).isGpsEnabled()
                permissionsMissing || gpsDisabled
            }

            SecurityCenterDeviceStatus.AntivirusProtectionUnavailable -> {
                val storageDenied = !permissionChecker.isTagGranted(Tag.Storage)
                // Cloud check counts against protection only when it is off, policy bit 1 is clear
                // and KSN is enabled; denied storage is enough on its own.
                val cloudCheckCanBeEnabled = !settings.antivirusSettings.isCloudCheckEnabled
                        && (settings.administrationSettings.policy and 1) == 0
                        && ksnAvailabilityController.isKsnEnabled()
                storageDenied || cloudCheckCanBeEnabled
            }

            SecurityCenterDeviceStatus.KsnAgreementAcceptedByAdminOldVersion -> {
                val interactor = gdprAgreementsInteractor as GdprAgreementsInteractorImpl
                // Both must hold: the admin accepted the KSN agreement, and that acceptance is for
                // an old version.
                interactor.isKsnAgreementAcceptedByAdmin() && interactor.isAcceptedInOldVersion(interactor.ksnAgreement)
            }

            SecurityCenterDeviceStatus.MarketingAgreementAcceptedByAdminOldVersion -> {
                val interactor = gdprAgreementsInteractor as GdprAgreementsInteractorImpl
                interactor.isMarketingAgreementAcceptedByAdmin()
                        && interactor.isAcceptedInOldVersion(interactor.marketingAgreement)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun hideProgress() {
        // value must be the CodeInputForm. The input is re-enabled, the progress view hidden and
        // the checking state cleared.
        val form = value as CodeInputForm
        form.setInputEnabled(true)
        form.progressView.visibility = View.INVISIBLE
        form.isChecking = false
        // After the check ends, submit is enabled only if the code now in the buffer passes
        // CodeValidator; the buffer must be a StringBuilder.
        form.submitButton.isEnabled = CodeValidator.isValid((form.codeInput.buffer as StringBuilder).toString())
    }

    /**
     * Shows a toast only when a restriction turns on, and only for Bluetooth or Wi-Fi; -1 marks
     * every other feature.
     */
    fun onRestrictionChanged(feature: RestrictionFeature, enabled: Boolean) {
        if (enabled) {
            val toasts = value as javax.inject.Provider<*>
            val messageId = when (feature) {
                RestrictionFeature.Bluetooth -> StringIds.str_device_control_bluetooth_disabled
                RestrictionFeature.Wifi -> StringIds.str_device_control_wifi_disabled
                else -> -1
            }
            if (messageId != -1) {
                (toasts.get() as ToastNotifier).show(messageId, 0)
            }
        }
    }

    fun resolveClassDescriptor(
        javaClass: ReflectJavaClass
    ): ClassDescriptor? {
        // A nested class is resolved by first resolving its declaring class recursively and then
        // looking up its simple name among that class's inner classes. For example, A.B.C resolves
        // A, then B, then C.
        val fqName = javaClass.fqName
        val jClass = javaClass.element
        val declaringClass = jClass.declaringClass
        val outerClass = if (declaringClass != null) {
            ReflectJavaClass(declaringClass)
        } else {
            null
        }
        if (outerClass != null) {
            val outerDescriptor = resolveClassDescriptor(outerClass)
            val scope = outerDescriptor?.unsubstitutedInnerClassesScope
            val classifier = scope?.getContributedClassifier(Name.identifier(jClass.simpleName), NoLookupLocation.FROM_JAVA_LOADER)
            return classifier as? ClassDescriptor
        }
        val parentFqName = fqName.parent()
        // A top-level class is looked up in the first package fragment for its parent package
        // only; any further fragments are not consulted.
        val packageFragment = (value as LazyJavaPackageFragmentProvider).getPackageFragments(parentFqName).firstOrNull()
        if (packageFragment != null) {
            return packageFragment.memberScope.getContributedClassifier(
                Name.identifier(jClass.simpleName), NoLookupLocation.FROM_JAVA_LOADER
            ) as? ClassDescriptor
        }
        // Gives null when any step finds nothing or the classifier found is not a ClassDescriptor.
        return null
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId, enumEntryName: Name) {
    }

    override fun visitClassLiteral(name: Name?, classLiteral: ClassLiteralValue) {
    }

    override fun visit(name: Name?, argument: Any?) {
    }

    override fun visitAnnotation(
        source: Name?,
        classId: ClassId
    ): AnnotationArgumentVisitor? {
        // Returning null means nested annotation arguments are not visited.
        return null
    }

    override fun visitArray(fieldName: Name?): AnnotationArrayArgumentVisitor? {
        // Only the field named "b" gets a visitor; all others return null. Its strings go to the
        // header reader held in [value], as its serialized-IR part.
        return if ("b" == fieldName?.asString()) {
            (value as ReadKotlinClassHeaderAnnotationVisitor).visitAnnotation(
                ClassId.topLevel(JvmAnnotationNames.SERIALIZED_IR_FQ_NAME), SourceElement.NO_SOURCE
            )?.visitArray(fieldName)
        } else null
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val layout = value as CollapsingToolbarLayout
        // Insets are kept only when the layout fits system windows, and are kept as null
        // otherwise.
        val newInsets = if (layout.fitsSystemWindows) insets else null
        // Layout is requested only when the stored insets actually change, so repeated identical
        // dispatches cost nothing.
        if (!Objects.equals(layout.libraryGet("lastInsets"), newInsets)) {
            layout.librarySet("lastInsets", newInsets)
            layout.requestLayout()
        }
        // System window insets are consumed whether or not they changed, so children never receive
        // them.
        return insets.consumeSystemWindowInsets()
    }

    fun getHeight(): Int {
        // A null value throws NullPointerException at the !!.
        return (value as ExtendedFloatingActionButton?)!!.measuredHeight
    }

    /**
     * Example: measured width 200, collapsed padding 16, padding start 8 and end 8 give
     * 200 - 32 + 16 = 184.
     */
    fun f(): Int {
        val button = value as ExtendedFloatingActionButton?
        return button!!.measuredWidth - button.intCall("getCollapsedPadding") * 2 +
            button.intField("extendedPaddingStart") + button.intField("extendedPaddingEnd")
    }

    override fun visitEnd() {
    }

    fun d(): Int {
        // The end padding that f adds to the width; k returns the start side.
        return (value as ExtendedFloatingActionButton?)!!.intField("extendedPaddingEnd")
    }

    fun y0(): Boolean {
        // True when the feature flag held in value is disabled.
        return !(value as FeatureFlag).isEnabled()
    }

    fun k(): Int {
        return (value as ExtendedFloatingActionButton?)!!.intField("extendedPaddingStart")
    }

    fun h(): ViewGroup.LayoutParams? {
        // Builds new wrap-content params on every call instead of sharing one instance.
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun findClassData(classId: ClassId): ClassData? {
        val packageFqName = classId.packageFqName
        // Only deserialized fragments of the class's package are asked, and the first non-null
        // ClassData wins; null comes back when none has it.
        for (fragment in PackageFragmentProviderKt.packageFragments(value as PackageFragmentProvider, packageFqName)) {
            if (fragment is DeserializedPackageFragment) {
                val classData = fragment.classDataFinder.findClassData(classId)
                if (classData != null) return classData
            }
        }
        return null
    }

    @Throws(IOException::class)
    fun I(stream: FileInputStream?) {
        (value as StreamDataLoader).readFrom(stream)
    }

    fun J(stream: FileOutputStream?) {
        throw AssertionError()
    }
}

/** A field that the library keeps to itself, found on the class that declares it. */
internal fun declaredField(type: Class<*>, name: String): java.lang.reflect.Field {
    // Starts at type and climbs superclasses, so a private field declared on an ancestor is still
    // found. For example, a ViewHolder subclass finds mPosition on RecyclerView.ViewHolder, and
    // the nearest declaration wins when a name is shadowed.
    var owner: Class<*>? = type
    while (owner != null) {
        try {
            return owner.getDeclaredField(name).also { it.isAccessible = true }
        } catch (e: NoSuchFieldException) {
            owner = owner.superclass
        }
    }
    // Reached only when no class in the chain declares the name.
    throw NoSuchFieldException(name)
}

/**
 * Looks the field up on the receiver's runtime class each time, with no caching.
 */
internal fun Any.libraryGet(name: String): Any? = declaredField(javaClass, name).get(this)

internal fun Any.librarySet(name: String, value: Any?) = declaredField(javaClass, name).set(this, value)

/**
 * Throws ClassCastException if the field does not hold an Int.
 */
internal fun Any.intField(name: String): Int = libraryGet(name) as Int

/** Calls a method that the library keeps to itself, chosen by its name and argument count. */
internal fun Any.libraryCall(name: String, vararg args: Any?): Any? {
    var owner: Class<*>? = javaClass
    while (owner != null) {
        // Matches by name and argument count only, not by parameter types. When overloads share
        // both, which one is chosen follows the order of declaredMethods, which Java leaves
        // unspecified.
        val method = owner.declaredMethods.firstOrNull { it.name == name && it.parameterTypes.size == args.size }
        if (method != null) {
            method.isAccessible = true
            // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
            return method.invoke(this, *args)
        }
        owner = owner.superclass
    }
    throw NoSuchMethodException(name)
}

internal fun Any.intCall(name: String): Int = libraryCall(name) as Int

private fun recyclerVerboseLogging(): Boolean =
    declaredField(RecyclerView::class.java, "sVerboseLoggingEnabled").get(null) as Boolean

private fun RecyclerView.isHiddenChild(view: View): Boolean =
    libraryGet("mChildHelper")!!.libraryCall("isHidden", view) as Boolean

private val RecyclerView.recycler: RecyclerView.Recycler
    get() = libraryGet("mRecycler") as RecyclerView.Recycler

private val RecyclerView.layoutState: RecyclerView.State
    get() = libraryGet("mState") as RecyclerView.State

@Suppress("UNCHECKED_CAST")
private val RecyclerView.Recycler.cachedViews: ArrayList<ViewHolder>
    get() = libraryGet("mCachedViews") as ArrayList<ViewHolder>

private fun RecyclerView.Recycler.recycleCachedView(index: Int) {
    libraryCall("recycleCachedViewAt", index)
}

private val ViewHolder.rawPosition: Int
    get() = intField("mPosition")

private val ViewHolder.holderFlags: Int
    get() = intField("mFlags")

@Suppress("UNCHECKED_CAST")
private var ViewHolder.payloads: MutableList<Any?>?
    get() = libraryGet("mPayloads") as MutableList<Any?>?
    set(list) = librarySet("mPayloads", list)

private fun ViewHolder.isRemovedHolder(): Boolean = libraryCall("isRemoved") as Boolean

private fun ViewHolder.isIgnoredHolder(): Boolean = libraryCall("shouldIgnore") as Boolean

private fun ViewHolder.addHolderFlags(flags: Int) {
    libraryCall("addFlags", flags)
}

private fun ViewHolder.offsetHolderPosition(offset: Int, applyToPreLayout: Boolean) {
    // The applyToPreLayout flag is forwarded unchanged; every caller here passes false.
    libraryCall("offsetPosition", offset, applyToPreLayout)
}
