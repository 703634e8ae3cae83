/*
 * Wraps one untyped target object with a numeric kind tag and implements many unrelated callback,
 * visitor, builder and serializer interfaces, so one class can stand in for each of those roles.
 * Most methods cast target to the type their role needs, so a method called on an instance built
 * for a different kind fails with ClassCastException. The secondary constructors choose the kind
 * and build or adapt the target. The companion holds static helpers for hex-marked strings, large
 * decimal parsing, consent codes, config key reading and a cached reflective class lookup. Only
 * the window-insets path keeps state between calls, in lastInsets.
 */
package app.internal.wrapper

import android.os.Build
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.appcompat.widget.l_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.drawerlayout.widget.DrawerLayout
import androidx.work.impl.WorkDatabase
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.DERGeneralizedTime
import java.util.Locale
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DERUTCTime
import org.bouncycastle.asn1.cms.CMSAlgorithmProtection
import org.bouncycastle.asn1.cms.Attribute
import org.bouncycastle.asn1.cms.CMSAttributes
import org.bouncycastle.asn1.cms.Time
import com.google.android.gms.measurement.internal.zziq
import com.dorrarex.kashell.remote.IKdsResponseCallback
import com.norsavia.secureinput.widget.MultiTypeHolder
import com.norsavia.wifi.impl.AntiThiefPermissionHelper
import common.StoreConfig
import config.ConfigReader
import org.bouncycastle.util.encoders.Hex
import consent.ConsentCodes
import app.sync.UploadCallback
import app.logging.Logger2
import util.codec.CodecUtils
import androidx.core.view.accessibility.AccessibilityViewCommand
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor.CopyBuilder
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import layout.ConnectionStringParser
import app.license.LicenseRequest
import app.log.AppLog
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.MenuBuilder
import metadata.HeaderArrayReader
import metadata.HeaderData
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import network.NetworkResultCallback
import app.antivirus.TrackedPackageStore
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import app.persistence.StreamSerializer
import signing.AttributeMap
import app.persistence.StreamSerializer as StoredRecord
import toolbar.ToolbarHost
import ui.Writable
import app.update.UpdateTask
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.math.BigDecimal
import java.security.GeneralSecurityException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.spec.InvalidKeySpecException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Hashtable
import java.util.Objects
import java.util.SimpleTimeZone
import java.util.regex.Pattern
import javax.crypto.spec.SecretKeySpec

/**
 * Tagged multipurpose wrapper.
 *
 * `kind` selects which interface implementation is in use; the methods that
 * depend on the concrete type of `target` cast it to that type.
 */
