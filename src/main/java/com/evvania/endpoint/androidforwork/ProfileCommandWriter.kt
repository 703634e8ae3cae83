/*
 * Serialises a profile sync command as newline-separated text, one value per line, writing
 * numbers, booleans and enums as their string forms. The init block writes the command type name
 * and uid before anything else, so every message starts with those two lines. flush must be called
 * for the buffered text to reach the stream.
 */
package com.evvania.endpoint.androidforwork

import com.evvania.endpoint.appcontrol.AppResetResult
import com.evvania.files.PolicyFileModel
import com.evvania.kmsshared.SyncState
import java.io.BufferedWriter

class ProfileCommandWriter(cmd: ProfileSyncCommand, val writer: BufferedWriter) {

    init {
        writeEnum(cmd.type)
        writeLong(cmd.uid)
    }

    fun writeInt(value: Int) {
        writeString(value.toString())
    }

    fun writeLong(value: Long) {
        writeString(value.toString())
    }

    fun writeAppControlList(result: AppResetResult) {
        writeEnum(result.status)

        val packages = result.packages
        writeInt(packages.size)
        for (p in packages) {
            writeString(p)
        }
    }

    fun writePolicyFile(model: PolicyFileModel) {
        writeString(model.id)
        writeString(model.name)
        writeString(model.downloadLocation)
        writeEnum(model.rootDirType)
    }

    fun writeSyncState(state: SyncState) {
        writeBoolean(state.enabled)
        writeBoolean(state.active)
        writeLong(state.timestamp)
    }

    fun writeEnum(e: Enum<*>) {
        writeString(e.name)
    }

    /**
     * A null string becomes an empty line, so a reader cannot tell null from an empty string.
     */
    fun writeString(value: String?) {
        writer.write(value ?: "")
        writer.newLine()
    }

    /**
     * Null and empty collections both write the count 0. Otherwise the count comes first, so two
     * categories give "2" followed by one name per line.
     */
    fun writeEnumCollection(collection: Collection<Enum<*>>?) {
        if (collection == null) {
            writeInt(0)
        } else {
            writeInt(collection.size)
            for (e in collection) {
                writeString(e.name)
            }
        }
    }

    fun writeBoolean(value: Boolean) {
        writeString(value.toString())
    }

    fun flush() {
        writer.flush()
    }

}
