/*
 * Wraps one untyped delegate and gives it many roles: each method casts the delegate to the type
 * it needs and forwards the call, so the constructor used decides which methods work and the rest
 * fail with ClassCastException. The String constructor reads customization_config.xml from a
 * directory twice, first hashing it and checking its RSA signature, then loading it into
 * Properties that the getInt, getLong and getBoolean readers query. Over an OutputStream delegate,
 * the write methods emit ASN.1 tags, lengths and contents, and the companion's size helpers
 * predict how many bytes those writers produce. The companion also holds a lazily created shared
 * instance built by initInstance.
 */
package app.customization

import accessibility2.AccessibilityDispatcher
import accessibility2.EventListener
import android.accessibilityservice.AccessibilityService
import android.content.ClipData
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.e_2
import androidx.core.view.h_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.viewpager2.widget.ViewPager2
import antitheft.wipe.AntiTheftWipeCommand
import antitheft.wipe.AsyncCallback
import app.certs.CommandProcessor
import app.certs.ServerEvent
import app.certs.ServerStrategy
import app.certs.WebServerCertificates
import app.commands.CertPubSetting
import app.commands.ParamError
import app.commands.SessionBeginRequest
import app.dispatch.TaggedTask
import app.logging.Logger2
import app.telemetry.ApplicationLock
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.ASN1OutputStream
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier
import changes.ChangeSource
import com.google.android.gms.common.ConnectionResult
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.android.material.navigationrail.NavigationRailView
import com.evvania.endpoint.compliance.DefaultComplianceService
import com.evvania.libadminkit.flow.AsyncState
import config.ConfigSource
import com.google.android.gms.common.internal.BaseGmsClient.ConnectionProgressReportCallbacks
import connection.ConnectionDispatcher
import contentapi.ContentInfoApi
import ksn.discovery.ContentInfoBuilder
import org.bouncycastle.operator.DigestCalculator
import errors.ExceptionMessages
import androidx.core.graphics.Insets
import app.io.IoUtils
import lockscreen.AttachFailureListener
import app.log.LogSink
import org.bouncycastle.cert.CertRuntimeException
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder
import org.json.JSONObject
import paging.PagerHolder
import service.ServiceState
import config2.ConfigData
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import app.strings.StringUtils2
import app.install.V3SettingsTransform
import app.util5.CommonUtils
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.google.android.material.internal.ViewUtils
import com.google.android.material.internal.ViewUtils.RelativePadding
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.GeneralName
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.math.BigInteger
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Properties
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher

/**
 * The delegate is public and mutable, so its runtime type can change after construction; each cast
 * is only checked when that method runs.
 */
