/*
 * Acts as one implementation object for several callback interfaces. get returns a Long, Int or
 * Boolean read from a static holder that kind selects. selectModule compares a local and a remote
 * module version, and createBinding inflates an issue card and checks each expected child view.
 * The other methods return fixed answers, load a native library, read ScoreHolder fields or write
 * a debug line. The only state is kind, fixed at construction, plus the companion INSTANCE slot,
 * so callers need no particular call order.
 */
package app.storage

import com.google.firebase.components.ComponentContainer

import com.google.android.gms.dynamite.DynamiteModule

import app.sync.EventReceiver

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline

import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.E2_2
import com.google.android.gms.internal.measurement.G2_2
import com.google.android.gms.internal.measurement.H2_2
import com.google.android.gms.internal.measurement.Q2_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.T2_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.Y2_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.o3_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.v2_2
import com.google.android.gms.internal.measurement.x2_2
import com.google.android.gms.internal.measurement.z2_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.evvania.LayoutIds
import com.evvania.ViewIds

import com.google.firebase.components.ComponentFactory

import app.adapter.ViewBindingFactory

import os.bundle.ServiceProvider

import storage3.Callback

import app.antivirus3.LicenseStatus

import H0.IssueViewBinding

import score.ScoreHolder

import app.ui.binding.CardViewBinding

import app.ui.ViewFinder

/**
 * The same class backs several unrelated interfaces; only get reads kind, and every
 * other method behaves the same for any kind.
 */
class AppComponentHelper(val kind: Int) : DynamiteModule.VersionPolicy, EventReceiver, ComponentFactory<Any>, ViewBindingFactory, ServiceProvider, Callback, LicenseStatus {

    /**
     * One shared slot, volatile so a write made on one thread is seen by reads on others; no
     * method in this class assigns or reads it, so it stays null until outside code sets it.
     */
    companion object {
        @Volatile
        @JvmField
        var INSTANCE: AppComponentHelper? = null
    }

    /** Reads the measurement flag selected by [kind]. */
    override fun get(): Any {
        // Kinds 6 through 15 each pick one holder, and any other kind, including 0 or a negative,
        // falls to the else branch. Kinds 8 and 10 return a Long, kinds 6, 7, 9 and the default
        // return an Int, and kinds 11 to 15 return a Boolean, so callers must cast the result to
        // the type that matches their kind.
        return when (kind) {
            6 -> {
                // toInt keeps only the low 32 bits, so a stored Long of 4294967297 comes back as
                // 1; the same narrowing applies to kinds 7, 9 and the default.
                x2_2.b.get() as v2_2 as z2_2
                (z2_2.P.a() as Long).toInt()
            }
            7 -> {
                x2_2.b.get() as v2_2 as z2_2
                (z2_2.m.a() as Long).toInt()
            }
            8 -> {
                x2_2.b.get() as v2_2 as z2_2
                // Returned as a Long with no narrowing, so values above Int range pass through
                // intact.
                z2_2.r.a() as Long
            }
            9 -> {
                x2_2.b.get() as v2_2 as z2_2
                (z2_2.o.a() as Long).toInt()
            }
            10 -> {
                x2_2.b.get() as v2_2 as z2_2
                z2_2.d.a() as Long
            }
            11 -> {
                E2_2.b.get() as H2_2 as G2_2
                // The as Boolean cast throws ClassCastException if the stored value has another
                // type, as the Long casts above do for non-Long values.
                G2_2.b.a() as Boolean
            }
            12 -> {
                W2_2.b.get() as Z2_2 as Y2_2
                Y2_2.c.a() as Boolean
            }
            13 -> {
                Q2_2.b.get() as T2_2 as S2_2
                S2_2.b.a() as Boolean
            }
            14 -> {
                o3_2.b.get() as r3_2 as q3_2
                q3_2.a.a() as Boolean
            }
            15 -> {
                A3_2.b.get() as D3_2 as C3_2
                C3_2.g.a() as Boolean
            }
            else -> {
                // Reached for every kind outside 6 to 15, so a helper built with an unexpected
                // kind still returns an Int rather than failing.
                x2_2.b.get() as v2_2 as z2_2
                (z2_2.J.a() as Long).toInt()
            }
        }
    }

