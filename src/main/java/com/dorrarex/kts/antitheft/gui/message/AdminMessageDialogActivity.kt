/*
 * Shows an administrator message as a dialog-styled screen. The title and body come from the
 * "admin_message_title" and "admin_message_text" intent extras, and the read button gets a
 * ClickDispatcher. The inflated layout's three required child views are looked up one after
 * another. If any lookup returns null, onCreate throws a NullPointerException naming the resource
 * of the view that was missing.
 */
package com.dorrarex.kts.antitheft.gui.message

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evvania.R.layout as AntitheftLayouts
import com.evvania.R.id as AntitheftViewIds
import com.dorrarex.view.BaseAppCompatActivity
import app.dialogs.ClickDispatcher
import views.ChildViews as ViewLookup

class AdminMessageDialogActivity : BaseAppCompatActivity() {

    public override fun onCreate(bundle: Bundle?) {
        // Window setup and the feature request run before super.onCreate and setContentView,
        // because window features must be requested before content is attached. Feature 1 is
        // Window.FEATURE_NO_TITLE.
        configureWindow()
        delegate.requestWindowFeature(1)
        super.onCreate(bundle)
        val rootView = layoutInflater.inflate(AntitheftLayouts.admin_message_dialog, null, false)

        // Holds the id of the view being looked up, so a missing one can be reported
        var viewId = AntitheftViewIds.message_text
        val messageText = ViewLookup.findChildView(viewId, rootView) as TextView?
        if (messageText != null) {
            viewId = AntitheftViewIds.message_title
            val messageTitle = ViewLookup.findChildView(viewId, rootView) as TextView?
            if (messageTitle != null) {
                viewId = AntitheftViewIds.read_button
                val readButton = ViewLookup.findChildView(viewId, rootView) as Button?
                if (readButton != null) {
                    // The root is only attached once all three views have been found, so a layout
                    // missing any of them is never shown.
                    setContentView(rootView as LinearLayout)

                    messageTitle.text = intent.getStringExtra("admin_message_title")
                    messageText.text = intent.getStringExtra("admin_message_text")

                    readButton.setOnClickListener(ClickDispatcher(this, 15))
                    return
                }
            }
        }
        // Because viewId is reassigned just before each lookup, it still holds the id of the first
        // view that came back null, for example message_title when message_text was found but the
        // title was not.
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
