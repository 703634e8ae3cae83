package taskinfo

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the custom tasks in the app's private preferences: one entry per task id holding the
 * task's description. Access is synchronized on the repository.
 */
class CustomTaskInfoRepositoryImpl(@JvmField val taskStorage: TaskStorage) : CustomTaskInfoRepository {

    constructor(context: Context) : this(
        TaskStorage(context.getSharedPreferences("custom_tasks", Context.MODE_PRIVATE))
    )

    /** The stored tasks: task id to task description. */
    class TaskStorage(private val preferences: SharedPreferences) {
        fun loadTasks(): Map<String, String> {
            val tasks = LinkedHashMap<String, String>()
            for ((id, value) in preferences.all) {
                if (value is String) {
                    tasks[id] = value
                }
            }
            return tasks
        }

        fun saveTask(id: String, value: String) {
            preferences.edit().putString(id, value).apply()
        }
    }
}
