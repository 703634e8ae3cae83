/*
 * Started service that shows a full-screen overlay blocking an app. onCreate builds an
 * ApplicationLock from the app component's context and an icon provider. Each start command,
 * unless a lock is already shown, first reads the package, reason texts and uninstall flag from
 * intent extras. It then inflates the block layout, chooses which explanation to show, and wires
 * the uninstall and close buttons. Finally it passes the view to the overlay window manager. The
 * shown flag on ApplicationLock keeps repeated start commands from stacking overlays.
 */
package com.evvania.endpoint.appfiltering.gui

import android.app.Service
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.os.ResultReceiver
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.di.ComponentHolder
import app.icons.AppIconProvider
import applabels.AppLabelIcon
import app.telemetry.ApplicationLock
import dagger.internal.Preconditions as ProvisionChecks
import com.evvania.R
import app.dependencies.DependencyProvider as LazyValue
import app.dependency.LazyDependencyFactory
import app.dialogs.ClickDispatcher
import ksn.discovery.ContentInfoBuilder as LockCloseAction
import lockscreen.OverlayWindowManager
import lockscreen.ViewClickHandler
import overlaycallbacks.LockDismissCallback
import app.antivirus.ComponentSwitchingProvider as ComponentProvider
import app.strings.StringUtils2
import com.dorrarex.view.R as ViewR

class ApplicationLockService : Service() {
    internal lateinit var lazyDependency: LazyValue

    internal lateinit var applicationLock: ApplicationLock
    /**
     * These three are copied from the intent on each accepted start; starts arriving while the
     * lock is shown leave them unchanged.
     */
    internal var activityPackage: String? = null
    internal var shouldSkipOnClose: Boolean = false
    internal var closeReceiver: ResultReceiver? = null

    override fun onCreate() {
        super.onCreate()

        // Android runs onCreate before onStartCommand, which matters because applicationLock is
        // lateinit and is read first thing there.
        val component = ComponentHolder.daggerComponentsProvider.appComponent()
        lazyDependency =
            LazyDependencyFactory.create(
                ComponentProvider(component, 2)
            )

        val context = component.appContextHolder.context

        ProvisionChecks.checkNotNullFromProvides(context)
        val androidForWorkManager = component.androidForWorkManagerProvider.get()

        ProvisionChecks.checkNotNullFromProvides(context)
        val base64Processor = component.base64ProcessorProvider.get()

        // ApplicationLock later casts this back to AppIconProvider to load the blocked app's label
        // and icon.
        val iconProvider = AppIconProvider(androidForWorkManager, context, base64Processor)
        applicationLock = ApplicationLock(context, iconProvider)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // While a lock is displayed, all intent parsing is skipped. A null intent, as delivered on
        // a sticky restart, also shows nothing.
        if (!applicationLock.shown) {
            if (intent != null) {
                activityPackage = intent.getStringExtra("app_lock_activity_package")
                shouldSkipOnClose = intent.getBooleanExtra("app_lock_should_skip_on_close", false)
                closeReceiver = intent.getParcelableExtra("app_lock_close_receiver")

                // Set before the view is built because the close button takes its listener from
                // applicationLock below.
                applicationLock.closeListener = ClickDispatcher(LockCloseAction(this, 21), 19)

                // A missing package extra throws here, after the fields above have already been
                // stored.
                val packageName = intent.getStringExtra("app_lock_activity_package")
                    ?: throw IllegalArgumentException("Required value was null.")
                val adminComment = intent.getStringExtra("app_lock_category_admin_comment")
                val category = intent.getStringExtra("app_lock_category_name")
                // Uninstall is allowed when the extra is absent.
                val allowUninstall = intent.getBooleanExtra("app_lock_allow_uninstall", true)
                val complianceReason = intent.getStringExtra("app_lock_reason_compliance")
                // The flag is set before the view is built, so any start that arrives later finds
                // the lock shown.
                if (!applicationLock.shown) {
                    applicationLock.shown = true
                    val overlayWindowManager = applicationLock.overlayWindowManager as OverlayWindowManager
                    val view = View.inflate(overlayWindowManager.context, R.layout.kes_block_app_screen, null)
                    // Fullscreen immersive-sticky UI flags
                    view.systemUiVisibility = 5895
                    applicationLock.lockView = view
                    val appLabelIcon = AppLabelIcon.from(
                        (applicationLock.iconProvider as AppIconProvider).loadAppInfo(packageName, false),
                        view.context.resources
                    )
                    view.requireViewById<ImageView>(R.id.lock_application_icon)
                        .setImageDrawable(appLabelIcon.icon as Drawable)
                    // Precedence: a compliance reason wins. Otherwise an empty category shows the
                    // generic block text. Otherwise the category sentence and the app label are
                    // shown. Example: empty reason with category set shows the category and name
                    // views and leaves the explanation view untouched.
                    if (StringUtils2.isNotEmpty(complianceReason)) {
                        val explanationView = view.requireViewById<TextView>(R.id.lock_application_explanation)
                        explanationView.visibility = View.VISIBLE
                        explanationView.text = complianceReason
                    } else if (StringUtils2.isEmpty(category)) {
                        val explanationView = view.requireViewById<TextView>(R.id.lock_application_explanation)
                        explanationView.visibility = View.VISIBLE
                        explanationView.setText(ViewR.string.block_application_explanation)
                    } else {
                        val categoryView = view.requireViewById<TextView>(R.id.lock_application_category)
                        categoryView.visibility = View.VISIBLE
                        // The category is inserted into the localized format string.
                        categoryView.text = String.format(
                            categoryView.resources.getString(ViewR.string.block_application_description_with_category),
                            category
                        )
                        val nameView = view.requireViewById<TextView>(R.id.lock_application_name)
                        nameView.visibility = View.VISIBLE
                        nameView.text = appLabelIcon.label as String
                    }
                    // The caption is shown only together with a non-empty comment, which is
                    // wrapped in double quotes.
                    if (StringUtils2.isNotEmpty(adminComment)) {
                        view.requireViewById<TextView>(R.id.lock_admin_comment_caption).visibility = View.VISIBLE
                        val commentView = view.requireViewById<TextView>(R.id.lock_admin_comment)
                        commentView.visibility = View.VISIBLE
                        commentView.text = "\"" + adminComment + "\""
                    }
                    val uninstallButton = view.requireViewById<Button>(R.id.buttonUninstall)
                    uninstallButton.visibility = if (allowUninstall) View.VISIBLE else View.GONE
                    // The click handler is attached even when the button is GONE.
                    uninstallButton.setOnClickListener(ViewClickHandler(applicationLock, packageName, 2))
                    // Without uninstall, the layout's single close button is used instead of the
                    // paired one, so one close button is made visible.
                    val closeButton = view.requireViewById<Button>(
                        if (allowUninstall) R.id.buttonClose else R.id.singleButtonClose
                    )
                    closeButton.visibility = View.VISIBLE
                    closeButton.setOnClickListener(applicationLock.closeListener as View.OnClickListener)
                    // LockDismissCallback holds this same ApplicationLock, so dismissal is
                    // reported back to it.
                    overlayWindowManager.showView(view, false, LockDismissCallback(applicationLock))
                }
            }
        }

        // START_STICKY lets the system recreate the service after it is killed, with a null intent
        // that the check above ignores.
        return START_STICKY
    }

    /**
     * Binding is refused; the service works only through start intents.
     */
    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        const val defaultFlags: Int = 0
    }
}
