/*
 * A set of static helpers spanning several areas: launching activities, copying and reading files,
 * comparing characters, plane geometry, choosing a digest for LMS one-time-signature parameters,
 * wrapping reflected annotations, fetching file metadata over a session, and checks on threats,
 * apps and text fields. Most helpers are independent and stateless, while copyFile and readAllText
 * rely on closeQuietly for cleanup. The abstract class itself implements XmlWritable and leaves
 * processNode for subclasses to supply.
 */
package app.util4

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import android.widget.EditText
import app.antivirus3.DetectedThreat
import app.commands.ParamError as CommandError
import app.commands.SessionBeginRequest
import app.commands.XmlWritable
import com.evvania.libadminkit.cmdprocess.CommandProcessException
import com.evvania.libadminkit.file.KscFileData.Category
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.digests.SHAKEDigest
import org.bouncycastle.crypto.Digest
import org.bouncycastle.crypto.ExtendedDigest
import commands.file.FileInfo
import commands.file.FileInfoCommand
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.name.FqName
import oids.DigestOids
import kotlin.jvm.internal.PropertyReference
import app.scheduler.KsnState
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import kotlin.jvm.functions.Function0
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.VersionRequirementTable
import wrappers.DigestWrapper
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import org.w3c.dom.Node

abstract class AppUtils(

) : XmlWritable {

    companion object {

        /**
         * Any Throwable thrown by startActivity is swallowed and reported as false, so callers can
         * fall back without their own try block.
         */
        @JvmStatic
        fun tryStartActivity(context: Context, intent: Intent?): Boolean {
            try {
                context.startActivity(intent)
                return true;
            } catch (ignored: Throwable) {
                return false;
            }
        }

        /**
         * Copies the whole source in one transferTo call, from offset 0 for the channel's size,
         * and FileOutputStream truncates an existing destination first. The finally block runs
         * even when opening dst fails after src was opened, so the source stream is still closed.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyFile(src: File, dst: File?) {
            var fis: FileInputStream? = null
            var fos: FileOutputStream? = null
            var inChannel: FileChannel? = null
            var outChannel: FileChannel? = null
            try {
                fis = FileInputStream(src)
                fos = FileOutputStream(dst)
                inChannel = fis.channel
                outChannel = fos.channel
                inChannel.transferTo(0L, inChannel.size(), outChannel)
            } finally {
                // Channels are closed before their streams, and each close swallows IOException so
                // one failure does not skip the remaining closes.
                closeQuietly(inChannel)
                closeQuietly(fis)
                closeQuietly(outChannel)
                closeQuietly(fos)
            }
        }

        @JvmField
        var cache : Array<String>? = null

        /**
         * A null argument is ignored; only IOException is swallowed, so any other exception from
         * close still propagates to the caller.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }

        /**
         * Identical chars always match, and without ignoreCase any difference fails. Otherwise the
         * uppercase forms are compared, and if they differ the lowercase of each uppercase form is
         * tried too. For example, 'a' and 'A' both uppercase to 'A' and match on the first test.
         */
        @JvmStatic
        fun charsEqual(c1: Char, c2: Char, ignoreCase: Boolean): Boolean {
            var result = false
            if(c1 == c2) result = true else if(!ignoreCase) result = false else {
                result = c1.uppercaseChar().equals(c2.uppercaseChar())
                if((result == false) &&
                    (c1.uppercaseChar().lowercaseChar().equals(c2.uppercaseChar().lowercaseChar()) == false)
                ) result = false else result=true
            }
            return result

        }

        /**
         * Combines both JDK tests, so a non-breaking space, which isSpaceChar accepts but
         * isWhitespace rejects, still counts as a space.
         */
        @JvmStatic
        fun isSpace(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }



        /**
         * t = 0 gives a and t = 1 gives b, and t outside 0..1 extrapolates. For example, a = 10, b
         * = 20, t = 0.25 gives 0.75*10 + 0.25*20 = 12.5.
         */
        @JvmStatic
        fun lerp(a: Float, b: Float, t: Float): Float {
            val f3 = 1.0f - t
            return f3 * a + t * b
        }

        /**
         * Accepts 2 through 36 inclusive; the message shows the range through IntRange's toString,
         * as "2..36".
         */
        @JvmStatic
        fun checkRadix(radix: Int) {
            if (radix < 2 || radix > 36) {
                throw IllegalArgumentException(
                    "radix "
                            + radix
                            + " was not in valid range "
                            + IntRange(2, 36)
                )
            }
        }

        /**
         * Uses the parameter set's n as the requested output size and its digest OID to pick the
         * digest through digestFor.
         */
        @JvmStatic
        fun digestOf(parameters: org.bouncycastle.pqc.crypto.lms.LMOtsParameters): Digest {
            return digestFor(parameters.n, parameters.digestOID)
        }

        /**
         * An empty table maps to the shared EMPTY instance. Any nonzero count yields a new
         * VersionRequirementTable.
         */
        @JvmStatic
        fun requirementsOf(table: ProtoBuf.VersionRequirementTable): VersionRequirementTable {
            return if (table.requirementCount == 0)
                VersionRequirementTables.empty()
            else
                VersionRequirementTables.of(table)
        }


        /**
         * A null OID fails at the !! with NullPointerException, and any OID other than the two
         * known ones throws IllegalArgumentException.
         */
        @JvmStatic
        fun digestFor(digestSize: Int, digestOid: ASN1ObjectIdentifier?): Digest {
            val digest: ExtendedDigest
            digest = if (digestOid!! == DigestOids.defaultOid) {
                SHA256Digest()
            } else if (digestOid == DigestOids.sizedOid) {
                SHAKEDigest(256)
            } else {
                throw IllegalArgumentException("unrecognized digest OID: " + digestOid)
            }
            // The SHAKE digest is always wrapped, while SHA-256 is wrapped only when the requested
            // size differs from its own 32 bytes. For example, digestSize 24 with the default OID
            // gives 32 != 24, so a DigestWrapper(24, …) is returned.
            return if (DigestOids.sizedOid == digestOid
                || digest.digestSize != digestSize
            ) DigestWrapper(digestSize, digest) else digest
        }

        /**
         * Sixteen 64-character hex strings, exposed to Java as a public static field with no
         * getter.
         */
        @JvmField
        val sha256Hashes = arrayOf(
            "e2f856b9f9a4fd4cb2795aeaf83268e4bff189aaec05d691ffde76e075b82648",
            "173cf86fe9894a0f70dadd09d4fd88c380836099d4939f8c3754361bdc16a32b",
            "b368b110e3b565fe97c91f786e11bc48754cc8e4e6f21d8a94a68ac6ad67aaaf",
            "db48223fd9e143f7e133c57f5d08a4e38549ce3ebd921fe3b4003c26e5e35bed",
            "4bdecdf772491e35c4e8b48f88aee22bae1311984f2e1da4dfad0b78ee7f5163",
            "3081a0adab3018d57165e6dd24074bdbac640f6dbe21a9e24d3474a87ebf38b8",
            "db53fcdc9ab71e9bdd4eab257fe1aba7989ad2b24fbe3a85dfef72ea1dd6bae2",
            "d80f18e8081b624cc64985f87f70118f1702985d2e10dbc985ee7be334fd3c7d",
            "5fed96c85bd58c58aadbd465c172a4c9a794d8eb2f86cbc7bcee6caf4c7a2c5f",
            "07ff9b7aeeff969173c45b285fe0fecdbaae244576ff7a2796a36f1c0c11adb4",
            "92974c6802419e4d18b5ec536cbfa167b8e8eff09ec4c8510a5b95750b1e0c82",
            "403f14ad2f0e5eb3c4f3a0bcd5c1592cc4492662ad53191c92905255d4990656",
            "4230baa077b401374d0fc012375047e79ea0790d58d095ef18d97d95470c738d",
            "f8d927750a0952ffb5bd87dfb83d781ae65f7bed043a7886d1d3cdcfc94bb77a",
            "e9702f1e92e97fce49cdf81a5fa730a4e913554d09b3fe41e1d8a7fba00a8459",
            "24fbae40bcd50b759b26e3ba0f46aa25e932fa7da05f226d75ec507bcf53bce5"
        )

        /**
         * Math.hypot avoids overflow in the intermediate squares; the result is computed in double
         * and then narrowed to Float. For example, (0,0) to (3,4) gives 5.
         */
        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = x2 - x1
            val dy = y2 - y1
            return Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
        }


        /**
         * Returns the distance from the start point to the farthest corner of the rectangle
         * spanning (0,0) to (endX,endY). For example, start (1,1) with end (4,5) gives corner
         * distances of about 1.41, 3.16, 5 and 4.12, and the result is 5.
         */
        @JvmStatic
        fun maxDistanceToCorners(startX: Float, startY: Float, endX: Float, endY: Float): Float {
            val topLeft = distance(startX, startY, 0f, 0f)
            val topRight = distance(startX, startY, endX, 0f)
            val bottomRight = distance(startX, startY, endX, endY)
            val bottomLeft = distance(startX, startY, 0f, endY)
            var maxDist = topLeft
            // Top-left is kept only when it is strictly greater than all three others, so ties
            // resolve toward the corners checked later.
            if (!(topLeft > topRight) || !(topLeft > bottomRight) || !(topLeft > bottomLeft)) {
                if (!(topRight > bottomRight) || !(topRight > bottomLeft)) {
                    maxDist = if (bottomRight > bottomLeft) {
                        bottomRight
                    } else {
                        bottomLeft
                    }
                } else {
                    maxDist = topRight
                }
            }
            return maxDist
        }

        /**
         * Calls holder once per call and returns whatever it produces, including null.
         */
        @JvmStatic
        fun invokeWith(holder: Function0<*>, p: PropertyReference): Any? {
            return holder.invoke()
        }

        /**
         * Matches each annotation by the fully qualified name of its annotation class. Only the
         * first match is wrapped and returned, and null comes back for an empty array or when
         * nothing matches.
         */
        @JvmStatic
        fun findAnnotation(javaAnnotations: Array<Annotation>, fqName: FqName): ReflectJavaAnnotation? {
            for (annotation in javaAnnotations) {
                val annotationClass =
                    ReflectClassUtilKt.getClassId(annotation.annotationClass.java)
                        .asSingleFqName()
                if (annotationClass == fqName) {
                    return ReflectJavaAnnotation(annotation)
                }
            }
            return null
        }


        /**
         * Keeps the input order and presizes the list to the array length.
         */
        @JvmStatic
        fun wrapAnnotations(annotations: Array<Annotation>): java.util.ArrayList<ReflectJavaAnnotation> {
            val list = java.util.ArrayList<ReflectJavaAnnotation>(annotations.size)
            for (annotation in annotations) {
                list.add(ReflectJavaAnnotation(annotation))
            }
            return list
        }

        /**
         * Sends a FileInfoCommand with the name and category id through the session's client under
         * its session id. A null reply or a nonzero result code becomes an IOException, and the
         * error's text is included for the nonzero code. The returned FileInfo takes its name,
         * size and creation time from the server's reply but keeps the caller's category.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun fetchFileInfo(fileName: String, category: Category, session: SessionBeginRequest): FileInfo {
            val sessionId = session.sessionId
            val fileType: Int? = category.id
            val params = mapOf(
                "fileName" to fileName,
                "category" to fileType
            )
            val fileInfoCmd = FileInfoCommand(fileName)
            val resultCommand: FileInfoCommand? = session.client.sendRequest(sessionId, params, fileInfoCmd) as FileInfoCommand?
            if (resultCommand == null) {
                throw IOException("Failed to get $fileName file info from SC")
            }
            if ((resultCommand.result as CommandError).code != 0) {
                throw IOException(
                    "Failed to get " + fileName + " file info from SC due to the following error: " + (resultCommand.result as CommandError)
                )
            }
            val realFileName: String = resultCommand.fileName
            val fileSize: Long = resultCommand.fileSize
            val creationTime: String = resultCommand.createTime
            return FileInfo(realFileName, category, fileSize, creationTime)
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so a threat lacking either its name or its
         * path counts as incomplete.
         */
        @JvmStatic
        fun isIncomplete(threat: DetectedThreat): Boolean {
            return TextUtils.isEmpty(threat.virusName) || TextUtils.isEmpty(threat.filePath)
        }

        /**
         * A single AND against the combined mask returns true when either flag bit is set.
         */
        @JvmStatic
        fun isSystemApp(info: ApplicationInfo): Boolean {
            // FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP
            return (info.flags and 0x81) != 0
        }

        /**
         * Reads the stream to its end in memory and decodes the bytes with the platform default
         * charset. The finally close also covers a readBytes failure, and a second close after
         * success is harmless for the streams Closeable expects.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readAllText(s: InputStream): String
        {
            try {
                val input = s.readBytes()
                s.close()
                return String(input, Charset.defaultCharset())
            } finally {
                closeQuietly(s)
            }

        }

        /**
         * Any nonzero inputType counts, and 0 is InputType.TYPE_NULL.
         */
        @JvmStatic
        fun hasInputType(et: EditText): Boolean {
            return 0 != et.inputType
        }

    }

    /**
     * Subclasses handle a possibly null DOM node and report processing failures as
     * CommandProcessException.
     */
    @Throws(CommandProcessException::class)
    abstract fun processNode(node: Node?)

}
