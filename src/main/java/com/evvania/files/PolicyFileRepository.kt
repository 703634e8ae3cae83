/*
 * Persists the set of loaded files as one JSON array string under a single preferences key and
 * reads it back. Each entry flattens the file model's id, name, download location and root dir
 * type name, plus the created date and size. getLoadedFiles rebuilds the same objects, so entries
 * written by saveLoadedFiles come back as equal LoadedFileInfo instances.
 */
package com.evvania.files

import org.json.JSONArray
import org.json.JSONObject

internal class PolicyFileRepository(val prefs: PolicyFilePreferences) {
    fun getLoadedFiles(): Set<LoadedFileInfo> {
        // No stored string means nothing was ever saved, which gives an empty set. Malformed JSON
        // or a missing key throws from the org.json getters.
        prefs.prefs.getString(POLICY_LOADED_FILES_LIST, null)?.let {
            val jsonArray = JSONArray(it)
            val length = jsonArray.length()
            val findLoadedFiles = HashSet<LoadedFileInfo>(length)

            for (i in 0 until length) {
                val jsonObject = jsonArray.getJSONObject(i)

                findLoadedFiles.add(
                    LoadedFileInfo(
                        policyFileModel = PolicyFileModel(
                            id = jsonObject.getString("fileId"),
                            name = jsonObject.getString("fileName"),
                            downloadLocation = jsonObject.getString("fileDownloadLocation"),
                            rootDirType = PolicyFileModel.RootDirType.valueOf(
                                jsonObject.getString("fileRootDirType")
                            )
                        ),
                        createdDate = jsonObject.getString("createdDate"),
                        size = jsonObject.getLong("size"),
                    )
                )
            }

            return findLoadedFiles
        }

        return emptySet()
    }

    fun saveLoadedFiles(data: Set<LoadedFileInfo>) {
        val jsonArray = JSONArray(
            data.map { loadedFileInfo ->
                val jsonObject = JSONObject()
                jsonObject.put("fileId", loadedFileInfo.policyFileModel.id)
                jsonObject.put("fileName", loadedFileInfo.policyFileModel.name)
                jsonObject.put("fileDownloadLocation", loadedFileInfo.policyFileModel.downloadLocation)
                jsonObject.put("fileRootDirType", loadedFileInfo.policyFileModel.rootDirType.name)
                jsonObject.put("createdDate", loadedFileInfo.createdDate)
                jsonObject.put("size", loadedFileInfo.size)
                jsonObject
            }
        )

        // Overwrites the whole list; apply writes asynchronously.
        prefs.prefs.edit().putString(POLICY_LOADED_FILES_LIST, jsonArray.toString()).apply()
    }

    private companion object {
        const val POLICY_LOADED_FILES_LIST = "policy_loaded_files"
    }
}
