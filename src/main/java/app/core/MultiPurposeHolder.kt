/*
 * Bundles many unrelated jobs into one class whose three untyped slots, primary, secondary and
 * tertiary, mean something different for each constructor, and every method casts them back to the
 * types it expects. Uses include an object-identifier to algorithm-name registry, attribute
 * reading from a TypedArray, an animator state list, a backend context builder, a Room delete
 * statement, an updater call, TLS setup with HTTPS request and response helpers, a worker thread,
 * and reading strings from another installed package. A method called on a holder built by the
 * wrong constructor fails with ClassCastException, or NullPointerException where the cast is
 * non-null. Some methods need a call order: the attribute getters and loadFont before
 * recycleAttributes, startThread before stopThread, and setBackendName before build.
 */
package app.core

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.Choreographer
import android.view.View

import androidx.core.content.res.ResourcesCompat.FontCallback
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.room.SharedSQLiteStatement
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.work.impl.WorkDatabase

import app.core2.MultiViewHelper
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import H0.IssueViewBinding
import callbacks.WifiScanCallback
import chrome.ChromeReceiver
import chrome.ChromeString
import android.text.TextUtils
import colors.ColorLists
import common.PostQuantumOids
import common.Strings
import components.Components
import composite.CompositeOids
import curve.CurveOids
import device.DeviceInfo
import com.dorrarex.components.utils.SharedUtils
import androidx.appcompat.content.res.AppCompatResources
import ecdsa.EcdsaOids
import eddsa.EdOids
import features.FeatureConfig
import features.FeatureSettings
import androidx.core.content.res.ResourcesCompat
import framecallbacks.FrameCallbackWrapper
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers
import org.bouncycastle.asn1.rosstandart.RosstandartObjectIdentifiers
import android.os.Handler
import app.remote.PendingRequest as KashellCall
import app.remote.RemoteHost as KashellFactory
import legacy.LegacyOids
import app.log.AppLog as LogHub
import app.log.LogSink
import network.ConnectionResult
import network.TlsSocketFactory
import plainecdsa.PlainEcdsaOids
import kotlin.ranges.IntRange
import results.ResultListener
import ripemd.RipemdOids
import rsa.RsaOids
import app.bridge.CompositeCallback
import sdk.SdkInfo
import security.KeyStoreProvider
import app.daldavik.ScanHelper as SettingsStore
import sha.ShaOids
import shake.ShakeOids
import sm.SmOids
import app.io.StreamUtils
import event.EventRequest as BackendContext
import updater.TargetInfo
import app.updater.UpdateListener as UpdateEventListener
import app.updater2.ClassFilter
import app.updater2.IssueOrdering as UpdateRequest
import updatetask.UpdateResult
import app.updater2.BaseUpdater as UpdateSession
import worker.TaskQueue
import worker.WorkerThread
import wtls.WtlsOids

import com.google.android.datatransport.Priority
import com.huawei.hms.support.api.PendingResultImpl
import com.huawei.hms.support.api.client.Result
import com.huawei.hms.support.api.client.ResultCallback
import com.norsavia.internal.NorsaViaConfigurator
import com.norsavia.sdkstatus.ComponentStatus
import com.norsavia.settings.CrashInfo
import com.norsavia.updater.impl.ComponentType
import com.norsavia.updater.setup.UpdateStatusListener.UpdateStatus

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ExecutorService

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLException
import javax.net.ssl.TrustManagerFactory

/**
 * One holder type serves as the ClassFilter (matches), the IssueViewBinding (getRoot) and the
 * ResultListener (onResultReady), so each of these works only when the slots hold what that method
 * casts them to.
 */
class MultiPurposeHolder : ClassFilter, IssueViewBinding, ResultListener {
    /**
     * Depending on the constructor this holds a Context, a handler, a task queue, a view, a
     * database, a request, a key store provider or one of the algorithm maps.
     */
    var primary: Any? = null
    var secondary: Any? = null

    /**
     * Window registry of the web filter: [secondary] holds the packages of the windows now on
     * screen, replaced on each call.
     */
    fun update(service: android.accessibilityservice.AccessibilityService) {
        // secondary must already be a mutable set shared with readers; the three- and
        // four-argument constructors are the ones that can place it there.
        val packages = secondary as MutableSet<Any?>
        val current = HashSet<Any?>()
        for (window in service.windows) {
            // Windows whose root node cannot be obtained, or whose root has no package name, are
            // skipped instead of failing the whole refresh.
            val packageName = window.root?.packageName ?: continue
            current.add(packageName.toString())
        }
        // The new set is collected before the lock is taken, so the lock is held only for the
        // swap, and readers that lock the same set see either the old or the new contents, never a
        // partly filled one.
        synchronized(packages) {
            packages.clear()
            packages.addAll(current)
        }
    }
    /**
     * Holds a frame callback, a pending result, a session, a cached socket factory, a worker
     * thread, a receiver, a reused TypedValue or the third algorithm map, depending on how the
     * holder was built.
     */
    var tertiary: Any? = null

    /** The registered entries, for a holder used as a registry. */
    @JvmField
    var entries: Any? = null

    /**
     * The parameters arrive in the order tertiary, primary, secondary, unlike the four-argument
     * form, so callers must match arguments by position carefully.
     */
    constructor(
        tertiaryValue: Any?,
        primaryValue: Any?,
        secondaryValue: Any?
    ) {
        tertiary = tertiaryValue
        primary = primaryValue
        secondary = secondaryValue
    }

    /**
     * Fills the three slots in their natural order.
     */
    constructor(
        flag: Boolean,
        primaryValue: Any?,
        secondaryValue: Any?,
        tertiaryValue: Any?
    ) {
        primary = primaryValue
        secondary = secondaryValue
        tertiary = tertiaryValue
    }

    /**
     * Context and TypedArray pair used by the attribute getters and loadFont; tertiary starts null
     * and loadFont fills it on first use.
     */
    constructor(context: Context?, typedArray: TypedArray?) {
        primary = context
        secondary = typedArray
    }

    /**
     * Pairs the callback with the Choreographer and a frame callback wrapper that keeps a
     * reference back to this holder.
     */
    constructor(o: CompositeCallback?) {
        primary = o
        secondary = Choreographer.getInstance()
        tertiary = FrameCallbackWrapper(this)
    }

