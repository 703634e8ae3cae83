/*
 * One class carries several unrelated jobs, chosen by the constructor used and recorded in mode,
 * with the six untyped slots holding that job's state: a Wi-Fi state listener with its own worker
 * thread (mode 0), a set of views (mode 2), drawable-id tables for theme tinting (mode 3), a
 * permission-request flow (mode 4), anti-theft command failure reporting (mode 5) and a shifted
 * copy of another holder (mode 9). The URL-lookup callbacks and the two event builders read slot
 * types that no constructor here stores, so those slots must be assigned through the public fields
 * first. No method checks mode; each casts the slots to its own job's types, so calling it on an
 * object built for another job fails at a cast.
 */
package com.norsavia.wifi.impl

import androidx.appcompat.widget.ThemeUtils
import activityprovider.ActivityProvider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.TextView

import androidx.appcompat.widget.ResourceManagerInternal
import androidx.appcompat.widget.AppCompatDrawableManager

import androidx.appcompat.R.color as ColorIds
import androidx.appcompat.R.drawable as DrawableIds
import androidx.appcompat.R.attr as ThemeAttrs

import binding.RootViewProvider

import com.google.common.base.Strings

import androidx.core.graphics.ColorUtils

import com.huawei.hms.framework.common.Logger
import com.huawei.hms.framework.common.StringUtils
import com.huawei.hms.framework.network.grs.GrsBaseInfo
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack
import com.dorrarex.kts.antitheft.ActionInfo
import com.dorrarex.kts.antitheft.CommandItem
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType
import com.dorrarex.view.StringResourceIds as StringIds
import com.evvania.App as AppGraph
import com.evvania.kmsshared.reports.ReportEventQueue as EventReports
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.permissions.PermissionsRequest as PermissionRequest
import com.evvania.permissions.PermissionRequestActivity
import com.evvania.permissions.RequestCompletedListener as PermissionRequestCallback
import com.evvania.permissions.PermissionRequestQueue as PermissionRequestQueueImpl
import com.evvania.permissions.PermissionsProvider as PermissionRequirementsResolver
import com.evvania.permissions.PermissionListener as PermissionStatusChecker
import com.evvania.permissions.DefaultPermissionChecker as PermissionStatusCheckerImpl
import com.evvania.permissions.PermissionEntry as RequiredPermission
import com.evvania.permissions.Tag

import commands.ActionResult
import app.antitheft.CommandResultEvent as Command
import app.antitheft.AntiThiefCommandIndexMap as CommandTypeSwitch

import common.FailureDetails
import common.StoreConfig

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application as EventApp
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Device as EventDevice
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Log as EventLog
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.RolloutsState as EventRollouts
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event as SessionEvent

import app.featureflags.FeatureFlagChecker as RequestDependencies

import app.grs.cache.GrsCache
import grscallback.GrsQueryCallback
import app.grs.local.LocalConfigs as LocalGrsConfig
import grsparse.GrsUrlParser
import app.common.GrsRequester.Response as GrsResponse


import intentutil.IntentPreparer

import permissioncompat.Api23Rationale
import permissioncompat.Api31Rationale
import permissioncompat.Api32Rationale

import app.antivirus.DispatchReceiver as StateChangeReceiver

import resourceutil.ColorStateLists

import services.SharedService

import com.google.common.collect.ImmutableSet

import strings.StringConcat

import threads.NamedThreadFactory

import event.EncodedData as EncodedPayload
import event.EventBatch as EventRecord

import java.io.File
import java.io.Serializable
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.EnumSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicLong

import org.json.JSONObject

/**
 * Plays one of several unrelated roles, chosen by [mode]; the six generic slots hold that role's state.
 */
class AntiThiefPermissionHelper : RootViewProvider, GrsQueryCallback {
    /**
     * Set once by the constructor. Only finalize inspects it, and only mode 0 changes what
     * finalize does.
     */
    @JvmField
    val mode: Int
    /**
     * Mode 0: weak reference to the application context; mode 2: the root FrameLayout; mode 3: an
     * id table; mode 4: the activity provider; mode 5: the command's ActionInfo; mode 9: the
     * source holder's StoreConfig.
     */
    @JvmField
    var first: Any? = null
    /**
     * Mode 0: the scheduled executor; mode 3: ids tinted with colorControlNormal; mode 4: the
     * permission resolver; mode 5: the action name, later cast to AntiThiefCommandType; the URL
     * callbacks: the cached URL map, where null and empty lead to different outcomes.
     */
    @JvmField
    var second: Any? = null
    /**
     * Mode 4: the status checker, cast to two different types; mode 5: the custom command id; the
     * URL callbacks: the IQueryUrlsCallBack that receives the outcome.
     */
    @JvmField
    var third: Any? = null
    /**
     * Mode 0: the WifiStatsTracker; mode 4: the request queue; mode 5 and the URL callbacks: the
     * Context used for strings and the package name.
     */
    @JvmField
    var fourth: Any? = null
    /**
     * Mode 3: ids tinted with abc_tint_default; mode 4: the SettingsProvider; mode 5: the report
     * queue; the URL callbacks: the GrsBaseInfo for the local lookup.
     */
    @JvmField
    var fifth: Any? = null
    /**
     * Mode 0: the registered receiver that finalize unregisters; mode 3: checkable-button ids;
     * mode 4: feature flags; mode 5: the shared service; putMetadata and buildEventRecord: the
     * metadata map.
     */
    @JvmField
    var sixth: Any? = null

