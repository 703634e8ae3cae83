/*
 * Opens a web clip URL taken from the launching intent. The URL must be present and match the
 * platform web-URL pattern; otherwise the activity closes, logging first if the URL is invalid.
 * The viewer is chosen in order: the requested browser package if it resolves a VIEW intent for
 * the URL, then any app that handles it, then an embedded WebView. External choices start that
 * activity and finish at once, so this activity stays on screen only for the in-app browser.
 */
package com.fenvevel.webclips

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat
import com.dorrarex.view.BaseAppCompatActivity
import app.log.AppLog as Logger

class WebClipsActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val webClipUrl = intent.getStringExtra("WEB_CLIP_URL")
        // Every exit path calls super.onCreate, because the platform throws if an activity's
        // onCreate returns without it.
        if (webClipUrl == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // Any exception while parsing or matching counts as an invalid address instead of crashing
        // the launch.
        val isWebAddress = try {
            Uri.parse(webClipUrl)
            Patterns.WEB_URL.matcher(webClipUrl).matches()
        } catch (e: Exception) {
            false
        }
        if (!isWebAddress) {
            val message = "Invalid web clip URL: $webClipUrl"
            val tag = Logger.tag("WebClipsActivity")
            // The message goes to each registered log sink directly, with no throwable attached.
            for (sink in Logger.getInstance().sinks) {
                sink.log(tag, message, null)
            }
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        val webClipsBrowser = intent.getStringExtra("WEB_CLIPS_BROWSER")
        // Example: a missing or blank browser extra skips the package check. A named package that
        // no longer resolves, while another app still handles VIEW, yields DefaultBrowser.
        val browser = when {
            webClipsBrowser != null && webClipsBrowser.isNotBlank() -> {
                // First, try to handle this URL with the external application with the required package name.
                val pkgInstalledIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webClipUrl))
                pkgInstalledIntent.setPackage(webClipsBrowser)
                val resolveInfo = pkgInstalledIntent.resolveActivity(packageManager)
                if (resolveInfo != null) {
                    // We've found exactly this external application.
                    PackageBrowser(webClipsBrowser)
                } else {
                    // It seems that this particular external browser is not installed for this user anymore.
                    // 1. Try to handle this URL with any external application that could handle this URL.
                    val anyAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webClipUrl))
                    // A null result means no installed activity accepts this VIEW intent.
                    val resolvedActivity = packageManager.resolveActivity(anyAppIntent, 0)
                    if (resolvedActivity != null) {
                        // OK, use the default system application.
                        DefaultBrowser
                    } else {
                        // 2. In last resort, redirect to the in-app browser.
                        InAppBrowser
                    }
                }
            }
            else -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webClipUrl))
                val resolvedActivity = packageManager.resolveActivity(intent, 0)
                if (resolvedActivity != null) DefaultBrowser else InAppBrowser
            }
        }

        when (browser) {
            is PackageBrowser -> {
                val pkgDedicatedIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webClipUrl))
                pkgDedicatedIntent.setPackage(browser.packageName)
                super.onCreate(savedInstanceState)
                startActivity(pkgDedicatedIntent)
                finish()
            }
            is DefaultBrowser -> {
                val anyAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webClipUrl))
                super.onCreate(savedInstanceState)
                startActivity(anyAppIntent)
                finish()
            }
            is InAppBrowser -> {
                // The theme is applied before super.onCreate and setContentView so that the layout
                // is inflated with it.
                setTheme(R.style.MTMarinaApplicationTheme_NoActionBar)
                super.onCreate(savedInstanceState)
                setContentView(R.layout.webclips_activity)
                val contentView = findViewById<View>(android.R.id.content)
                setupTransparentBars(contentView)
                // The layout must contain this WebView; if it is missing, the non-null assertion
                // throws here.
                val webView = findViewById<WebView>(R.id.webView)!!
                // Setting a WebViewClientCompat keeps link navigation inside this WebView instead
                // of handing it to another app.
                webView.webViewClient = WebViewClientCompat()
                webView.loadUrl(webClipUrl)
            }
        }
    }
}