class TaggedDelegate(@JvmField val target: Any?, @JvmField val kind: Int) :
    OnApplyWindowInsetsListener, AccessibilityViewCommand, AnnotationArgumentVisitor, UploadCallback,
    MenuPresenter.Callback, CopyBuilder<FunctionDescriptor>, StreamSerializer, Writable,
    MenuBuilder.Callback, UpdateTask, NetworkResultCallback {

    // kind 23
    constructor(attributes: AttributeMap) : this(AttributeMap.copyTable(attributes.table as Hashtable<*, *>), 23)

    // kind 19, key read from the configuration
    constructor(config: ConfigReader) : this(readConfigTarget(config), 19)

    // kind 9
    constructor(b: com.google.android.gms.measurement.internal.b_2, tag: String?) : this(b, 9)

    /**
     * Picks an empty container by kind: 18 gets a HashSet, 23 a Hashtable, 27 an ArrayList, and
     * every other kind a RemoteCallbackList. broadcastResult therefore works only on instances
     * made here with a kind outside those three, addCertificate needs kind 27, and
     * buildSignedDataAttributes needs kind 23 or the AttributeMap constructor.
     */
    constructor(kind: Int) : this(
        when (kind) {
            18 -> HashSet<Any>()
            23 -> Hashtable<Any, Any>()
            27 -> ArrayList<Any>()
            else -> RemoteCallbackList<IKdsResponseCallback>()
        },
        kind
    )

    // kind 5
    constructor(db: WorkDatabase) : this(db, 5)

    // kind 11, rebuilds view or inset target
    constructor(view: View) : this(createViewTarget(view), 11)

    // kind 11, from WindowInsetsController
    constructor(controller: WindowInsetsController) : this(
        androidx.core.view.B_2(null as View?, 11).apply { e = controller },
        11
    )

    // kind 14
    constructor(field: Field) : this(field, 14) {
        // Turns off Java access checks on the wrapped field, so later reflective reads and writes
        // through target also work when the field is not public.
        field.isAccessible = true
    }

    /** Kind 0: the insets last handed to the coordinator layout. */
    private var lastInsets: WindowInsetsCompat? = null

    /**
     * Every CopyBuilder setter, from here down to setName, records nothing and only returns this,
     * so chained calls have no effect and build hands back the wrapped descriptor unchanged.
     */
    override fun setSignatureChange(): CopyBuilder<FunctionDescriptor> = this
    override fun setPreserveSourceElement(): CopyBuilder<FunctionDescriptor> = this
    override fun setDropOriginalInContainingParts(): CopyBuilder<FunctionDescriptor> = this

    /**
     * For kind 21 the target must be a String, which is shown in angle brackets; a target "abc"
     * gives "<abc>". Any other kind falls back to Object's default text.
     */
    override fun toString(): String =
        if (kind == 21) "<${target as String}>" else super.toString()

    override fun setKind(kind: CallableMemberDescriptor.Kind): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setValueParameters(parameters: List<kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor>): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setVisibility(visibility: kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setOwner(owner: kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setReturnType(type: kotlin.reflect.jvm.internal.impl.types.KotlinType): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setExtensionReceiverParameter(p: kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor?): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setAdditionalAnnotations(additionalAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setTypeParameters(parameters: List<kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor>): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setHiddenToOvercomeSignatureClash(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setHiddenForResolutionEverywhereBesideSupercalls(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setCopyOverrides(copyOverrides: Boolean): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setDispatchReceiverParameter(p: kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor?): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setOriginal(original: kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor?): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setSubstitution(substitution: kotlin.reflect.jvm.internal.impl.types.TypeSubstitution): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun <V> putUserData(key: kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor.UserDataKey<V>, value: V): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setModality(modality: Modality): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setName(name: Name): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * The result is the target itself, cast to FunctionDescriptor; no setter call above changes
     * it.
     */
    override fun build(): FunctionDescriptor {
        return target as FunctionDescriptor
    }

    /**
     * This wrapper only writes: any call to read throws AssertionError, whatever stream is passed.
     */
    override fun readFrom(stream: java.io.InputStream?) {
        throw AssertionError()
    }

    /**
     * Returning null tells the caller to skip the contents of nested annotation arguments.
     */
    override fun visitAnnotation(name: Name?, classRef: ClassId): AnnotationArgumentVisitor? {
        return null
    }

    override fun visitClassLiteral(name: Name?, value: kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue) {}

    override fun visitEnum(name: Name?, classRef: ClassId, entryName: Name) {}

    /**
     * Both "data" and "filePartClassNames" get a reader built with 0, "strings" gets one built
     * with 1, and all three share the same HeaderData target. Any other name, or a null name,
     * returns null so that array is skipped.
     */
    override fun visitArray(name: Name?): AnnotationArrayArgumentVisitor? =
        when (name?.asString()) {
            "data" -> HeaderArrayReader(target as HeaderData, 0)
            "filePartClassNames" -> HeaderArrayReader(target as HeaderData, 0)
            "strings" -> HeaderArrayReader(target as HeaderData, 1)
            else -> null
        }

    /**
     * Writing is delegated to the wrapped record, and an IOException from it reaches the caller
     * unchanged.
     */
    @Throws(IOException::class)
    override fun writeTo(fileOutputStream: java.io.OutputStream?) {
        (target as StoredRecord).writeTo(fileOutputStream)
    }

    /**
     * Only two argument names are recorded into the HeaderData target. A "version" value that is
     * not an IntArray is ignored. A "multifileClassName" value that is not a String stores null
     * through the safe cast.
     */
    override fun visit(identifier: Name?, value: Any?) {
        val name = identifier?.asString()
        if ("version" == name) {
            if (value is IntArray) {
                (target as HeaderData).version = value
            }
        } else if ("multifileClassName" == name) {
            (target as HeaderData).multifileClassName = value as? String
        }
    }

    /**
     * While the toolbar's overflow menu is showing, the panel is reported as closed. Otherwise
     * onPreparePanel is asked first, and onMenuOpened is sent only when it returns true; if it
     * returns false, nothing is sent.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val wrapper = target as ToolbarHost
        val menuShowing = wrapper.toolbarWrapper.toolbar.isOverflowMenuShowing()
        val callback = wrapper.windowCallback
        // 108: support action bar panel
        if (menuShowing) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    override fun attach(view: View, group: ViewGroup) {}

    /**
     * Returning false leaves the item selection unhandled here, so other handlers can still act on
     * it.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    /**
     * For a submenu, its root menu is closed first with close(false). The close event is then
     * forwarded to the target's e_3 when that is non-null.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (menu is SubMenuBuilder) (menu.getRootMenu()).close(false)
        (target as l_2).e_3?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val wrapper = target
        // When menu is the same instance as the target's c, nothing is recorded and false is
        // returned. Otherwise the submenu's item id is stored in y, and the result comes from e_3,
        // or false when e_3 is null.
        if (menu === (wrapper as l_2).c) return false
        wrapper.y = (menu as SubMenuBuilder).item.itemId
        return wrapper.e_3?.onOpenSubMenu(menu) ?: false
    }

    override fun visitEnd() {}

    /**
     * Kind 0 dispatches insets to the children of a CoordinatorLayout target. Every other kind
     * copies the side insets into a ConnectionStringParser target.
     */
    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat =
        if (kind == 0) {
            val coordinator = target as CoordinatorLayout
            var insets = windowInsetsCompat
            // Objects.equals accepts the initial null. Insets equal to the last ones skip all
            // work, including the relayout, and are returned unchanged.
            if (!Objects.equals(lastInsets, windowInsetsCompat)) {
                lastInsets = windowInsetsCompat
                val hasInsets = windowInsetsCompat.systemWindowInsetTop > 0
                // With no top inset and no background there is nothing to draw, so the layout is
                // marked will-not-draw and its drawing pass can be skipped.
                coordinator.setWillNotDraw(!hasInsets && coordinator.background == null)
                // Insets that are already consumed are not offered to any child, but the layout is
                // still requested below.
                if (!windowInsetsCompat.isConsumed) {
                    val childCount = coordinator.childCount
                    for (i in 0 until childCount) {
                        val child = coordinator.getChildAt(i)
                        // Only children that fit system windows and have a behavior take part.
                        // Each behavior receives the insets returned by the previous one, and the
                        // loop stops at the first behavior that consumes them, so later children
                        // see nothing.
                        if (child.fitsSystemWindows &&
                            (child.layoutParams as CoordinatorLayout.LayoutParams).behavior != null
                        ) {
                            // The behavior is cast to Behavior<View> without a type check so the
                            // child can be passed to it as a plain View.
                            @Suppress("UNCHECKED_CAST")
                            val behavior = (child.layoutParams as CoordinatorLayout.LayoutParams).behavior as CoordinatorLayout.Behavior<View>
                            insets = behavior.onApplyWindowInsets(coordinator, child, insets)
                            if (insets.isConsumed) {
                                break
                            }
                        }
                    }
                }
                // A layout pass is requested whenever the insets changed, whether or not any
                // behavior used them.
                coordinator.requestLayout()
            }
            insets
        } else {
            // Only the bottom, left and right insets are copied; the top inset is not used. The
            // insets are returned unchanged, so they stay available to other views.
            val systemBarInsets = windowInsetsCompat.systemWindowInsetBottom
            val navInsets = target as ConnectionStringParser
            navInsets.bottomInset = systemBarInsets
            navInsets.leftInset = windowInsetsCompat.systemWindowInsetLeft
            navInsets.rightInset = windowInsetsCompat.systemWindowInsetRight
            navInsets.applyInsets()
            windowInsetsCompat
        }

    /**
     * Used as an accessibility command on a drawer view.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val drawer = target as DrawerLayout
        // 2 is DrawerLayout's LOCK_MODE_LOCKED_OPEN, so a drawer locked open is not closed. The
        // command reports success only when it actually starts an animated close.
        return if (drawer.isDrawerOpen(view) && drawer.getDrawerLockMode(view) != 2) {
            drawer.closeDrawer(view, true)
            true
        } else {
            false
        }
    }

    /**
     * The visibility value is applied to the target, which must be a View.
     */
    override fun setVisibility(visibility: Int) {
        (target as View).visibility = visibility
    }

    /**
     * This getter and the five below read the fields of an AntiThiefPermissionHelper target and
     * cast them. Only the primary directory goes through the StoreConfig in first; a null field
     * there makes the File cast throw.
     */
    fun getSecondaryDir(): File {
        return (target as AntiThiefPermissionHelper).second as File
    }

    fun getSettingsDir(): File {
        return (target as AntiThiefPermissionHelper).fourth as File
    }

    fun getPrimaryDir(): File {
        return ((target as AntiThiefPermissionHelper).first as StoreConfig).file as File
    }

    fun getPreferencesDir(): File {
        return (target as AntiThiefPermissionHelper).fifth as File
    }

    fun getTertiaryDir(): File {
        return (target as AntiThiefPermissionHelper).third as File
    }

    fun getExtraDir(): File {
        return (target as AntiThiefPermissionHelper).sixth as File
    }

    /**
     * A null first field gives null here instead of an exception, and packageStore is cast as
     * nullable, so null passes through too.
     */
    fun getPackageStore(): TrackedPackageStore? {
        val primary = (target as AntiThiefPermissionHelper).first as StoreConfig?
        return if (primary != null) primary.packageStore as TrackedPackageStore? else null
    }

    /**
     * The string and map arguments are dropped. The target's A receives true followed by the
     * status code, the exception and the bytes.
     */
    override fun onResult(s: String?, i: Int, e: IOException?, bArr: ByteArray?, map: Map<*, *>?) {
        (target as com.google.android.gms.measurement.internal.b_2).A(true, i, e, bArr)
    }

    override fun stop() {}

    /**
     * A null target returns -1 without doing anything. Otherwise the request's execute is called
     * and 0 is returned.
     */
    override fun start(): Int {
        val task = target as LicenseRequest?
        return if (task != null) {
            task.execute()
            0
        } else {
            -1
        }
    }

    /**
     * The contains check and the add run inside one lock on the list, so two threads adding the
     * same certificate cannot both add it, as long as all other code touching the list also locks
     * on it.
     */
    fun addCertificate(certificate: Certificate) {
        val certificateList = target as ArrayList<Certificate>
        synchronized(certificateList) {
            if (!certificateList.contains(certificate)) {
                certificateList.add(certificate)
            }
        }
    }

    /**
     * Calls every registered callback with the same code and string. beginBroadcast and
     * finishBroadcast must be paired on the list before the next broadcast can begin.
     */
    fun broadcastResult(i: Int, str: String?) {
        val remoteList = target as RemoteCallbackList<IKdsResponseCallback>
        val count = remoteList.beginBroadcast()
        var index = 0
        while (index < count) {
            try {
                // A RemoteException from one callback is logged to every AppLog in the Logger2
                // payload, and the loop goes on to the next callback.
                remoteList.getBroadcastItem(index).onKdsResponse(i, str)
            } catch (e: RemoteException) {
                val errorMessage = e.message
                val tag = Logger2.tag("b")
                for (logger in Logger2.getInstance().payload as Set<*>) {
                    (logger as AppLog).error(tag, errorMessage, null)
                }
            }
            index++
        }
        remoteList.finishBroadcast()
    }

    /**
     * Returns null in every failure case. Input not shaped like "[!hex]" returns null without
     * logging. A null key, or any of the three caught decode or decryption errors, logs one fixed
     * message and returns null. Otherwise the hex between the brackets is decoded, decrypted with
     * AES-CBC by CodecUtils and read as UTF-8.
     */
    fun decryptString(stringToDecrypt: String?): String? {
        val secretKey = target as SecretKeySpec?
        val logMessage: String
        if (secretKey != null) {
            if (!isHexMarked(stringToDecrypt)) {
                return null
            }
            // The message is set before the try block so that a caught exception leaves through
            // the shared log call below.
            logMessage = "UnsupportedEncodingException||GeneralSecurityException||IllegalArgumentException"
            try {
                val rawString = getRawString(stringToDecrypt)
                return CodecUtils.decryptAesCbc(secretKey, Hex.decode(rawString))
                    .let { String(it, charset("UTF-8")) }
            } catch (e: UnsupportedEncodingException) {
            } catch (e: GeneralSecurityException) {
            } catch (e: IllegalArgumentException) {
            }
        } else {
            logMessage = "mKey is null, return default value"
        }
        Log.e("ExclamationMark", logMessage)
        return null
    }

    /**
     * Builds signed attributes on a copy of the Hashtable target, so the target is not changed.
     * Each of the four standard attributes is added only when missing, so entries already in the
     * target take precedence over values built from attrs.
     */
    fun buildSignedDataAttributes(attrs: Map<*, *>): AttributeMap {
        val original = target as Hashtable<Any, Any>
        val attributes = Hashtable<Any, Any>(original)

        val contentTypeId = CMSAttributes.contentType
        if (!attributes.containsKey(contentTypeId)) {
            val contentType = ASN1ObjectIdentifier.getInstance(attrs["contentType"])
            // ASN1ObjectIdentifier.getInstance returns null for a null input, so a missing
            // "contentType" key leaves out the attribute instead of failing.
            if (contentType != null) {
                val attrTable = DERSet(contentType)
                val attrValue = Attribute(contentTypeId, attrTable)
                attributes[contentTypeId] = attrValue
            }
        }
        val signingTimeId = CMSAttributes.signingTime
        if (!attributes.containsKey(signingTimeId)) {
            val date = Date()
            // A zero-offset zone makes the formatted fields UTC, which matches the "Z" appended
            // below.
            val timeZone = SimpleTimeZone(0, "Z")
            val dateFormat = SimpleDateFormat(
                "yyyyMMddHHmmss",
                Locale.ENGLISH
            ) as java.text.DateFormat
            dateFormat.setTimeZone(timeZone)
            val formattedDate = dateFormat.format(date) + "Z"
            val year = Integer.parseInt(formattedDate.substring(0, 4))
            // The first four characters give the year. Years from 1950 to 2049 use the UTCTime
            // form, which drops the century digits: "yyyyMMddHHmmssZ" becomes "yyMMddHHmmssZ".
            // Years outside that range keep the full GeneralizedTime form.
            val timeValue: ASN1Primitive = if (year < 1950 || year > 2049) {
                DERGeneralizedTime(formattedDate)
            } else {
                val datePart = formattedDate.substring(2)
                DERUTCTime(datePart)
            }
            val attrTable = DERSet(Time.getInstance(timeValue))
            val attrValue = Attribute(signingTimeId, attrTable)
            attributes[signingTimeId] = attrValue
        }
        val messageDigestId = CMSAttributes.messageDigest
        if (!attributes.containsKey(messageDigestId)) {
            // The digest is read from attrs without a presence check and is added whenever the
            // table has no message digest yet.
            val digest = attrs["digest"] as ByteArray?
            val derValue = DEROctetString(digest)
            val attrTable = DERSet(derValue)
            val attrValue = Attribute(messageDigestId, attrTable)
            attributes[messageDigestId] = attrValue
        }
        val protectionId = CMSAttributes.cmsAlgorithmProtect
        if (!attributes.containsKey(protectionId)) {
            // Both algorithm identifiers come from attrs, and the protection attribute records
            // them together as a signature pair.
            val digestAlgID = attrs["digestAlgID"] as AlgorithmIdentifier?
            val signatureAlgID = attrs["signatureAlgID"] as AlgorithmIdentifier?
            val derValue = CMSAlgorithmProtection(digestAlgID, CMSAlgorithmProtection.SIGNATURE, signatureAlgID)
            val attrTable = DERSet(derValue)
            val attrValue = Attribute(protectionId, attrTable)
            attributes[protectionId] = attrValue
        }
        return AttributeMap(attributes)
    }

    /**
     * A first pass finds the exponent marker, the decimal point and the signs, rejects duplicates,
     * and counts the fraction digits. The digits are then turned into values by parseDecimalRange
     * in runs of at most chunk characters. Example for "-12.5e3": scale 1 becomes 1-3 = -2, the
     * integer part 12 is shifted by 3 to 12000, the fraction 5 is shifted by 3-1 = 2 to 500, the
     * sum 12500 gets scale -2, and the result is -1.25E+4.
     */
    fun parseDecimal(chunk: Int): BigDecimal {
        val chars = target as CharArray
        var length = chars.size
        var expIndex = -1
        var scale = 0
        var dotIndex = -1
        var numberSigned = false
        var exponentSigned = false
        var start = 0
        var negative = false

        for (i in 0 until length) {
            when (chars[i]) {
                'E', 'e' -> {
                    if (expIndex >= 0) throw NumberFormatException("Multiple exponent markers")
                    expIndex = i
                }
                '.' -> {
                    if (dotIndex >= 0) throw NumberFormatException("Multiple decimal points")
                    dotIndex = i
                }
                '-', '+' -> {
                    // A sign before any exponent marker counts for the number: digit parsing
                    // starts after it, and '-' makes the result negative. A sign after the marker
                    // counts only toward the exponent, whose own parse handles it.
                    if (expIndex < 0) {
                        if (numberSigned) throw NumberFormatException("Multiple signs in number")
                        start = i + 1
                        numberSigned = true
                        if (chars[i] == '-') negative = true
                    } else {
                        if (exponentSigned) throw NumberFormatException("Multiple signs in exponent")
                        exponentSigned = true
                    }
                }
                // digits after the decimal point (before any exponent) add to the scale
                else -> if (dotIndex >= 0 && expIndex == -1) {
                    scale++
                }
            }
        }

        val exponent: Int
        if (expIndex >= 0) {
            // Everything after the marker is parsed as the exponent with Integer.parseInt, so a
            // malformed exponent throws NumberFormatException.
            exponent = Integer.parseInt(String(chars, expIndex + 1, length - expIndex - 1))
            val exponentLong = exponent.toLong()
            // The new scale is computed in Long so that a huge exponent is reported as out of
            // range instead of wrapping around an Int.
            val adjusted = scale - exponentLong
            if (adjusted > Int.MAX_VALUE || adjusted < Int.MIN_VALUE) {
                throw NumberFormatException("Scale out of range: $adjusted while adjusting scale $scale to exponent $exponentLong")
            }
            scale = adjusted.toInt()
            // The length is cut at the marker so that the digit ranges below never include
            // exponent characters.
            length = expIndex
        } else {
            exponent = 0
        }

        var result: BigDecimal = if (dotIndex >= 0) {
            val intPart = parseDecimalRange(start, dotIndex - start, exponent, chunk)
            val fractionLength = length - dotIndex - 1
            // The fraction digits are shifted by exponent minus their own count, which puts their
            // last digit in the units place before the exponent is applied.
            intPart.add(parseDecimalRange(dotIndex + 1, fractionLength, exponent - fractionLength, chunk))
        } else {
            parseDecimalRange(start, length - start, exponent, chunk)
        }

        // setScale only restores the scale found in the text. The digits built above are exact, so
        // no rounding occurs.
        if (scale != 0) result = result.setScale(scale)
        return if (negative) result.negate() else result
    }

    // Splits long digit runs in halves until each part is at most i4 characters long.
    fun parseDecimalRange(i: Int, i2: Int, i3: Int, i4: Int): BigDecimal {
        // i is the start index, i2 the digit count, i3 the power of ten to shift by, and i4 the
        // longest run parsed directly. A zero-length run gives ZERO, which happens for input such
        // as ".5". On a split, the left half is shifted further by the right half's length: "1234"
        // with i4 = 2 becomes 12 shifted by 2, plus 34, which is 1234.
        return if (i2 <= i4) {
            if (i2 == 0) BigDecimal.ZERO
            else BigDecimal(target as CharArray, i, i2).movePointRight(i3)
        } else {
            val i8 = i2 / 2
            val a = parseDecimalRange(i, i8, i3 + i2 - i8, i4)
            a.add(parseDecimalRange(i + i8, i2 - i8, i3, i4))
        }
    }

    /**
     * Reflective lookups cached across all instances, each with a flag so a lookup runs at most
     * once; only the class lookup is shown using them.
     */
    companion object {
        @JvmField
        var ghostViewClass: Class<*>? = null
        @JvmField
        var ghostViewLookupDone = false
        @JvmField
        var ghostViewMethod: Method? = null
        @JvmField
        var ghostViewMethodLookupDone = false
        @JvmField
        var ghostViewRemoveMethod: Method? = null
        @JvmField
        var ghostViewRemoveLookupDone = false

        @JvmStatic
        fun isHexMarked(s: String?): Boolean {
            // Pattern.matches requires the whole string to be "[!", hex digits and "]". Trailing
            // text such as "[!0A]x" is rejected.
            return !TextUtils.isEmpty(s) && Pattern.matches("^\\[!([A-Fa-f0-9]*)]", s)
        }

        @JvmStatic
        fun getRawString(s: String?): String {
            return try {
                val matcher = Pattern.compile("^\\[!([A-Fa-f0-9]*)]").matcher(s)
                // Returns the hex digits between the brackets, or an empty string when there is no
                // match at the start or the matcher throws.
                if (matcher.find()) matcher.group(1) else ""
            } catch (e: IllegalStateException) {
                Log.e("ExclamationMark", "getRawString exception")
                ""
            } catch (e: IndexOutOfBoundsException) {
                Log.e("ExclamationMark", "getRawString exception")
                ""
            }
        }

        @JvmStatic
        fun loadGhostViewClass() {
            // The flag is set even when the class is missing, so a failed lookup is not retried
            // and ghostViewClass stays null.
            if (!ghostViewLookupDone) {
                try {
                    ghostViewClass = Class.forName("android.view.GhostView")
                } catch (e: ClassNotFoundException) {
                    Log.i("GhostViewApi21", "Failed to retrieve GhostView class", e)
                }
                ghostViewLookupDone = true
            }
        }

        @JvmStatic
        fun parseBigDecimal(chars: CharArray): BigDecimal {
            val length = chars.size
            return try {
                // Arrays shorter than 500 characters use the BigDecimal constructor directly.
                // Longer ones are parsed in runs of about a tenth of their length; 5000 characters
                // gives runs of at most 500.
                if (length < 500) {
                    BigDecimal(chars)
                } else {
                    TaggedDelegate(chars, 13).parseDecimal(length / 10)
                }
            } catch (e: NumberFormatException) {
                val reason = e.message ?: "Not a valid number representation"
                // Text longer than 1000 characters is cut to its first 1000 in the error message,
                // with the full length noted, so the message stays bounded.
                val displayed = if (chars.size <= 1000) {
                    String(chars)
                } else {
                    "${chars.concatToString(0, 1000)}(truncated, full length is ${chars.size} chars)"
                }
                throw NumberFormatException("Value \"$displayed\" can not be represented as `java.math.BigDecimal`, reason: $reason")
            }
        }

        @JvmStatic
        fun ofSingleCharacter(s: String?): TaggedDelegate {
            // Null, empty or multi-character input maps to zziq.UNINITIALIZED. A single character
            // is looked up through ConsentCodes.fromChar.
            val value =
                if (s.isNullOrEmpty() || s.length > 1) zziq.UNINITIALIZED else ConsentCodes.fromChar(s[0])
            return TaggedDelegate(value, 8)
        }

        /**
         * All four config values must be present; if any is missing, the target stays null and
         * decryptString then logs and returns null. The four hex values are decoded and passed to
         * CodecUtils.deriveAesKey along with 10000. The three caught exception types are logged
         * with one fixed message and also leave null.
         */
        private fun readConfigTarget(scope: ConfigReader): Any? {
            var result: Any? = null
            try {
                val p1Encoded = scope.getString("/code/code1", null)
                val p2Encoded = scope.getString("/code/code2", null)
                val p3Encoded = scope.getString("/code/code3", null)
                val p4Encoded = scope.getString("/code/code4", null)
                if (p1Encoded != null && p2Encoded != null && p3Encoded != null && p4Encoded != null) {
                    val p1 = Hex.decode(p1Encoded)
                    val p2 = Hex.decode(p2Encoded)
                    val p3 = Hex.decode(p3Encoded)
                    val p4 = Hex.decode(p4Encoded)
                    result = CodecUtils.deriveAesKey(p1, p2, p3, p4, 10000)
                }
            } catch (e: NoSuchAlgorithmException) {
                Log.e("ExclamationMark", "Exception when reading the 'K&I' for 'Config'.")
            } catch (e: InvalidKeySpecException) {
                Log.e("ExclamationMark", "Exception when reading the 'K&I' for 'Config'.")
            } catch (e: IllegalArgumentException) {
                Log.e("ExclamationMark", "Exception when reading the 'K&I' for 'Config'.")
            }
            return result
        }

        private fun createViewTarget(view: View): Any {
            // On API 30 (R) and above, B_2 wraps the view and stores it in d. Older versions use a
            // MultiTypeHolder instead. Both get kind 11.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                androidx.core.view.B_2(view, 11).apply { d = view }
            } else {
                MultiTypeHolder(view, 11)
            }
        }
    }
}