    /**
     * Leaves all six slots null. The builder and callback methods that no other constructor
     * prepares depend on this form, with the slots assigned directly afterwards.
     */
    constructor(mode: Int) {
        this.mode = mode
    }

    /**
     * Mode 0 holds the context only through a weak reference to the application context, so this
     * object does not keep it alive. The receiver holds this object through a weak reference too,
     * so the registration does not keep it alive. finalize unregisters the receiver and shuts the
     * executor down.
     */
    constructor(context: Context) {
        mode = 0
        // The receiver is created before the context is captured so that it can be stored in sixth
        // and later handed to registerReceiver as the same instance finalize unregisters.
        val receiver = StateChangeReceiver(WeakReference(this), 8)
        sixth = receiver
        val weakReference: Reference<Context> = WeakReference(context.applicationContext)
        this.first = weakReference
        // A single worker thread, so tasks the tracker schedules run one at a time in submission
        // order.
        val service = Executors.newSingleThreadScheduledExecutor(
                NamedThreadFactory(
                        "WFSPlus",
                        AtomicLong(0L),
                        java.lang.Boolean.TRUE,
                        1
                )
        )
        second = service
        // Starts as an empty map that no code in this class reads or fills.
        third = HashMap<Any, Any>()
        // The same WifiHelper is kept in fifth and handed to the tracker, so both read network
        // information through one object.
        val networkInfoSource = WifiHelper(context)
        fifth = networkInfoSource
        fourth = WifiStatsTracker(service, networkInfoSource)
        // The context is read back through the weak reference rather than used directly, so this
        // constructor keeps no strong reference to it; when get returns null the receiver is never
        // registered.
        val receiverContext = weakReference.get()
        if (receiverContext != null) {
            val filter = IntentFilter()
            // Both the Wi-Fi network state action and the supplicant state action are routed to
            // the same receiver.
            filter.addAction("android.net.wifi.STATE_CHANGE")
            filter.addAction("android.net.wifi.supplicant.STATE_CHANGE")
            receiverContext.registerReceiver(receiver, filter)
        }
    }

    /**
     * Stores six views in parameter order; getRootView later returns the FrameLayout kept in
     * first.
     */
    constructor(
            bottomNavigationView: FrameLayout,
            button: Button,
            textView: TextView,
            button2: Button,
            gridLayout: GridLayout,
            textView2: TextView
    ) {
        mode = 2
        first = bottomNavigationView
        second = button
        third = textView
        fourth = button2
        fifth = gridLayout
        sixth = textView2
    }

    /**
     * Groups appcompat drawable ids by the tint each needs. createTintForResource searches second,
     * fifth and sixth with contains; first, third and fourth are stored but not read in this
     * class.
     */
    constructor() {
        mode = 3
        first = intArrayOf(
                DrawableIds.abc_textfield_search_default_mtrl_alpha,
                DrawableIds.abc_textfield_default_mtrl_alpha,
                DrawableIds.abc_ab_share_pack_mtrl_alpha
        )
        second = intArrayOf(
                DrawableIds.abc_ic_commit_search_api_mtrl_alpha,
                DrawableIds.abc_seekbar_tick_mark_material,
                DrawableIds.abc_ic_menu_share_mtrl_alpha,
                DrawableIds.abc_ic_menu_copy_mtrl_am_alpha,
                DrawableIds.abc_ic_menu_cut_mtrl_alpha,
                DrawableIds.abc_ic_menu_selectall_mtrl_alpha,
                DrawableIds.abc_ic_menu_paste_mtrl_am_alpha
        )
        third = intArrayOf(
                DrawableIds.abc_textfield_activated_mtrl_alpha,
                DrawableIds.abc_textfield_search_activated_mtrl_alpha,
                DrawableIds.abc_cab_background_top_mtrl_alpha,
                DrawableIds.abc_text_cursor_material,
                DrawableIds.abc_text_select_handle_left_mtrl,
                DrawableIds.abc_text_select_handle_middle_mtrl,
                DrawableIds.abc_text_select_handle_right_mtrl
        )
        fourth = intArrayOf(
                DrawableIds.abc_popup_background_mtrl_mult,
                DrawableIds.abc_cab_background_internal_bg,
                DrawableIds.abc_menu_hardkey_panel_mtrl_mult
        )
        fifth = intArrayOf(
                DrawableIds.abc_tab_indicator_material,
                DrawableIds.abc_textfield_search_material
        )
        sixth = intArrayOf(
                DrawableIds.abc_btn_check_material,
                DrawableIds.abc_btn_radio_material,
                DrawableIds.abc_btn_check_material_anim,
                DrawableIds.abc_btn_radio_material_anim
        )
    }

    /**
     * Shifts the source holder's slots up by one: its sixth (a StoreConfig) becomes first and its
     * first through fifth (Files) become second through sixth. Only references are copied, so both
     * holders share the same objects. Any source slot of another non-null type fails the cast
     * here.
     */
    constructor(holder: AntiThiefPermissionHelper) {
        mode = 9
        first = holder.sixth as StoreConfig?
        second = holder.first as File?
        third = holder.second as File?
        fourth = holder.third as File?
        fifth = holder.fourth as File?
        sixth = holder.fifth as File?
    }

