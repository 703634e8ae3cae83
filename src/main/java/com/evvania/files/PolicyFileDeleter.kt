/*
 * Deletes the file a PolicyFileModel points to and reports the outcome as a DeleteResult instead
 * of throwing. Path resolution is delegated to the injected FileConverter.
 */
package com.evvania.files

import com.evvania.files.reports.DeleteResult
import app.dependencies.DependencyProvider as Provider
import app.logging.Logger2
import app.log.LogSink
import java.io.IOException

class PolicyFileDeleter(
    private val fileConverter: FileConverter,
    val connector: Provider
) {

    fun deleteFile(policyFileModel: PolicyFileModel): DeleteResult {
        return try {
            val file = fileConverter.resolveFile(policyFileModel)
            // File.delete returns false both for a missing file and for one that cannot be
            // removed, and both are reported as FileDoesNotExist.
            if (file.delete()) {
                DeleteResult.Success
            } else {
                DeleteResult.FileDoesNotExist
            }
        } catch (e: IOException) {
            val message = "File not found: $policyFileModel"
            val tag = Logger2.createTag("k")
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as LogSink).info(tag, message, null)
            }
            DeleteResult.FileDoesNotExist
        } catch (e: SecurityException) {
            val message = "No permissions for file: $policyFileModel"
            val tag = Logger2.createTag("k")
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as LogSink).info(tag, message, null)
            }
            DeleteResult.NoPermission
        }
    }
}
