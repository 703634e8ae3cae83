/*
 * Gathers stateless static helpers: building the access point default dialog, checking and
 * granting reflective access to Kotlin callables, reading typed values from DOM nodes and writing
 * them back as XML, big-endian int encoding, and computing the next run time for scheduled work.
 * The object holds no fields, so calls need no set order. parseTypedValue reads the xsi:type
 * attribute and hands off to parseXmlInt, parseXmlBoolean or getNodeText, recursing into item/data
 * children for arrays. toXmlData emits the same type tags in reverse, and an ElementList of
 * ValueWrapper items written by it parses back into the same shape. isAccessible and
 * makeAccessible share one branch layout, the first reading the flags and the second setting them.
 */
package app.util5

import app.commands.ElementList
import app.commands.ValueWrapper
import app.commands.ParamParams

import app.dispatch2.SharedStateHolder

import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.fragment.app.FragmentActivity
import androidx.work.BackoffPolicy

import actions.ApAction
import app.callbacks.DialogActionHandler
import holders.DialogHolder
import androidx.appcompat.app.AlertDialog
import app.savedstate.AlertBuilder as AppDialogBuilder
import app.galrevan.ManagedConfigurationsController
import app.install.V3SettingsTransform
import antivirus.dialogs.DialogChoiceClickListener
import antivirus.dialogs.DialogClickListener

import codec.BinaryValue
import binary.ByteSink
import storage3.Releasable

import com.google.common.base.Strings
import com.dorrarex.view.StringResourceIds
import com.dorrarex.view.StyleResources
import com.evvania.libadminkit.BinarySerializer
import com.evvania.wifi.wpa.eap.TwoFactorType

import app.io.StreamUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Member

import kotlin.NoWhenBranchMatchedException
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaMethod

import org.w3c.dom.Attr
import org.w3c.dom.NamedNodeMap
import org.w3c.dom.Node
import org.w3c.dom.NodeList

import wifi.TwoFactorTypeMappings

object CommonUtils {
    @JvmStatic
    fun createDefaultApDialog(value: Int, act: FragmentActivity, action: ApAction?): AlertDialog {
        // Value 2 takes the reset path: it needs the controller in browser.value2, and it throws a
        // NullPointerException if that is null and a ClassCastException if it has another type.
        // Any other value builds the plain select dialog. Both paths share the title and the
        // continue button.
        val browser = SharedStateHolder.detectDefaultBrowser(act)
        var replyHandler: DialogInterface.OnClickListener
        val msgTemplate: String
        if (value == 2) {
            // A non-null action that is not a DialogActionHandler fails this cast with a
            // ClassCastException. A null action passes a null holder to the listener.
            replyHandler = DialogChoiceClickListener(browser, (action as DialogActionHandler?)?.let { DialogHolder(it.target) }, value, act)
            msgTemplate = String.format(
                act.getString(
                    if ((browser.value2!! as ManagedConfigurationsController).shouldMigrate()) StringResourceIds.settings_detail_ap_reset_default_dialog_text
                    else StringResourceIds.settings_detail_ap_reset_default_dialog_text_appconfig),
                browser.value1)
        } else {
            replyHandler = DialogClickListener(value, act, action)
            msgTemplate = act.getString(StringResourceIds.settings_detail_ap_select_default_dialog_text)

        }
        val dialogBuilder = AppDialogBuilder(StyleResources.AlertDialogTheme, act)
        dialogBuilder.setTitle(StringResourceIds.settings_detail_ap_select_default_dialog_title)
        // The templates go through Html.fromHtml, so markup in the string resources is rendered,
        // not shown as text. The message is set on the builder params directly, and the dialog is
        // only created here, not shown.
        val spanned: Spanned = Html.fromHtml(msgTemplate)
        dialogBuilder.params.message = spanned
        dialogBuilder.setPositiveButton(StringResourceIds.settings_detail_ap_select_default_dialog_btn_continue, replyHandler)
        return dialogBuilder.create()
    }

    @JvmStatic
    fun createProtocolMessage(value: Int): V3SettingsTransform {
        // Both branches build the same V3SettingsTransform from 18 and a zero byte.
        return if (value == 2) V3SettingsTransform(18, 0.toByte()) else V3SettingsTransform(18, 0.toByte())
    }