    /**
     * Stores the permission collaborators in the slot order that requestPermission,
     * hasUngrantedPermission and enqueuePermissionRequest cast them back from. getActivity must be
     * non-null, while the other arguments may be null but must be set before the methods that cast
     * them as non-null run.
     */
    internal constructor(
            getActivity: ActivityProvider,
            permissionRequirementsResolver: PermissionRequirementsResolver?,
            permissionDescriptionResolver: PermissionStatusCheckerImpl?,
            permissionRequestListener: PermissionRequestQueueImpl?,
            settingsProvider: SettingsProvider?,
            dependencies: RequestDependencies?
    ) {
        mode = 4
        first = getActivity
        second = permissionRequirementsResolver
        third = permissionDescriptionResolver
        fourth = permissionRequestListener
        fifth = settingsProvider
        sixth = dependencies
    }

    constructor(
            context: Context,
            eventRepository: EventReports,
            item: CommandItem
    ) {
        mode = 5
        // The action info is split so later calls can read its parts directly: the action name
        // goes to second (read as AntiThiefCommandType by createCommand and getFailureDetails) and
        // the custom command id to third, while first keeps the whole ActionInfo for
        // buildActionResult.
        val actionInfo = item.actionInfo
        fourth = context
        fifth = eventRepository
        first = actionInfo
        second = actionInfo.actionName
        third = actionInfo.customCommandId
        // Fetched from the application-wide graph once at construction time, not on each use.
        sixth = AppGraph.instance.sharedServiceProvider.get() as SharedService?
    }

    /**
     * Runs on the garbage collector's finalizer thread with no guaranteed timing. This is
     * reachable only because the receiver and the constructor's captured context both refer to
     * this object weakly.
     */
    @Throws(Throwable::class)
    fun finalize() {
        when (mode) {
            0 -> {
                val weakReference = first as WeakReference<Context?>
                val context = weakReference.get()
                // If the application context has already gone, unregistering is skipped but the
                // executor is still shut down; shutdown accepts no new tasks and does not
                // interrupt a running one.
                context?.unregisterReceiver(sixth as StateChangeReceiver)
                (second as ScheduledExecutorService).shutdown()
            }

            else -> {}
        }
    }

    override fun getRootView(): View {
        // Valid only for mode 2; other modes fail this cast.
        return first as FrameLayout
    }

    /**
     * Called when the URL query fails; falls back to the cached map in second. A non-empty cache
     * is returned as is; an empty but non-null cache fails with -3; a null cache falls through to
     * the bundled local configuration. The callback gets exactly one of onCallBackSuccess or
     * onCallBackFail.
     */
    override fun onFailure() {
        val iQueryUrlsCallBack = third as IQueryUrlsCallBack
        val serviceName = first as String
        // Null and empty are deliberately told apart: null means nothing cached, so the local
        // files are consulted, while empty ends the query as a failure.
        var ret = second as Map<String, String>?
        if (ret != null && ret.isNotEmpty()) {
            Logger.i(
                    "a",
                    "GrsClientManager.ayncGetGrsUrls: Return [%s] Urls: %s",
                    serviceName,
                    StringUtils.anonymizeMessage(JSONObject(ret).toString())
            )
        } else if (ret != null) {
            Logger.i("a", "GrsClientManager.ayncGetGrsUrls\uff1aReturn [%s] Urls is Empty", serviceName)
            iQueryUrlsCallBack.onCallBackFail(-3)
            return
        } else {
            Logger.i("a", "GrsClientManager.ayncGetGrsUrls: Get URL from Local JSON File")
            // The local configuration is chosen by this application's package name and the
            // GrsBaseInfo in fifth; the final true argument is passed unchanged to getServiceUrls.
            val localConfig = LocalGrsConfig.forPackage((fourth as Context).packageName, fifth as GrsBaseInfo)
            val serviceName2 = first as String
            ret = localConfig.getServiceUrls(
                    fourth as Context,
                    sixth as GrsCache,
                    fifth as GrsBaseInfo,
                    serviceName2,
                    true
            )
            if (ret == null || ret.isEmpty()) {
                Logger.e(
                        "a",
                        "The serviceName[%s] is not configured in the JSON configuration files to reveal all the details",
                        serviceName
                )
            }
            // A missing local entry is replaced by an empty map, so onCallBackSuccess never
            // receives null. For example, when neither cache nor local files know the service, the
            // caller sees success with {}, not a failure.
            if (ret == null) {
                ret = ConcurrentHashMap<String, String>()
            }
            Logger.i(
                    "a",
                    "GrsClientManager.ayncGetGrsUrls: Return [%s] Urls: %s",
                    serviceName,
                    StringUtils.anonymizeMessage(JSONObject(ret).toString())
            )
        }
        // Reached by both the non-empty-cache path and the local-file path; the empty-cache path
        // has already returned after reporting failure.
        iQueryUrlsCallBack.onCallBackSuccess(ret)
    }

