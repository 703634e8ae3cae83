package app.commands

import app.command.CommandContext
import app.util5.CommonUtils
import app.work.LicenseIntervalWorker
import org.w3c.dom.Node

/**
 * Reports a command's result to the server. The answer may carry the next command: its type and,
 * for a certificates command (type 9), the certificates.
 */
class PutResultResponse(requestName: String?, responseName: String?) : LicenseIntervalWorker(requestName, responseName),
    HasNextCommand {

    @JvmField
    var nextCommand: CommandContext? = null

    override fun getNextCommand(): CommandContext? = nextCommand

    override fun readNode(node: Node) {
        if (node.nodeName != "oNextCommand") {
            return
        }
        var type = -1
        var data: Node? = null
        val children = node.childNodes
        for (i in 0 until children.length) {
            val child = children.item(i)
            when (child.nodeName) {
                "type" -> type = CommonUtils.getNodeText(child)?.trim()?.toIntOrNull() ?: -1
                "data" -> data = child
            }
        }
        val payload: Any? = data?.let { CommandContext.parsePayload(type, it) }
        nextCommand = CommandContext(type, payload, type)
    }

    companion object {
        /** Type of the next command that hands out certificates. */
        const val CERTIFICATES = 9
    }
}