    @JvmStatic
    fun intToBytesSafe(value: Int): ByteArray {
        // toByte keeps only the low 8 bits, so the sign fill from the arithmetic shift does not
        // matter. For example, -1 gives FF FF FF FF and 0x01020304 gives 01 02 03 04, the same
        // bytes writeInt sends to a sink.
        return byteArrayOf(value.shr(24).toByte(), value.shr(16).toByte(), value.shr(8).toByte(), value.toByte())
    }

    @JvmStatic
    fun isAccessible(callable: KCallable<*>): Boolean {
        // Branch order matters because the first match wins: KMutableProperty is a KProperty, and
        // Getter and Setter are KFunctions. A more general branch placed earlier would skip the
        // setter or field checks. The method answers false as soon as any backing field, accessor,
        // method or constructor is not accessible, and true when every present one is or none
        // exists.
        when (callable) {
            is KMutableProperty<*> -> {
                val field = callable.javaField
                if (field != null && !field.isAccessible) return false

                val getter = callable.javaGetter
                if (getter != null && !getter.isAccessible) return false

                val setter = callable.setter.javaMethod
                if (setter != null && !setter.isAccessible) return false

            }

            is KProperty<*> -> {
                val field = callable.javaField
                if (field != null && !field.isAccessible) return false

                val getter = callable.javaGetter
                if (getter != null && !getter.isAccessible) return false

            }

            is KProperty.Getter<*> -> {
                val field = callable.property.javaField
                if (field != null && !field.isAccessible) return false

                val method = callable.javaMethod
                if (method != null && !method.isAccessible) return false

            }

            is KMutableProperty.Setter<*> -> {
                val field = callable.property.javaField
                if (field != null && !field.isAccessible) return false

                val method = callable.javaMethod
                if (method != null && !method.isAccessible) return false

            }

            is KFunction<*> -> {
                val method = callable.javaMethod
                if (method != null && !method.isAccessible) return false

                // member behind the reflection caller, if any
                var member: Member? = null
                // The result is checked only when it is an AccessibleObject, so a null result or
                // any other Member adds no condition.
                member = CallerMembers.memberOf(callable)

                val accessibleMember = member as? AccessibleObject
                if (accessibleMember != null && !accessibleMember.isAccessible) return false

                val constructor = callable.javaConstructor
                if (constructor != null && !constructor.isAccessible) return false

            }

            else -> throw UnsupportedOperationException("Unknown callable: $callable (" + callable.javaClass + ')')
        }

        return true
    }

    @JvmStatic
    fun handleInputContent(connection: InputConnection?, info: EditorInfo, view: View) {
        // The walk runs only with a live connection and an editor that has no hint text. It stops
        // at the first parent that is not a View, such as the view root.
        if (connection != null && info.hintText == null) {

            // walks up the view hierarchy without acting on any parent
            var parent: ViewParent? = view.parent
            while (parent is View) {
                parent = parent.parent
            }
        }
    }

    @JvmStatic
    fun parseXmlBoolean(node: Node?): Boolean {
        // The match is exact and case-sensitive. "true" and "false" return directly, and any other
        // text goes to Integer.parseInt, so "2" gives true and "0" gives false. "TRUE", " 1", an
        // empty string or a null node throw NumberFormatException.
        val text = getNodeText(node)
        if ("true" == text) {
            return true
        } else {
            return if ("false" == text) {
                false
            } else {
                Integer.parseInt(text) != 0
            }
        }
    }

    @JvmStatic
    fun parseXmlInt(node: Node?): Int {
        val text = getNodeText(node)
        // A null node or an empty text gives 0. Surrounding whitespace is not trimmed, so " 5"
        // throws NumberFormatException.
        return if (Strings.isNullOrEmpty(text)) 0 else Integer.parseInt(text)
    }

    @JvmStatic
    fun readConfigSignature(dir: String): ByteArray {
        var stream: FileInputStream? = null
        try {
            stream = FileInputStream(File(dir, "customization_config_signature"))
            // On an IOException the caller gets a RuntimeException that carries only the message
            // text. The finally block runs on success and on failure, so the stream opened here is
            // handed to closeQuietly in both cases.
            return StreamUtils.readAllBytes(stream)
        } catch (e: IOException) {
            throw RuntimeException(e.message)
        } finally {
            StreamUtils.closeQuietly(stream)
        }
    }