    /**
     * Called with a server response; the response content is parsed for the service name in first.
     * A non-empty result wins, and otherwise the cached map in second decides, with the same
     * null-versus-empty split as onFailure but failure code -5.
     */
    override fun onResponse(requestParam: GrsResponse) {
        val cooconGroup = requestParam.content
        val serviceName = first as String
        val parsedUrls = GrsUrlParser.parseServiceUrls(cooconGroup, serviceName)
        var urls: Map<String, String>? = parsedUrls
        val iQueryUrlsCallBack = third as IQueryUrlsCallBack
        // An empty parse covers both a blank response and one that does not list this service; the
        // two are told apart only for logging, further down.
        if (parsedUrls.isNotEmpty()) {
            Logger.i(
                    "a",
                    "GrsClientManager.ayncGetGrsUrls: Get URL from Current Called GRS Server Return [%s] Urls: %s",
                    serviceName,
                    StringUtils.anonymizeMessage(JSONObject(urls).toString())
            )
        } else {
            val cachedUrls = second as Map<String, String>?
            if (cachedUrls != null && cachedUrls.isNotEmpty()) {
                Logger.i(
                        "a",
                        "GrsClientManager.ayncGetGrsUrls: Return [%s][%s] Url: %s",
                        serviceName,
                        StringUtils.anonymizeMessage(JSONObject(cachedUrls).toString())
                )
                urls = cachedUrls
            } else if (cachedUrls != null) {
                Logger.i("a", "GrsClientManager.ayncGetGrsUrls\uff1aReturn [%s] Urls is Empty", serviceName)
                iQueryUrlsCallBack.onCallBackFail(-5)
                return
            } else {
                // The "not configured on the server" error is logged only when the server sent
                // content; blank content skips it and goes straight to the local files.
                if (!TextUtils.isEmpty(cooconGroup)) {
                    Logger.e(
                            "a",
                            "The serviceName[%s] is not configured on the GRS server.",
                            serviceName
                    )
                }
                Logger.i("a", "GrsClientManager.ayncGetGrsUrls: Get URL from Local JSON File")
                val localConfig = LocalGrsConfig.forPackage((fourth as Context).packageName, fifth as GrsBaseInfo)
                val serviceName2 = first as String
                var localUrls: Map<String, String>? = localConfig.getServiceUrls(
                        fourth as Context,
                        sixth as GrsCache,
                        fifth as GrsBaseInfo,
                        serviceName2,
                        true
                )
                if (localUrls == null || localUrls.isEmpty()) {
                    Logger.e(
                            "a",
                            "The serviceName[%s] is not configured in the JSON configuration files to reveal all the details",
                            serviceName
                    )
                }
                // As in onFailure, a missing local entry is reported as success with an empty map.
                if (localUrls == null) {
                    localUrls = ConcurrentHashMap<String, String>()
                }
                Logger.i(
                        "a",
                        "GrsClientManager.ayncGetGrsUrls: Return [%s] Urls: %s",
                        serviceName,
                        StringUtils.anonymizeMessage(JSONObject(localUrls).toString())
                )
                iQueryUrlsCallBack.onCallBackSuccess(localUrls)
                // Returns early because this path has already invoked the callback; falling
                // through would call onCallBackSuccess a second time.
                return
            }
        }
        // Delivers either the freshly parsed server URLs or the non-empty cached ones.
        iQueryUrlsCallBack.onCallBackSuccess(urls)
    }

    /**
     * sixth must already hold a mutable map; nothing creates one here, so calling before it is set
     * throws. Entries go into that same map, which buildEventRecord later passes on as the
     * record's metadata, and a repeated key replaces the earlier value.
     */
    fun putMetadata(key: String?, value: String?) {
        val metadata = sixth as MutableMap<String?, String?>?
                ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /**
     * Every slot but second is required. The names of all missing fields are collected before
     * throwing, so one exception lists every gap rather than the first found; e.g. with first and
     * third null the message is "Missing required properties: transportName encodedPayload".
     */
    fun buildEventRecord(): EventRecord {
        var str = if (first as String? == null) " transportName" else ""
        if (third as EncodedPayload? == null) {
            str += " encodedPayload"
        }
        if (fourth as Long? == null) {
            str = StringConcat.concat(str, " eventMillis")
        }
        if (fifth as Long? == null) {
            str = StringConcat.concat(str, " uptimeMillis")
        }
        if (sixth as Map<String?, String?>? == null) {
            str = StringConcat.concat(str, " autoMetadata")
        }
        // An empty string means every required slot passed its null check, so the non-null casts
        // below cannot hit null; second may stay null and is passed as an optional Int.
        if (str.isEmpty()) {
            return EventRecord(
                    first as String,
                    second as Int?,
                    third as EncodedPayload,
                    fourth as Long,
                    fifth as Long,
                    sixth as Map<String?, String?>
            )
        }
        throw IllegalStateException("Missing required properties:".plus(str))
    }

    /**
     * Requires the mode 3 tables in second, fifth and sixth. Single ids are matched first, then
     * the tables, then the seekbar thumb; an id that matches nothing returns null, meaning no tint
     * list is supplied.
     */
    fun createTintForResource(resId: Int, context: Context): ColorStateList? {
        if (resId == DrawableIds.abc_edit_text_material) {
            return ColorStateLists.load(ColorIds.abc_tint_edittext, context)
        }
        if (resId == DrawableIds.abc_switch_track_mtrl_alpha) {
            return ColorStateLists.load(ColorIds.abc_tint_switch_track, context)
        }
        if (resId == DrawableIds.abc_switch_thumb_material) {
            // ColorStateList returns the color of the first state entry that matches, so the order
            // is disabled, then checked, then the empty catch-all, which matches every state and
            // must come last.
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val thumbColors = ThemeUtils.getThemeAttrColorStateList(context, ThemeAttrs.colorSwitchThumbNormal)
            // Without a stateful theme list the disabled color is derived from the theme
            // attribute; with one, the disabled color and the default color come from that list,
            // while the checked color always comes from colorControlActivated.
            if (thumbColors == null || !thumbColors.isStateful) {
                states[0] = intArrayOf(-android.R.attr.state_enabled)
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, ThemeAttrs.colorSwitchThumbNormal)
                states[1] = intArrayOf(android.R.attr.state_checked)
                colors[1] = ThemeUtils.getThemeAttrColor(context, ThemeAttrs.colorControlActivated)
                states[2] = IntArray(0)
                colors[2] = ThemeUtils.getThemeAttrColor(context, ThemeAttrs.colorSwitchThumbNormal)
            } else {
                states[0] = intArrayOf(-android.R.attr.state_enabled)
                colors[0] = thumbColors.getColorForState(states[0], 0)
                states[1] = intArrayOf(android.R.attr.state_checked)
                colors[1] = ThemeUtils.getThemeAttrColor(context, ThemeAttrs.colorControlActivated)
                states[2] = IntArray(0)
                colors[2] = thumbColors.defaultColor
            }
            return ColorStateList(states, colors)
        }
        if (resId == DrawableIds.abc_btn_default_mtrl_shape) {
            return createTintList(ThemeUtils.getThemeAttrColor(context, ThemeAttrs.colorButtonNormal), context)
        }
        if (resId == DrawableIds.abc_btn_borderless_material) {
            // A base color of 0 is fully transparent, so the default entry stays transparent and
            // the pressed and focused entries reduce to the highlight color alone.
            return createTintList(0, context)
        }
        if (resId == DrawableIds.abc_btn_colored_material) {
            return createTintList(ThemeUtils.getThemeAttrColor(context, ThemeAttrs.colorAccent), context)
        }
        if (resId == DrawableIds.abc_spinner_mtrl_am_alpha || resId == DrawableIds.abc_spinner_textfield_background_material) {
            return ColorStateLists.load(ColorIds.abc_tint_spinner, context)
        }
        // contains is a linear scan; each table has at most seven ids. An id listed in more than
        // one table would take the first table checked here.
        return if (contains(second as IntArray, resId)) {
            ThemeUtils.getThemeAttrColorStateList(context, ThemeAttrs.colorControlNormal)
        } else if (contains(fifth as IntArray, resId)) {
            ColorStateLists.load(ColorIds.abc_tint_default, context)
        } else if (contains(sixth as IntArray, resId)) {
            ColorStateLists.load(ColorIds.abc_tint_btn_checkable, context)
        } else if (resId == DrawableIds.abc_seekbar_thumb_material) {
            ColorStateLists.load(ColorIds.abc_tint_seek_thumb, context)
        } else {
            null
        }
    }