    /**
     * Leaves every slot null; build then fails until setBackendName and a priority have been
     * supplied.
     */
    constructor()

    /**
     * Mode 14 sets up an animator state list; any other value, for example 0, builds the three
     * algorithm name maps below.
     */
    constructor(mode: Int) {
        when (mode) {
            14 -> {
                primary = ArrayList<MultiViewHelper>()
                secondary = null
                // The same WifiScanCallback instance is added as listener to every animator passed
                // to addAnimatorListener.
                tertiary = WifiScanCallback(this, 11)
            }
            else -> {
                // After this branch primary maps an identifier to a signature type name, secondary
                // maps an identifier to a digest name, and tertiary maps identifiers of schemes
                // that have no separate digest to a single name.
                val mAlgNameToType = HashMap<ASN1ObjectIdentifier, String>()
                primary = mAlgNameToType
                val digestIDToAlgorithmNames = HashMap<ASN1ObjectIdentifier, String>()
                secondary = digestIDToAlgorithmNames
                val strings = HashMap<ASN1ObjectIdentifier, String>()
                tertiary = strings
                // hash algorithms for DSA Signature algorithm
                registerAlgorithm("SHA224", ShaOids.DSA_SHA224, "DSA")
                // Each registerAlgorithm call writes both halves for one identifier; for example
                // the DSA with SHA256 identifier ends up as "SHA256" in secondary and "DSA" in
                // primary.
                registerAlgorithm("SHA256", ShaOids.DSA_SHA256, "DSA")
                registerAlgorithm("SHA384", ShaOids.DSA_SHA384, "DSA")
                registerAlgorithm("SHA512", ShaOids.DSA_SHA512, "DSA")
                registerAlgorithm("SHA3-224", ShaOids.DSA_SHA3_224, "DSA")
                registerAlgorithm("SHA3-256", ShaOids.DSA_SHA3_256, "DSA")
                registerAlgorithm("SHA3-384", ShaOids.DSA_SHA3_384, "DSA")
                registerAlgorithm("SHA3-512", ShaOids.DSA_SHA3_512, "DSA")

                // hash algorithms for RSA Signature algorithm
                val rsa224 = ShaOids.RSA_SHA3_224
                // The RSA SHA3 identifiers are kept in locals because they are registered again
                // further down; HashMap.put replaces the value, and since the names are the same
                // the maps end up unchanged.
                registerAlgorithm("SHA3-224", rsa224, "RSA")
                val rsa256 = ShaOids.RSA_SHA3_256
                registerAlgorithm("SHA3-256", rsa256, "RSA")
                val rsa384 = ShaOids.RSA_SHA3_384
                registerAlgorithm("SHA3-384", rsa384, "RSA")
                val rsa512 = ShaOids.RSA_SHA3_512
                registerAlgorithm("SHA3-512", rsa512, "RSA")

                // hash algorithms for ECDSA Signature algorithm
                registerAlgorithm("SHA3-224", ShaOids.ECDSA_SHA3_224, "ECDSA")
                registerAlgorithm("SHA3-256", ShaOids.ECDSA_SHA3_256, "ECDSA")
                registerAlgorithm("SHA3-384", ShaOids.ECDSA_SHA3_384, "ECDSA")
                registerAlgorithm("SHA3-512", ShaOids.ECDSA_SHA3_512, "ECDSA")

                // Later registrations win for any identifier that appears twice, so reordering
                // these calls can change a name only when two constants hold the same identifier.
                registerAlgorithm("SHA1", LegacyOids.DSA_SHA1, "DSA")
                registerAlgorithm("MD4", LegacyOids.MD4_WITH_RSA, "RSA")
                registerAlgorithm("MD4", LegacyOids.MD4_WITH_RSA_ENCRYPTION, "RSA")
                registerAlgorithm("MD5", LegacyOids.MD5_WITH_RSA, "RSA")
                registerAlgorithm("SHA1", LegacyOids.SHA1_WITH_RSA, "RSA")
                registerAlgorithm("MD2", RsaOids.MD2, "RSA")
                registerAlgorithm("MD4", RsaOids.MD4, "RSA")
                registerAlgorithm("MD5", RsaOids.MD5, "RSA")
                registerAlgorithm("SHA1", RsaOids.SHA1, "RSA")
                registerAlgorithm("SHA224", RsaOids.SHA224, "RSA")
                registerAlgorithm("SHA256", RsaOids.SHA256, "RSA")
                registerAlgorithm("SHA384", RsaOids.SHA384, "RSA")
                registerAlgorithm("SHA512", RsaOids.SHA512, "RSA")
                registerAlgorithm("SHA512(224)", RsaOids.SHA512_224, "RSA")
                registerAlgorithm("SHA512(256)", RsaOids.SHA512_256, "RSA")
                registerAlgorithm("SHA3-224", rsa224, "RSA")
                registerAlgorithm("SHA3-256", rsa256, "RSA")
                registerAlgorithm("SHA3-384", rsa384, "RSA")
                registerAlgorithm("SHA3-512", rsa512, "RSA")
                registerAlgorithm("SHAKE128", ShakeOids.RSAPSS_SHAKE128, "RSAPSS")
                registerAlgorithm("SHAKE256", ShakeOids.RSAPSS_SHAKE256, "RSAPSS")
                registerAlgorithm("RIPEMD128", RipemdOids.RSA_RIPEMD128, "RSA")
                registerAlgorithm("RIPEMD160", RipemdOids.RSA_RIPEMD160, "RSA")
                registerAlgorithm("RIPEMD256", RipemdOids.RSA_RIPEMD256, "RSA")

                registerAlgorithm("SHA1", CurveOids.ECDSA_SHA1, "ECDSA")
                registerAlgorithm("SHA224", CurveOids.ECDSA_SHA224, "ECDSA")
                registerAlgorithm("SHA256", CurveOids.ECDSA_SHA256, "ECDSA")
                registerAlgorithm("SHA384", CurveOids.ECDSA_SHA384, "ECDSA")
                registerAlgorithm("SHA512", CurveOids.ECDSA_SHA512, "ECDSA")
                registerAlgorithm("SHAKE128", ShakeOids.ECDSA_SHAKE128, "ECDSA")
                registerAlgorithm("SHAKE256", ShakeOids.ECDSA_SHAKE256, "ECDSA")
                registerAlgorithm("SHA1", CurveOids.DSA_SHA1, "DSA")

                registerAlgorithm("SHA1", EcdsaOids.SHA1, "ECDSA")
                registerAlgorithm("SHA224", EcdsaOids.SHA224, "ECDSA")
                registerAlgorithm("SHA256", EcdsaOids.SHA256, "ECDSA")
                registerAlgorithm("SHA384", EcdsaOids.SHA384, "ECDSA")
                registerAlgorithm("SHA512", EcdsaOids.SHA512, "ECDSA")
                registerAlgorithm("SHA1", EcdsaOids.RSA_SHA1, "RSA")
                registerAlgorithm("SHA256", EcdsaOids.RSA_SHA256, "RSA")
                registerAlgorithm("SHA1", EcdsaOids.RSA_MGF1_SHA1, "RSAandMGF1")
                registerAlgorithm("SHA256", EcdsaOids.RSA_MGF1_SHA256, "RSAandMGF1")

                registerAlgorithm("SHA1", PlainEcdsaOids.SHA1, "PLAIN-ECDSA")
                registerAlgorithm("SHA224", PlainEcdsaOids.SHA224, "PLAIN-ECDSA")
                registerAlgorithm("SHA256", PlainEcdsaOids.SHA256, "PLAIN-ECDSA")
                registerAlgorithm("SHA384", PlainEcdsaOids.SHA384, "PLAIN-ECDSA")
                registerAlgorithm("SHA512", PlainEcdsaOids.SHA512, "PLAIN-ECDSA")
                registerAlgorithm("RIPEMD160", PlainEcdsaOids.RIPEMD160, "PLAIN-ECDSA")
                registerAlgorithm("SHA3-224", PlainEcdsaOids.SHA3_224, "PLAIN-ECDSA")
                registerAlgorithm("SHA3-256", PlainEcdsaOids.SHA3_256, "PLAIN-ECDSA")
                registerAlgorithm("SHA3-384", PlainEcdsaOids.SHA3_384, "PLAIN-ECDSA")
                registerAlgorithm("SHA3-512", PlainEcdsaOids.SHA3_512, "PLAIN-ECDSA")

                registerAlgorithm("SHA256", SmOids.SM2_SHA256, "SM2")
                registerAlgorithm("SM3", SmOids.SM2_SM3, "SM2")

                registerAlgorithm("SHA512", PostQuantumOids.SPHINCS256_SHA512, "SPHINCS256")
                registerAlgorithm("SHA3-512", PostQuantumOids.SPHINCS256_SHA3_512, "SPHINCS256")
                registerAlgorithm("SHAKE256", PostQuantumOids.PICNIC_SHAKE256, "Picnic")
                registerAlgorithm("SHA512", PostQuantumOids.PICNIC_SHA512, "Picnic")
                registerAlgorithm("SHA3-512", PostQuantumOids.PICNIC_SHA3_512, "Picnic")

                // Signature Algorithms
                mAlgNameToType.put(CurveOids.DSA, "DSA")
                // Signature types put directly into primary get no digest entry, so looking these
                // identifiers up in secondary yields null.
                mAlgNameToType.put(RsaOids.RSA, "RSA")
                mAlgNameToType.put(RipemdOids.RIPEMD, "RSA")
                mAlgNameToType.put(WtlsOids.RSA, "RSA")
                mAlgNameToType.put(RsaOids.PKCS1, "RSAandMGF1")
                mAlgNameToType.put(CryptoProObjectIdentifiers.gostR3410_94, "GOST3410")
                mAlgNameToType.put(CryptoProObjectIdentifiers.gostR3410_2001, "ECGOST3410")
                // These identifiers are built from literal dotted strings instead of named
                // constants; any change must keep the exact text, since equality is by identifier
                // value.
                mAlgNameToType.put(ASN1ObjectIdentifier("1.3.6.1.4.1.5849.1.6.2"), "ECGOST3410")
                mAlgNameToType.put(ASN1ObjectIdentifier("1.3.6.1.4.1.5849.1.1.5"), "GOST3410")
                mAlgNameToType.put(RosstandartObjectIdentifiers.id_tc26_gost_3410_12_256, "ECGOST3410-2012-256")
                mAlgNameToType.put(RosstandartObjectIdentifiers.id_tc26_gost_3410_12_512, "ECGOST3410-2012-512")
                mAlgNameToType.put(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001, "ECGOST3410")
                mAlgNameToType.put(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94, "GOST3410")
                mAlgNameToType.put(RosstandartObjectIdentifiers.id_tc26_signwithdigest_gost_3410_12_256, "ECGOST3410-2012-256")
                mAlgNameToType.put(RosstandartObjectIdentifiers.id_tc26_signwithdigest_gost_3410_12_512, "ECGOST3410-2012-512")
                mAlgNameToType.put(CurveOids.ECDSA, "ECDSA")

                // Digest Algorithms
                digestIDToAlgorithmNames.put(RsaOids.MD2_DIGEST, "MD2")
                // Digest identifiers map only to digest names; they have no signature type, so
                // primary returns null for them.
                digestIDToAlgorithmNames.put(RsaOids.MD4_DIGEST, "MD4")
                digestIDToAlgorithmNames.put(RsaOids.MD5_DIGEST, "MD5")
                digestIDToAlgorithmNames.put(LegacyOids.SHA1, "SHA1")
                digestIDToAlgorithmNames.put(ShaOids.SHA224, "SHA224")
                digestIDToAlgorithmNames.put(ShaOids.SHA256, "SHA256")
                digestIDToAlgorithmNames.put(ShaOids.SHA384, "SHA384")
                digestIDToAlgorithmNames.put(ShaOids.SHA512, "SHA512")
                digestIDToAlgorithmNames.put(ShaOids.SHA512_224, "SHA512(224)")
                digestIDToAlgorithmNames.put(ShaOids.SHA512_256, "SHA512(256)")
                digestIDToAlgorithmNames.put(ShaOids.SHAKE128, "SHAKE128")
                digestIDToAlgorithmNames.put(ShaOids.SHAKE256, "SHAKE256")
                digestIDToAlgorithmNames.put(ShaOids.SHA3_224, "SHA3-224")
                digestIDToAlgorithmNames.put(ShaOids.SHA3_256, "SHA3-256")
                digestIDToAlgorithmNames.put(ShaOids.SHA3_384, "SHA3-384")
                digestIDToAlgorithmNames.put(ShaOids.SHA3_512, "SHA3-512")
                digestIDToAlgorithmNames.put(RipemdOids.RIPEMD128, "RIPEMD128")
                digestIDToAlgorithmNames.put(RipemdOids.RIPEMD160, "RIPEMD160")
                digestIDToAlgorithmNames.put(RipemdOids.RIPEMD256, "RIPEMD256")
                digestIDToAlgorithmNames.put(CryptoProObjectIdentifiers.gostR3411, "GOST3411")
                digestIDToAlgorithmNames.put(ASN1ObjectIdentifier("1.3.6.1.4.1.5849.1.2.1"), "GOST3411")
                digestIDToAlgorithmNames.put(RosstandartObjectIdentifiers.id_tc26_gost_3411_12_256, "GOST3411-2012-256")
                digestIDToAlgorithmNames.put(RosstandartObjectIdentifiers.id_tc26_gost_3411_12_512, "GOST3411-2012-512")
                digestIDToAlgorithmNames.put(SmOids.SM3, "SM3")

                // EdDSA and Composite
                strings.put(EdOids.ED25519, "Ed25519")
                // Whole-scheme names go into tertiary only, which neither primary nor secondary
                // lookups consult.
                strings.put(EdOids.ED448, "Ed448")
                strings.put(RsaOids.LMS, "LMS")
                strings.put(CompositeOids.COMPOSITE, "COMPOSITE")

                // The Dilithium identifiers are held in locals because they are put again after
                // the SPHINCS+ entries.
                strings.put(PostQuantumOids.FALCON512, "Falcon-512")
                strings.put(PostQuantumOids.FALCON1024, "Falcon-1024")
                val dilithium2 = PostQuantumOids.DILITHIUM2
                strings.put(dilithium2, "Dilithium2")
                val dilithium3 = PostQuantumOids.DILITHIUM3
                strings.put(dilithium3, "Dilithium3")
                val dilithium5 = PostQuantumOids.DILITHIUM5
                strings.put(dilithium5, "Dilithium5")

                strings.put(PostQuantumOids.SPHINCS_SHA2_128S, "SPHINCS+-SHA2-128s")
                strings.put(PostQuantumOids.SPHINCS_SHA2_128F, "SPHINCS+-SHA2-128f")
                strings.put(PostQuantumOids.SPHINCS_SHA2_192S, "SPHINCS+-SHA2-192s")
                strings.put(PostQuantumOids.SPHINCS_SHA2_192F, "SPHINCS+-SHA2-192f")
                strings.put(PostQuantumOids.SPHINCS_SHA2_256S, "SPHINCS+-SHA2-256s")
                strings.put(PostQuantumOids.SPHINCS_SHA2_256F, "SPHINCS+-SHA2-256f")
                strings.put(PostQuantumOids.SPHINCS_SHAKE_128S, "SPHINCS+-SHAKE-128s")
                strings.put(PostQuantumOids.SPHINCS_SHAKE_128F, "SPHINCS+-SHAKE-128f")
                strings.put(PostQuantumOids.SPHINCS_SHAKE_192S, "SPHINCS+-SHAKE-192s")
                strings.put(PostQuantumOids.SPHINCS_SHAKE_192F, "SPHINCS+-SHAKE-192f")
                strings.put(PostQuantumOids.SPHINCS_SHAKE_256S, "SPHINCS+-SHAKE-256s")
                strings.put(PostQuantumOids.SPHINCS_SHAKE_256F, "SPHINCS+-SHAKE-256f")

                // Re-putting the same keys with the same names leaves the map as it was.
                strings.put(dilithium2, "Dilithium2")
                strings.put(dilithium3, "Dilithium3")
                strings.put(dilithium5, "Dilithium5")

                strings.put(PostQuantumOids.PICNIC, "Picnic")
            }
        }
    }