    @JvmStatic
    fun getChildTexts(node: Node): Array<String?> {
        val childNodes: NodeList = node.childNodes
        // There is one slot per child node. Children that are text nodes have no children of their
        // own, so their slots hold "" rather than their text.
        val texts = arrayOfNulls<String>(childNodes.length)
        val count = childNodes.length
        for (index in 0 until count) {
            texts[index] = getNodeText(childNodes.item(index))
        }

        return texts
    }

    @JvmStatic
    fun getNodeText(node: Node?): String? {
        if (node == null) {
            return null
        } else {
            val builder = StringBuilder()
            val childNodes: NodeList = node.childNodes
            val count = childNodes.length
            for (index in 0 until count) {
                val child = childNodes.item(index)
                // 3 is a text node
                if (child.nodeType == 3.toShort()) {
                    builder.append(child.nodeValue)
                }
            }

            return builder.toString()
        }
    }

    @JvmStatic
    fun parseTypedValue(node: Node): Any? {
        val attributes: NamedNodeMap = node.attributes
        var index = 0
        // The attribute name must be literally "xsi:type", so another prefix bound to the same
        // namespace is not recognised. The first known type returns at once. An unknown type value
        // lets the scan go on to later attributes, and with no match the result is null.
        while (index < attributes.length) {
            val attribute = attributes.item(index)
            if (attribute is Attr && "xsi:type" == attribute.getName()) {
                val type = attribute.getValue()
                if ("xsd:int" == type) {
                    return parseXmlInt(node)
                }

                if ("xsd:double" == type) {
                    val text = getNodeText(node)
                    // As with parseXmlInt, empty text falls back to zero, while malformed text
                    // throws NumberFormatException.
                    return if (!Strings.isNullOrEmpty(text)) java.lang.Double.parseDouble(text) else 0.0
                }

                if ("xsd:long" == type) {
                    val text = getNodeText(node)
                    return if (!Strings.isNullOrEmpty(text)) java.lang.Long.parseLong(text) else 0L
                }

                if ("xsd:boolean" == type) {
                    return parseXmlBoolean(node)
                }

                if ("xsd:string" == type) {
                    return getNodeText(node)
                }
                if ("xsd:wstring" == type) {
                    return getNodeText(node)
                }
                if ("xsd:base64Binary" == type) {
                    // base64Binary comes back as the raw encoded text, not decoded bytes.
                    return getNodeText(node)
                }
                if ("param:params" == type) {
                    return ParamParams.parse(node)
                }

                if ("param:arrayvalue" == type) {
                    var list: ElementList? = null
                    if (node.nodeName != null) {
                        list = ElementList()
                        val childNodes = node.childNodes
                        var childIndex = 0

                        while (true) {
                            if (childIndex >= childNodes.length) {
                                break
                            }

                            val child = childNodes.item(childIndex)
                            // Children not named "item" are ignored. Within an item, each "data"
                            // child is parsed recursively, so a later data element overwrites an
                            // earlier one. An item with no data child is still added, and its
                            // value is left unset.
                            if ("item" == child.nodeName) {
                                var wrapper: ValueWrapper? = null
                                if (child.nodeName != null) {
                                    wrapper = ValueWrapper()
                                    val dataNodes = child.childNodes
                                    var dataIndex = 0

                                    while (true) {
                                        if (dataIndex >= dataNodes.length) {
                                            break
                                        }

                                        val dataNode = dataNodes.item(dataIndex)
                                        if ("data" == dataNode.nodeName) {
                                            wrapper.value = parseTypedValue(dataNode)
                                        }

                                        ++dataIndex
                                    }
                                }

                                list.add(wrapper)
                            }

                            ++childIndex
                        }
                    }

                    return list
                }
            }

            ++index
        }

        return null
    }

    @JvmStatic
    fun releaseIfNotNull(resource: Releasable?) {
        resource?.release()
    }

