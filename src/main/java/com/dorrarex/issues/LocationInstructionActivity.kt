/*
 * Shows a screen that explains how to grant the app location access all the time, with a button
 * that opens the app's system settings page. onCreate wires dependencies from the app component
 * before the base class runs, inflates the layout and checks that every required child view
 * exists. It then fills the instruction texts from HTML string resources and labels four sample
 * permission radio buttons with blurred text. The toolbar's up arrow goes back through
 * onBackPressed.
 */
package com.dorrarex.issues

import android.graphics.BlurMaskFilter
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.MaskFilterSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.radiobutton.MaterialRadioButton
import com.dorrarex.view.BaseAppCompatActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.LayoutIds
import com.evvania.ViewIds
import app.di.ComponentHolder
import injection.Injector as InjectionChecks
import app.permissions.PermissionUtils
import app.intents.IntentHelper
import views.ChildViews

class LocationInstructionActivity : BaseAppCompatActivity() {

    lateinit var permissionUtils: PermissionUtils


    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = ComponentHolder.daggerComponentsProvider.appComponent
        val eventBus = appComponent.getEventBus()
        InjectionChecks.checkFromComponent(eventBus)
        // The event bus and PermissionUtils are set before super.onCreate, so they are in place if
        // the base class's onCreate uses them. Each injected value passes an InjectionChecks check
        // first.
        activityLifecycleEventEmitter = eventBus
        val context = appComponent.getContext()
        InjectionChecks.checkFromModule(context)
        permissionUtils = PermissionUtils(context)
        super.onCreate(savedInstanceState)

        // Inflated with no parent, so the root is handed straight to setContentView.
        val layout = layoutInflater.inflate(LayoutIds.location_instuction_layout, null, false)
        // A lookup whose result is dropped only asserts that the view exists. If a view is absent,
        // missingView throws NullPointerException naming the resource.
        ChildViews.findChildById<TextView>(ViewIds.description, layout) ?: missingView(layout, ViewIds.description)
        ChildViews.findChildById<AppCompatImageView>(ViewIds.instructions_arrow1, layout) ?: missingView(layout, ViewIds.instructions_arrow1)
        ChildViews.findChildById<AppCompatImageView>(ViewIds.instructions_arrow2, layout) ?: missingView(layout, ViewIds.instructions_arrow2)
        ChildViews.findChildById<AppCompatImageView>(ViewIds.instructions_arrow3, layout) ?: missingView(layout, ViewIds.instructions_arrow3)
        ChildViews.findChildById<AppCompatImageView>(ViewIds.instructions_arrow4, layout) ?: missingView(layout, ViewIds.instructions_arrow4)
        val tvTitleChoose: TextView = ChildViews.findChildById<TextView>(ViewIds.instructions_choose, layout) ?: missingView(layout, ViewIds.instructions_choose)
        val radiogroupImage = ChildViews.findChildById<View>(ViewIds.instructions_radiogroup_image, layout) ?: missingView(layout, ViewIds.instructions_radiogroup_image)
        // The four radio buttons are searched inside radiogroupImage, not the whole layout.
        val alwaysBtn = ChildViews.findChildById<MaterialRadioButton>(ViewIds.rb_location_permission_all_the_time, radiogroupImage) ?: missingView(radiogroupImage, ViewIds.rb_location_permission_all_the_time)
        val askButton = ChildViews.findChildById<MaterialRadioButton>(ViewIds.rb_location_permission_ask_every_time, radiogroupImage) ?: missingView(radiogroupImage, ViewIds.rb_location_permission_ask_every_time)
        val denyButton = ChildViews.findChildById<MaterialRadioButton>(ViewIds.rb_location_permission_deny, radiogroupImage) ?: missingView(radiogroupImage, ViewIds.rb_location_permission_deny)
        val whileUsingButton = ChildViews.findChildById<MaterialRadioButton>(ViewIds.rb_location_permission_while_using, radiogroupImage) ?: missingView(radiogroupImage, ViewIds.rb_location_permission_while_using)
        // The radio group image is the LinearLayout root of its own sub-layout
        radiogroupImage as LinearLayout
        val btnSetting: Button = ChildViews.findChildById<Button>(ViewIds.instructions_settings_btn, layout) ?: missingView(layout, ViewIds.instructions_settings_btn)
        val tvSelectPerm: TextView = ChildViews.findChildById<TextView>(ViewIds.select_permissions, layout) ?: missingView(layout, ViewIds.select_permissions)
        val tvTapSettings: TextView = ChildViews.findChildById<TextView>(ViewIds.tap_settings, layout) ?: missingView(layout, ViewIds.tap_settings)
        ChildViews.findChildById<TextView>(ViewIds.title, layout) ?: missingView(layout, ViewIds.title)
        ChildViews.findChildById<Toolbar>(ViewIds.toolbar, layout) ?: missingView(layout, ViewIds.toolbar)
        // The layout root must be a CoordinatorLayout, otherwise this cast throws
        // ClassCastException.
        setContentView(layout as CoordinatorLayout)

        tvTapSettings.text = Html.fromHtml(getString(StringResourceIds.str_press_settings_button))
        tvSelectPerm.text = Html.fromHtml(getString(StringResourceIds.str_choose_location_permission))
        // The permission text from PermissionUtils is formatted into the instruction string before
        // HTML parsing, so any markup it carries is rendered.
        tvTitleChoose.text = Html.fromHtml(
            String.format(
                getString(StringResourceIds.str_location_all_the_time_permission_isntruction),
                permissionUtils.getPermissionText()
            )
        )
        btnSetting.setOnClickListener {
           // Opens this app's details screen in system settings, where the permission is chosen.
           IntentHelper.openAppDetails(this)
        }
        // Every option label is blurred, and only the always option parses its text as HTML first.
        alwaysBtn.text= applyBlurSpan(Html.fromHtml(permissionUtils.getPermissionText()))
        whileUsingButton.text= applyBlurSpan(getString(StringResourceIds.str_location_permission_while_using_app))
        askButton.text= applyBlurSpan(getString(StringResourceIds.str_location_permission_ask_every_time))
        denyButton.text= applyBlurSpan(getString(StringResourceIds.str_location_permission_deny))
        // The toolbar is found again through the activity's view tree, which now holds the layout
        // set above.
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Same failure as a generated view binding when a required child is absent
    private fun missingView(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id: Int = item.itemId

        // android.R.id.home is the up arrow enabled in onCreate; other items go to the base class.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {

        @JvmStatic
        @Suppress("MagicNumber")
        fun applyBlurSpan(text: CharSequence): SpannableString {
            val blurAmount = 7.5f
            val filter = BlurMaskFilter(blurAmount, BlurMaskFilter.Blur.NORMAL)
            val span = SpannableString(text)
            span.setSpan(MaskFilterSpan(filter), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        }

        const val ZERO = 0
    }

}