class SignedConfigHolder(@JvmField var delegate: Any?) :
    ViewUtils.OnApplyWindowInsetsListener, ConnectionProgressReportCallbacks, ServerStrategy, AccessibilityViewCommand, EventListener, e_2, ChangeSource,
    AsyncCallback, Continuation<Any?, Any?>, AttachFailureListener, OnApplyWindowInsetsListener {

    constructor() : this(null)

    /**
     * createDelegate maps the number to a delegate: 12 gives a main-thread asynchronous Handler,
     * 14 a HashMap, 21 a LinkedHashSet, and any other value a single-thread executor.
     */
    constructor(strategyType: Int) : this(createDelegate(strategyType))

    /**
     * The delegate becomes a ContentInfo builder, which b, c, k and setExtras then configure and
     * build.
     */
    constructor(data: ClipData, source: Int) : this(ContentInfoApi.newBuilder(data, source))

    /**
     * The argument is a directory path; the config file and, through CommonUtils, its signature
     * are both looked up from it, and the delegate starts as an empty Properties that is filled
     * only after the check passes.
     */
    constructor(config: String) : this(Properties()) {
        val properties = delegate as Properties
        val file = File(config, "customization_config.xml")
        var stream: FileInputStream? = null
        // Hashing reads the first stream to its end, so loading needs the fresh stream opened
        // below.
        val signatureVerified = try {
            stream = FileInputStream(file)
            verifySignature(stream, CommonUtils.readConfigSignature(config))
        } catch (e: RuntimeException) {
            // Unchecked exceptions pass through unchanged; checked ones, such as a missing file,
            // are rethrown as a RuntimeException carrying only their message.
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e.message)
        } finally {
            IoUtils.closeQuietly(stream)
        }
        // A digest mismatch ends construction before any property is loaded, so no holder is built
        // with values from a file that failed the check.
        if (!signatureVerified) {
            throw RuntimeException("Signature is not valid")
        }
        try {
            stream = FileInputStream(file)
            // loadFromXML expects the Java properties XML format and throws on anything else,
            // which becomes a RuntimeException below.
            properties.loadFromXML(stream)
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e.message)
        } finally {
            IoUtils.closeQuietly(stream)
        }
    }

    /**
     * A missing or empty value returns the default; otherwise the text is parsed, so "12" gives 12
     * and a non-numeric value throws NumberFormatException.
     */
    fun getLong(key: String?, default: Long): Long {
        val prop = (delegate as Properties).getProperty(key)
        return if (StringUtils2.isEmpty(prop)) default else java.lang.Long.parseLong(prop)
    }

    /**
     * Does the widget's own inset handling through reflection: copies the system window insets
     * into its private insets Rect, creating it when null, calls its protected onInsetsChanged,
     * and lets it draw only when insets and a foreground are both present; the insets are returned
     * consumed so children do not apply them again.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = delegate as ScrimInsetsFrameLayout
        val insetsField = hiddenField(ScrimInsetsFrameLayout::class.java, "insets")
        val rect = insetsField.get(layout) as Rect? ?: Rect().also { insetsField.set(layout, it) }
        rect.set(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        ScrimInsetsFrameLayout::class.java.getDeclaredMethod("onInsetsChanged", WindowInsetsCompat::class.java)
            .apply { isAccessible = true }.invoke(layout, insets)
        val foreground = hiddenField(ScrimInsetsFrameLayout::class.java, "insetForeground").get(layout)
        layout.setWillNotDraw(insets.systemWindowInsets == Insets.NONE || foreground == null)
        layout.postInvalidateOnAnimation()
        return insets.consumeSystemWindowInsets()
    }

    /**
     * Sends the message at level 4 to each sink registered on Logger2, then asks the compliance
     * service to update.
     */
    fun onFenvoroChange(changeInfo: Pair<*, *>) {
        val message = "Fenvoro change: " + changeInfo.toString()
        val logger = Logger2.tag("q")
        val displays = Logger2.getInstance().sinks as Set<*>
        // one log call per registered sink
        for (display in displays) {
            (display as LogSink).log(4, logger, message, null)
        }
        (delegate as DefaultComplianceService).updateFenvoRo()
    }

    /**
     * Only settings version 3 gets V3SettingsTransform; any other version logs an error and falls
     * back to a ConfigSource(23) transform. The delegate ConfigSource is passed to parse in both
     * cases, and a missing "settings_version" makes getInt throw.
     */
    fun parseSettings(json: JSONObject): ConfigData {
        return when (val version = json.getInt("settings_version")) {
            3 -> V3SettingsTransform(23, 0.toByte())
            else -> {
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.", null)
                ConfigSource(23)
            }
        }.parse(delegate as ConfigSource, json)
    }

    /**
     * Wraps the URLs and emits them to the command processor as one server event.
     */
    fun handleResult(urls: Array<String>) {
        (delegate as CommandProcessor).emit(ServerEvent(WebServerCertificates(urls)))
    }

    /**
     * The shutdown check and the submit run under this holder's lock; a command given after
     * shutdown is dropped without an exception.
     */
    @Synchronized
    fun execute(command: Runnable) {
        val executor = delegate as ExecutorService
        if (!executor.isShutdown) {
            executor.submit(command)
        }
    }

    fun writeByte(b: Int) {
        (delegate as OutputStream).write(b)
    }

    fun writeBytes(buf: ByteArray?, pos: Int, writeLength: Int) {
        (delegate as OutputStream).write(buf, pos, writeLength)
    }

    /**
     * Writes an ASN.1 definite length. Values below 128 take one byte; for 300 (0x012C) the loop
     * stores 0x2C then 0x01, varintLength is 2, and the bytes 0x82 0x01 0x2C are written. A
     * negative value also takes the short branch, and only its low 8 bits are written.
     */
    fun writeVarint(value: Int) {
        if (value < 128) {
            writeByte(value)
            return
        }
        // long form: a count byte with the high bit set, then the value's big-endian bytes
        val buf = ByteArray(5)
        // An Int has at most 4 bytes, so with 5 slots index pos - 1 is never below 0 and holds the
        // count byte.
        var pos = 5
        var remaining = value
        do {
            pos--
            buf[pos] = remaining.toByte()
            remaining = remaining ushr 8
        } while (remaining != 0)
        val varintLength = 5 - pos
        buf[pos - 1] = (varintLength or 128).toByte()
        writeBytes(buf, pos - 1, varintLength + 1)
    }

    /**
     * Each element is turned into its primitive form and encoded in array order.
     */
    fun writeMessages(messages: Array<ASN1Encodable>) {
        for (msg in messages) {
            msg.toASN1Primitive().encodeTo(delegate as OutputStream)
        }
    }

    /**
     * The tag byte is written only when hasTag is true, followed by the length from writeVarint
     * and the raw content.
     */
    fun writeBytesField(tag: Int, hasTag: Boolean, value: ByteArray) {
        writeOptionalTag(tag, hasTag)
        writeVarint(value.size)
        writeBytes(value, 0, value.size)
    }

    /**
     * Uses the indefinite-length form: 0x80 in place of a length, then the encoded fields, then
     * two zero bytes as the end-of-contents marker.
     */
    fun writeGroup(endGroup: Boolean, fieldNumber: Int, fields: Array<ASN1Encodable>) {
        writeOptionalTag(fieldNumber, endGroup)
        writeByte(128)
        writeMessages(fields)
        writeByte(0)
        writeByte(0)
    }

    /**
     * fieldNumber supplies the class and constructed bits, and fieldKind is the tag number.
     * Numbers below 31 fit in one byte. For 200 the last byte is 0x48 (200 and 127), the loop adds
     * 0x81 before it, and the first byte is fieldNumber or 0x1F, giving three bytes.
     */
    fun writeTag(fieldNumber: Int, fieldKind: Int) {
        if (fieldKind < 31) {
            writeByte(fieldNumber or fieldKind)
            return
        }
        // high numbers: marker 0x1f in the first byte, then base-128 digits
        val buf = ByteArray(6)
        var kind = fieldKind
        var pos = 5
        buf[pos] = (kind and 127).toByte()
        while (kind > 127) {
            kind = kind ushr 7
            pos--
            buf[pos] = ((kind and 127) or 128).toByte()
        }
        pos--
        buf[pos] = (fieldNumber or 31).toByte()
        writeBytes(buf, pos, 6 - pos)
    }

    /**
     * Writes the single byte only when short is true; otherwise nothing is written.
     */
    fun writeOptionalTag(fieldNumber: Int, short: Boolean) {
        if (!short) {
            return
        }
        writeByte(fieldNumber)
    }

    fun writeMessage(message: ASN1Primitive) {
        message.encodeTo(delegate as OutputStream)
    }

    fun writeMessageArray(messages: Array<ASN1Primitive>) {
        for (msg in messages) {
            msg.encodeTo(delegate as OutputStream)
        }
    }

    /**
     * True only when the service state has an empty name and its logger is loggable at level 3;
     * requireInitialized is run on that logger before the level check.
     */
    val isReady: Boolean
        get() {
            val host = delegate as ServiceState
            if (TextUtils.isEmpty(host.name)) {
                val log = host.logger
                ServiceState.requireInitialized(log)
                if (log.isLoggable(3)) {
                    return true
                }
            }
            return false
        }

    /**
     * Error code 0 is ConnectionResult.SUCCESS and passes the connection data to onConnected; any
     * other code goes to the failure listener, and is dropped when none is set.
     */
    override fun onReportServiceBinding(result: ConnectionResult) {
        val dispatcher = delegate as ConnectionDispatcher
        if (result.errorCode == 0) {
            dispatcher.onConnected(null, dispatcher.connectionData())
        } else {
            dispatcher.failureListener?.onConnectionFailed(result)
        }
    }

    override fun b(): h_2 {
        return h_2((delegate as ContentInfo.Builder).build())
    }

    override fun c(linkUri: Uri?) {
        ContentInfoApi.setLinkUri(delegate as ContentInfo.Builder, linkUri)
    }

    /**
     * The task itself is ignored; the result is whatever the delegate Callable returns, and its
     * exception propagates.
     */
    override fun then(task: Task<Any?>): Any? {
        return (delegate as Callable<*>).call()
    }

    override fun onStateChanged(status: AsyncState) {
    }

    /**
     * Adds system bar insets to the padding captured before insets applied, each side gated by a
     * private flag on the rail that falls back to getFitsSystemWindows when it reads null. The
     * start side takes the right inset in right-to-left layouts and the left inset otherwise.
     * initialPadding is changed in place and the insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, initialPadding: RelativePadding): WindowInsetsCompat {
        val systemGestureInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val layout = delegate as NavigationRailView
        val applyStart = hiddenField(NavigationRailView::class.java, "paddingTopSystemWindowInsets").get(layout) as Boolean? ?: layout.getFitsSystemWindows()
        if (applyStart) {
            initialPadding.top += systemGestureInsets.top
        }
        val applyEnd = hiddenField(NavigationRailView::class.java, "paddingBottomSystemWindowInsets").get(layout) as Boolean? ?: layout.getFitsSystemWindows()
        if (applyEnd) {
            initialPadding.bottom += systemGestureInsets.bottom
        }
        val applyTop = hiddenField(NavigationRailView::class.java, "paddingStartSystemWindowInsets").get(layout) as Boolean? ?: layout.getFitsSystemWindows()
        if (applyTop) {
            initialPadding.start += if (ViewUtils.isLayoutRtl(view)) systemGestureInsets.right else systemGestureInsets.left
        }
        val paddingStart = initialPadding.start
        view.setPaddingRelative(
            paddingStart,
            initialPadding.top,
            initialPadding.end,
            initialPadding.bottom
        )
        return insets
    }

    override fun awaitCompletion() {
        (delegate as AntiTheftWipeCommand).reportSuccess()
    }

    /**
     * Moves the delegate pager to one past the current item of the view passed in, with animation,
     * only when user input is enabled; it returns true even when nothing moved.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val current = (view as ViewPager2).currentItem + 1
        val pager = (delegate as PagerHolder).pager as ViewPager2
        if (pager.isUserInputEnabled) {
            pager.setCurrentItem(current, true)
        }
        return true
    }

    /**
     * The task runs on the dispatcher's executor after this callback returns, so it receives a
     * copy made with obtain rather than the event passed in.
     */
    override fun onAccessibilityEvent(service: AccessibilityService, event: AccessibilityEvent) {
        val dispatcher = delegate as AccessibilityDispatcher
        val copy = AccessibilityEvent.obtain(event)
        dispatcher.executor.execute(TaggedTask(dispatcher, service, copy, 8, false))
    }

    override fun k(flags: Int) {
        ContentInfoApi.setFlags(delegate as ContentInfo.Builder, flags)
    }

    /**
     * A failed attach leaves the application lock inactive.
     */
    override fun onAttachFailed() {
        (delegate as ApplicationLock).active = false
    }

    override fun onError(e: IOException?) {
    }

    /**
     * The result must be a String array; anything else throws ClassCastException before
     * handleResult runs.
     */
    override fun onResult(result: Any?) {
        handleResult(result as Array<String>)
    }

    /**
     * Streams the raw bits of the subject public key into the delegate digest calculator; closing
     * the stream completes the input, and digest then returns a value whose length depends on the
     * calculator's algorithm. An I/O failure becomes CertRuntimeException.
     */
    fun calculateKeyId(publicKey: SubjectPublicKeyInfo): ByteArray? {
        val keyBytes = publicKey.publicKeyData.bytes
        val io = delegate as DigestCalculator
        val stream = io.getOutputStream()
        try {
            stream.write(keyBytes)
            stream.close()
        } catch (ioException: IOException) {
            throw CertRuntimeException(ExceptionMessages.build(ioException, StringBuilder("unable to calculate identifier: ")), ioException)
        }
        return io.digest
    }

    @Synchronized
    fun removeRoute(route: okhttp3.Route) {
        (delegate as LinkedHashSet<Any?>).remove(route)
    }

    /**
     * Describes the given certificate as an issuer: the key id comes from its subjectKeyIdentifier
     * extension when it is version 3 and has one, otherwise calculateKeyId derives it from the
     * public key, and the issuer name and serial number are copied from the same certificate.
     */
    fun buildCertificate(cert: JcaX509CertificateHolder): AuthorityKeyIdentifier {
        val issuer = cert.getIssuer()
        val generalName = GeneralName(issuer)
        val version = cert.getVersionNumber()
        var keyIdOctet: Extension? = null
        if (version == 3) {
            keyIdOctet = cert.getExtension(Extension.subjectKeyIdentifier)
        }
        val keyId: ByteArray? = if (keyIdOctet != null) {
            ASN1OctetString.getInstance(keyIdOctet.parsedValue).octets
        } else {
            calculateKeyId(cert.getSubjectPublicKeyInfo())
        }
        val issuerName = GeneralNames(generalName)
        val serialNumber: BigInteger? = cert.getSerialNumber()
        return AuthorityKeyIdentifier(keyId, issuerName, serialNumber)
    }

    /**
     * Sends the certificate request with empty parameters and an empty certificate array. A null
     * response, or one in active state whose result is a ParamError, becomes an IOException; a
     * response with no array gives an empty one.
     */
    @Throws(IOException::class)
    override fun getWebServerCertificates(request: SessionBeginRequest): Array<String> {
        val sessionId = request.sessionId
        val client = request.client
        val params = HashMap<String, String>()
        val cmd = CertPubSetting("aklwngt:GetWebSrvCertificates", "aklwngt:GetWebSrvCertificatesResponse")
        cmd.arrCertPub = arrayOf()
        val response = client.sendRequest(sessionId, params, cmd) as CertPubSetting?
            ?: throw IOException("Server response is null")
        if (response.hasActiveState()) {
            val paramError = response.result as ParamError
            throw IOException("GetWebServerCertificatesStrategy failed: code - " + paramError.code)
        }
        return response.arrCertPub ?: arrayOf()
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi.setExtras(delegate as ContentInfo.Builder, extras)
    }

    /**
     * An absent key returns the default. Any present value other than "on", "yes" or "true", in
     * any case, is false, including an empty string, which differs from getInt and getLong, where
     * empty means default.
     */
    fun getBoolean(key: String?, default: Boolean): Boolean {
        val value = (delegate as Properties).getProperty(key) ?: return default
        return "on".equals(value, ignoreCase = true) ||
            "yes".equals(value, ignoreCase = true) ||
            "true".equals(value, ignoreCase = true)
    }

    /**
     * DER encoding sorts SET contents and uses definite lengths; the DL writer below also uses
     * definite lengths but keeps SET contents in the order given.
     */
    fun newWriter(): ASN1OutputStream {
        return ASN1OutputStream.create(delegate as OutputStream, ASN1Encoding.DER)
    }

    fun newCodedWriter(): ASN1OutputStream {
        return ASN1OutputStream.create(delegate as OutputStream, ASN1Encoding.DL)
    }

    /**
     * Same rules as getLong: empty or missing gives the default, and non-numeric text throws
     * NumberFormatException.
     */
    fun getInt(key: String?, default: Int): Int {
        val prop = (delegate as Properties).getProperty(key)
        return if (StringUtils2.isEmpty(prop)) default else Integer.parseInt(prop)
    }

    companion object {
        /** A field that the widget keeps to itself, opened for reading and writing. */
        private fun hiddenField(type: Class<*>, name: String): java.lang.reflect.Field =
            type.getDeclaredField(name).apply { isAccessible = true }

        /**
         * Volatile so that a holder published by initInstance is seen fully built by threads that
         * skip the lock.
         */
        @JvmField
        @Volatile
        var instance: SignedConfigHolder? = null

        /**
         * The first check avoids locking once an instance exists; the second, inside the lock,
         * stops two racing threads from building two holders. If the constructor throws, instance
         * stays null and a later call tries again.
         */
        @JvmStatic
        fun initInstance(config: String) {
            if (instance == null) {
                synchronized(SignedConfigHolder::class.java) {
                    if (instance == null) {
                        instance = SignedConfigHolder(config)
                    }
                }
            }
        }

        // the RSA-decrypted signature must end with the SHA-256 digest of the stream
        @JvmStatic
        fun verifySignature(stream: FileInputStream, signature: ByteArray): Boolean {
            // Only the tail of the decrypted block is compared: with 35 decrypted bytes and a
            // 32-byte digest, offset is 3 and bytes 3 to 34 must match, while a block shorter than
            // the digest returns false at once.
            try {
                val publicKey = loadPublicKey()
                val digest = sha256Digest(stream)
                val cipher = Cipher.getInstance("RSA")
                // Mode 2 is Cipher.DECRYPT_MODE; with the public key it recovers the block that
                // was signed with the private key.
                cipher.init(2, publicKey)
                val decrypted = cipher.doFinal(signature)
                val offset = decrypted.size - digest.size
                if (offset < 0) {
                    return false
                }
                for (i in digest.indices) {
                    if (decrypted[offset + i] != digest[i]) {
                        return false
                    }
                }
                return true
            } catch (e: RuntimeException) {
                throw e
            } catch (e: Exception) {
                throw RuntimeException("Error while verifying signature: " + e.javaClass.simpleName + ": " + e.message)
            }
        }

        /**
         * Decodes the embedded X.509 key and builds an RSA public key from it; an unusable key
         * spec becomes IllegalArgumentException.
         */
        @JvmStatic
        fun loadPublicKey(): PublicKey {
            val keyBytes = Base64.decode(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFSC+6px2V4zIs00aUVnxKd29yiTRZcOIRshXxQQFh33qU9X5dWIS9yr6nFXTGGmYIqfEW2RpEItd7CpWAynx+YhLd1WsNcfNUywnNvXLDF0+S1WkRNfQDrno8Hk0fzUldDZ7/gOprxeIxAMNJ8tIBXOFNbZnVT9I/91grZwB2vwIDAQAB",
                0
            )
            val keyFactory: KeyFactory
            try {
                keyFactory = KeyFactory.getInstance("RSA")
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("RSA algorithm is unsupported")
            }
            return try {
                val keySpec = X509EncodedKeySpec(keyBytes)
                keyFactory.generatePublic(keySpec)
            } catch (e: InvalidKeySpecException) {
                throw IllegalArgumentException("Key is broken")
            }
        }

        @JvmStatic
        fun sha256Digest(stream: FileInputStream): ByteArray {
            val digest: MessageDigest
            try {
                digest = MessageDigest.getInstance("SHA-256")
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("SHA-256 algorithm is not supported")
            }
            val buffer = ByteArray(1024)
            while (true) {
                val read = stream.read(buffer)
                if (read != -1) {
                    digest.update(buffer, 0, read)
                } else {
                    return digest.digest()
                }
            }
        }

        /**
         * For 12, API 28 and above use Handler.createAsync; older versions reach the hidden
         * (Looper, Callback, boolean) constructor with asynchronous set to true, fall back to a
         * plain Handler when it cannot be called, and rethrow the constructor's own failure
         * unwrapped.
         */
        @JvmStatic
        private fun createDelegate(strategyType: Int): Any {
            return when (strategyType) {
                12 -> {
                    val mainLooper = Looper.getMainLooper()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Handler.createAsync(mainLooper)
                    } else {
                        try {
                            Handler::class.java
                                .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                                .newInstance(mainLooper, null, true)
                        } catch (e: IllegalAccessException) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                            Handler(mainLooper)
                        } catch (e: InstantiationException) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                            Handler(mainLooper)
                        } catch (e: NoSuchMethodException) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                            Handler(mainLooper)
                        } catch (e: InvocationTargetException) {
                            val cause = e.cause
                            if (cause is RuntimeException) {
                                throw cause
                            }
                            if (cause is Error) {
                                throw cause
                            }
                            throw RuntimeException(cause)
                        }
                    }
                }
                14 -> HashMap<Any, Any>()
                21 -> LinkedHashSet<Any>()
                else -> Executors.newSingleThreadExecutor()
            }
        }

        /**
         * Returns the byte count writeVarint emits: 1 below 128, otherwise one count byte plus the
         * value's bytes; for 300 the loop reaches 3, matching the three bytes written.
         */
        @JvmStatic
        fun int32Size(value: Int): Int {
            if (value < 128) {
                return 1
            }
            var size = 2
            var remaining = value
            while (remaining ushr 8 != 0) {
                size++
                remaining = remaining ushr 8
            }
            return size
        }

        /**
         * Total size of a field written by writeBytesField: content length, plus its length field,
         * plus one when a tag byte is present, so 300 bytes with a tag give 304.
         */
        @JvmStatic
        fun tagSize(value: Int, tag: Boolean): Int {
            val extra = if (tag) 1 else 0
            return value + extra + int32Size(value)
        }

        /**
         * Returns the identifier length writeTag emits: 1 below 31, otherwise one marker byte plus
         * one byte per 7 bits, so 100 gives 2 and 200 gives 3.
         */
        @JvmStatic
        fun varint7Size(value: Int): Int {
            if (value < 31) {
                return 1
            }
            var size = 2
            var remaining = value
            while (remaining ushr 7 != 0) {
                size++
                remaining = remaining ushr 7
            }
            return size
        }
    }
}
