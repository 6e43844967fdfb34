/*
 * Wraps one private SharedPreferences file behind a lazily created, process-wide instance that
 * exposes only int reads and writes.
 */
package app.permission

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var _instance: AppPreferences? = null

        // Uses double-checked locking: the volatile read skips the lock once the instance is set,
        // and the second check inside synchronized stops two threads from both constructing it.
        // Passing applicationContext keeps the singleton from holding an Activity.
        fun getOrCreateInstance(context: Context): AppPreferences {
            val currentInstance = _instance
            if (currentInstance == null) {
                synchronized(this) {
                    val currentInstance = _instance
                    if (currentInstance == null) {
                        _instance = AppPreferences(context.applicationContext)
                    }
                }
            }
            return _instance!!
        }
    }

    fun getInt(key: String, defValue: Int): Int {
        return prefs.getInt(key, defValue)
    }

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }
}
