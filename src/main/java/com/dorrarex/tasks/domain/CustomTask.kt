package com.dorrarex.tasks.domain

import org.json.JSONObject

/**
 * One install or uninstall task that the administration server gave: the package it concerns and,
 * for an install, the downloaded APK file.
 */
data class CustomTask(
    val id: String,
    val type: TaskType,
    val packageName: String,
    val apkPath: String?,
    val state: TaskState = TaskState.Running,
) {

    /** The description kept in the task storage. */
    fun toJson(): String =
        JSONObject()
            .put(KEY_TYPE, type.name)
            .put(KEY_PACKAGE, packageName)
            .put(KEY_APK, apkPath ?: "")
            .put(KEY_STATE, state.name)
            .toString()

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_PACKAGE = "packageName"
        private const val KEY_APK = "apkPath"
        private const val KEY_STATE = "state"

        fun fromJson(id: String, json: String): CustomTask {
            val value = JSONObject(json)
            return CustomTask(
                id = id,
                type = TaskType.valueOf(value.getString(KEY_TYPE)),
                packageName = value.getString(KEY_PACKAGE),
                apkPath = value.optString(KEY_APK).takeIf { it.isNotEmpty() },
                state = TaskState.valueOf(value.getString(KEY_STATE)),
            )
        }
    }
}
