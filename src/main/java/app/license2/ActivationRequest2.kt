/*
 * Holds nine untyped slots that each method reads in its own role and type. The nine-argument
 * constructor fills them from deserialization inputs and then builds two helper objects from the
 * instance itself. createChildContext and copyWithTypeParameters derive a new instance from a
 * filled one. buildProcessInfo and buildDeviceInfo check the slots for null and cast them into
 * report objects, and toJson writes them out as an activation request with device details. Each
 * reader casts the slots to different types, so an instance works only with the reader whose types
 * it was filled with; a mismatch raises ClassCastException.
 */
package app.license2

import android.os.Build
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents
import kotlin.reflect.jvm.internal.impl.descriptors.impl.DeclarationDescriptorImpl as q_2
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as k_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedContainerSource as h_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.r_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.z_2
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion as MetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.VersionRequirementTable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.util4.DeviceInfo
import app.util4.ProcessInfo
import strings.Texts

// The fields are shared by the deserialization context, the process and device
// report builders and the activation request.
class ActivationRequest2 {
    /**
     * The nine-argument constructor sets this to the z_2 it builds. buildProcessInfo reads it as a
     * nullable List, buildDeviceInfo as an Int and toJson as an IntArray.
     */
    @JvmField var applicationIds: Any? = null
    @JvmField var applicationLocalizationId: Any? = null
    @JvmField var applicationVersion: Any? = null
    @JvmField var installationId: Any? = null
    @JvmField var machineId: Any? = null
    @JvmField var machineUniversalTime: Any? = null
    @JvmField var activationCode: Any? = null
    @JvmField var previousActivationCode: Any? = null
    @JvmField var compressionType: Any? = null

    companion object {
        /**
         * Reuses the name resolver, type table, version requirement table and metadata version of
         * context and replaces only the declaration and type parameters. The table passed in is
         * the parent's own, so the version check in createChildContext yields that same table for
         * any metadata version.
         */
        fun copyWithTypeParameters(
            context: ActivationRequest2,
            descriptor: q_2,
            typeParameters: List<*>,
        ): ActivationRequest2 {
            return context.createChildContext(
                descriptor,
                typeParameters,
                context.applicationLocalizationId as NameResolver,
                context.installationId as TypeTable,
                context.machineId as VersionRequirementTable,
                context.machineUniversalTime as MetadataVersion
            )
        }
    }

    /**
     * All other slots are assigned before this is passed to z_2 and r_2, so both helpers get an
     * instance whose inputs are already in place. applicationIds is also set before r_2 is built.
     */
    constructor(
        components: DeserializationComponents,
        nameResolver: NameResolver,
        containingDeclaration: k_2,
        typeTable: TypeTable,
        versionRequirementTable: VersionRequirementTable,
        metadataVersion: MetadataVersion,
        deserializer: h_2?,
        typeDeserializer: z_2?,
        typeParameters: List<*>,
    ) {
        this.activationCode = components
        this.applicationLocalizationId = nameResolver
        this.applicationVersion = containingDeclaration
        this.installationId = typeTable
        this.machineId = versionRequirementTable
        this.machineUniversalTime = metadataVersion
        this.previousActivationCode = deserializer

        // For a declaration named Foo this gives Deserializer for "Foo". With no deserializer, the
        // second label falls back to [container not found].
        val containerPresentation = "Deserializer for \"" + containingDeclaration.getName() + "\""
        val fqName = deserializer?.presentableString ?: "[container not found]"
        this.applicationIds = z_2(
            this,
            typeDeserializer,
            typeParameters,
            containerPresentation,
            fqName
        )

        this.compressionType = r_2(this)
    }

    /**
     * Leaves all nine slots null, so they must be assigned before calling a builder; otherwise the
     * builder throws and names every property it requires.
     */
    constructor()

