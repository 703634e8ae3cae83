/*
 * Stores the admin messages held back for later display, keeping them all as one JSON array string
 * in a private SharedPreferences file. Each message becomes a JSON object with four string fields,
 * its type saved by enum name. Saving replaces the whole stored list, so a caller that adds a
 * message must load, append and save, as ShowAdminMessageCommand does.
 */
package admin.message

import android.content.Context
import android.content.SharedPreferences
import com.dorrarex.kts.antitheft.message.MessageType
import org.json.JSONArray
import org.json.JSONObject

class DelayedMessageStore(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "show_message_command_prefs",
        Context.MODE_PRIVATE
    )

    fun loadDelayedMessages(): List<DelayedAdminMessage> {
        // If nothing has been saved yet, the key is absent and an empty list is returned rather
        // than parsing anything.
        val json = prefs.getString(delayed_admin_message_list_key, null) ?: return listOf()

        val jsonArray = JSONArray(json)

        val list =
            (0 until jsonArray.length())
                .map {
                    val jsonObject: JSONObject = jsonArray.getJSONObject(it)

                    val customCommandId = jsonObject.getString(CUSTOM_COMMAND_ID)
                    val title = jsonObject.getString(TITLE)
                    val text = jsonObject.getString(TEXT)
                    val type = jsonObject.getString(TYPE)

                    DelayedAdminMessage(
                        customCommandId = customCommandId,
                        title = title,
                        text = text,
                        type = MessageType.valueOf(type)
                    )
                }

        return list
    }

    fun saveDelayedMessages(messages: List<DelayedAdminMessage>) {
        val jsonArray = JSONArray()

        messages
            .forEach { message ->
                val jsonObject =
                    JSONObject()
                        .put(CUSTOM_COMMAND_ID, message.customCommandId)
                        .put(TITLE, message.title)
                        .put(TEXT, message.text)
                        .put(TYPE, message.type.name)

                jsonArray.put(jsonObject)
            }

        // apply() writes in the background and overwrites any earlier list. Saving an empty list
        // stores "[]", which later loads back as an empty list.
        prefs.edit().putString(delayed_admin_message_list_key, jsonArray.toString()).apply()
    }

    companion object {
        private const val delayed_admin_message_list_key = "delayed_admin_message_list_key"

        private const val CUSTOM_COMMAND_ID = "customCommandId"
        private const val TITLE = "title"
        private const val TEXT = "text"
        private const val TYPE = "type"
    }
}