    /**
     * timestamp, type, app and device are required and their missing names are collected into one
     * message, e.g. " type device" gives "Missing required properties: type device". log and
     * rollouts in fifth and sixth are optional and passed to the builder only when non-null.
     */
    fun buildEvent(): SessionEvent {
        var str = if (first as Long? == null) " timestamp" else ""
        if (second as String? == null) {
            str += " type"
        }
        if (third as EventApp? == null) {
            str = StringConcat.concat(str, " app")
        }
        if (fourth as EventDevice? == null) {
            str = StringConcat.concat(str, " device")
        }
        if (str.isEmpty()) {
            val builder = SessionEvent.builder()
                    .setTimestamp(first as Long)
                    .setType(second as String)
                    .setApp(third as EventApp)
                    .setDevice(fourth as EventDevice)
            (fifth as EventLog?)?.let { builder.setLog(it) }
            (sixth as EventRollouts?)?.let { builder.setRollouts(it) }
            return builder.build()
        }
        throw IllegalStateException("Missing required properties:".plus(str))
    }

    fun requestPermission(tag: Tag) {
        // Builds a one-tag set and drops the returned flag, so the caller learns neither whether
        // an activity was available nor whether anything was still to be requested.
        enqueuePermissionRequest(EnumSet.of(tag), null)
    }

    fun requestPermissionWithCallback(
            tag: Tag,
            permissionRequestComplete: PermissionRequestCallback?
    ) {
        enqueuePermissionRequest(EnumSet.of(tag), permissionRequestComplete)
    }

    /**
     * Only permissions whose ids are in the settings' requested set are examined. For each one the
     * rationale check runs in the branch for the running API level; the method returns true at the
     * first such permission whose flag ends up false, and false when none does.
     */
    fun hasUngrantedPermission(tag: Tag): Boolean {
        val requestedPermissions = (fifth as SettingsProvider).generalSettings.requestedPermissions
        for (permission in (second as PermissionRequirementsResolver).getEntriesForTags(ImmutableSet.of(tag))) {
            val id = (permission as RequiredPermission).id
            if (requestedPermissions.contains(id)) {
                // The activity is fetched only once a requested permission is found, so a null
                // activity throws only in that case.
                val activity = (first as ActivityProvider).invoke() as Activity?
                        ?: throw NullPointerException("getActivity() returned null")
                var isPermissionGranted = false
                // Below API 33 the notification permission skips the rationale check and keeps its
                // flag false; below API 23 no branch runs, so any previously requested permission
                // makes the method return true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || !TextUtils.equals(
                                "android.permission.POST_NOTIFICATIONS",
                                id
                        )
                ) {
                    // S_V2 is API 32 and S is API 31, so 32 and above use Api32Rationale, exactly
                    // 31 uses Api31Rationale, and 23 through 30 use Api23Rationale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        isPermissionGranted = Api32Rationale.shouldShowRationale(activity, id)
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                        isPermissionGranted = Api31Rationale.shouldShowRationale(activity, id)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        isPermissionGranted = Api23Rationale.shouldShowRationale(activity, id)
                    }
                }
                if (!isPermissionGranted) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Resolves the tags to permission entries, filters them through the status checker, and queues
     * one PermissionRequest built from the filtered list. The return value depends only on that
     * list being empty; it is computed even when no activity is available and nothing is queued.
     */
    fun enqueuePermissionRequest(
            permissions: EnumSet<Tag>,
            permissionRequestComplete: PermissionRequestCallback?
    ): Boolean {
        val requiredPermissions =
                (second as PermissionRequirementsResolver).getEntriesForTags(permissions)
        val list = (third as PermissionStatusCheckerImpl).filterByGranted(requiredPermissions, false)
        val activity = (first as ActivityProvider).invoke() as Activity?
        if (activity != null) {
            val requestQueue = fourth as PermissionRequestQueueImpl
            // The same object held in third serves both as the filtering checker and as the
            // PermissionListener handed to the request.
            val request = PermissionRequest(
                    third as PermissionStatusChecker,
                    ArrayList(list),
                    permissionRequestComplete,
                    requestQueue,
                    sixth as RequestDependencies?
            )
            val queuedRequests = requestQueue.requests
            // The duplicate check relies on PermissionRequest equality; when an equal request is
            // already queued, no second one is added and no second PermissionRequestActivity is
            // started.
            if (!queuedRequests.contains(request)) {
                queuedRequests.add(request)
                val intent = Intent(activity, PermissionRequestActivity::class.java)
                // The intent is prepared against the current activity before it starts
                // PermissionRequestActivity, which is expected to take work from the shared queue.
                IntentPreparer.prepare(activity, intent)
                activity.startActivity(intent)
            }
        }
        return list.isEmpty()
    }

