/*
 * Writes a message to Android's log at error level when isError is set, otherwise at info level.
 */
package logging

import android.util.Log

object Logger {
    fun log(tag: String, message: String, isError: Boolean) {
        if (isError) Log.e(tag, message) else Log.i(tag, message)
    }
}