    /**
     * Keeps an argument index range, a method array and a single method together; no method of
     * this class reads them back.
     */
    constructor(argumentRange: IntRange, methods: Array<Method>?, method: Method?) {
        primary = argumentRange
        secondary = methods
        tertiary = method
    }

    /**
     * tertiary must be a HashMap; a key first holds a single value and becomes a list once a
     * second value arrives. Example: put("k",1) stores 1, put("k",2) stores [1,2], put("k",3)
     * appends to give [1,2,3].
     */
    fun putMultiValue(key: String, value: Int?) {
        val mScanResCache = tertiary as HashMap<String, Any?>
        val old = mScanResCache[key]
        // A stored null counts as absent, so a value put after a null replaces it instead of
        // forming a list.
        if (old == null)
            mScanResCache[key] = value
        else if (old is List<*>)
            (old as MutableList<Any?>).add(value)
        else {
            // A LinkedList is used so later calls can append through the MutableList cast; a
            // non-mutable list already stored under the key would fail there.
            val ll = LinkedList<Any?>()
            ll.add(old)
            ll.add(value)
            mScanResCache[key] = ll
        }

    }

    /**
     * tertiary must be the pending result, primary a Handler and secondary the ResultCallback that
     * will receive the outcome.
     */
    override fun onResultReady(code: Int, response: com.huawei.hms.core.aidl.d_2?) {
        val c = tertiary as PendingResultImpl
        PendingResultImpl.a(c, code, response)
        val resultStatus: Result = PendingResultImpl.b(c)
        val mUiHandler = primary as Handler
        // The callback and result travel together as a Pair in a message with what set to 1, so
        // the handler's owner runs the callback on the handler's thread.
        mUiHandler.sendMessage(mUiHandler.obtainMessage(1, Pair(secondary as ResultCallback<*>, resultStatus)))

    }