    /**
     * Requires mode 5. The failure is always reported first, with the message as a parameter when
     * there is one, so the event is recorded even when no result is returned. Reasons that
     * getFailureDetails rejects throw before anything is reported.
     */
    fun buildActionResult(failureReason: Int): ActionResult? {
        val failureDetails =
                getFailureDetails(failureReason)
        val message = failureDetails.message
        val reports = fifth as EventReports
        val eventCode = failureDetails.eventCode
        if (message != null) {
            reports.addWithParams(eventCode, arrayOf<Serializable>(message))
        } else {
            reports.add(eventCode)
        }
        val customCommand = (first as ActionInfo).customCommandId
        // Without a custom command id there is nothing to send back, so null is returned after
        // reporting.
        if (Strings.isNullOrEmpty(customCommand)) {
            return null
        }
        var msgForCustomCommand: String? = null
        val context = fourth as Context
        // Reasons 8, 13 and 14 get location-specific strings here; getFailureDetails sets only
        // event code 43 for them, so its message is not the source for these.
        when (failureReason) {
            8 -> msgForCustomCommand = context.getString(StringIds.str_location_not_available)
            13 -> msgForCustomCommand =
                    context.getString(StringIds.str_location_error_permission_not_granted)

            14 -> msgForCustomCommand =
                    context.getString(StringIds.str_location_error_number_attempts_exceeded)
        }
        if (msgForCustomCommand == null) {
            // For the other reasons the details are built a second time just to read the message;
            // the result matches the first call because both read the same slots.
            msgForCustomCommand = getFailureDetails(failureReason).message
        }
        return ActionResult(failureReason, msgForCustomCommand, customCommand)
    }

    /**
     * Requires second to be the command type. The switch-map entry at the type's ordinal decides:
     * values 1 through 10 produce a command carrying the custom command id in third, and any other
     * value, including 0 for types without an entry, throws.
     */
    fun createCommand(): Command {
        val type = second as AntiThiefCommandType
        return when (CommandTypeSwitch.`$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType`[type.ordinal]) {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10 -> Command(type, third as String?)
            else -> throw IllegalArgumentException("Type is not supported $type")
        }
    }

    /**
     * Maps a failure reason and the command type in second to an event code and a localized
     * message. Within each reason only the listed types are accepted; any other type, a null type,
     * or an unlisted reason throws. The same event code always follows the same type, e.g. Alarm
     * gets 71 and WipeAppData 16395 wherever they appear.
     */
    fun getFailureDetails(failureReason: Int): FailureDetails {
        val context = fourth as Context
        val type = second as AntiThiefCommandType?
        return when (failureReason) {
            3 -> when (type) {
                AntiThiefCommandType.Alarm -> FailureDetails(
                        71,
                        context.getString(StringIds.str_event_details_alarm_failed_feature_is_not_supported)
                )

                AntiThiefCommandType.WipeAllAppsData -> FailureDetails(
                        16398,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_android_version_is_unsupported)
                )

                AntiThiefCommandType.WipeAppData -> FailureDetails(
                        16395,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_android_version_is_unsupported)
                )

                AntiThiefCommandType.UpdateDeviceData -> FailureDetails(
                        41,
                        context.getString(StringIds.str_event_details_update_device_data_failed_unknown_wipe_mode)
                )

                else -> throw IllegalArgumentException("Unexpected command")
            }

            // Matches on the command type's ordinal rather than on its constants
            4 -> when (type!!.ordinal) {
                2 -> FailureDetails(
                        41,
                        context.getString(StringIds.str_event_details_data_wipe_failed)
                )

                1 -> FailureDetails(
                        41,
                        context.getString(StringIds.str_event_details_factory_reset_failed)
                )

                // From API 24 on, a failed block is reported with the accessibility message;
                // earlier versions get the device-admin message, while the event code stays 40
                // either way.
                0 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FailureDetails(
                            40,
                            context.getString(StringIds.str_event_details_device_block_failed_accessibility_disabled)
                    )
                } else {
                    FailureDetails(
                            40,
                            context.getString(StringIds.str_event_details_device_block_failed_no_device_admin)
                    )
                }