    @JvmStatic
    fun makeAccessible(callable: KCallable<*>) {

        when(callable){
        is KMutableProperty<*> -> {
            val field = callable.javaField
            // Uses the same branch order as isAccessible and for the same reason: subtypes must
            // match before KProperty and KFunction. Each reflective object that exists is made
            // accessible, and absent ones are skipped.
            field?.isAccessible = true

            val getter = callable.javaGetter
            getter?.isAccessible = true

            val setter = callable.setter.javaMethod
            setter?.isAccessible = true
        }

        is KProperty<*> -> {
            val field = callable.javaField
            field?.isAccessible = true

            val getter = callable.javaGetter
            getter?.isAccessible = true
        }

        is KProperty.Getter<*> -> {
            val field = callable.property.javaField
            field?.isAccessible = true

            val method = callable.javaMethod
            if (method != null) {
                method.isAccessible = true
            }
        }

        is KMutableProperty.Setter<*> -> {
            val field = callable.property.javaField
            field?.isAccessible = true

            val method = callable.javaMethod
            if (method != null) {
                method.isAccessible = true
            }
        }

        is KFunction<*> -> {
            val method = callable.javaMethod
            method?.isAccessible = true

            // member behind the reflection caller, if any
            var member: Member? = null
            member = CallerMembers.memberOf(callable)

            val accessibleMember = member as? AccessibleObject
            if (accessibleMember != null) {
                accessibleMember.isAccessible = true
            }

            val constructor = callable.javaConstructor
            if (constructor != null) {
                constructor.isAccessible = true
            }
        }

        else -> throw UnsupportedOperationException("Unknown callable: $callable (" + callable.javaClass + ')')
        }
    }

    @JvmStatic
    fun rethrowFatal(e: Throwable) {

        // VirtualMachineError, ThreadDeath and LinkageError are rethrown unchanged. Every other
        // throwable returns normally, leaving the caller to handle it.
        when(e){
        is VirtualMachineError -> {
            throw e
        }
        is ThreadDeath -> {
            throw e
        }

        is LinkageError -> {
            throw e
        }

        }
    }

    @JvmStatic
    fun getThemeResourceId(attrId: Int, context: Context): Int {
        val attribute = intArrayOf(attrId)
        // The attribute is read from the style resource android.R.style.Animation_Activity, not
        // from the context theme. getResourceId gives -1 when that style does not define it.
        val styleTypedValue = context.obtainStyledAttributes(android.R.style.Animation_Activity, attribute)
        val resId = styleTypedValue.getResourceId(0, -1)
        // The TypedArray must be recycled after the read and must not be used again afterwards.
        styleTypedValue.recycle()
        return resId
    }

    @JvmStatic
    fun computeBackoffDelay(backedOff: Boolean, attemptCount: Int, backoffPolicy: BackoffPolicy, backoffDelay: Long, lastEnqueueTime: Long, periodCount: Int, periodic: Boolean, initialDelay: Long, flexDuration: Long, intervalDuration: Long, scheduleOverride: Long): Long {
        var result: Long = Long.MAX_VALUE
        // A schedule override applies only to periodic work and wins over backoff. After the first
        // period it is pushed no earlier than 15 minutes after the last enqueue: lastEnqueueTime
        // 1000 with override 5000 returns 901000.
        if (scheduleOverride != Long.MAX_VALUE && periodic) {
            if (periodCount != 0) {
                // an override never comes earlier than 15 minutes after the last enqueue
                val earliest = 900000L + lastEnqueueTime
                if (scheduleOverride < earliest) {
                    return earliest
                }
            }

            return scheduleOverride
        } else {
            if (backedOff) {
                val delay: Long
                // Backoff is checked before periodic timing. LINEAR gives backoffDelay ×
                // attemptCount. Otherwise scalb doubles the delay per attempt after the first:
                // with backoffDelay 30000 and attemptCount 3, linear gives 90000 and exponential
                // gives 30000 × 2² = 120000. The float step drops precision on large delays.
                if (backoffPolicy === BackoffPolicy.LINEAR) {
                    delay = backoffDelay * attemptCount
                } else {
                    delay = Math.scalb(backoffDelay.toFloat(), attemptCount - 1).toLong()
                }

                // The cap is 18,000,000 ms, which is five hours, applied before the enqueue time
                // is added.
                val maxBackoff = 1000L * 60 * 60 * 5L
                val cappedDelay: Long
                if (delay > maxBackoff) {
                    cappedDelay = maxBackoff
                } else {
                    cappedDelay = delay
                }

                result = cappedDelay + lastEnqueueTime
            } else if (periodic) {
                val scheduled: Long
                if (periodCount == 0) {
                    scheduled = lastEnqueueTime + initialDelay
                } else {
                    scheduled = lastEnqueueTime + intervalDuration
                }

                result = scheduled
                // On the first period, a flex window shorter than the interval moves the run to
                // the window's start. For example, lastEnqueueTime 0, initialDelay 0, interval
                // 3600000 and flex 900000 give 2700000.
                if (flexDuration != intervalDuration) {
                    if (periodCount == 0) {
                        result = scheduled + intervalDuration - flexDuration
                    }
                }


            } else {
                // An enqueue time of -1 leaves the result at Long.MAX_VALUE. Otherwise the work
                // runs initialDelay after enqueue.
                if (lastEnqueueTime != -1L) {
                    result = lastEnqueueTime + initialDelay
                }
            }

            return result
        }
    }