    /**
     * Answers false on every call, whatever the context.
     */
    override fun areBasesLoaded(): Boolean {
        return false
    }

    /**
     * Passes the container straight to the registrar's component lambda and returns whatever that
     * lambda builds.
     */
    override fun create(clientInfo: ComponentContainer): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(clientInfo)
    }

    /**
     * Treats the reported string as a native library name. System.loadLibrary maps it to the
     * platform file name and throws UnsatisfiedLinkError if no such library can be found.
     */
    override fun report(s: String) {
        System.loadLibrary(s)
    }

    /**
     * Answers false on every call.
     */
    override fun isLicensed(): Boolean {
        return false
    }

    /**
     * attachToRoot is false, so parent only supplies layout params and the caller must add the
     * returned root itself.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): IssueViewBinding {
        val rootView = inflater.inflate(LayoutIds.kes_li_issue, parent, false)
        // id is reassigned before each lookup so that the exception text can name the exact
        // missing resource; the checks run in layout order and the first absent view throws.
        var id = ViewIds.li_issue_additional_info
        val additionalInfo = ViewFinder.findView(id, rootView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_admin_comment
        val adminComment = ViewFinder.findView(id, rootView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        // The group, hint, barrier, date divider, guidelines and space are checked for presence
        // but not kept, so a layout without any of them still fails here.
        id = ViewIds.li_issue_admin_group
        ViewFinder.findView(id, rootView) as Group?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_admin_hint
        ViewFinder.findView(id, rootView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_area
        val area = ViewFinder.findView(id, rootView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_button_hide
        val buttonHide = ViewFinder.findView(id, rootView) as Button?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_button_solve
        val buttonSolve = ViewFinder.findView(id, rootView) as Button?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_buttons_barrier
        ViewFinder.findView(id, rootView) as Barrier?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_date
        val date = ViewFinder.findView(id, rootView) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_date_divider
        ViewFinder.findView(id, rootView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_description
        val description = ViewFinder.findView(id, rootView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_left_guideline
        ViewFinder.findView(id, rootView) as Guideline?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_right_guideline
        ViewFinder.findView(id, rootView) as Guideline?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.li_issue_title
        val title = ViewFinder.findView(id, rootView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        id = ViewIds.space1
        ViewFinder.findView(id, rootView) as Space?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        // The root is cast to CardView, so a layout whose root is another view type throws
        // ClassCastException; the views are passed positionally in this order.
        return CardViewBinding(
            rootView as CardView,
            additionalInfo,
            adminComment,
            area,
            buttonHide,
            buttonSolve,
            date,
            description,
            title
        )
    }

    /**
     * Queries the local version first, then the remote one with the flag true, and stores both on
     * the result before choosing.
     */
    override fun selectModule(context: Context, str: String, provider: DynamiteModule.VersionPolicy.IVersions): DynamiteModule.VersionPolicy.SelectionResult {
        val configHelper = DynamiteModule.VersionPolicy.SelectionResult()
        val localVersion = provider.zza(context, str)
        val remoteVersion = provider.zzb(context, str, true)
        configHelper.localVersion = localVersion
        configHelper.remoteVersion = remoteVersion

        // 0 if both versions are missing, -1 if the local one is at least as new, else 1
        val j = configHelper.localVersion
        // For example, local 3 and remote 5 give 1, local 5 and remote 5 give -1, and local 0 with
        // remote 0 gives 0.
        configHelper.selection = if (j == 0 && remoteVersion == 0) {
            0
        } else if (j >= remoteVersion) {
            -1
        } else {
            1
        }
        return configHelper
    }

    /**
     * An argument that is not a ScoreHolder throws ClassCastException; points is returned
     * unchanged.
     */
    fun getPoints(o: Any): Int {
        return (o as ScoreHolder).points
    }

    /**
     * Uses the same unchecked cast as getPoints and returns the active field as stored.
     */
    fun isActive(o: Any): Boolean {
        return (o as ScoreHolder).active
    }

    /**
     * The bundle is ignored. The only effect is a debug message, written only when the
     * FirebaseCrashlytics tag is loggable at DEBUG, which is off under default log settings.
     */
    override fun logCrashlyticsEvent(bundle: Bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

}
