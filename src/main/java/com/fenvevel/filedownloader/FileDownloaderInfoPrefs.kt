/*
 * Stores the DownloadInfo records as one JSON array string under a single key in a private
 * SharedPreferences file. loadFileInfos parses the whole array into new objects on every call, and
 * saveFileInfos rebuilds and overwrites the whole array. Callers must therefore load, change and
 * save the full list as one step. The repository also uses this prefs file directly for its id
 * counter.
 */
package com.fenvevel.filedownloader

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

class FileDownloaderInfoPrefs(
    context: Context
) {
    val prefs: SharedPreferences = context.getSharedPreferences("file_downloader_prefs", Context.MODE_PRIVATE)

    fun loadFileInfos(): List<DownloadInfo> {
        // No stored key means no records; a malformed string or a missing field throws
        // JSONException from the parsing below.
        val infoJson = prefs.getString(LIST_KEY, null) ?: return emptyList()
        val jsonArray = JSONArray(infoJson)
        val list = mutableListOf<DownloadInfo>()
        for (i in 0 until jsonArray.length()) {
            val fileInfo = jsonArray.getJSONObject(i)
            list.add(
                DownloadInfo(
                    id = fileInfo.getLong("id"),
                    url = fileInfo.getString("url"),
                    fileName = fileInfo.getString("file_name"),
                    isInternal = fileInfo.getBoolean("is_internal"),
                    maxAttempts = fileInfo.getInt("max_attempts"),
                    conflictStrategy = fileInfo.getInt("conflict_strategy"),
                    filePath = if (fileInfo.isNull("file_path")) null else fileInfo.getString("file_path"),
                    currentAttempt = fileInfo.getInt("current_attempt"),
                    state = fileInfo.getInt("state"),
                    timestamp = fileInfo.getLong("timestamp")
                )
            )
        }
        return list
    }

    fun saveFileInfos(fileInfos: MutableList<DownloadInfo>) {
        val editor = prefs.edit()
        // An empty list deletes the key instead of writing an empty array, and loadFileInfos reads
        // the missing key back as an empty list.
        if (fileInfos.isEmpty()) {
            editor.remove(LIST_KEY)
        } else {
            val jsonArray = JSONArray()
            for (info in fileInfos) {
                val fileInfo = JSONObject()
                fileInfo.put("id", info.id)
                fileInfo.put("url", info.url)
                fileInfo.put("file_name", info.fileName)
                fileInfo.put("is_internal", info.isInternal)
                fileInfo.put("max_attempts", info.maxAttempts)
                fileInfo.put("conflict_strategy", info.conflictStrategy)
                fileInfo.put("file_path", info.filePath)
                fileInfo.put("current_attempt", info.currentAttempt)
                fileInfo.put("state", info.state)
                fileInfo.put("timestamp", info.timestamp)
                jsonArray.put(fileInfo)
            }
            editor.putString(LIST_KEY, jsonArray.toString())
        }
        editor.apply()
    }

    companion object {
        private const val LIST_KEY = "file_info_list_key"
    }
}
