package admin.message

import app.commands.AdminMessage
import com.dorrarex.kts.antitheft.message.MessageType

/**
 * Same as [AdminMessage], together with the id of its custom command, saved to be shown later.
 */
class DelayedAdminMessage(
    val customCommandId: String,
    title: String,
    text: String,
    type: MessageType
) : AdminMessage(
    title,
    text,
    type
)
