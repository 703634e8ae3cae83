/*
 * Wraps one untyped delegate object and implements many unrelated callback interfaces, with most
 * methods casting that delegate to the type they need before forwarding or acting on it. The
 * secondary constructors choose the delegate: a copied Hashtable, an attribute table built from an
 * ASN1Set, a Context, a Stack or HashSet picked by an int, or a function; the primary constructor
 * takes any object. A method whose cast does not match the delegate fails with ClassCastException,
 * so each instance serves only the callbacks fitting the object it was built with. The companion
 * keeps a process-wide instance that init must create before getInstance is called.
 */
package app.delegate

import com.norsavia.secureinput.widget.libraryGet
import com.norsavia.secureinput.widget.librarySet
import com.norsavia.secureinput.widget.intField
import com.norsavia.secureinput.widget.libraryCall
import com.norsavia.secureinput.widget.intCall
import accessibility2.AccessibilityDispatcher
import accessibility2.EventListener

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.datastore.core.CorruptionException

import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.asn1.ASN1ObjectIdentifier

import org.bouncycastle.asn1.cms.Attribute

import com.google.android.gms.common.ConnectionResult
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.dorrarex.components.accessibility.AccessibilityHandlerType
import com.dorrarex.components.accessibility.AccessibilityState
import com.dorrarex.components.nanohttpd.`NanoHTTPD$Response$Status` as ResponseStatusCode
import com.dorrarex.components.nanohttpd.HTTPSession as NanoRequest
import com.dorrarex.components.nanohttpd.IStatus as ResponseStatus
import com.dorrarex.components.urlfilter.httpserver.HttpResponse
import com.dorrarex.components.urlfilter.httpserver.HttpSession

import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
import common.Preconditions

import app.customization.SignedConfigHolder

import connection.ConnectionParamsProcessor

import kotlin.Function1

import httpserver.NanoResponse

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.util.Arrays
import java.util.Collections
import java.util.Hashtable
import java.util.Objects
import java.util.Properties
import java.util.Stack
import java.util.Vector
import java.util.concurrent.locks.Lock

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import kotlin.reflect.jvm.internal.impl.protobuf.E_2
import kotlin.reflect.jvm.internal.impl.protobuf.e_2

import layout.SizeSpec

import app.sync.LogManager
import app.sync.ServiceHost

import androidx.appcompat.view.menu.MenuPresenter.Callback
import androidx.appcompat.view.menu.MenuBuilder

import metadata.HeaderData as MetadataHolder
import metadata.HeaderArrayReader as StringTableReader

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name

import panel.MenuItemImpl
import panel.MenuPresenter

import scanner.Writable

import app.certs.ProtocolVersion

import sync.Lockable

/**
 * Holds a single delegate object and forwards each implemented callback to it.
 * Which constructor is used decides what kind of object the delegate is.
 */
