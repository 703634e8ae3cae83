package app.factories

import app.log.AppLog
import app.logging.Logger2
import com.evvania.files.FileHandle
import com.evvania.files.PolicyFileConverter
import com.evvania.files.PolicyFileModel
import app.dependencies.DependencyProvider as Provider
import storage2.FileStorageApi

class PolicyFileWriterFactory(
    val fileUtils: FileStorageApi,
    val modelConverter: PolicyFileConverter,
    val workProfileConnector: Provider
) {

    /**
     * Returns null on any failure, including a resolveFile error. The writer is created unopened;
     * callers must call isOpen before writing.
     */
    fun createWriter(model: PolicyFileModel): FileHandle? {
        try {
            val file = modelConverter.resolveFile(model)
            return LocalFileWriter(file, model, fileUtils)
        } catch (e: Throwable) {
            val message = "failed create writer for ${model.name}"
            val tag = Logger2.tag("b")
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as AppLog).error(tag, message, e)
            }
            return null
        }
    }

}