    /**
     * Collects one space-prefixed name for each null required slot and then throws once, naming
     * all of them. For example, with compressionType and activationCode null the message is
     * Missing required properties: pid processName. applicationLocalizationId and applicationIds
     * are not checked because they are passed on as nullable values.
     */
    fun buildProcessInfo(): ProcessInfo {
        var missing = if (compressionType == null) " pid" else ""
        if (activationCode == null) {
            missing += " processName"
        }
        if (applicationVersion == null) {
            missing = Texts.concat(missing, " reasonCode")
        }
        if (installationId == null) {
            missing = Texts.concat(missing, " importance")
        }
        if (machineId == null) {
            missing = Texts.concat(missing, " pss")
        }
        if (machineUniversalTime == null) {
            missing = Texts.concat(missing, " rss")
        }
        if (previousActivationCode == null) {
            missing = Texts.concat(missing, " timestamp")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return ProcessInfo(
            compressionType as Int, activationCode as String,
            applicationVersion as Int, installationId as Int,
            machineId as Long, machineUniversalTime as Long,
            previousActivationCode as Long, applicationLocalizationId as String?, applicationIds as List<*>?
        )
    }

    /**
     * Uses the same collect-then-throw check on all nine slots, so none may be null. Here
     * previousActivationCode must hold a Boolean and applicationIds an Int, while buildProcessInfo
     * reads them as a Long and a List.
     */
    fun buildDeviceInfo(): DeviceInfo {
        var missing = if (compressionType == null) " arch" else ""
        if (activationCode == null) {
            missing += " model"
        }
        if (installationId == null) {
            missing = Texts.concat(missing, " cores")
        }
        if (machineId == null) {
            missing = Texts.concat(missing, " ram")
        }
        if (machineUniversalTime == null) {
            missing = Texts.concat(missing, " diskSpace")
        }
        if (previousActivationCode == null) {
            missing = Texts.concat(missing, " simulator")
        }
        if (applicationIds == null) {
            missing = Texts.concat(missing, " state")
        }
        if (applicationLocalizationId == null) {
            missing = Texts.concat(missing, " manufacturer")
        }
        if (applicationVersion == null) {
            missing = Texts.concat(missing, " modelClass")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return DeviceInfo(
            compressionType as Int, activationCode as String,
            installationId as Int, machineId as Long,
            machineUniversalTime as Long, previousActivationCode as Boolean,
            applicationIds as Int, applicationLocalizationId as String, applicationVersion as String
        )
    }

    /**
     * Keeps the given version requirement table only for metadata version 1.4 or later and
     * otherwise falls back to this instance's machineId: 1.3 takes the parent's table, while 1.4
     * or 2.0 take the argument. Components, the deserializer and the z_2 in applicationIds come
     * from this instance, so the child's z_2 is built with its parent's as the second argument.
     */
    fun createChildContext(
        descriptor: k_2, typeParameterProtos: List<*>,
        nameResolver: NameResolver, typeTable: TypeTable, versionRequirementTable: VersionRequirementTable,
        metadataVersion: MetadataVersion
    ): ActivationRequest2 {
        val version_ = metadataVersion.major
        val versionRequirementTable_ =
            if ((version_ == 1 && metadataVersion.minor >= 4) || version_ > 1) versionRequirementTable else machineId as VersionRequirementTable
        return ActivationRequest2(
            activationCode as DeserializationComponents, nameResolver, descriptor,
            typeTable, versionRequirementTable_, metadataVersion,
            previousActivationCode as h_2?, applicationIds as z_2?, typeParameterProtos
        )
    }

    /**
     * Produces an object with ActivationCode, an ActivationContext made from the id, version and
     * time slots plus OS details, and a TicketPackagingOptions object holding CompressionType.
     * Slots are cast to String, IntArray and Int here, so this only works on an instance filled
     * with those types.
     */
    fun toJson(): String {
        val result = JSONObject()
        try {
            result.put("ActivationCode", activationCode as String?)
            val activationContext = JSONObject()
            // A null applicationIds gives a null array. org.json removes a key whose value is
            // null, so ApplicationIds is then absent rather than empty.
            val ids = applicationIds as IntArray?
            val array: JSONArray?
            if (ids != null) {
                array = JSONArray()
                for (id in ids) {
                    array.put(id)
                }
            } else {
                array = null
            }
            activationContext.put("ApplicationIds", array)
            activationContext.put("ApplicationLocalizationId", applicationLocalizationId as String?)
            activationContext.put("ApplicationVersion", applicationVersion as String?)
            activationContext.put("InstallationId", installationId as String?)
            activationContext.put("MachineId", machineId as String?)
            activationContext.put("MachineUniversalTime", machineUniversalTime as String?)
            activationContext.put("PreviousActivationCode", previousActivationCode as String?)
            activationContext.put("ProductId", null)
            activationContext.put("Os", "Android")
            activationContext.put("OsVersion", Build.VERSION.RELEASE)
            activationContext.put("DeviceModel", Build.MODEL)
            result.put("ActivationContext", activationContext)

            val ticketPackagingOptions = JSONObject()
            ticketPackagingOptions.put("CompressionType", compressionType as Int?)
            result.put("TicketPackagingOptions", ticketPackagingOptions)
        } catch (e: JSONException) {
            // A JSONException only prints its stack trace, and the keys added before it are still
            // returned.
            e.printStackTrace()
        }
        return result.toString()
    }
}