                7 -> FailureDetails(
                        67,
                        context.getString(StringIds.str_event_details_device_unblock_failed)
                )

                5 -> FailureDetails(
                        71,
                        context.getString(StringIds.str_event_details_alarm_failed_feature_is_disabled)
                )

                12 -> FailureDetails(
                        41,
                        context.getString(StringIds.str_event_details_update_device_data_disabled)
                )

                4 -> FailureDetails(
                        76,
                        context.getString(StringIds.str_event_details_mugshot_failed_feature_is_disabled)
                )

                3 -> FailureDetails(
                        43,
                        context.getString(StringIds.str_event_details_gps_find_failed_feature_is_disabled)
                )

                else -> throw RuntimeException("Not allowed command!")
            }
            15 -> when (type) {
                AntiThiefCommandType.WipeAllAppsData -> FailureDetails(
                        16398,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_app_is_not_installed)
                )

                AntiThiefCommandType.WipeAppData -> FailureDetails(
                        16395,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_app_is_not_installed)
                )

                else -> throw IllegalArgumentException("Unexpected command!")
            }
            16 -> when (type) {
                AntiThiefCommandType.WipeAllAppsData -> FailureDetails(
                        16398,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_app_is_not_installed_inside_work_profile)
                )

                AntiThiefCommandType.WipeAppData -> FailureDetails(
                        16395,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_app_is_not_installed_inside_work_profile)
                )

                else -> throw IllegalArgumentException("Unexpected command!")
            }
            17 -> when (type) {
                AntiThiefCommandType.WipeAllAppsData -> FailureDetails(
                        16398,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_cannot_wipe_app)
                )

                AntiThiefCommandType.WipeAppData -> FailureDetails(
                        16395,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_cannot_wipe_app)
                )

                else -> throw IllegalArgumentException("Unexpected command!")
            }
            18 -> when (type) {
                AntiThiefCommandType.WipeAllAppsData -> FailureDetails(
                        16398,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_cannot_wipe_app_inside_work_profile)
                )

                AntiThiefCommandType.WipeAppData -> FailureDetails(
                        16395,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_cannot_wipe_app_inside_work_profile)
                )

                else -> throw IllegalArgumentException("Unexpected command!")
            }
            19 -> when (type) {
                AntiThiefCommandType.WipeAppData -> FailureDetails(
                        16395,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_cannot_wipe_kes)
                )

                else -> throw IllegalArgumentException("Unexpected command!")
            }
            // HardReset and UpdateDeviceData share one factory-reset message; the two wipe types
            // share a message but keep their own event codes.
            5 -> when (type) {
                AntiThiefCommandType.HardReset, AntiThiefCommandType.UpdateDeviceData -> FailureDetails(
                        41,
                        context.getString(StringIds.str_event_details_factory_reset_failed_no_device_admin)
                )

                AntiThiefCommandType.WipeAllAppsData -> FailureDetails(
                        16398,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_no_do_or_afw_wp)
                )

                AntiThiefCommandType.WipeAppData -> FailureDetails(
                        16395,
                        context.getString(StringIds.str_event_details_app_data_wipe_failed_no_do_or_afw_wp)
                )

                else -> throw IllegalArgumentException("Unexpected command")
            }
            6 -> when (type) {
                AntiThiefCommandType.GetPhotoFromDevice -> FailureDetails(
                        76,
                        context.getString(StringIds.str_event_details_mugshot_failed_camera_error)
                )

                else -> throw IllegalArgumentException("Unexpected command")
            }
            10 -> when (type) {
                AntiThiefCommandType.Alarm -> FailureDetails(
                        71,
                        context.getString(StringIds.str_event_details_alarm_failed_cant_lock_device)
                )

                // Same API split as the block failure in reason 4: accessibility message from API
                // 24, device-admin message before, with event code 76 in both.
                AntiThiefCommandType.GetPhotoFromDevice -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FailureDetails(
                            76,
                            context.getString(StringIds.str_event_details_mugshot_failed_cant_lock_device_accessibility_disabled)
                    )
                } else {
                    FailureDetails(
                            76,
                            context.getString(StringIds.str_event_details_mugshot_failed_cant_lock_device_no_device_admin)
                    )
                }

                AntiThiefCommandType.GetDeviceLocation -> FailureDetails(
                        43,
                        context.getString(StringIds.str_event_details_gps_find_failed_cant_lock_device)
                )

                else -> throw IllegalArgumentException("Unexpected command")
            }
            12 -> when (type) {
                AntiThiefCommandType.Alarm -> FailureDetails(
                        71,
                        context.getString(StringIds.str_event_details_alarm_failed_no_necessary_permit)
                )

                else -> throw IllegalArgumentException("Unexpected command")
            }
            // Every accepted type gets the same "already running" message; only the event code
            // varies, starting at 41, which SoftReset, HardReset and UpdateDeviceData keep. For
            // example BlockDevice changes num to 40 before the details are built.
            7 -> {
                var num = 41
                when (type) {
                    AntiThiefCommandType.SoftReset, AntiThiefCommandType.HardReset, AntiThiefCommandType.UpdateDeviceData -> {}
                    AntiThiefCommandType.BlockDevice -> num = 40

                    AntiThiefCommandType.UnblockDevice -> num = 67

                    AntiThiefCommandType.Alarm -> num = 71

                    AntiThiefCommandType.WipeAllAppsData -> num = 16398

                    AntiThiefCommandType.WipeAppData -> num = 16395

                    AntiThiefCommandType.GetPhotoFromDevice -> num = 76

                    AntiThiefCommandType.GetDeviceLocation -> num = 43

                    else -> throw IllegalArgumentException("Unexpected command!")
                }
                FailureDetails(
                        num,
                        context.getString(StringIds.str_event_details_antitheft_command_failed_already_running)
                )
            }
            // Only the event code is set; buildActionResult supplies the location-specific text
            // for these three reasons.
            8, 13, 14 -> {
                val details = FailureDetails()
                details.eventCode = 43
                details
            }
            else -> throw RuntimeException("Unknown error!")
        }
    }

    companion object {
        /**
         * Volatile, so a value written by one thread is seen by readers on other threads; nothing
         * in this class sets or reads it.
         */
        @Volatile
        @JvmField
        var instance: AntiThiefPermissionHelper? = null

        @JvmStatic
        fun contains(values: IntArray, value: Int): Boolean {
            for (candidate in values) {
                if (candidate == value) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun createTintList(color: Int, context: Context): ColorStateList {
            val states = arrayOfNulls<IntArray>(4)
            val colors = IntArray(4)
            val highlight = ThemeUtils.getThemeAttrColor(context, ThemeAttrs.colorControlHighlight)
            states[0] = intArrayOf(-android.R.attr.state_enabled)
            colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, ThemeAttrs.colorButtonNormal)
            states[1] = intArrayOf(android.R.attr.state_pressed)
            colors[1] = ColorUtils.compositeColors(highlight, color)
            states[2] = intArrayOf(android.R.attr.state_focused)
            colors[2] = ColorUtils.compositeColors(highlight, color)
            states[3] = IntArray(0)
            colors[3] = color
            return ColorStateList(states, colors)
        }

        @JvmStatic
        fun applyTint(drawable: Drawable, color: Int) {
            // mutate() detaches this drawable's state first, so the filter does not change other
            // drawables loaded from the same resource; SRC_IN paints the color only where the
            // drawable has pixels.
            drawable.mutate().colorFilter =
                    AppCompatDrawableManager.getPorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
        }

        /**
         * resourceManager must be non-null. A star is reused as-is when it is already a bitmap of exactly the
         * requested pixel size. Otherwise it is drawn into a new square ARGB_8888 bitmap of that
         * size.
         */
        @JvmStatic
        fun createRatingStarDrawable(
                resourceManager: ResourceManagerInternal?,
                context: Context,
                sizeResId: Int
        ): LayerDrawable {
            // The pixel size comes from the dimension resource and is used as both the width and
            // the height of every star layer.
            val dimensionPixelSize: Int = context.resources.getDimensionPixelSize(sizeResId)
            val starDrawable = resourceManager!!.getDrawable(context, DrawableIds.abc_star_black_48dp)
            val halfStarDrawable = resourceManager.getDrawable(context, DrawableIds.abc_star_half_black_48dp)
            val backgroundDrawable: BitmapDrawable
            val progressDrawable: BitmapDrawable
            if (starDrawable is BitmapDrawable && starDrawable.intrinsicWidth == dimensionPixelSize && starDrawable.intrinsicHeight == dimensionPixelSize) {
                backgroundDrawable = starDrawable
                // When reused, background and progress wrap the same bitmap, but progress is a
                // separate BitmapDrawable, so the tiling set on it below does not affect the
                // background.
                progressDrawable = BitmapDrawable(starDrawable.bitmap)
            } else {
                val starBitmap: Bitmap = Bitmap.createBitmap(
                        dimensionPixelSize,
                        dimensionPixelSize,
                        Bitmap.Config.ARGB_8888
                )
                val starCanvas = Canvas(starBitmap)
                starDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize)
                // The drawable is drawn with bounds equal to the bitmap's size, so it is scaled to
                // fill the square; both layers then wrap this one bitmap.
                starDrawable.draw(starCanvas)
                backgroundDrawable = BitmapDrawable(starBitmap)
                progressDrawable = BitmapDrawable(starBitmap)
            }
            // Repeating horizontally lets the progress layer tile stars across the bar's width
            // instead of stretching a single star.
            progressDrawable.setTileModeX(Shader.TileMode.REPEAT)
            val secondaryDrawable: BitmapDrawable
            if (halfStarDrawable is BitmapDrawable && halfStarDrawable.intrinsicWidth == dimensionPixelSize && halfStarDrawable.intrinsicHeight == dimensionPixelSize) {
                secondaryDrawable = halfStarDrawable
            } else {
                val halfStarBitmap: Bitmap = Bitmap.createBitmap(
                        dimensionPixelSize,
                        dimensionPixelSize,
                        Bitmap.Config.ARGB_8888
                )
                val halfStarCanvas = Canvas(halfStarBitmap)
                halfStarDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize)
                halfStarDrawable.draw(halfStarCanvas)
                secondaryDrawable = BitmapDrawable(halfStarBitmap)
            }
            val ret = LayerDrawable(
                    arrayOf<Drawable>(
                            backgroundDrawable,
                            secondaryDrawable,
                            progressDrawable
                    )
            )
            // These ids let a ProgressBar or RatingBar find each layer: index 0 is the full-star
            // background, 1 the half-star secondary progress, 2 the tiled progress.
            ret.setId(0, android.R.id.background)
            ret.setId(1, android.R.id.secondaryProgress)
            ret.setId(2, android.R.id.progress)
            return ret
        }
    }
}