    @JvmStatic
    fun loadClassOrNull(loader: ClassLoader, fqName: String): Class<*>? {
        var loaded: Class<*>?

        try {
            // Passing false loads the class without running its static initializers. Only
            // ClassNotFoundException is turned into null, so errors such as LinkageError still
            // propagate.
            loaded = Class.forName(fqName, false, loader)
        } catch (e: ClassNotFoundException) {
            loaded = null
        }

        return loaded
    }

    @JvmStatic
    fun mapTwoFactorType(type: TwoFactorType?): Int {
        // A null type maps to index -1. Otherwise the enum ordinal looks up an index in the
        // mapping table.
        val index: Int = if (type == null) -1 else TwoFactorTypeMappings.`$SwitchMap$com$kms$wifi$wpa$eap$TwoFactorType`[type.ordinal]

        // Traced through the chain, index -1 or 1 gives 0, 2 gives 4, 3 gives 2 and 4 gives 3. Any
        // other index throws NoWhenBranchMatchedException.
        return if (index == -1 || index == 1) 0 else if (index != 2) if (index != 3) if (index != 4) throw NoWhenBranchMatchedException() else 3 else 2 else 4
    }

    @JvmStatic
    fun writeInt(v: Int, s: ByteSink) {
        // Writes the four bytes most significant first, the same order intToBytesSafe returns.
        // ushr and shr give the same result here because toByte drops the upper bits.
        s.write((v.ushr(24)).toByte())
        s.write((v.ushr(16)).toByte())
        s.write((v.ushr(8)).toByte())
        s.write((v.toByte()))
    }

    @JvmStatic
    fun toXmlData(value: Any?): String {

        val result = StringBuilder()
        // Each branch writes the same xsi:type tags that parseTypedValue reads. Any value not
        // matched, including null, Short or Float, gives an empty string. A null item value
        // therefore becomes "<item></item>", which parses back to a wrapper with no value set.
        when (value) {
            is Int -> {
                result.append("<data xsi:type=\"xsd:int\">").append(value).append("</data>")
            }
            is Long -> {
                result.append("<data xsi:type=\"xsd:long\">").append(value).append("</data>")
            }
            is Double -> {
                result.append("<data xsi:type=\"xsd:double\">").append(value).append("</data>")
            }
            is Boolean -> {
                result.append("<data xsi:type=\"xsd:boolean\">").append(value).append("</data>")
            }
            is String -> {
                // Only strings are escaped before being written, and they are tagged as wstring.
                // BinaryValue is written through its toString.
                result.append("<data xsi:type=\"xsd:wstring\">")
                        .append(BinarySerializer.escape(value))
                        .append("</data>")
            }
            is BinaryValue -> {
                result.append("<data xsi:type=\"xsd:base64Binary\">").append(value).append("</data>")
            }
            is ParamParams -> {
                result.append("<data xsi:type=\"param:params\">").append(value.toXml(null)).append("</data>")
            }
            is ElementList -> {
                //array
                result.append("<data xsi:type=\"param:arrayvalue\">")
                val res = StringBuilder()
                for (item in value.items) {
                    // Every list item must be a ValueWrapper, or this cast throws
                    // ClassCastException. Nested lists and params recurse through this same
                    // method.
                    val subValue = item as ValueWrapper
                    res.append("<item>" + toXmlData(subValue.value).toString() + "</item>")
                }

                result.append(res.toString())
                result.append("</data>")
            }
        }
        return result.toString()
    }

}
