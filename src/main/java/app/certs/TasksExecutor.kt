package app.certs

import app.commands.ParamError
import app.logging.Logger2
import app.util5.CommonUtils
import app.work.LicenseIntervalWorker
import com.evvania.libadminkit.flow.AsyncState
import injection.Injector
import org.w3c.dom.Node
import protocol.HeartbeatSession
import tasks.TaskQuery
import java.io.IOException

/**
 * Asks the administration server, within a heartbeat session, for the tasks it has for this
 * device, as the query names them: the task type and the product they are for (empty for any).
 * The tasks are handed back by [execute]; the heartbeat posts them to [eventBus].
 */
class TasksExecutor(@JvmField val query: TaskQuery) : AdminKitExecutor<Array<String>> {

    /** Where the received tasks are posted. */
    @JvmField
    val eventBus: AdminKitEventBus = Injector.daggerComponentsProvider.appComponent().commandProcessorProvider.get()

    @Throws(IOException::class)
    override fun execute(session: HeartbeatSession): Array<String> {
        val params = HashMap<String, Any>()
        params["nTaskType"] = query.type
        params["szwProdName"] = query.productName
        params["szwProdVersion"] = query.productVersion
        val response = session.client.call(
            session.serverAddress,
            params,
            TasksResponse("aklwngt:GetTasks", "aklwngt:GetTasksResponse")
        ) as TasksResponse? ?: throw IOException("Server response is null")
        val error = response.provider as ParamError?
        if (error != null && error.code != 0) {
            throw IOException("GetTasks failed: code - " + error.code)
        }
        // A reply without tasks counts as an empty list.
        return response.tasks
    }

    override fun reportState(state: AsyncState) {
        val listener = Injector.daggerComponentsProvider.appComponent().asyncStateListenerProvider.get()
        (listener as AsyncStateListener).onStateChanged(state)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        eventBus.post(TasksReceivedEvent(result as Array<String>))
    }

    override fun onFailure(e: IOException) {
        Logger2.logException("Tasks", e)
    }

    /** The server's answer: the tasks listed under arrTasks, in the order sent. */
    private class TasksResponse(requestName: String, responseName: String) :
        LicenseIntervalWorker(requestName, responseName) {
        var tasks: Array<String> = emptyArray()

        override fun readNode(node: Node) {
            if (node.nodeName == "arrTasks") {
                tasks = CommonUtils.getChildTexts(node).filterNotNull().toTypedArray()
            }
        }
    }
}