    /**
     * The first argument is stored in secondary and the third in primary, both keyed by the
     * identifier; a repeated identifier overwrites both entries.
     */
    fun registerAlgorithm(digestOid: String, objID: ASN1ObjectIdentifier, sigOid: String) {
        (secondary as HashMap<Any?, Any?>).put(objID, digestOid)
        (primary as HashMap<Any?, Any?>).put(objID, sigOid)
    }

    /**
     * Works only on a holder built with mode 14, where tertiary is the shared listener and primary
     * the list that collects one MultiViewHelper per call.
     */
    fun addAnimatorListener(states: IntArray, animator: ValueAnimator) {
        val holder = MultiViewHelper(states, animator)
        // The shared listener is added once per call, so passing the same animator twice attaches
        // it twice.
        animator.addListener((tertiary as WifiScanCallback))
        (primary as ArrayList<Any?>).add(holder)
    }

    /**
     * primary must be the backend name and tertiary the priority; secondary is an optional byte
     * array passed through as is.
     */
    fun build(): BackendContext {
        var missing = ""
        // Every missing property is appended before throwing, so with both unset the message reads
        // "Missing required properties: backendName priority".
        if ((primary as String?) == null) missing += " backendName"
        if ((tertiary as Priority?) == null) missing += " priority"
        if (!missing.isEmpty()) throw IllegalStateException("Missing required properties:$missing")
        return BackendContext(primary as String, secondary as ByteArray?, tertiary as Priority)
    }

