/*
 * Keeps three untyped slots, target, holder and source, whose contents depend on the constructor
 * or setter used, so one class serves several unrelated roles. Those roles are a proxy-settings
 * singleton, an SQLite store of AGRT rows, a signature-verifier provider, a service-list JSON
 * builder, a little-endian message writer with a 24-byte header, and a Firebase-style notification
 * builder. Most methods cast the slots to the types their role expects, so calling a method on an
 * instance set up for another role fails with ClassCastException. The database methods share one
 * lazily opened SQLiteDatabase kept in holder. The writers share one growable ByteBuffer kept in
 * target, and serializeHeader is meant to run after the body has been written.
 */
package app.messaging

import agreements.AgreementRecord
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.core.graphics.drawable.IconCompat
import org.bouncycastle.asn1.ASN1Sequence
import async.IndexedTask
import com.google.android.gms.tasks.Tasks
import channels.ChannelSupport
import dagger.internal.Preconditions
import androidx.core.content.ContextCompat
import verification.CompositeVerifier
import com.huawei.hms.framework.common.Logger
import com.huawei.hms.framework.network.grs.GrsBaseInfo
import com.norsavia.impl.NorsaViaImpl
import com.norsavia.sdkstatus.ComponentStatus
import com.google.firebase.messaging.NotificationParams
import androidx.core.app.NotificationCompat
import content.ContentInfoSource
import credentials.DeviceCredentials
import app.grs.local.LocalConfigs as GrsConfigCache
import org.bouncycastle.asn1.misc.MiscObjectIdentifiers
import marshal.Marshaller
import notifications.ImageDownload
import notifications.NotificationSupport
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.jcajce.CompositePublicKey
import org.bouncycastle.operator.OperatorCreationException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.core.ActivationPair as SignatureVerifier
import protocol.MessageHeader
import app.proxy2.WifiProxyManager as ProxyPreferences
import app.proxy2.ApnProxy as ProxyStorage
import scheduling.RetryIntervals
import app.remote.RpcSession as SerializationContext
import app.remote.RemoteObject as StructValue
import fenvoro.crypto.SignatureVerifier as DualSignatureVerifier
import support.SupportUtils
import system.SystemServices
import com.google.android.gms.tasks.TaskCompletionSource
import app.updater.NetworkChangeListener as NetworkWaiter
import app.updater.UpdateListener as UpdateEventListener
import app.logging.UpdateStartCallback as UpdateWatcher
import verification.Verifier
import verification.VerifierProvider
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.GeneralSecurityException
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The interface getters read the shared slots directly with a cast and no check, so each returns
 * whatever the active constructor or setter stored there, or null when that slot was never set.
 */