class DelegateHolder constructor(@JvmField var delegate: Any?) : OnConnectionFailedListener, AnnotationArgumentVisitor,
    EventListener, Lockable,
    OnApplyWindowInsetsListener,
    Callback,
    Writable,
    SizeSpec,
    ConnectionParamsProcessor,
    HttpSession,
    AccessibilityViewCommand {

    /** The versions registered with this holder; users synchronize on the set. */
    @JvmField
    val delegates: HashSet<Any?> = HashSet()

    /** A copy of the registered versions. */
    fun getVersions(): Set<Any?> = synchronized(delegates) { HashSet(delegates) }

    /**
     * Process-wide holder built around a SignedConfigHolder, plus static helpers used by the
     * constructors and by callers building accessibility collection info.
     */
    companion object {
        /**
         * Volatile so a thread that sees a non-null value in getInstance or in init's first check
         * also sees a fully constructed holder.
         */
        @Volatile
        @JvmField
        var instance: DelegateHolder? = null

        /**
         * Callers must run init first; until then there is no fallback and the call throws.
         */
        @JvmStatic
        fun getInstance(): DelegateHolder {
            // Reads the field once, so a concurrent init cannot make this return null after the
            // check.
            return instance ?: throw IllegalStateException("Init was not called")
        }

        /**
         * Only the first call creates the holder; later calls, even with a different config, leave
         * the existing instance in place.
         */
        @JvmStatic
        fun init(config: SignedConfigHolder) {
            // Unlocked fast path: once an instance exists, callers skip the lock entirely.
            if (instance == null) {
                // The lock is the SignedConfigHolder class object, so any other code locking on
                // that class also contends with this.
                synchronized(SignedConfigHolder::class.java) {
                    // Checked again under the lock because another thread may have created the
                    // instance between the first check and acquiring the lock.
                    if (instance == null) {
                        // The config becomes the delegate through the primary constructor, which
                        // getUpdaterComponentsAll later casts back to SignedConfigHolder.
                        instance = DelegateHolder(config)
                    }
                }
            }
        }

        @Volatile
        @JvmField
        var cachedInstance: DelegateHolder? = null

        /**
         * Returns a shallow copy of the given hashtable.
         */
        @JvmStatic
        fun copyTable(table: Hashtable<Any, Any>): Hashtable<Any, Any> {
            // Shallow copy: keys and values are the same objects as in the source table; only the
            // mapping is new.
            val newTable = Hashtable<Any, Any>()
            val theKeys = table.keys()
            var thisKey: Any
            // Walks the source's key enumeration, so the copy holds exactly the keys present while
            // iterating.
            while (theKeys.hasMoreElements()) {
                thisKey = theKeys.nextElement()
                // The non-null assertion holds for a Hashtable, which cannot store null values,
                // unless the entry is removed concurrently between enumeration and lookup.
                newTable.put(thisKey, table[thisKey]!!)
            }
            return newTable
        }

        /**
         * Builds a holder whose delegate is a non-hierarchical CollectionInfo with the given row
         * and column counts and selection mode.
         */
        @JvmStatic
        fun forCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): DelegateHolder {
            return DelegateHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode))
        }
    }

    /**
     * Stores new insets on the app bar only when they differ from the last ones, then updates
     * drawing and layout; the original insets are always returned unchanged so other listeners
     * still receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val appBarLayout = delegate as AppBarLayout
        // Insets are only kept while the app bar fits system windows
        val newInsets: WindowInsetsCompat? = if (appBarLayout.fitsSystemWindows) insets else null
        // Objects.equals treats two nulls as equal, so repeated calls while the bar does not fit
        // system windows do no work.
        if (!Objects.equals(appBarLayout.libraryGet("lastInsets"), newInsets)) {
            appBarLayout.librarySet("lastInsets", newInsets)
            // Drawing stays enabled only when a status bar foreground exists and the top inset is
            // positive; for example a 24-pixel top inset with a foreground enables drawing, while
            // 0 disables it.
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.intCall("getTopInset") > 0))
            // The stored insets changed, so layout is requested for the new values to apply.
            appBarLayout.requestLayout()
        }
        return insets
    }

    override fun visitClassLiteral(name: Name?, value: kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue) {
    }

    /**
     * Fills the metadata holder from one annotation argument; name must be non-null or the
     * assertion throws, and values of an unexpected type are ignored without error.
     */
    override fun visit(name: Name?, value: Any?) {

        val key = name!!.asString()
        val holder = delegate as MetadataHolder

        if ("k" == key) {
            if (value is Int) {
                // The int is turned into a kind through KotlinClassHeader.Kind.getById before
                // storing.
                holder.kind = KotlinClassHeader.Kind.getById(value)
            }
        } else if ("mv" == key) {
            if (value is IntArray) {
                holder.version = value
            }
        } else if ("xs" == key) {
            if (value is String) {
                // An empty string is skipped, so an earlier non-empty value is kept.
                if (!value.isEmpty()) {
                    holder.extraString = value
                }
            }
        } else if ("xi" == key) {
            if (value is Int) {
                holder.extraInt = value
            }
        } else if ("pn" == key && value is String && !value.isEmpty()) {
            // the package name is not kept
        }
    }

    /**
     * Only the "d1" and "d2" arrays get a reader; returning null for any other name tells the
     * caller not to visit that array.
     */
    override fun visitArray(name: Name?): AnnotationArrayArgumentVisitor? {
        val key = name!!.asString()
        return if ("d1" == key) {
            // The two readers differ only in the second argument, so both write into the same
            // metadata holder.
            StringTableReader(delegate as MetadataHolder, 0)
        } else if ("d2" == key) {
            StringTableReader(delegate as MetadataHolder, 1)
        } else {
            null
        }
    }


    /**
     * Nested annotation arguments are never read; null tells the caller to skip them.
     */
    override fun visitAnnotation(name: Name?, classId: ClassId): AnnotationArgumentVisitor? {
        return null
    }

    /** The replacement data for a store whose file is corrupt, made by the held function. */
    fun handleCorruption(exception: CorruptionException): Any? {
        // Works only for holders built with the function constructor; the exception is passed to
        // the function and its result is returned as is.
        return (delegate as Function1<Any?, Any?>).invoke(exception)
    }


    /**
     * Finds the first presenter item whose menu is the closed menu, then removes it; for a submenu
     * the lookup uses the root menu instead.
     */
    override fun onCloseMenu(menu: MenuBuilder, closeAll: Boolean) {

        val rootMenu = menu.getRootMenu()
        // Identity comparison: a menu whose root is itself is treated as a top-level menu.
        val isSubMenu = rootMenu !== menu
        val closedMenu = if (isSubMenu) rootMenu else menu

        val presenter = delegate as MenuPresenter
        var itemToKeep: MenuItemImpl? = null
        val items = presenter.items
        if (items != null) {
            for (item in items) {
                // Stops at the first match, so duplicate items for the same menu after it are left
                // alone.
                if (item != null && item.menu === closedMenu) {
                    itemToKeep = item
                    break
                }
            }
        }

        if (itemToKeep != null) {
            // For a submenu the presenter first switches to the root menu, and then the item is
            // removed with true regardless of closeAll.
            if (isSubMenu) {
                presenter.switchMenu(itemToKeep.itemId, itemToKeep, rootMenu)
                presenter.removeItem(itemToKeep, true)
            } else {
                // A top-level close passes the caller's closeAll flag through.
                presenter.removeItem(itemToKeep, closeAll)
            }
        }
    }

    /**
     * Uses no delegate; the status code is looked up first, and a code with no known status is
     * wrapped so any integer still yields a response.
     */
    override fun createFixedLengthResponse(statusCode: Int, mimeType: String?, data: InputStream?, totalBytes: Long): HttpResponse? {
        var status: ResponseStatus? = ResponseStatusCode.lookup(statusCode)
        if (status == null) {
            // For example 299, if lookup has no entry for it, still becomes a status carrying 299.
            status = ProtocolVersion(statusCode, 15)
        }
        return NanoResponse(
                status,
                mimeType,
                data,
                totalBytes
            )
    }

    /**
     * Both padding getters and the three size-based methods below forward to the button's
     * collapsed padding or collapsed size.
     */
    override fun getCollapsedPadding2(): Int {
        return (delegate as ExtendedFloatingActionButton).intCall("getCollapsedPadding")
    }

    override fun visitEnd() {
    }

    override fun getCollapsedWidth(): Int {
        return (delegate as ExtendedFloatingActionButton).intCall("getCollapsedSize")
    }

    /**
     * Pushes [piece] onto the stack of rope pieces, first merging the smaller trees on top of the stack
     * so that the tree lengths stay balanced. Rope pieces that are not balanced are split into their halves.
     */
    fun appendRope(piece: e_2) {
        // When piece.j() is false the piece must be an E_2 and its two parts piece.c and piece.d
        // are appended recursively, left before right, to keep their order on the stack.
        if (piece.j()) {
            val size: Int = piece.size()
            val minLengths = E_2.h
            // A missing size gives a negative binarySearch result; the next line turns it into the
            // index of the largest entry not above size, e.g. with entries 1, 2, 3, 5, 8 and size
            // 4, binarySearch returns -4 and index becomes 2.
            var index = Arrays.binarySearch(minLengths, size)
            if (index < 0) {
                index = -(index + 1) - 1
            }
            // The entry after index is the threshold; in the example above it is 5, so a
            // top-of-stack tree smaller than 5 triggers merging.
            val minLength = minLengths[index + 1]
            val stack = delegate as Stack<e_2>

            // A top tree at or above the threshold means the piece is pushed as is.
            if (!stack.isEmpty() && stack.peek().size() < minLength) {
                val depthLength = minLengths[index]
                var newTree: e_2 = stack.pop()
                // Smaller trees are popped and joined leftward, keeping the earlier pieces on the
                // left of each new E_2.
                while (!stack.isEmpty() && stack.peek().size() < depthLength) {
                    val left: e_2 = stack.pop()
                    newTree = E_2(left, newTree)
                }
                var newRope = E_2(newTree, piece)
                // Keeps folding stack entries into the new rope until the top is at least the
                // threshold for the rope's own length newRope.b.
                while (!stack.isEmpty()) {
                    var ropeIndex = Arrays.binarySearch(E_2.h, newRope.b)
                    if (ropeIndex < 0) {
                        ropeIndex = -(ropeIndex + 1) - 1
                    }
                    val nextLength = E_2.h[ropeIndex + 1]
                    if (stack.peek().size() >= nextLength) {
                        break
                    }
                    val left: e_2 = stack.pop()
                    newRope = E_2(left, newRope)
                }
                // The merged rope replaces every tree it absorbed as a single stack entry.
                stack.push(newRope)
                return
            }
            stack.push(piece)
        } else {
            if (piece !is E_2) {
                // Any other subtype fails fast with the offending class named in the message.
                throw IllegalArgumentException("Has a new type of ByteString been created? Found " + piece.javaClass)
            }
            appendRope(piece.c)
            appendRope(piece.d)
        }
    }

    override fun getHeight(): Int {
        return (delegate as ExtendedFloatingActionButton).intCall("getCollapsedSize")
    }

    override fun getUri(): String? {
        return (delegate as NanoRequest).uri
    }


    /**
     * Builds square layout params with both width and height set to the collapsed size.
     */
    override fun createLayoutParams(): ViewGroup.LayoutParams? {
        return ViewGroup.LayoutParams(
            (delegate as ExtendedFloatingActionButton).intCall("getCollapsedSize"), (delegate as ExtendedFloatingActionButton).intCall("getCollapsedSize")
        )
    }

    /**
     * Dismisses the view as an accessibility action: it slides the view out by its full width,
     * hides it, and notifies the dismiss listener; it returns false without changes when the
     * behavior cannot dismiss the view.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val behavior = delegate as SwipeDismissBehavior<*>
        return if (behavior.canSwipeDismissView(view)) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

            val swipeDirection: Int = behavior.intField("swipeDirection")

            // Sign is -1 for direction 0 in RTL or direction 1 in LTR, and +1 otherwise; for a
            // 300-pixel view, direction 0 in LTR moves it 300 pixels right.
            val sign: Int =
                if (swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl) -1 else 1

            val visibleWidth: Int = view.width
            ViewCompat.offsetLeftAndRight(view, sign * visibleWidth)
            // Alpha 0 hides the view even though it stays attached.
            view.setAlpha(0.0f)
            // A missing listener is allowed; the view is still moved and hidden.
            val listener = behavior.libraryGet("listener") as SwipeDismissBehavior.OnDismissListener?
            if (listener != null) {
                listener.onDismiss(view)
            }

            true
        } else {
            false
        }
    }

    /**
     * Any event, whatever its service or content, marks the connection as succeeded; synchronized
     * so concurrent events do not interleave the state update with the listener removal.
     */
    @Synchronized
    override fun onAccessibilityEvent(service: AccessibilityService?, event: AccessibilityEvent?) {
        (delegate as AccessibilityDispatcher).updateState(AccessibilityState.ServiceConnectionSucceeded)
        (delegate as AccessibilityDispatcher).removeListener(AccessibilityHandlerType.Accessibility_Service_Live_Event)
    }

    override fun getCollapsedPaddingEnd(): Int {
        return (delegate as ExtendedFloatingActionButton).intCall("getCollapsedPadding")
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        (delegate as com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener).onConnectionFailed(result)
    }

    override fun lock() {
        (delegate as Lock).lock()
    }

    /**
     * Only a root menu notifies the window callback; submenus and destroyed presenters are
     * skipped, and the method reports true in every case.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        if (menu === menu.getRootMenu()) {
            val presenter = delegate as MenuPresenter
            if (presenter.hasActionBar) {
                val callback = presenter.window.callback
                if (callback != null && !presenter.isDestroyed) {
                    // 108 is the feature id of the support action bar
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    /**
     * Needs a holder built by the ASN1Set constructor, whose table stores either one Attribute or
     * a Vector of them per key.
     */
    fun getAttributesFor(key: ASN1ObjectIdentifier?): ASN1EncodableVector {
        val retlist = ASN1EncodableVector()
        val stored = (delegate as java.util.Hashtable<ASN1ObjectIdentifier?, Any?>)[key]
        // A key holds either a single Attribute or a Vector of them, as built by the
        // ASN1Set constructor. A missing key gives an empty list.
        if (stored is java.util.Vector<*>) {
            var tmp: Attribute?
            val list = stored
            val elemenum = list.elements()
            while (elemenum.hasMoreElements()) {
                tmp = elemenum.nextElement() as Attribute?
                retlist.add(tmp)
            }
        } else if (stored != null) {
            retlist.add(stored as Attribute?)
        }
        return retlist
    }

    fun getUpdaterComponentsAll(): String? {

        // The delegate's delegate must be a Properties object; when the key is missing the
        // built-in default string is returned.
        return ((delegate as SignedConfigHolder).delegate as Properties)
            .getProperty(
                "updater_components_id_all",
                "KSNM;KMSH2;SMH2;APUM;Updater;SDKM4")

    }

    /**
     * Returns a read-only view backed by the delegate set, not a copy, so later changes show
     * through; getVersions instead copies the separate delegates set.
     */
    fun getSnapshot(): Set<*>? {
        synchronized(delegate as HashSet<*>) {
            return java.util.Collections.unmodifiableSet(
                delegate as HashSet<*>
            )
        }
    }

    /**
     * Null issue, null category or a category absent from the administration map all count as
     * enabled.
     */
    fun isIssueEnabled(issue: com.evvania.issues.Issue?): Boolean {
        if (issue == null) {
            return true
        }
        val c: com.evvania.issues.IssueCategory? = issue.category
        if (c == null) {
            return true
        }
        val issueSettingsMap: Map<com.evvania.issues.IssueCategory, Boolean> =
            (delegate as com.evvania.kmsshared.settings.Settings).getAdministrationSettings().issues
        if (issueSettingsMap.containsKey(c)) {
            when (c) {
                com.evvania.issues.IssueCategory.AntivirusDisabled -> {

                        // When the monitor-mode key is available the stored flag is not consulted
                        // and the method falls through to true.
                        if (!com.evvania.settings.SettingCheckers.defaultChecker.isKeyAvailable("AntivirusSettings:monitorMode")) {
                            // The stored value is asserted non-null; a map holding the key with a
                            // null value would throw here.
                            return if (issueSettingsMap[c]!!) {
                                true
                            } else {
                                false
                            }
                        }

                }
                com.evvania.issues.IssueCategory.WebControlDisabled -> {

                        // Same rule as above: only when the web-filter key is unavailable does the
                        // stored flag decide.
                        if (!com.evvania.settings.SettingCheckers.defaultChecker
                                .isKeyAvailable("AntiPhishingSettings:webFilterEnabled")
                        ) {
                            return if (issueSettingsMap[c]!!) {
                                true
                            } else {
                                false
                            }
                        }

                }
                else -> {
                    // Every other category returns its stored flag directly.
                    return issueSettingsMap[c]!!
                }
            }
        }
        return true
    }

    /**
     * The child is notified and its animation cleared before removal so removeViewAt works on a
     * view already detached from its animation state.
     */
    fun removeChildViewAt(index: Int) {
        val childView = (delegate as androidx.recyclerview.widget.RecyclerView).getChildAt(index)
        // An index without a child skips the notification, but removeViewAt is still called with
        // that index.
        if (childView != null) {
            (delegate as androidx.recyclerview.widget.RecyclerView).libraryCall("dispatchChildDetached", childView)
            childView.clearAnimation()
        }

        (delegate as androidx.recyclerview.widget.RecyclerView).removeViewAt(index)
    }

    override fun unlock() {
        (delegate as Lock).unlock()
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId, enumEntryName: Name) {
    }

    fun logServiceStartup() {
        // Both methods fetch the log manager from the host for the delegate context and check it
        // is initialized before use.
        val logManager: LogManager = ServiceHost.getInstance(delegate as Context, null, null).logManager
        ServiceHost.checkInitialized(logManager)
        logManager.logger.log("Local AppMeasurementService is starting up")
    }

    fun getAppMeasurementLogger(): LogManager? {
        val logManager: LogManager = ServiceHost.getInstance(delegate as Context, null, null).logManager

        ServiceHost.checkInitialized(logManager)

        return logManager

    }

    /**
     * Copies the given table so later changes to the caller's table do not affect this holder.
     */
    constructor(hashtable: Hashtable<Any, Any>) : this(null) {
        delegate = copyTable(hashtable)
    }

    /**
     * Builds the lookup table from the entries of [at]; entries sharing a key are collected in a [Vector].
     */
    constructor(at: ASN1Set) : this(null) {
        // Starts empty and adds the set's attributes in order; for types A, B, A the key A ends
        // with a Vector of the first and third attribute, and B with the single attribute.
        delegate = Hashtable<Any?, Any?>()
        var i = 0
        while (i < at.size()) {
            var nextEntry: Attribute =
                Attribute.getInstance(at.getObjectAt(i))
            // key is the ASN1ObjectIdentifier
            val key: ASN1ObjectIdentifier? =
                nextEntry.attrType
            val value = (delegate as java.util.Hashtable<ASN1ObjectIdentifier?, Any?>).get(key)
            if (value == null) {
                (delegate as java.util.Hashtable<ASN1ObjectIdentifier?, Any>).put(key, nextEntry)
            } else {
                // The second attribute for a key turns the stored single Attribute into a Vector;
                // a third is appended to that Vector.
                val alist: Vector<Any?> = if (value is Attribute) {
                    val list = java.util.Vector<Any?>()
                    list.addElement(value)
                    list
                } else {
                    value as Vector<Any?>
                }
                alist.addElement(nextEntry)
                (delegate as java.util.Hashtable<ASN1ObjectIdentifier?, Any>).put(key, alist)
            }
            i++
        }
    }

    /**
     * Encodes text as UTF-8 and sends the byte count as the length, so "é" yields a length of 2;
     * null text sends an empty body of length 0.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun createFixedLengthResponse(statusCode: Int, mimeType: String?, text: String?): HttpResponse? {
        val bArr = if (text == null) ByteArray(0) else text.toByteArray(Charsets.UTF_8)
        var status: ResponseStatus? = ResponseStatusCode.lookup(statusCode)
        if (status == null) {
            status = ProtocolVersion(statusCode, 15)
        }
        return NanoResponse(
                status,
                mimeType,
                ByteArrayInputStream(bArr),
                bArr.size.toLong()
            )


    }
    /**
     * Rejects a null context before it becomes the delegate.
     */
    constructor(context: Context) : this(null) {
        Preconditions.checkNotNull(context)
        delegate = context
    }
    /**
     * Kind 22 gives a Stack, as appendRope needs; any other value gives a HashSet, as getSnapshot
     * needs.
     */
    constructor(kind: Int) : this(null) {
        when (kind) {
            22 -> {
                delegate = Stack<Any?>()
            }
            else -> {
                delegate = HashSet<Any?>()
            }
        }
    }
     /**
      * The function is the one handleCorruption calls.
      */
     constructor(produceNewData: Function1<Any?, Any?>) : this(null) {
        delegate = produceNewData
    }

    /**
     * Leaves the delegate null, so every method that casts it fails until it is set through the
     * public field.
     */
    constructor() : this(null)

}

