/*
 * Shares two untyped slots, primary and secondary, among several roles chosen by constructor: a
 * value-or-error result, a cache, a list of entries, a help link builder, a menu item wrapper
 * cache and a broadcast receiver holder. Each method casts the slots to what its role needs, so a
 * method of another role fails with ClassCastException. registerReceiver always clears any earlier
 * registration first, and unregisterReceiver drops the receiver afterwards. Role-specific hooks
 * throw unless a subclass overrides them.
 */
package app.wifi

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.view.MenuItem
import app.antivirus.DispatchReceiver
import androidx.collection.LruCache
import androidx.collection.SimpleArrayMap
import app.compat.CompatDelegate
import androidx.appcompat.view.menu.MenuItemWrapperICS
import app.registry.Registry
import app.source.ValueSource
import androidx.core.internal.view.SupportMenuItem
import com.dorrarex.view.StringResourceIds as ViewStrings
import com.evvania.kmsshared.CommonUtils
import com.dorrarex.components.wifi.WifiConfigurationException
import java.util.ArrayList

open class ReceiverController {
    @JvmField
    var secondary: Any? = null

    @JvmField
    var primary: Any? = null

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    constructor(primary: Any?) {
        this.primary = primary
        secondary = null
    }

    /**
     * Error form: getOrThrow rethrows this exception, and returns primary only when it is null.
     */
    constructor(error: Exception?) {
        primary = null
        secondary = error
    }

    constructor(source: ValueSource?) {
        primary = source
        Registry.current.initialize()
        // The cache holds at most 25 entries.
        secondary = LruCache<Any, Any>(25)
    }

    constructor(context: Context?) {
        primary = context
    }

    /**
     * Fills secondary with count new entries; zero or a negative count leaves the list empty.
     */
    constructor(count: Int) {
        val entries = ArrayList<ListEntry>()
        secondary = entries
        for (index in 0 until count) {
            entries.add(ListEntry())
        }
    }

    constructor(delegate: CompatDelegate?) {
        secondary = delegate
    }

    fun buildHelpUrl(context: Context): Uri {
        val base: String = secondary as String
        val builder: Uri.Builder = Uri.parse(base).buildUpon()
        val locale: String = context.getString(ViewStrings.str_help_locale)
        // Only two exact base strings get query parameters; any other base is parsed and returned
        // unchanged. primary supplies the link or target value.
        val flag: Boolean = base == "https://click.vendor.example/?"
        val header: String? = primary as String?
        if (flag) {
            builder.appendQueryParameter("", locale)
            builder.appendQueryParameter("link", header)
            builder.appendQueryParameter("helpid", "")
            builder.appendQueryParameter("syst", "Android-" + Build.VERSION.RELEASE)
            builder.appendQueryParameter("pid", "YOUR_PRODUCT_ID")
            builder.appendQueryParameter("version", CommonUtils.getServerSubnet())
        } else if (base == "https://redirect.vendor.example/?") {
            builder.appendQueryParameter("target", header)
            builder.appendQueryParameter("act-local", locale)
            builder.appendQueryParameter("act-pid", "YOUR_ACTIVATION_PRODUCT_ID")
            builder.appendQueryParameter("act-pv", "")
        }
        return builder.build()
    }

    fun unregisterReceiver() {
        val receiver = primary as DispatchReceiver?
        if (receiver != null) {
            // An IllegalArgumentException from unregistering is swallowed, and primary is cleared
            // either way, so a second call does nothing.
            try {
                (secondary as CompatDelegate).context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // the receiver was not registered
            }
            primary = null
        }
    }

    fun cancel(item: MenuItem): MenuItem {
        if (item is SupportMenuItem) {
            // The map is created on first use and keeps one wrapper per support item, so repeated
            // calls return the same wrapper; other items pass through unchanged.
            if (secondary as SimpleArrayMap<SupportMenuItem, MenuItem>? == null) {
                secondary = SimpleArrayMap<SupportMenuItem, MenuItem>()
            }
            var menuItem: MenuItem? = (secondary as SimpleArrayMap<SupportMenuItem, MenuItem>)[item]
            if (menuItem == null) {
                menuItem = MenuItemWrapperICS(primary as Context, item)
                (secondary as SimpleArrayMap<SupportMenuItem, MenuItem>).put(item, menuItem)
            }
            return menuItem
        }
        return item
    }

    fun getOrThrow(): Any? {
        val error = secondary as Exception?
        if (error != null) {
            throw error
        }
        return primary
    }

    fun registerReceiver() {
        unregisterReceiver()
        val filter = createIntentFilter()
        // With no actions the method returns right after unregistering, leaving no receiver
        // registered.
        if (filter.countActions() == 0) {
            return
        }
        if (primary as DispatchReceiver? == null) {
            // The receiver is created once and reused across registrations.
            primary = DispatchReceiver(this, 11)
        }
        (secondary as CompatDelegate).context.registerReceiver(primary as DispatchReceiver, filter)
    }

    open fun accept(value: Any?): Unit = unsupported()
    open fun start(): Unit = unsupported()
    open fun createIntentFilter(): IntentFilter = unsupported()
    @Throws(WifiConfigurationException::class)
    open fun applyConfiguration(context: Context, manager: WifiManager, config: WifiConfiguration): Unit = unsupported()
    open fun getStatus(): Int = unsupported()
    open fun stop(): Unit = unsupported()
    open fun reset(): Unit = unsupported()
    open fun setListener(level: IssueOrdering): Unit = unsupported()
    open fun pause(): Unit = unsupported()
    open fun resume(): Unit = unsupported()
    open fun release(): Unit = unsupported()

    /** Each role of this class implements only its own members; the others must not be called. */
    private fun unsupported(): Nothing =
        throw UnsupportedOperationException("Not a member of ${javaClass.name}'s role")

    companion object {

        @JvmStatic
        fun ratio(value: Int, min: Int, range: Int): Float {
            // Example: value 30, min 10 and range 40 give 0.5; float division means a zero range
            // yields infinity, or NaN when value equals min.
            return (value - min).toFloat() / range
        }
    }
}