open class NotificationHelper : UpdateEventListener, VerifierProvider, ContentInfoSource, DeviceCredentials {
    companion object {
        /**
         * Initial capacity of the body buffer, and also the smallest step by which ensureCapacity
         * grows it.
         */
        private const val UNPACK_DEFAULT_BUFFER_SIZE = 2072
        /**
         * Six 4-byte ints written by serializeHeader (6 × 4 = 24), so body writes begin at this
         * offset.
         */
        private const val UNPACK_HEADER_SIZE = 24

        @JvmField
        var instance: NotificationHelper? = null

        /**
         * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
         * object, which double-checked locking requires.
         */
        @Volatile
        @JvmField
        var sharedInstance: NotificationHelper? = null

        /**
         * The first caller creates the singleton through init while holding the class lock, and
         * later callers return it without locking. The context passed on later calls is ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): NotificationHelper {
            if (sharedInstance == null) {
                synchronized(NotificationHelper::class.java) {
                    if (sharedInstance == null) {
                        init(context)
                    }
                }
            }
            return sharedInstance ?: throw IllegalStateException("ProxySettings already initialized!")
        }

        /**
         * Must run at most once, because a second call throws; getInstance calls it only while the
         * field is null. It stores the application context rather than the given one, so the
         * singleton does not keep a shorter-lived context such as an activity alive. It uses the
         * Int constructor, which sets nothing, and then fills the three slots.
         */
        @JvmStatic
        fun init(context: Context) {
            if (sharedInstance != null) {
                throw IllegalStateException("ProxySettings already inited")
            }
            sharedInstance = NotificationHelper(0).apply {
                target = context.applicationContext
                source = ProxyPreferences(context)
                holder = ProxyStorage(context)
            }
        }

        /**
         * Reads columns 0 to 4 by position from the cursor's current row, so the caller must have
         * moved onto a row whose columns come in exactly that order and type. Column 3 becomes
         * true for any nonzero value, e.g. 2 gives true. lastTime and recurrenceCount come from
         * the arguments, not from the cursor.
         */
        @JvmStatic
        fun readRecord(
            cursor: Cursor,
            last: Long,
            recurrenceCount: Int
        ): AgreementRecord {
            return AgreementRecord(
                cursor.getLong(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getInt(3) != 0,
                cursor.getLong(4)
            ).apply {
                this.lastTime = last
                this.recurrenceCount = recurrenceCount
            }
        }

        /**
         * Throws an Error subclass rather than an Exception, so a catch of Exception in the caller
         * does not swallow the API-level guard on API 29 and above.
         */
        @JvmStatic
        fun requireBelowApi29() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }

    /**
     * Primary slot. Depending on the role it holds a Context, the body ByteBuffer, the database
     * File, a certificate holder, an icon Uri, a device id or a ComponentStatus.
     */
    @JvmField
    var target: Any? = null

    /**
     * Secondary slot. Depending on the role it holds the open SQLiteDatabase (null until
     * openDatabase runs, and reset to null on a failed schema setup), NotificationParams, a
     * service-name set, a SerializationContext, a URL string or a sound Uri.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Third slot. Depending on the role it holds GrsBaseInfo, RetryIntervals, a MessageHeader, an
     * ExecutorService, an X509Certificate, an update watcher, a ClipDescription or a
     * ComponentStatus.
     */
    @JvmField
    var source: Any? = null

    /**
     * holder starts as an empty set, so buildServiceListJson falls back to the cached config's
     * service names until names are added to that set.
     */
    constructor(context: Context, grsInfo: GrsBaseInfo) {
        holder = HashSet<String>()
        source = grsInfo
        target = context
    }

    /**
     * Stores the three slots exactly as given. For showNotification, for example, holder must be
     * NotificationParams, target a Context and source an ExecutorService before the call.
     */
    constructor(holderValue: Any?, targetValue: Any?, sourceValue: Any?) {
        holder = holderValue
        target = targetValue
        source = sourceValue
    }

    constructor(flag: Boolean, targetValue: Any?, sourceValue: Any?, holderValue: Any?) {
        target = targetValue
        source = sourceValue
        holder = holderValue
    }

    constructor(deviceId: String, virtualServerName: String, host: String, port: Int) {
        target = deviceId
        source = virtualServerName
        holder = "https://$host:$port"
    }

    /**
     * ByteBuffer.allocate yields big-endian order, so the order is switched to little-endian
     * before any write. The position starts at 0.
     */
    constructor() {
        val buffer = ByteBuffer.allocate(UNPACK_DEFAULT_BUFFER_SIZE)
        target = buffer
        buffer.order(ByteOrder.LITTLE_ENDIAN)
    }

    /**
     * Chains to the no-arg constructor for the little-endian buffer, then skips the header area so
     * serializeHeader can fill it in afterwards.
     */
    constructor(serializationContext: SerializationContext) : this() {
        holder = serializationContext
        // start immediately after message header
        (target as Buffer).position(UNPACK_HEADER_SIZE)
    }

    /**
     * Leaves all three slots null; init relies on assigning them right after construction.
     */
    constructor(c: Int)

    /**
     * target must already hold a ComponentStatus, or the cast fails. An equal status leaves the
     * existing instance in place, so the slot is replaced only when the value really differs.
     */
    fun setStatus(status: ComponentStatus) {
        if (!(target as ComponentStatus).equals(status)) {
            target = status
        }
    }

    /**
     * target holds the request key and holder the registry. The method removes every trace of that
     * key from the registry's collections and logs each result that was still pending when it was
     * dropped.
     */
    fun dropPendingResult() {
        val registry = holder as androidx.activity.g
        val launchedKeys = registry.d
        val key = target as String
        // The b and a entries are removed only when the key is absent from launchedKeys. A key
        // still in that set keeps its request-code mapping, and the a entry is removed only if b
        // had one.
        if (!launchedKeys.contains(key)) {
            val requestCode = registry.b.remove(key) as Int?
            if (requestCode != null) {
                registry.a.remove(requestCode)
            }
        }
        // Removal from e and from both pending-result stores happens whether or not the key was in
        // launchedKeys.
        registry.e.remove(key)
        val parsedPendingResults = registry.f
        if (parsedPendingResults.containsKey(key)) {
            Log.w(
                "ActivityResultRegistry",
                SupportUtils.concat("Dropping pending result for request ", key, ": ")
                    .append(parsedPendingResults.get(key)).toString()
            )
            parsedPendingResults.remove(key)
        }
        val pendingResults = registry.g
        // pendingResults is a Bundle, so the logged value is read with getParcelable before the
        // entry is removed.
        if (pendingResults.containsKey(key)) {
            Log.w(
                "ActivityResultRegistry",
                SupportUtils.concat("Dropping pending result for request ", key, ": ")
                    .append(pendingResults.getParcelable<Parcelable>(key)).toString()
            )
            pendingResults.remove(key)
        }
        // Runs last, after every map entry for the key has been cleared, and hands whatever c
        // holds for the key (possibly null) to SupportUtils.release.
        SupportUtils.release(registry.c.get(key))
    }

    @Synchronized
    fun updateRecord(record: AgreementRecord) {
        val statement = openDatabase().compileStatement(
            "UPDATE AGRT SET LST=?,RC=? WHERE ID=?"
        )
        try {
            statement.bindLong(1, record.lastTime)
            statement.bindLong(2, record.recurrenceCount.toLong())
            statement.bindLong(3, record.id)
            statement.execute()
        } finally {
            statement.close()
        }
    }

    /**
     * The four ContentInfoSource getters map the slots as icon = target, sound = holder and
     * description = source.
     */
    override fun getIconUri(): Uri? {
        return target as Uri?
    }

    override fun reset() {
    }

    override fun getSoundUri(): Uri? {
        return holder as Uri?
    }

    override fun getCertificateHolder(): X509CertificateHolder? {
        return target as X509CertificateHolder?
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Returns a verifier built from the certificate in source and the builder in holder.
     * OperatorCreationException is thrown only when the non-composite primary signature cannot be
     * set up.
     */
    @Throws(OperatorCreationException::class)
    override fun createVerifier(algorithm: AlgorithmIdentifier): Verifier {
        // Composite algorithms carry an ASN1Sequence of component AlgorithmIdentifiers as
        // parameters, and one Signature slot is made per component.
        val isComposite = algorithm.algorithm == MiscObjectIdentifiers.id_alg_composite
        val certificate: Certificate = source as X509Certificate
        val verifierBuilder = holder as org.bouncycastle.operator.jcajce.a_2
        if (isComposite) {
            val publicKey = certificate.publicKey
            // With a composite key, component i of the parameters is paired with public key i. A
            // null key leaves a null slot rather than failing, so the verifier array still has one
            // entry per component.
            if (publicKey is CompositePublicKey) {
                // one signature per component key of the composite key
                val publicKeys = publicKey.publicKeys
                val sequence = ASN1Sequence.getInstance(algorithm.parameters)
                val signatures = arrayOfNulls<Signature>(sequence.size())
                for (i in 0 until sequence.size()) {
                    val componentAlgorithm = AlgorithmIdentifier.getInstance(sequence.elementAt(i))
                    if (publicKeys[i] != null) {
                        signatures[i] = verifierBuilder.c(componentAlgorithm, publicKeys[i])
                    } else {
                        signatures[i] = null
                    }
                }
                return CompositeVerifier(signatures)
            }
            // Without a composite key, each component algorithm is tried against the single public
            // key. Any component that fails to build becomes null instead of aborting the whole
            // verifier.
            val sequence = ASN1Sequence.getInstance(algorithm.parameters)
            val signatures = arrayOfNulls<Signature>(sequence.size())
            for (i in 0 until sequence.size()) {
                val componentAlgorithm = AlgorithmIdentifier.getInstance(sequence.elementAt(i))
                try {
                    signatures[i] = verifierBuilder.c(componentAlgorithm, publicKey)
                } catch (e: Exception) {
                    signatures[i] = null
                }
            }
            return CompositeVerifier(signatures)
        }
        // A GeneralSecurityException from creating or initialising the primary signature is
        // wrapped in OperatorCreationException together with its cause.
        val signature: Signature = try {
            val created = verifierBuilder.a.h(algorithm)
            created.initVerify(certificate.publicKey)
            created
        } catch (e: GeneralSecurityException) {
            throw OperatorCreationException("exception on setup: $e", e)
        }
        val publicKey = certificate.publicKey
        // A second Signature from g is optional: if it is null or any exception occurs while
        // setting it up, the code quietly falls back to a single-signature verifier.
        val rawSignature: Signature? = try {
            val created = verifierBuilder.a.g(algorithm)
            if (created != null) {
                created.initVerify(publicKey)
            }
            created
        } catch (e: Exception) {
            null
        }
        // When both signatures exist, they are verified together through the dual verifier;
        // otherwise only the primary one is used.
        if (rawSignature != null) {
            return DualSignatureVerifier(signature, rawSignature)
        }
        return SignatureVerifier(signature)
    }

    override fun getExtra(): Any? {
        return null
    }

    override fun getDescription(): ClipDescription? {
        return source as ClipDescription?
    }

    override fun getDeviceId(): String? {
        return target as String?
    }

    /**
     * Returns a fixed literal, independent of the slots.
     */
    override fun getPassword(): String? {
        return "passwd"
    }

    /**
     * Returns {"services":[...]} built from the set in holder, or from the config cached for this
     * package when the set is empty. For example, {"a","b"} gives {"services":["a","b"]}, in
     * HashSet iteration order. It returns "" both when no names exist and when the JSON put fails.
     */
    fun buildServiceListJson(): String {
        val services = holder as HashSet<*>
        if (services.size == 0) {
            // target must be a Context and source the GrsBaseInfo for this lookup, as the GRS
            // constructor provides.
            val cachedServices = GrsConfigCache.forPackage(
                (target as Context).packageName, source as GrsBaseInfo
            ).getServiceNames(target as Context)
            if (cachedServices.isEmpty()) {
                return ""
            }
            val serviceJson = JSONObject()
            val serviceRegCodeArray = JSONArray()
            for (serviceName in cachedServices) {
                serviceRegCodeArray.put(serviceName)
            }
            try {
                serviceJson.put("services", serviceRegCodeArray)
            } catch (e: JSONException) {
                return ""
            }
            Logger.i(
                "GrsRequestInfo", "post service list is:%s", serviceJson.toString()
            )
            return serviceJson.toString()
        }
        Logger.v(
            "GrsRequestInfo", "getGeoipService enter"
        )
        val serviceJson = JSONObject()
        val geoipServiceArray = JSONArray()
        for (servicename in services) {
            geoipServiceArray.put(servicename)
        }
        try {
            serviceJson.put("services", geoipServiceArray)
        } catch (e: JSONException) {
            return ""
        }
        Logger.v(
            "GrsRequestInfo",
            "post query service list is:%s",
            serviceJson.toString()
        )
        return serviceJson.toString()
    }

    // Grows the buffer when needed, keeping the bytes written so far and the position.
    fun ensureCapacity(remaining: Int) {
        // New capacity is old capacity + max(needed, 2072). For example, a 2072-byte buffer at
        // position 2070 asked for 12 bytes has only 2 remaining, so it grows to 4144 bytes. The
        // 2070 bytes are copied and the position is restored. The new buffer must be set to
        // little-endian again, because allocate defaults to big-endian.
        if ((target as ByteBuffer).remaining() < remaining) {
            val old = target as ByteBuffer
            target = ByteBuffer.allocate(
                old.capacity() + Math.max(remaining, UNPACK_DEFAULT_BUFFER_SIZE)
            )
            (target as ByteBuffer).order(ByteOrder.LITTLE_ENDIAN)
            (target as ByteBuffer).put(old.array(), 0, old.position())
            (target as Buffer).position(old.position())
        }
    }

    @Synchronized
    fun deleteRecord(id: Long) {
        val statement = openDatabase().compileStatement(
            "DELETE FROM AGRT WHERE ID=?"
        )
        try {
            statement.bindLong(1, id)
            statement.execute()
        } finally {
            statement.close()
        }
    }

    /**
     * Only type 4 events are handled, and every path returns false. Event 5 keeps the watcher in
     * source running and registers a NetworkWaiter, so the work can resume on a network change.
     * Every other event stops the watcher first, if one is set.
     */
    override fun onUpdateEvent(type: Int, event: Int): Boolean {
        if (type == 4) {
            val settings = com.norsavia.settings.Settings2.getInstance()
            if (event != 5) {
                (source as UpdateWatcher?)?.stop()
            }
            // Events 0 and 1 clear uploadEnabled and mark the settings dirty only if the flag was
            // on, but flush runs in either case.
            if (event == 0 || event == 1) {
                if (settings.uploadEnabled) {
                    settings.uploadEnabled = false
                    settings.dirty = true
                }
                settings.flush()
            } else if (event == 5) {
                val networkStateNotifier = NorsaViaImpl.getInstance().networkNotifier
                networkStateNotifier.addListener(
                    NetworkWaiter(this, networkStateNotifier)
                )
            }
        }
        return false
    }

    // Writes the header into the first bytes of the buffer, then restores the write position.
    fun serializeHeader(): ByteBuffer {
        // The body length is the bytes written past the header. For example, one writeInt after
        // the RPC constructor leaves the position at 24 + 12 = 36, so bodyLength is 12. source
        // must hold a MessageHeader before this call.
        val buffer: ByteBuffer = (target as ByteBuffer)
        (source as MessageHeader).bodyLength =
            buffer.position() - UNPACK_HEADER_SIZE
        val pos: Int = buffer.position()
        (buffer as Buffer).position(0)
        val header: MessageHeader = (source as MessageHeader)
        // The six ints are written from offset 0 in this fixed order and fill exactly the 24
        // reserved bytes. The saved position is then restored, so later writes append to the body
        // instead of overwriting the header.
        header.run {
            buffer.putInt(version)
            buffer.putInt(type)
            buffer.putInt(objectNumber)
            buffer.putInt(if (objectLocal) 1 else 0)
            buffer.putInt(callId)
            buffer.putInt(bodyLength)
        }
        (buffer as Buffer).position(pos)
        return buffer
    }

    /**
     * Returns the cached database from holder when one exists; otherwise it opens or creates the
     * file in target, creating missing parent directories first. Callers reach it through the
     * synchronized record methods, which serialise the lazy open.
     */
    fun openDatabase(): SQLiteDatabase {
        if (holder != null) {
            return holder as SQLiteDatabase
        }
        val file = target as File
        val parentDir = file.parentFile
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs()
        }
        try {
            holder = SQLiteDatabase.openOrCreateDatabase(
                file, null as SQLiteDatabase.CursorFactory?
            )
        } catch (fault: SQLiteDatabaseCorruptException) {
            // A corrupt file is deleted and reopened once. A second failure is not caught and
            // propagates to the caller.
            SQLiteDatabase.deleteDatabase(file)
            holder = SQLiteDatabase.openOrCreateDatabase(
                file, null as SQLiteDatabase.CursorFactory?
            )
        }
        try {
            // Version 0 marks a new file. The AGRT table is created and the version set to 1
            // inside one transaction, so neither takes effect unless both succeed.
            if ((holder as SQLiteDatabase).version == 0) {
                (holder as SQLiteDatabase).beginTransaction()
                try {
                    (holder as SQLiteDatabase).execSQL("CREATE TABLE IF NOT EXISTS AGRT (ID INTEGER PRIMARY KEY AUTOINCREMENT,AGRT TEXT, VRSN TEXT, ACPT INTEGER, FMT INTEGER, LST INTEGER, RC INTEGER)")
                    (holder as SQLiteDatabase).version = 1
                    (holder as SQLiteDatabase).setTransactionSuccessful()
                } finally {
                    (holder as SQLiteDatabase).endTransaction()
                }
            }
        } catch (fault2: SQLiteException) {
            (holder as SQLiteDatabase).close()
            // Clearing holder and deleting the file before rethrowing makes the next call start
            // again from a fresh file instead of reusing the half-set-up database.
            holder = null
            SQLiteDatabase.deleteDatabase(file)
            throw fault2
        }
        return (holder as SQLiteDatabase)
    }

    /**
     * Returns the earliest next time over all rows: LST + firstDelay for rows with RC 1, or LST +
     * repeatDelay for higher counts. An empty table gives 0. For example, rows (LST 1000, RC 1)
     * and (LST 500, RC 2) with firstDelay 100 and repeatDelay 1000 give min(1100, 1500) = 1100.
     */
    @Synchronized
    fun queryNextTime(): Long {
        var calledTooRecently = 0L
        val cursor: Cursor = openDatabase().query(
            "AGRT", arrayOf("LST", "RC"), null, null, null, null, null
        )
        try {
            while (cursor.moveToNext()) {
                val runs = cursor.getInt(1)
                // A row with RC 0 sets the result to 1. That value survives later rows unless one
                // of them yields a time below 1, because only smaller times replace the current
                // result.
                if (runs == 0) {
                    calledTooRecently = 1
                } else {
                    val last = cursor.getLong(0)
                    val minTime =
                        last + if (runs == 1)
                            (source as RetryIntervals).firstDelay
                        else (source as RetryIntervals).repeatDelay
                    // A result of 0 means nothing has been recorded yet, so the first computed
                    // time is always taken.
                    if (calledTooRecently == 0L || calledTooRecently > minTime) {
                        calledTooRecently = minTime
                    }
                }
            }
        } finally {
            cursor.close()
        }
        return calledTooRecently
    }

    /**
     * Returns true when the message asks for no UI or once the notification has been posted, and
     * false, posting nothing, when the app is in the foreground.
     */
    fun showNotification(): Boolean {
        if ((holder as NotificationParams).getBoolean("gcm.n.noui")) {
            return true
        }

        val context = target as Context
        // Counts as foreground only if the keyguard is not restricting input and this process is
        // listed with IMPORTANCE_FOREGROUND. A null process list or a missing own pid both count
        // as background.
        val appInForeground = run {
            val keyguardManager =
                context
                    .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // Device is in use, i.e. screen on and unlocked
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                return@run false
            }
            val myPid = android.os.Process.myPid()
            val activityManager =
                context
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses =
                activityManager.runningAppProcesses ?: return@run false
            val i = runningAppProcesses.iterator()
            while (i.hasNext()) {
                val appProcess = i.next()
                if (appProcess.pid == myPid) {
                    return@run appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                }
            }

            return@run false
        }
        if (appInForeground) {
            return false
        }
        val imageUrl = (holder as NotificationParams).getString("gcm.n.image")
        // A blank image key means no download, and a malformed URL is logged and also treated as
        // no image, so the notification still goes out.
        val imageDownload: ImageDownload? = if (!TextUtils.isEmpty(imageUrl)) {
            try {
                ImageDownload(URL(imageUrl))
            } catch (e: MalformedURLException) {
                Log.w(
                    "FirebaseMessaging",
                    "Not downloading image, bad URL: $imageUrl"
                )
                null
            }
        } else {
            null
        }
        // The download is submitted before the rest of the notification is built, so it runs in
        // parallel; its task is awaited only near the end.
        if (imageDownload != null) {
            val executor = source as ExecutorService
            val taskSource = TaskCompletionSource<Any?>()
            imageDownload.future = executor.submit(IndexedTask(5, imageDownload, taskSource))
            imageDownload.task = taskSource.task
        }

        val appContext = target as Context
        val params = holder as NotificationParams
        val resources = appContext.resources
        val packageName = appContext.packageName
        val packageManager = appContext.packageManager
        // Despite its name, this holds the app's manifest meta-data, or Bundle.EMPTY when it
        // cannot be read, and the default channel, icon and colour are looked up in it.
        var appName: Bundle
        try {
            val applicationInfo = packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA
            )
            appName =
                applicationInfo?.metaData ?: Bundle.EMPTY
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(
                "FirebaseMessaging",
                "Couldn't get own application info: $e"
            )
            appName = Bundle.EMPTY
        }
        val requestedChannelId: String? = params.getString("gcm.n.android_channel_id")
        // Channels apply only when both the device and the app target API 26 or later.
        val notificationChannelId: String? = run {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return@run null
            }
            try {
                if (appContext.packageManager.getApplicationInfo(
                        appContext.packageName,
                        0
                    ).targetSdkVersion < 26
                ) {
                    return@run null
                }
            } catch (ignored: PackageManager.NameNotFoundException) {
                return@run null
            }
            val notificationManager =
                SystemServices.getNotificationManager(appContext) as NotificationManager
            // Channel choice runs in order: the channel named in the message if the app created
            // it, then the manifest default if created, then the fallback channel. The fallback is
            // created on first use with the app's label string or "Misc".
            if (!TextUtils.isEmpty(requestedChannelId)) {
                if (notificationManager.getNotificationChannel(requestedChannelId) != null) {
                    return@run requestedChannelId
                }
                Log.w(
                    "FirebaseMessaging",
                    "Notification Channel requested ($requestedChannelId) has not been created by the app. Manifest configuration, or default, value will be used."
                )
            }
            val defaultChannelId =
                appName.getString("com.google.firebase.messaging.default_notification_channel_id")
            if (!TextUtils.isEmpty(defaultChannelId)) {
                if (notificationManager.getNotificationChannel(defaultChannelId) != null) {
                    return@run defaultChannelId
                }
                Log.w(
                    "FirebaseMessaging",
                    "Notification Channel set in AndroidManifest.xml has not been created by the app. Default value will be used."
                )
            } else {
                Log.w(
                    "FirebaseMessaging",
                    "Missing Default Notification Channel metadata in AndroidManifest. Default value will be used."
                )
            }
            if (ChannelSupport.getFallbackChannel(notificationManager) == null) {
                val channelName: String
                val fallbackChannelNameResource =
                    appContext.resources.getIdentifier(
                        "fcm_fallback_notification_channel_label",
                        "string",
                        appContext.packageName
                    )
                if (fallbackChannelNameResource == 0) {
                    Log.e(
                        "FirebaseMessaging",
                        "String resource \"fcm_fallback_notification_channel_label\" is not found. Using default string channel name."
                    )
                    channelName = "Misc"
                } else {
                    channelName = appContext.getString(fallbackChannelNameResource)
                }
                notificationManager.createNotificationChannel(
                    ChannelSupport.createFallbackChannel(
                        channelName
                    )
                )
            }
            "fcm_fallback_notification_channel"
        }

        // Without a channel id (devices or apps below API 26), the deprecated channel-less builder
        // is used.
        @Suppress("DEPRECATION")
        val notificationBuilder = if (notificationChannelId != null) NotificationCompat.Builder(appContext, notificationChannelId) else NotificationCompat.Builder(appContext)
        val title: String? = params.getPossiblyLocalizedString(resources, packageName, "gcm.n.title")
        if (!TextUtils.isEmpty(title)) {
            notificationBuilder.setContentTitle(title)
        }
        val body: String? =
            params.getPossiblyLocalizedString(resources, packageName, "gcm.n.body")
        // The body also gets a BigTextStyle so long text can expand. If an image arrives later,
        // BigPictureStyle replaces this style.
        if (!TextUtils.isEmpty(body)) {
            notificationBuilder.setContentText(body)
            val textStyle = NotificationCompat.BigTextStyle()
            textStyle.bigText(body)
            notificationBuilder.setStyle(textStyle)
        }
        val iconResName =
            params.getString("gcm.n.icon")
        // Icon lookup order: the named drawable, then the named mipmap, then the manifest default
        // icon, then the app's own icon, and finally the system default app icon. Each candidate
        // must pass isValidIcon to be used.
        val iconResId: Int = run {
            if (!TextUtils.isEmpty(iconResName)) {
                var resId = resources.getIdentifier(iconResName, "drawable", packageName)
                if (resId != 0 && NotificationSupport.isValidIcon(resources, resId)) {
                    return@run resId
                }
                resId = resources.getIdentifier(iconResName, "mipmap", packageName)
                if (resId != 0 && NotificationSupport.isValidIcon(resources, resId)) {
                    return@run resId
                }
                Log.w(
                    "FirebaseMessaging",
                    "Icon resource $iconResName not found. Notification will use default icon."
                )
            }
            var fallbackId =
                appName.getInt("com.google.firebase.messaging.default_notification_icon", 0)
            if (fallbackId == 0 || !NotificationSupport.isValidIcon(resources, fallbackId)) {
                try {
                    fallbackId = packageManager.getApplicationInfo(packageName, 0).icon
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.w(
                        "FirebaseMessaging",
                        "Couldn't get own application info: $e"
                    )
                }
            }
            if (fallbackId == 0 || !NotificationSupport.isValidIcon(resources, fallbackId)) {
                fallbackId = android.R.drawable.sym_def_app_icon
            }
            fallbackId
        }
        notificationBuilder.setSmallIcon(iconResId)
        // "gcm.n.sound2" takes precedence over "gcm.n.sound".
        var soundName = params.getString("gcm.n.sound2")
        if (TextUtils.isEmpty(soundName)) {
            soundName = params.getString("gcm.n.sound")
        }
        var sound: Uri? = null
        if (!TextUtils.isEmpty(soundName)) {
            if ("default" != soundName &&
                resources.getIdentifier(
                    soundName, "raw", packageName
                )
                != 0
            ) {
                sound = Uri.parse(
                    "android.resource://" + packageName + "/raw/" + soundName
                )
            } else {
                sound = RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION
                )
            }
        }
        if (sound != null) {
            notificationBuilder.setSound(sound)
        }
        val clickAction: String? =
            params.getString("gcm.n.click_action")
        var contentIntent: Intent?
        if (!TextUtils.isEmpty(clickAction)) {
            // A click action becomes an implicit intent limited to this package. NEW_TASK is set
            // because the intent is started from outside an activity.
            contentIntent = Intent(clickAction)
            contentIntent.setPackage(packageName)
            contentIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK
        } else {
            // Without a click action, "gcm.n.link_android" is preferred over "gcm.n.link" and
            // opens as a VIEW intent. Without either, the app's launch intent is used, and if even
            // that is null the notification gets no content intent.
            var linkString: String? = params.getString("gcm.n.link_android")
            if (TextUtils.isEmpty(linkString)) {
                linkString = params.getString("gcm.n.link")
            }
            val link: Uri? = if (!TextUtils.isEmpty(linkString)) Uri.parse(linkString) else null
            if (link != null) {
                contentIntent = Intent("android.intent.action.VIEW")
                contentIntent.setPackage(packageName)
                contentIntent.data = link
            } else {
                contentIntent =
                    packageManager.getLaunchIntentForPackage(packageName)
                if (contentIntent == null) {
                    Log.w(
                        "FirebaseMessaging",
                        "No activity found to launch app"
                    )
                }
            }
        }
        val requestCodes = NotificationSupport.requestCodes
        val contentIntentPendingIntent: PendingIntent?
        if (contentIntent == null) {
            contentIntentPendingIntent = null
        } else {
            contentIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            // The extras copy keeps the sender's own data keys but drops reserved keys and every
            // key prefixed "google.c.", "gcm.n." or "gcm.notification.".
            val originalExtras = params.paramsWithReservedKeysRemoved()
            val extras = Bundle(originalExtras)
            for (key in originalExtras.keySet()) {
                if (key.startsWith("google.c.") || key.startsWith("gcm.n.") || key.startsWith(
                        "gcm.notification."
                    )
                ) {
                    extras.remove(key)
                }
            }
            contentIntent.putExtras(extras)
            if (params.getBoolean("google.c.a.e")) {
                contentIntent.putExtra(
                    "gcm.n.analytics_data",
                    params.paramsForAnalyticsIntent()
                )
            }
            // Each PendingIntent takes a fresh value from the shared counter as its request code,
            // so pending intents from different notifications are not merged with one another.
            // ONE_SHOT makes each usable once, and IMMUTABLE is added on API 23 and above.
            contentIntentPendingIntent = PendingIntent.getActivity(
                appContext, requestCodes.incrementAndGet(), contentIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT
            )
        }
        notificationBuilder.setContentIntent(contentIntentPendingIntent)
        var deletePendingIntent: PendingIntent? = null
        if (params.getBoolean("google.c.a.e")) {
            // A dismissal is reported as a broadcast to this package's RECEIVE action, with the
            // analytics dismiss intent nested under "wrapped_intent". It is built only when
            // analytics is enabled for the message.
            val deleteIntent = Intent("com.google.firebase.messaging.NOTIFICATION_DISMISS").putExtras(params.paramsForAnalyticsIntent())
            deletePendingIntent = PendingIntent.getBroadcast(
                appContext, requestCodes.incrementAndGet(),
                Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(
                    appContext.packageName
                ).putExtra("wrapped_intent", deleteIntent),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT
            )
        }
        if (deletePendingIntent != null) {
            notificationBuilder.setDeleteIntent(deletePendingIntent)
        }
        val colorHexString: String? = params.getString("gcm.n.color")
        // An unparsable message colour is logged and falls through to the manifest colour
        // resource. If that resource is missing, no colour is set.
        val color: Int? = run {
            if (!TextUtils.isEmpty(colorHexString)) {
                try {
                    return@run Color.parseColor(colorHexString)
                } catch (e: IllegalArgumentException) {
                    Log.w(
                        "FirebaseMessaging", "Color is invalid: $colorHexString. Notification will use " +
                                "default color."
                    )
                }
            }
            val colorResId =
                appName.getInt("com.google.firebase.messaging.default_notification_color", 0)
            if (colorResId != 0) {
                try {
                    ContextCompat.getColor(appContext, colorResId)
                } catch (e: Resources.NotFoundException) {
                    Log.w(
                        "FirebaseMessaging",
                        "Cannot find the color resource referenced in AndroidManifest."
                    )
                    null
                }
            } else {
                null
            }
        }
        if (color != null) {
            notificationBuilder.setColor(color)
        }
        // A sticky notification stays after being tapped, because auto-cancel is the inverse of
        // the flag.
        notificationBuilder.setAutoCancel(
            !params.getBoolean("gcm.n.sticky")
        )
        notificationBuilder.setLocalOnly(
            params.getBoolean("gcm.n.local_only"))
        val ticker: String? =
            params.getString("gcm.n.ticker")
        if (ticker != null) {
            notificationBuilder.setTicker(ticker)
        }
        var notificationPriority: Int? =
            params.getInteger("gcm.n.notification_priority")
        if (notificationPriority != null) {
            // Priority outside -2..2 is dropped rather than clamped, e.g. 3 leaves the builder's
            // default priority in place.
            if (notificationPriority < -2 || notificationPriority > 2) {
                Log.w(
                    "FirebaseMessaging",
                    "notificationPriority is invalid $notificationPriority. Skipping setting notificationPriority."
                )
                notificationPriority = null
            }
        }
        if (notificationPriority != null) {
            notificationBuilder.setPriority(notificationPriority)
        }
        var notificationVisibility: Int? =
            params.getInteger("gcm.n.visibility")
        if (notificationVisibility != null) {
            // Visibility outside -1..1 is dropped and logged, and the builder keeps its default.
            if (notificationVisibility < -1 || notificationVisibility > 1) {
                Log.w(
                    "NotificationParams",
                    "visibility is invalid: $notificationVisibility. Skipping setting visibility."
                )
                notificationVisibility = null
            }
        }
        if (notificationVisibility != null) {
            notificationBuilder.setVisibility(notificationVisibility)
        }
        var notificationCount: Int? =
            params.getInteger("gcm.n.notification_count")
        if (notificationCount != null) {
            // A negative count is ignored; 0 and above are passed to setNumber.
            if (notificationCount < 0) {
                Log.w(
                    "FirebaseMessaging",
                    "notificationCount is invalid: $notificationCount. Skipping setting notificationCount."
                )
                notificationCount = null
            }
        }
        if (notificationCount != null) {
            notificationBuilder.setNumber(notificationCount)
        }
        var eventTime: Long? = null
        val eventTimeString: String? =
            params.getString("gcm.n.event_time")
        // A non-numeric event time is logged and ignored, while a valid one also turns on the
        // visible timestamp.
        if (!TextUtils.isEmpty(eventTimeString)) {
            eventTime = try {
                eventTimeString!!.toLong()
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of " +
                            "gcm.n.event_time".removePrefix("gcm.n.") +
                            "(" +
                            eventTimeString +
                            ") into a long"
                )
                null
            }
        }
        if (eventTime != null) {
            notificationBuilder.setShowWhen(true)
            notificationBuilder.setWhen(eventTime)
        }
        val vibrateTimingsJsonArray =
            params.getJSONArray("gcm.n.vibrate_timings")
        var vibrateTimings: LongArray? = null
        if (vibrateTimingsJsonArray != null) {
            vibrateTimings = try {
                // At least two timings are required. Entries that are not numbers become 0 through
                // optLong rather than failing, e.g. [0, "x", 200] gives [0, 0, 200].
                if (vibrateTimingsJsonArray.length() <= 1) {
                    throw JSONException("vibrateTimings have invalid length")
                }
                val vibrateTimingsLength = vibrateTimingsJsonArray.length()
                val timings = LongArray(vibrateTimingsLength)
                for (ii in 0 until vibrateTimingsLength) {
                    timings[ii] = vibrateTimingsJsonArray.optLong(ii)
                }
                timings
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams",
                    "User defined vibrateTimings is invalid: $vibrateTimingsJsonArray. Skipping setting vibrateTimings."
                )
                null
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "User defined vibrateTimings is invalid: $vibrateTimingsJsonArray. Skipping setting vibrateTimings."
                )
                null
            }
        }
        if (vibrateTimings != null) {
            notificationBuilder.setVibrate(vibrateTimings)
        }
        var lightSettings: IntArray? = null
        val lightSettingsJsonArray =
            params.getJSONArray("gcm.n.light_settings")
        if (lightSettingsJsonArray != null) {
            // The array is allocated before validation and set back to null on any failure, so
            // only a fully parsed triple of colour, on-time and off-time reaches setLights.
            lightSettings = IntArray(3)
            try {
                if (lightSettingsJsonArray.length() != 3) {
                    throw JSONException("lightSettings don't have all three fields")
                }
                val parsedColor = Color.parseColor(lightSettingsJsonArray.optString(0))
                // Color.parseColor throws IllegalArgumentException for a bad string, and a parsed
                // value equal to this constant is rejected the same way, so one catch covers both
                // cases.
                if (parsedColor == -16777216) {
                    throw IllegalArgumentException("Transparent color is invalid")
                }
                lightSettings[0] = parsedColor
                lightSettings[1] = lightSettingsJsonArray.optInt(1)
                lightSettings[2] = lightSettingsJsonArray.optInt(2)
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams",
                    "LightSettings is invalid: $lightSettingsJsonArray. Skipping setting LightSettings"
                )
                lightSettings = null
            } catch (e: IllegalArgumentException) {
                Log.w(
                    "NotificationParams",
                    "LightSettings is invalid: $lightSettingsJsonArray. " +
                            e
                                .message +
                            ". Skipping setting LightSettings"
                )
                lightSettings = null
            }
        }
        if (lightSettings != null) {
            val argb: Int = lightSettings[0]
            val onMs: Int = lightSettings[1]
            val offMs: Int =
                lightSettings[2]
            notificationBuilder.setLights(argb, onMs, offMs)
        }
        // The bits match NotificationCompat's DEFAULT_SOUND (1), DEFAULT_VIBRATE (2) and
        // DEFAULT_LIGHTS (4). For example, default sound plus default lights gives 5. These bits
        // can override the explicit sound, vibration and lights set above.
        var defaults = if (params.getBoolean("gcm.n.default_sound")) 1 else 0
        if (params.getBoolean("gcm.n.default_vibrate_timings")) {
            defaults = defaults or 2
        }
        if (params.getBoolean("gcm.n.default_light_settings")) {
            defaults = defaults or 4
        }
        // The default-lights bit also forces the show-lights flag.
        notificationBuilder.setDefaults(defaults)

        val tag: String? =
            params.getString("gcm.n.tag")
        // The id passed to notify is always 0, so the tag alone decides replacement. A message
        // with a tag replaces any earlier notification with the same tag, while untagged ones get
        // a unique uptime-based tag and stack.
        val notificationTag = if (TextUtils.isEmpty(tag)) {
            "FCM-Notification:" + SystemClock.uptimeMillis()
        } else {
            tag
        }
        if (imageDownload != null) {
            try {
                val task = imageDownload.task
                Preconditions.checkNotNull(task)
                // Waits at most 5 seconds for the bitmap. The bitmap becomes both the large icon
                // and the expanded picture, and the expanded view hides the large icon.
                val image: Bitmap? =
                    Tasks.await(task, 5L, TimeUnit.SECONDS) as Bitmap?
                notificationBuilder.setLargeIcon(image)
                val pictureStyle = NotificationCompat.BigPictureStyle()
                pictureStyle.bigPicture(image)
                pictureStyle.bigLargeIcon(null as Bitmap?)
                notificationBuilder.setStyle(pictureStyle)
            } catch (e: ExecutionException) {
                Log.w(
                    "FirebaseMessaging",
                    "Failed to download image: " + e.cause
                )
            } catch (e: InterruptedException) {
                Log.w(
                    "FirebaseMessaging",
                    "Interrupted while downloading image, showing notification without it"
                )
                // On interrupt or timeout the download is closed, and the notification is still
                // posted without the image.
                imageDownload.close()
                // Restores the interrupt flag that Tasks.await cleared, so code further up can
                // still see the interruption.
                Thread.currentThread().interrupt()
            } catch (e: TimeoutException) {
                Log.w(
                    "FirebaseMessaging",
                    "Failed to download image in time, showing notification without it"
                )
                imageDownload.close()
            }
        }
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Showing notification")
        }
        ((target as Context).getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(notificationTag, 0, notificationBuilder.build())
        return true
    }

    /**
     * Reserves exactly the 12 bytes written: three little-endian ints, a leading 0, the length 4,
     * and then 1 or 0 for the value.
     */
    fun writeBoolean(value: Boolean) {
        ensureCapacity(12)
        (target as ByteBuffer).run {
            putInt(0)
            putInt(4)
            putInt(if (value) 1 else 0)
        }
    }

    /**
     * Same 12-byte layout as writeBoolean, but with a leading 4 and the raw int as the value.
     */
    fun writeInt(x: Int) {
        ensureCapacity(12)
        (target as ByteBuffer).run {
            putInt(4)
            putInt(4)
            putInt(x)
        }
    }

    override fun getFirstValue(): String? {
        return holder as String?
    }

    override fun getSecondValue(): String? {
        return source as String?
    }

    /**
     * Reserves the list's marshalled size plus 8 bytes before Marshaller writes into target.
     * Because ensureCapacity may swap in a new buffer, target is read after it runs.
     */
    fun writeList(v: MutableList<*>) {
        ensureCapacity(Marshaller.listSize(v) + 8)
        Marshaller.writeList(target as ByteBuffer, v, (holder as SerializationContext))
    }

    /**
     * Reserves only 16 bytes up front, whatever the size of the struct.
     */
    fun writeObject(v: StructValue) {
        ensureCapacity(16)
        Marshaller.writeStruct((target as ByteBuffer), v, (holder as SerializationContext))
    }

    fun writeString(v: String) {
        val length: Int = try {
            // Capacity is sized from the UTF-8 byte count, not the character count. For example,
            // "é" is 1 character but 2 bytes, so 10 bytes are reserved.
            v.toByteArray(charset("UTF-8")).size
        } catch (unsupportedEncodingException: UnsupportedEncodingException) {
            throw RuntimeException("UTF-8 encoding is not supported. Can't continue")
        }
        ensureCapacity(length + 8)
        Marshaller.writeString((target as ByteBuffer), v)
    }

    /**
     * Works like setStatus but on source, which must already hold a ComponentStatus; the value is
     * replaced only when it differs.
     */
    open fun setOtherStatus(status: ComponentStatus) {
        if (!(source as ComponentStatus).equals(status)) {
            source = status
        }
    }
}