    /**
     * A null name throws before assignment, so any earlier name stays in place.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        primary = backendName
    }

    /**
     * primary is the WorkDatabase and secondary the shared delete statement; the statement is
     * acquired from and released back to the same owner.
     */
    fun deleteByName(chatID: String?) {
        val mUpdatableWatermarksDao = primary as WorkDatabase
        // Fails fast when called from inside a suspending transaction instead of running the
        // delete there.
        mUpdatableWatermarksDao.assertNotSuspendingTransaction()
        val stmt = (secondary as SharedSQLiteStatement).acquire()
        // Parameter 1 is the only bind slot; a null id binds SQL NULL.
        if (chatID == null) stmt.bindNull(1)
        else stmt.bindString(1, chatID)
        // setTransactionSuccessful is reached only when the delete does not throw; otherwise
        // endTransaction rolls it back.
        mUpdatableWatermarksDao.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            mUpdatableWatermarksDao.setTransactionSuccessful()
        } finally {
            // Ending the transaction and releasing the statement in finally keeps the shared
            // statement reusable even after a failed delete.
            mUpdatableWatermarksDao.endTransaction()
            (secondary as SharedSQLiteStatement).release(stmt)
        }

    }

    /**
     * primary must be the CoordinatorLayout given at construction, which is returned as the root
     * view.
     */
    override fun getRoot(): View? {
        return (primary as CoordinatorLayout)
    }

    /**
     * Looks up the attribute's resource id first and loads the list through ColorLists; when there
     * is no resource id, or that load returns null, it falls back to the TypedArray's own value.
     */
    fun getColorStateListAttr(index: Int): ColorStateList? {
        val a = secondary as TypedArray
        if (a.hasValue(index)) {
            val resourceId = a.getResourceId(index, 0)
            if (resourceId != 0) {
                // The loader gets the holder's Context, so theme-dependent colors resolve against
                // that Context.
                val value = ColorLists.load(
                    resourceId,
                    primary as Context
                )
                if (value != null) {
                    return value
                }
            }
        }
        // Also reached for inline color values, whose resource id reads as 0.
        return a.getColorStateList(index)

    }

    /**
     * A resource reference is resolved through AppCompatResources with the holder's Context; an
     * inline value or missing reference falls back to the TypedArray.
     */
    fun getDrawableAttr(index: Int): Drawable? {
        val a = secondary as TypedArray
        if (a.hasValue(index)) {
            val resourceId = a.getResourceId(index, 0)
            if (resourceId != 0) {
                // An attribute with a non-zero resource id always returns here, even when the
                // drawable comes back null.
                return AppCompatResources.getDrawable(
                    primary as Context,
                    resourceId
                )
            }
        }
        // Reached when the attribute is absent or its resource id is 0.
        return a.getDrawable(index)
    }

    // Returns the drawable only if the attribute points to a resource, without falling back to the TypedArray
    fun getDrawableIfKnown(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = AppCompatDrawableManager.get()
                val context = primary as Context
                // Calls on the shared drawable manager are made under its own lock, so lookups
                // from several threads run one at a time.
                val drawable = synchronized(manager) {
                    manager.getDrawable(context, resourceId)
                }
                return drawable
            }
        }
        return null
    }

    // Fills the kashell update call from the request, runs it and reports the outcome to the listener
    override fun matches(factory: KashellFactory, call: KashellCall): Boolean {
        // tertiary must be the update session, primary the request and secondary the listener or
        // null; the order of the write calls below is the layout of the call's payload.
        val session = tertiary as UpdateSession
        val request = primary as UpdateRequest
        val listener = secondary as UpdateEventListener?
        session.updaterImpl = com.norsavia.updater.impl.UpdateProgressHandler(listener)
        // The stub wraps the new progress handler, whose lastCode and stopRequested are read after
        // the reply arrives.
        val kashellObject = factory.createStub(session.updaterImpl)
        call.writeInt(1)
        // A null or empty source is written as an empty string, so the slot always holds a string.
        val isSourceEmpty = TextUtils.isEmpty(request.source as String?)
        call.writeString(if (isSourceEmpty) "" else request.source as String)
        call.writeBoolean(NorsaViaConfigurator.getKashellTest())
        call.writeString(Components.getDirectory(ComponentType.Global).absolutePath)
        val componentId = request.productList as String?
        val arch = DeviceInfo.getInstance().getArchitecture().lowercase(Locale.getDefault())
        // The same lower-cased architecture fills both Arch and SysArch, giving for instance
        // "Arch=arm64:SysArch=arm64:Lang=undefined:App=..." followed by OS, Target and
        // ComponentID.
        val builder = Strings.builderOf("Arch=", arch, ":SysArch=", arch, ":Lang=undefined:App=")
        val appName = SdkInfo.appName
        // When no app name is set a fixed fallback name is written instead.
        call.writeString(
            builder.append(appName ?: "KSMMSDK 5.19.0.281").append(":OS=Android:Target=")
                .append(TargetInfo.get().toString()).append(":ComponentID=").append(componentId).toString()
        )
        DeviceInfo.getInstance()
        call.writeInt(1543)
        com.norsavia.settings.SettingsStorage.getSettings()
        // The ten bytes reserved are exactly what the raw writes use: two 4-byte ints plus one
        // 2-byte short.
        call.ensureCapacity(10)
        val buffer = call.target as ByteBuffer
        buffer.putInt(3)
        buffer.putInt(2)
        buffer.putShort(0.toShort())
        val appContext = SettingsStore.appContext
        // The device id needs the application context, so the call aborts here if the settings
        // store has not been initialised.
        if (appContext == null) {
            val message = Strings.concat(
                "The ", "g",
                " not initialized yet! Call \" + TAG + \"Init(context) before call getInstance()."
            )
            throw IllegalStateException(message)
        }
        call.writeString(SharedUtils.getDeviceId(appContext.applicationContext))
        call.writeString("10.54.1.38")
        // The user agent must be configured before this call; without it the call throws before
        // sending.
        if (SdkInfo.userAgentInfo == null) {
            throw IllegalStateException("UserAgent must be set by call UpdaterConfigurator.setUserAgentInfo()")
        }
        call.writeString(SdkInfo.userAgentInfo.userAgent)
        // The request timeout is passed as an int inside the call's payload.
        call.writeInt(request.timeout)
        val items: List<*>? = null
        val itemList: ArrayList<Any?>
        if (items == null) {
            itemList = ArrayList(0)
        } else {
            itemList = ArrayList(items.size)
            val iterator = items.iterator()
            if (iterator.hasNext()) {
                Strings.requireItem(iterator.next())
                throw NullPointerException()
            }
        }
        // An empty list is written in this slot.
        call.writeList(itemList)
        val sourceList = ArrayList<Any?>()
        // With the single-server setting only one source is sent; otherwise three are sent in the
        // order primary, secondary, fallback.
        val useSingleServer = (FeatureConfig.getInstance().settings as FeatureSettings).useSingleServer
        val sources = session.config
        if (useSingleServer) {
            sourceList.add(sources.getSingleSource())
        } else {
            sourceList.add(sources.getPrimarySource())
            sourceList.add(sources.getSecondarySource())
            sourceList.add(sources.getFallbackSource())
        }
        call.writeList(sourceList)
        call.writeObject(kashellObject)
        // A presence flag precedes the tag, and a missing tag is still written as an empty string,
        // so the slot count stays fixed.
        call.writeBoolean((request.tag as String?) != null)
        val extra = request.tag as String?
        call.writeString(extra ?: "")
        // A missing reply or one without payload leaves resultCode at -1, which this method
        // reports as true.
        val result = call.awaitReply(null)
        val resultCode: Int
        if (result != null && result.hasPayload()) {
            // resultCode comes from the reply, while the status below is chosen from lastCode on
            // the progress handler, a separate value.
            resultCode = result.readInt()
            val kashellCode = session.updaterImpl.lastCode
            val status = UpdateResult.getInstance()
            // 3 stays the event code only for the cancelled case, since every other branch sets
            // its own code or throws.
            var eventCode = 3
            // Codes -10, -5, -4, -3 and 2 all give Failed with event code 2; -101 and -102 give
            // Failed with 5 and 7; 1 gives NoNewBases; 100 gives Cancelled; any unlisted code
            // throws.
            when (kashellCode.toInt()) {
                -102 -> {
                    status.setStatus(UpdateStatus.Failed)
                    eventCode = 7
                }
                -101 -> {
                    status.setStatus(UpdateStatus.Failed)
                    eventCode = 5
                }
                -10 -> {
                    status.setStatus(UpdateStatus.Failed)
                    eventCode = 2
                }
                100 -> status.setStatus(UpdateStatus.Cancelled)
                -6 -> {
                    (secondary as UpdateEventListener?)?.onUpdateEvent(3, 6)
                    // The corrupted case sends an extra event (3, 6) before the final event.
                    status.setStatus(UpdateStatus.BasesCorrupted)
                    eventCode = 6
                }
                -5 -> {
                    status.setStatus(UpdateStatus.Failed)
                    eventCode = 2
                }
                -4 -> {
                    status.setStatus(UpdateStatus.Failed)
                    eventCode = 2
                }
                -3 -> {
                    status.setStatus(UpdateStatus.Failed)
                    eventCode = 2
                }
                // Success also sends an extra event (3, 0) before the final event.
                0 -> {
                    (secondary as UpdateEventListener?)?.onUpdateEvent(3, 0)
                    status.setStatus(UpdateStatus.Success)
                    eventCode = 0
                }
                1 -> {
                    status.setStatus(UpdateStatus.NoNewBases)
                    eventCode = 1
                }
                2 -> {
                    status.setStatus(UpdateStatus.Failed)
                    eventCode = 2
                }
                else -> throw IllegalStateException("Unknown kashell code: " + session.updaterImpl.lastCode.toInt())
            }
            val eventListener = secondary as UpdateEventListener?
            if (eventListener != null) {
                // A stop request overrides the code: lastCode 1 sends (4, 1), but the same code
                // after a stop request sends (4, 7).
                eventListener.onUpdateEvent(4, if (!session.updaterImpl.stopRequested) eventCode else 7)
            }
        } else {
            // Without payload no status is set and the listener gets no event.
            resultCode = -1
        }
        // Crash information is only touched after a zero result code; any other code goes straight
        // to the final return.
        if (resultCode == 0) {
            // When the component status is corrupted bases, the saved crash information is cleared
            // without checking it.
            if ((Components.state.status as ComponentStatus?) != ComponentStatus.AvBasesCorrupted) {
                val cachedStore = SdkInfo.crashSettings()
                val cachedStorage = cachedStore.storage as com.norsavia.settings.SettingsHolder
                if ((cachedStore.crashInfo as CrashInfo?) == null) {
                    cachedStore.crashInfo = CrashInfo.load(cachedStorage)
                }
                // Crash info is loaded lazily into the cached store; if bases were not re-unpacked
                // the saved record is kept.
                if (!(cachedStore.crashInfo as CrashInfo).basesReUnpacked()) {
                    // resultCode is 0 here, so this returns false.
                    return resultCode != 0
                }
            }
            // A fresh copy is loaded from storage, cleared and saved back, then the cached store
            // is reset so later readers reload it.
            val store = SdkInfo.crashSettings()
            val storage = store.storage as com.norsavia.settings.SettingsHolder
            val info = CrashInfo.load(storage)
            info.clear()
            CrashInfo.save(storage, info)
            store.reset()
        }
        // true means the update did not end with result code 0, for example -1 when no reply
        // arrived.
        return resultCode != 0
    }

    @Throws(
        IOException::class, KeyManagementException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, UnrecoverableKeyException::class, CertificateException::class
    )
    /**
     * Builds the socket factory once, caches it in tertiary, and sets it on every connection
     * passed in afterwards; primary must be the key store provider.
     */
    fun applyTlsSocketFactory(url: HttpsURLConnection) {
        if ((tertiary as TlsSocketFactory?) == null) {
            val km = primary as KeyStoreProvider
            // The context is requested for the "TLSv1.2" protocol name.
            val sc = SSLContext.getInstance("TLSv1.2")
            val ks = km.load()
            // Each failure is logged and then rethrown, so callers still see the original
            // exception type and nothing is cached.
            val keyManagers = try {
                val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                kmf.init(ks, "qwerty".toCharArray())
                kmf.keyManagers
            } catch (e: NoSuchAlgorithmException) {
                logError("a", "Failed to create KeyManagerFactory", e)
                throw e
            } catch (e: KeyStoreException) {
                logError("a", "Failed to init KeyManagerFactory with given KeyStore", e)
                throw e
            } catch (e: UnrecoverableKeyException) {
                logError("a", "Failed to init KeyManagerFactory with given KeyStore", e)
                throw e
            }

            // The key store is loaded a second time for the trust managers, so both factories get
            // their own loaded instance.
            val ks2 = km.load()
            val trustManagers = try {
                val tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                tm.init(ks2)
                tm.trustManagers
            } catch (e: NoSuchAlgorithmException) {
                logError("a", "Failed to create TrustManagerFactory", e)
                throw e
            } catch (e: KeyStoreException) {
                logError("a", "Failed to init TrustManagerFactory with given KeyStore", e)
                throw e
            }

            // A null SecureRandom makes the context use the default source of randomness.
            sc.init(keyManagers, trustManagers, null)
            // Assigned only after init succeeds, so a failed attempt leaves tertiary null and the
            // next call retries.
            tertiary = TlsSocketFactory(sc.socketFactory)
        }


        // Runs on every call, so each connection receives the same cached factory.
        url.setSSLSocketFactory(tertiary as TlsSocketFactory)
    }

    /**
     * Synchronized with startThread, so checking and replacing the thread happen as one step.
     */
    @Synchronized
    fun stopThread() {
        if (isRunning()) {
            (tertiary as WorkerThread).quit()
            // Clearing the slot lets a later startThread create a new thread; a thread that has
            // already ended reads as not running and is replaced without quit.
            tertiary = null
        }

    }

    /**
     * Not synchronized, so outside the locked methods it shows a momentary answer.
     */
    fun isRunning(): Boolean {
        val thread = tertiary as WorkerThread?
        return thread != null && thread.isAlive
    }

    /**
     * The TypedArray must not be read after this, so call it after the attribute getters and
     * loadFont.
     */
    fun recycleAttributes() {
        (secondary as TypedArray).recycle()
    }

    companion object {
        /**
         * Header names and values applied to every request by setRequestHeaders.
         */
        val USER_AGENT_HEADER = "User-Agent"
        val USER_AGENT = "KAV Mobile"
        val ACCEPT_HEADER = "Accept"
        val ACCEPT = "*/*"
        val CONTENT_TYPE_HEADER = "Content-Type"
        val CONTENT_TYPE = "application/json; charset=utf-8"

        /**
         * Request properties can only be set before the connection is opened, so call this before
         * writeRequestBody or readResponse.
         */
        @JvmStatic
        fun setRequestHeaders(url: HttpsURLConnection) {
            url.setRequestProperty(USER_AGENT_HEADER, USER_AGENT)
            url.setRequestProperty(ACCEPT_HEADER, ACCEPT)
            url.setRequestProperty(CONTENT_TYPE_HEADER, CONTENT_TYPE)
        }

        /**
         * The returned holder owns the TypedArray; the caller must end with recycleAttributes.
         */
        @JvmStatic
        fun obtainStyled(context: Context, attrs: AttributeSet?, attrsId: IntArray): MultiPurposeHolder {
            val mAnimHandler = context.obtainStyledAttributes(attrs, attrsId)
            return MultiPurposeHolder(context, mAnimHandler)
        }

        /**
         * style and res are passed as the default style attribute and default style resource,
         * which fill in values the attribute set leaves out.
         */
        @JvmStatic
        fun obtainStyledWithDefaults(
            context: Context, attrs: AttributeSet?, attrsId: IntArray, style: Int, res: Int
        ): MultiPurposeHolder {
            val mAnimHandler = context.obtainStyledAttributes(attrs, attrsId, style, res)
            return MultiPurposeHolder(context, mAnimHandler)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeRequestBody(url: HttpsURLConnection, json: String) {
            var body: ByteArray
            // The length is taken from the encoded bytes, not the characters, so "é" counts as 2.
            body = json.toByteArray(charset("UTF-8"))

            // Output must be enabled and the fixed length set before outputStream is requested,
            // otherwise the connection rejects the change.
            url.doOutput = true
            url.setFixedLengthStreamingMode(body.size)

            val out = url.outputStream
            out.write(body)
            out.flush()
            out.close()
        }

        /**
         * Returns 0 with the body for HTTP 200, -3 with the code for any other status, and -6, -4
         * or -5 when reading fails.
         */
        @JvmStatic
        fun readResponse(url: HttpsURLConnection): ConnectionResult {
            var `is`: InputStream? = null
            var bufferedReader: BufferedReader
            var errorResponse = ""
            var responseCode = 0
            try {
                // Reading responseCode sends the request if it has not been sent yet, so timeouts
                // and TLS errors surface here.
                responseCode = url.responseCode
                // Only statuses below 400 read the normal stream; errors come from the error
                // stream further down.
                if (responseCode < HttpsURLConnection.HTTP_BAD_REQUEST) {
                    `is` = url.inputStream
                    bufferedReader = BufferedReader(InputStreamReader(`is`))
                    val stringBuilder = StringBuilder()
                    // readLine drops line endings, so a two-line body "a" and "b" becomes "ab".
                    var line = bufferedReader.readLine()
                    while (line != null) {
                        stringBuilder.append(line)
                        line = bufferedReader.readLine()
                    }

                    errorResponse = stringBuilder.toString()
                }
            } catch (socketTO: SocketTimeoutException) {
                // The timeout and TLS catches come before the IOException catch because both are
                // IOExceptions; swapping them would send every failure to -5.
                logError("m", "Failed to read data from HttpsUrlConnection due to connection timeout", socketTO)
                return ConnectionResult(-6, socketTO.toString(), null)
            } catch (ssl: SSLException) {
                logError("m", "Failed to read data from HttpsUrlConnection response", ssl)
                return ConnectionResult(-4, ssl.toString(), null)
            } catch (e: IOException) {
                logError("m", "Failed to read data from HttpsUrlConnection response", e)
                return ConnectionResult(-5, "No response", null)
            } finally {
                // The stream is closed on every path, including the early returns from the
                // catches.
                StreamUtils.closeQuietly(`is`)
            }
            // Statuses such as 204 or 302 are below 400 but still end as -3; if they have no error
            // stream, the body read above is reported.
            if (HttpsURLConnection.HTTP_OK != responseCode) {
                try {
                    // getErrorStream may return null, in which case the message keeps whatever
                    // body was read before.
                    `is` = url.errorStream
                    if (`is` != null) {
                        bufferedReader = BufferedReader(InputStreamReader(`is`))
                        val stringBuilder = StringBuilder()
                        var line = bufferedReader.readLine()
                        while (line != null) {
                            stringBuilder.append(line)
                            line = bufferedReader.readLine()
                        }

                        errorResponse = stringBuilder.toString()
                    }
                } catch (e: IOException) {
                    // A failure while reading the error body is only logged as a warning, and the
                    // -3 result is still returned.
                    logWarning("m", "Failed to read data from HttpsUrlConnection error response", e)
                } finally {
                    StreamUtils.closeQuietly(`is`)
                }
                // For example a 404 with body "x" gives code -3, message "Error code: 404; Error
                // response: x", and 404 as the third value.
                return ConnectionResult(-3, "Error code: " + responseCode + "; Error response: " + errorResponse, responseCode)
            }
            // The body read from the normal stream is returned under the name errorResponse.
            return ConnectionResult(0, errorResponse, null)
        }

        /**
         * Sends the same error to every registered sink under one tag built from the given name.
         */
        private fun logError(tagName: String, message: String, error: Throwable) {
            val tag = LogHub.tag(tagName)
            val iterator = (LogHub.get().sinks as Set<*>).iterator()
            while (iterator.hasNext()) {
                (iterator.next() as LogSink).error(tag, message, error)
            }
        }

        /**
         * Same fan-out as logError, at warning level.
         */
        private fun logWarning(tagName: String, message: String, error: Throwable) {
            val tag = LogHub.tag(tagName)
            val iterator = (LogHub.get().sinks as Set<*>).iterator()
            while (iterator.hasNext()) {
                (iterator.next() as LogSink).warning(tag, message, error)
            }
        }
    }

    /**
     * Reads a font resource from the attribute at index, reusing one TypedValue kept in tertiary
     * across calls.
     */
    fun loadFont(index: Int, style: Int, target: FontCallback?): Typeface? {
        val second = secondary as TypedArray

        val id = second.getResourceId(index, 0)
        // A missing attribute or one without a resource reference gives null instead of an
        // exception.
        if (id == 0) {
            return null
        } else {
            // The TypedValue is created only on the first call.
            if ((tertiary as TypedValue?) == null) {
                tertiary = TypedValue()
            }

            val value = tertiary as TypedValue
            val context = primary as Context
            // A restricted Context returns null without loading anything.
            return if (context.isRestricted) null else ResourcesCompat.getFont(
                context,
                id,
                value,
                style,
                target
            )
        }
    }

    /**
     * primary must be the TaskQueue and secondary an ExecutorService or null; the thread is
     * created and started only when none is alive.
     */
    @Synchronized
    fun startThread() {
        if (!isRunning()) {
            // The new thread replaces any ended one left in the slot.
            tertiary = WorkerThread(
                primary as TaskQueue,
                secondary as ExecutorService?
            )
            (tertiary as WorkerThread).start()
        }
    }

    /**
     * Reads a string resource by name from the browser package named in the code into the given
     * holder, returning true only if the value was set.
     */
    fun loadChromeString(chromeString: ChromeString): Boolean {
        val res: Resources = try {
            val pm = (primary as Context).getPackageManager()
            // Throws NameNotFoundException when the package is not installed, which is turned into
            // false.
            val resources = pm.getResourcesForApplication("com.android.chrome")
            val config = resources.getConfiguration()
            config.setLocale(Locale.getDefault())
            // The other package's resources are switched to the default locale, so the string
            // comes back in the device's language.
            resources.updateConfiguration(config, (primary as Context).getResources().getDisplayMetrics())
            resources
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // Any failure during the lookup is dropped and ends in false.
        try {
            val strId =
                res.getIdentifier(chromeString.resourceName, "string", "com.android.chrome")
            // getIdentifier returns 0 for an unknown name, which also ends in false.
            if (strId != 0) {
                val string = res.getString(strId)
                // The value is written under the holder's own lock, so readers that lock the same
                // object see a complete assignment.
                synchronized(chromeString) {
                    chromeString.value = string
                    return true
                }
            }
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * secondary is the set of current receivers and tertiary the registered broadcast receiver;
     * the receiver is unregistered once the set becomes empty.
     */
    @Synchronized
    fun removeReceiver(receiver: ChromeString): Boolean {
        val removed = (secondary as HashSet<Any?>).remove(receiver)

        // Runs even when nothing was removed, so removing from an empty set still unregisters a
        // receiver that is still present.
        if ((secondary as HashSet<Any?>).isEmpty()) {
            val rec = tertiary as ChromeReceiver?
            if (rec != null) {
                (primary as Context).unregisterReceiver(rec)
                // Cleared after unregistering, so a second call on the empty set does not
                // unregister it again.
                tertiary = null
            }
        }

        // true only when the given item was in the set.
        return removed
    }
}
