/*
 * Builds the About screen: onCreate takes dependencies from the app component, sets up the
 * toolbar, and hooks the links and social icons to AboutClickListener indexes 0 to 7. It also
 * hides two icons for some locales and shows the installed version name. showAdditionalInfoDialog
 * shows the hardware-based and region-based IDs in a dialog and records in AgreementsViewModel
 * that the dialog is open. That flag outlives recreation of the activity, so onCreate opens the
 * dialog again, and DismissDispatcher clears the flag when the dialog closes.
 */
package com.evvania.additional.gui

import actions.ActionClickListener
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.dorrarex.view.BaseAppCompatActivity
import com.dorrarex.view.ScreenOrientation
import com.dorrarex.view.StringResourceIds
import com.dorrarex.view.StyleResources
import com.norsavia.impl.NorsaViaImpl
import com.norsavia.settings.Settings2
import com.evvania.KisMainIntents
import com.evvania.LayoutIds
import com.evvania.ViewIds
import com.evvania.kmsshared.CommonUtils
import com.evvania.kmsshared.ProfileSettingsManager
import app.silentmode.SilentModeInteractor
import app.antivirus2.UiUtils
import app.view.ViewFinder
import com.evvania.endpoint.DeviceIdProvider

open class AboutActivity : BaseAppCompatActivity() {

    lateinit var aboutViewModel: AgreementsViewModel
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var settingsProvider: SilentModeInteractor

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies are assigned before super.onCreate, so activityLifecycleEventEmitter, a
        // field of the base class, already holds a value when the base onCreate runs.
        KisMainIntents.appComponent.also {
            activityLifecycleEventEmitter = it.scanEventProvider.get()
            settingsProvider = it.silentModeInteractorProvider.get()
            viewModelFactory = it.viewModelFactoryProvider.get()
        }
        super.onCreate(savedInstanceState)
        // The view model comes from the injected factory and is scoped to this activity, so
        // isAccepted survives configuration changes such as rotation.
        aboutViewModel = ViewModelProvider(this, viewModelFactory)[AgreementsViewModel::class]
        setContentView(LayoutIds.about_activity)

        val toolbar = requireViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.show()
        }
        requireViewById<View>(ViewIds.agreements).setOnClickListener(AboutClickListener(this, 0))
        requireViewById<View>(ViewIds.third_code).setOnClickListener(AboutClickListener(this, 1))
        requireViewById<View>(ViewIds.additional).setOnClickListener(AboutClickListener(this, 2))

        // True when the IDs dialog was left open in a previous instance of this activity, so the
        // dialog is shown again after recreation.
        if (aboutViewModel.isAccepted) {
            showAdditionalInfoDialog()
        }

        if (ViewFinder.getScreenOrientation(this) == ScreenOrientation.Landscape) {
            val title = requireViewById<TextView>(ViewIds.app_name_text)
            title.setText(StringResourceIds.app_name)
        }

        requireViewById<View>(ViewIds.image_icon_fb).setOnClickListener(AboutClickListener(this, 3))
        requireViewById<View>(ViewIds.image_icon_vk).setOnClickListener(AboutClickListener(this, 4))
        requireViewById<View>(ViewIds.image_icon_tw).setOnClickListener(AboutClickListener(this, 5))
        requireViewById<View>(ViewIds.image_icon_insta).setOnClickListener(AboutClickListener(this, 6))
        requireViewById<View>(ViewIds.image_icon_youtube).setOnClickListener(AboutClickListener(this, 7))

        // Instagram and Facebook icons are hidden for Russia and Belarus;
        // the language is checked when the locale has no country
        val contextProvider = aboutViewModel.contextHolder
        // Country codes follow ISO 3166 ("by" for Belarus), while the fallback compares ISO 639
        // language codes ("be" for Belarusian), which is why the two checks use different strings.
        var country = UiUtils.getLocale(contextProvider.context).country.lowercase()
        if (country.isNotEmpty()) {
            if ("ru" == country || "by" == country) {
                requireViewById<View>(ViewIds.image_icon_insta).visibility = View.GONE
                requireViewById<View>(ViewIds.image_icon_fb).visibility = View.GONE
            }
        } else {
            country = UiUtils.getLocale(contextProvider.context).language.lowercase()
            if ("ru" == country || "be" == country) {
                requireViewById<View>(ViewIds.image_icon_insta).visibility = View.GONE
                requireViewById<View>(ViewIds.image_icon_fb).visibility = View.GONE
            }
        }
        val version = requireViewById<TextView>(ViewIds.version)
        // If the package lookup fails, the stack trace is printed and the version view keeps the
        // text the layout gave it.
        try {
            version.text = String.format(
                getString(StringResourceIds.str_app_version),
                packageManager.getPackageInfo(applicationContext.packageName, 0).versionName
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun showAdditionalInfoDialog() {
        val prodidWeb: String
        // Any failure while reading or formatting the hardware ID makes the method return with no
        // dialog and without touching isAccepted.
        try {
            prodidWeb = CommonUtils.formatUuid(
                DeviceIdProvider.getHardwareId(NorsaViaImpl.getInstance().context).lowercase()
            )
        } catch (e: Exception) {
            return
        }
        // This check runs after the hardware ID is read; an uninitialized SDK throws instead of
        // returning quietly, so NorsaViaImpl must be initialized before this method is called.
        if (!NorsaViaImpl.getInstance().initialized) {
            throw IllegalStateException("SDK is not initialized")
        }
        val prodidShort = CommonUtils.formatUuid(Settings2.getInstance().regionCode.lowercase())
        // Both IDs are lowercased and passed through CommonUtils.formatUuid; the message gets the
        // region-based ID first and the hardware ID second.
        val msg = getString(StringResourceIds.str_about_additional_ids, prodidShort, prodidWeb)
        val dialogBuilder: AlertDialog.Builder =
            AlertDialog.Builder(
                this,
                StyleResources.AlertDialogTheme_ButtonsReversed
            )
        dialogBuilder.setTitle(StringResourceIds.str_about_additional_title)
        dialogBuilder.setMessage(msg)
        dialogBuilder.setPositiveButton(StringResourceIds.str_about_additional_copy, null)
        dialogBuilder.setNegativeButton(StringResourceIds.str_about_additional_close, null)
        // However the dialog is closed, DismissDispatcher runs in About mode and sets isAccepted
        // back to false.
        dialogBuilder.setOnDismissListener(DismissDispatcher(this, ABOUT_DISMISS_MODE))
        val d: AlertDialog = dialogBuilder.create()
        // The ID text in msg is passed to the listener that is attached when the dialog is shown.
        d.setOnShowListener(ProfileSettingsManager(d, ActionClickListener(7, this, msg)))
        d.show()
        // Set after show, so a recreated activity opens the dialog again from onCreate.
        aboutViewModel.isAccepted = true
    }

    companion object {
        /**
         * Same value as DismissDispatcher.ABOUT_DISMISS_MODE; the dispatcher relies on 0 to cast
         * its target to AboutActivity.
         */
        const val ABOUT_DISMISS_MODE = 0
    }
}
